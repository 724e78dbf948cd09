// Stand-in for PictureSelector: asks the system's camera or gallery for one image and
// gives it back as a readable copy in the app's cache. The selector's own screen options have no
// counterpart in the system pickers, so those setters only keep the chain going.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Log;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    /** The activity that asked last; its cache holds the copies that obtainMultipleResult makes. */
    private static Activity activity;
    private Intent intent;

    private PictureSelector(Activity activity) {
        PictureSelector.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelector openCamera(int mimeType) {
        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        return this;
    }

    public PictureSelector openGallery(int mimeType) {
        intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        return this;
    }

    public void forResult(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /** The picked image (a content address) or the camera's picture (the "data" bitmap), copied. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // PictureSelector reads the chosen list from the result's extras; this stub copies the one
        // image into the cache instead, and a failed copy gives an empty list.
        List<LocalMedia> result = new ArrayList<>();
        File file = new File(PictureFileUtils.cacheDir(activity), System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (data.getData() != null) {
                try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            } else {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            result.add(new LocalMedia(file.getPath()));
        } catch (Exception e) {
            Log.e("PictureSelector", "can't copy the picked image", e);
        }
        return result;
    }

    public PictureSelector maxSelectNum(int num) { return this; }
    public PictureSelector minSelectNum(int num) { return this; }
    public PictureSelector selectionMode(int mode) { return this; }
    public PictureSelector previewImage(boolean enable) { return this; }
    public PictureSelector previewVideo(boolean enable) { return this; }
    public PictureSelector enablePreviewAudio(boolean enable) { return this; }
    public PictureSelector isCamera(boolean enable) { return this; }
    public PictureSelector isZoomAnim(boolean enable) { return this; }
    public PictureSelector sizeMultiplier(float multiplier) { return this; }
    public PictureSelector enableCrop(boolean enable) { return this; }
    public PictureSelector compress(boolean enable) { return this; }
    public PictureSelector withAspectRatio(int x, int y) { return this; }
    public PictureSelector cropWH(int width, int height) { return this; }
    public PictureSelector isGif(boolean enable) { return this; }
    public PictureSelector minimumCompressSize(int kb) { return this; }
}
