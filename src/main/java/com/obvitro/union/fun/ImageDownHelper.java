/*
 * Saves a remote image into the device's DCIM/Camera folder through EasyHttp. The file is named
 * from the millisecond clock. Callbacks may arrive off the UI thread, so each one switches to it
 * before showing a toast or changing the optional loading view, which is shown when the download
 * starts and hidden when it ends. On completion a media-scanner broadcast for the saved file lets
 * the gallery list it. The private saveFile does the same for an in-memory Bitmap: it writes a
 * JPEG under a random UUID name, scans it and toasts.
 */
package com.obvitro.union.fun;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class ImageDownHelper {
    /**
     * The host activity, used for toasts, UI-thread posting and media-scan broadcasts.
     */
    Activity mActivity;
    /**
     * Optional loading indicator; every use checks it for null, so null simply means no indicator.
     */
    View mAvload;

    private ImageDownHelper(Activity activity, View avload) {
        mActivity = activity;
        mAvload = avload;
    }

    /**
     * Each call gets a helper for the given activity and view; none is kept.
     */
    public static ImageDownHelper getInstance(Activity activity, View avload) {
        return new ImageDownHelper(activity, avload);
    }

    /**
     * Directory path ending in a separator, built from the external storage root when the instance
     * is created.
     */
    private String galleryPath = Environment.getExternalStorageDirectory() + File.separator
            + Environment.DIRECTORY_DCIM
            + File.separator + "Camera" + File.separator;

    public void download(String path) {
        EasyHttp.downLoad(path).savePath(galleryPath).saveName(System.currentTimeMillis() + ".jpg")
                .execute(new DownloadProgressCallBack<String>() {
                    // Download progress is ignored.
                    @Override
                    public void update(long bytesRead, long contentLength, boolean done) {
                    }

                    @Override
                    public void onStart() {
                        mActivity.runOnUiThread(() -> {
                            if (mAvload != null) {
                                mAvload.setVisibility(View.VISIBLE);
                            }
                            Toast.makeText(mActivity, "开始下载...", Toast.LENGTH_SHORT).show();
                        });

                    }

                    @Override
                    public void onComplete(String path) {
                        // The media-scan broadcast uses the path EasyHttp reports for the saved
                        // file.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        File file = new File(path);
                        Uri uri = Uri.fromFile(file);
                        intent.setData(uri);
                        mActivity.sendBroadcast(intent);
                        //下载完成
                        mActivity.runOnUiThread(() -> {
                            Toast.makeText(mActivity, "图片保存成功", Toast.LENGTH_SHORT).show();
                            if (mAvload != null) {
                                mAvload.setVisibility(View.GONE);
                            }
                        });

                    }

                    @Override
                    public void onError(ApiException e) {
                        // Errors only reach the log and a toast; the caller gets no result.
                        Log.d("error", e.getMessage());
                        mActivity.runOnUiThread(() -> {
                            if (mAvload != null) {
                                mAvload.setVisibility(View.GONE);
                            }
                            Toast.makeText(mActivity, "图片下载失败", Toast.LENGTH_SHORT).show();
                        });
                    }
                });
    }

    private void saveFile(Bitmap bm) throws IOException {
        // Only the external storage root is checked and created, not the DCIM/Camera subfolder.
        File dirFile = new File(Environment.getExternalStorageDirectory().getPath());
        if (!dirFile.exists()) {               //如果不存在
            dirFile.mkdir();
        }
        String fileName = UUID.randomUUID().toString() + ".jpg";
        File myCaptureFile = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        // JPEG at quality 80 of 100.
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        // The stream is flushed and closed before the scan broadcast, so the scanner reads a
        // complete file.
        bos.close();
        //扫描图库
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(myCaptureFile);
        intent.setData(uri);
        mActivity.sendBroadcast(intent);
        mActivity.runOnUiThread(() -> {
            Toast.makeText(mActivity, "图片保存成功", Toast.LENGTH_SHORT).show();
            if (mAvload != null) {
                mAvload.setVisibility(View.GONE);
            }
        });
    }


}
