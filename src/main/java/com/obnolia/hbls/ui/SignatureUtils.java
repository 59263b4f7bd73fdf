/*
 * Fingerprints an installed package by hashing its first signing certificate. Any failure,
 * including a package that is not installed, gives an empty string.
 */
package com.obnolia.hbls.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class SignatureUtils {
    /** Lower-case hex MD5 of the package's first signing certificate, "" when unreadable. */
    public static String getSignatureMd5(Context context, String packageName) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            // Only signatures[0] is hashed, so additional signers do not change the result.
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x pads each byte to two digits, so the result is always 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
