package com.zaldetec.chatscript.view.sonview.my.login;

import android.content.Context;

/**
 * Size helpers for the one-key login page.
 */
public class AppUtils {
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
