/*
 * Holds shared values: the shop page the web screen opens first, the image upload address, and two
 * permission request codes.
 */
package com.obvitro.union;

public class Constants {
    public static String BASE_URL = "http://shop.example/app/index.php?i=1&c=entry&m=ewei_shopv2&do=mobile";
    public static final int CAMERA_PERMISSION = 2730;
    public static final int PHOTO_PERMISSION = 3003;

    public static String UPLOAD_IMAGE = "http://shop.example/app/index.php?i=1&c=entry&m=ewei_shopv2&do=mobile&r=util.upload";
}
