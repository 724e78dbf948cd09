/*
 * Reads the app's own signing certificates from the package manager and hashes the first one into
 * a printable fingerprint.
 */
package com.obvitro.union.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class CheckSHA1 {

    /**
     * The SHA1 fingerprint of the app's signing certificate, as colon-separated upper-case hex;
     * null when it can't be read.
     */
    public static String sHA1(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Only the first signing certificate is hashed.
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02X pads to two upper-case digits, so byte 0x0A prints as 0A; a 20-byte SHA1
                // digest gives 20 pairs and 19 colons.
                hex.append(hex.length() == 0 ? "" : ":").append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
