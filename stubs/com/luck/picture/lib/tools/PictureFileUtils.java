// Stand-in for PictureSelector's PictureFileUtils: the picture cache in the app's cache.
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public class PictureFileUtils {

    public static File cacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "picture");
        dir.mkdirs();
        return dir;
    }

    public static void deleteCacheDirFile(Context context) {
        for (File file : cacheDir(context).listFiles()) {
            file.delete();
        }
    }
}
