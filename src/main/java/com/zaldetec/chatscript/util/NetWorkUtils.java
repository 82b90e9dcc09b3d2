/*
 * Checks connectivity through ConnectivityManager.
 */
package com.zaldetec.chatscript.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态。
 */
public class NetWorkUtils {

    /**
     * 当前网络已连接时为 true。
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network the info is null, and the result is false instead of an
        // exception; a network that exists but is not yet connected also gives false.
        return info != null && info.isConnected();
    }
}
