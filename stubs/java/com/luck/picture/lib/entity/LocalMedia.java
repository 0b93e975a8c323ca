// Stand-in for PictureSelector 2.x's LocalMedia: one chosen file, with the int picture type the app's calls use.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private final String path;
    private final String cutPath;
    private final String compressPath;
    private final int pictureType;

    public LocalMedia(String path, String cutPath, String compressPath, int pictureType) {
        this.path = path;
        this.cutPath = cutPath;
        this.compressPath = compressPath;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public String getCutPath() {
        return cutPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public int getPictureType() {
        return pictureType;
    }
}
