/*
 * Uploads a local image file as the multipart field "image", either to Constants.UPLOAD_IMAGE or
 * to a given URL. It parses the JSON reply into an UploadEntity with Gson and passes its
 * result_data and result_info to an ImageCall. The single instance is created on the first
 * getInstance call.
 */
package com.obvitro.union.fun;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obvitro.union.Constants;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;

import java.io.File;

public class ImageUpLoad {
    private static ImageUpLoad mImageUpLoad;


    public static ImageUpLoad getInstance() {
        if (mImageUpLoad == null) {
            mImageUpLoad = new ImageUpLoad();
        }
        return mImageUpLoad;
    }

    public void uploadImage(String path, ImageCall call, int index) {
        EasyHttp.post(Constants.UPLOAD_IMAGE)
                .params("image", new File(path), null)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // A null reply produces no call to ImageCall, so the caller hears nothing.
                        if (s != null) {
                            Gson gson = new GsonBuilder().create();
                            UploadEntity uploadEntity = gson.fromJson(s, UploadEntity.class);
                            call.call(uploadEntity.getResult_data(), uploadEntity.getResult_info());
                        }
                    }

                });
    }

    /**
     * Same flow as the other overload, posting to the URL the caller gives.
     */
    public void uploadImage(String path, String url, ImageCall call, int index) {
        EasyHttp.post(url)
                .params("image", new File(path), null)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        if (s != null) {
                            Gson gson = new GsonBuilder().create();
                            UploadEntity uploadEntity = gson.fromJson(s, UploadEntity.class);
                            call.call(uploadEntity.getResult_data(), uploadEntity.getResult_info());
                        }
                    }

                });
    }

    /**
     * Receives the uploaded image's address from result_data and the server message from
     * result_info.
     */
    public interface ImageCall {
        void call(String url, String msg);
    }


}
