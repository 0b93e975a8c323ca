// Stand-in for PictureSelector 2.x's PictureMimeType, with the int picture type the app's calls use.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static final String PNG = ".png";

    public static int ofImage() {
        return 1;
    }

    public static boolean isPictureType(int pictureType) {
        return pictureType == ofImage();
    }
}
