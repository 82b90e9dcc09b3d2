/*
 * Keeps the application context in a static field for code that has no Context of its own, and
 * registers a default ClassicsHeader factory for every SmartRefreshLayout that is created later.
 */
package com.zaldetec.chatscript;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zaldetec.chatscript.util.SharedUtil;

/**
 * 应用入口。启动时保存设备的 android_id 和渠道名 appStore（取自清单 meta-data "CHANNEL"），
 * 并给没有自带刷新头的下拉列表设默认刷新头（没有刷新头时 autoRefresh 不会触发刷新）。
 */
public class AppContext extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext returns null until this line has run.
        context = getApplicationContext();
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((c, layout) -> new ClassicsHeader(c));
        SharedUtil.putString("android_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        SharedUtil.putString("appStore", getChannel());
    }

    /**
     * Gives the application context, not an Activity, so it outlives any single screen.
     */
    public static Context getContext() {
        return context;
    }

    private String getChannel() {
        try {
            return getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            // Rethrown unchecked, so a failed lookup stops onCreate instead of storing no channel.
            throw new IllegalStateException(e);
        }
    }
}
