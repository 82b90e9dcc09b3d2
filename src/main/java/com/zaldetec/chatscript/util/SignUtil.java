/*
 * Reads a package's first signing certificate and returns its MD5 as 32 lowercase hex digits.
 */
package com.zaldetec.chatscript.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 应用签名。
 */
public class SignUtil {

    /**
     * 该包签名证书的 MD5（小写十六进制）；取不到签名时为空字符串。
     */
    public static String getAppSignatureMD5(Context context, String packageName) {
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            // BigInteger drops leading zero bytes and %032x pads them back; an empty array throws
            // inside the try and also gives "".
            return signatures == null ? "" : String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray())));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
