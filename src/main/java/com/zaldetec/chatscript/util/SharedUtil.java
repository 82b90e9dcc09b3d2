/*
 * Static getters and setters over one private preferences file reached through AppContext; the
 * class keeps no state of its own.
 */
package com.zaldetec.chatscript.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldetec.chatscript.AppContext;

/**
 * 本地存储：应用的一个 SharedPreferences 文件。
 * getString 没有值时为 null，putString(key, null) 删除该值；getBoolean 默认 false，getInt 默认 0。
 */
public class SharedUtil {
    private static final String NAME = "chatscript";

    private static SharedPreferences getSp() {
        // Looked up on every call; the framework hands back the same instance for the same name.
        return AppContext.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return getSp().getString(key, null);
    }

    public static void putString(String key, String value) {
        // apply updates memory at once, so a following get sees the new value, and writes to disk
        // in the background.
        getSp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return getSp().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key) {
        return getSp().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }
}
