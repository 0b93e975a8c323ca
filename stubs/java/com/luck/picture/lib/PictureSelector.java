// Stand-in for PictureSelector 2.x's PictureSelector: openGallery(...).forResult(code) starts the system's
// picker (ACTION_GET_CONTENT); obtainMultipleResult reads its answer, copying content into the picker's cache.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    static Context appContext;
    static PictureSelectionModel lastModel;
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        PictureSelectionModel model = lastModel;
        List<LocalMedia> result = new ArrayList<>();
        for (Uri uri : uris) {
            // The system picker sets no count limit, so picks beyond maxSelectNum are dropped
            // here. With enableCrop, the copy's own path becomes cutPath, where the library would
            // crop the picture first.
            if (model != null && result.size() >= model.maxSelectNum) break;
            String path = toFile(uri);
            if (path == null) continue;
            boolean crop = model != null && model.enableCrop;
            result.add(new LocalMedia(path, crop ? path : null, null, model == null ? 1 : model.mimeType));
        }
        return result;
    }

    private static String toFile(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        // This needs create to have run earlier in the process to set appContext, while the
        // library's obtainMultipleResult reads the intent alone.
        ContentResolver resolver = appContext.getContentResolver();
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        File dir = new File(appContext.getCacheDir(), "PictureSelector");
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.nanoTime() + "." + (ext == null ? "jpg" : ext));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return file.getAbsolutePath();
        } catch (IOException | NullPointerException e) {
            return null;
        }
    }
}
