// Stand-in for PictureSelector 2.x's PictureFileProvider: the FileProvider that serves the camera
// files at the authority <package>.provider.
package com.luck.picture.lib;

import androidx.core.content.FileProvider;

public class PictureFileProvider extends FileProvider {
}
