/*
 * Opens the PictureSelector gallery for picking exactly one image. It uses single-select mode,
 * preview on, no camera button and no GIFs. Compression is on, with files under 100 KB left alone,
 * and cropping is off. The pick comes back to the activity's onActivityResult under
 * PictureConfig.CHOOSE_REQUEST.
 */
package com.obvitro.union.fun;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

public class PictureSlectConfig {
    public static void OpenImageSelect(Activity activity) {
        {
            PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .maxSelectNum(1)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(false)// 是否可预览视频
                    .enablePreviewAudio(false) // 是否可播放音频
                    .isCamera(false)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .cropWH(400, 400)
                    .isGif(false)// 是否显示gif图片
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult码
        }
    }

    /**
     * Mirrors the signature of Activity.onActivityResult.
     */
    public interface OnActivityResult {
        void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);
    }
}
