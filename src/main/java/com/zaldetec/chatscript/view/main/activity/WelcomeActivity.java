/*
 * Shows the launch screen, records the screen size and routes the user to MainActivity. On first
 * launch a privacy dialog that cannot be cancelled is shown. Agreeing stores the "privacy" flag
 * and schedules the jump; disagreeing closes the screen; later launches skip the dialog. Every
 * route to MainActivity posts the shared runnable on the handler with a delay, and onDestroy drops
 * any post still pending. Alongside this, a background OkHttp call looks up the city and stores
 * it, and the permission callbacks either schedule the jump or offer the system settings page.
 */
package com.zaldetec.chatscript.view.main.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.zaldetec.chatscript.R;
import com.zaldetec.chatscript.entity.Cityentity;
import com.zaldetec.chatscript.util.SharedUtil;
import com.zaldetec.chatscript.util.SignUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 启动页
 */
public class WelcomeActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Permissions that must all be held before onPermissionsGranted, or the return from the
     * settings page, schedules the jump.
     */
    String[] mPermissionList = new String[]{
            READ_EXTERNAL_STORAGE };
    /**
     * The Handler is created with the activity on the main thread, so the posted runnable runs on
     * the UI thread.
     */
    private Handler handler=new Handler();
    private AlertDialog privacyDialog;  // 隐私协议弹窗
    /**
     * Every delayed post targets this runnable. Finishing afterwards removes the launch screen
     * from the back stack, so pressing back in MainActivity does not return here.
     */
    Runnable runnable =new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(WelcomeActivity.this,MainActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        //状态栏样式
        Window window = getWindow();
        // From Lollipop the layout is drawn under a transparent status bar; on KitKat only a
        // translucent bar can be requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        //获取手机宽高
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        // Both values are in pixels: a 1080 x 2340 screen stores "1080*2340", and "dpwidth" gets
        // 1080 despite its key.
        SharedUtil.putString("widthheight",w+"*"+h);
        SharedUtil.putInt("dpwidth",w);

        // When the launcher's MAIN intent starts the app while its task already holds other
        // screens, this copy finishes at once. The existing task then comes forward instead of the
        // splash and dialog running again.
        if (!this.isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        // Only the agree button writes this flag, so until the user agrees the dialog appears on
        // every launch.
        if(!SharedUtil.getBoolean("privacy")) {
            // 隐私协议
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_privacy, null);

            int length = getString(R.string.app_name).length();
            TextView tvContent = dialogView.findViewById(R.id.textservice);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // The clickable and colored spans below use fixed character offsets into this text, so
            // changing the wording means recounting them.
            spannableStringBuilder.append("请你务必审慎阅读、充分理解“用户协议”和“隐私政策”各条款，包括但不限于：为了向你提供内容通知等服务，我们需要收集你的设备信息、操作记录等个人信息。你可以在“设置”中查看、变更、删除个人信息并管理你的权限。 你可阅读《用户协议》和《隐私政策》了解详细信息。 如你同意，请点击“同意”开始接受我们的服务。");
            // The span covers characters 109 to 112 (end exclusive). Tapping it opens
            // WebviewActivity with a title and the URL taken from resources.
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    startActivity(new Intent(WelcomeActivity.this, WebviewActivity.class)
                            .putExtra("title", getString(R.string.app_name) + "服务条款")
                            .putExtra("url", getString(R.string.userPolicy))
                    );
                }
            }, 109, 113,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvContent.setText(spannableStringBuilder);
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    startActivity(new Intent(WelcomeActivity.this, WebviewActivity.class)
                            .putExtra("title", getString(R.string.app_name) + "隐私政策")
                            .putExtra("url", getString(R.string.privacyPolicy))
                    );
                }
            }, 116, 120,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvContent.setText(spannableStringBuilder);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getColor(R.color.colorapptheme)), 109, 113, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what makes the ClickableSpans respond to taps. The last
            // setText call carries all four spans.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setText(spannableStringBuilder);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getColor(R.color.colorapptheme)), 116, 120, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setText(spannableStringBuilder);
            // The highlight is transparent so a tapped link does not keep a colored background.
            tvContent.setHighlightColor(Color.parseColor("#00000000"));
            dialogView.findViewById(R.id.disagree).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining closes the launch screen without storing the flag or scheduling
                    // the jump.
                    finish();
                }
            });
            dialogView.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is saved before the jump is scheduled, so the next launch goes
                    // straight to requestPermission.
                    privacyDialog.dismiss();
                    SharedUtil.putBoolean("privacy", true);
                    requestPermission();
                }
            });
            privacyDialog = new AlertDialog
                    .Builder(this,R.style.TransparentDialog)
                    .setView(dialogView)
                    .create();
            // 点击弹窗以外的区域也不会关闭弹窗
            privacyDialog.setCancelable(false);
            privacyDialog.show();

        } else {
            requestPermission();
        }
        TextView sourceid=findViewById(R.id.sourceid);
        Log.d("print",getClass().getSimpleName()+">>>>-------签名------>"+SignUtil.getAppSignatureMD5(this,getApplicationContext().getPackageName()));
        // The version label is only filled when the signing certificate's MD5 equals this fixed
        // value; otherwise the view keeps its layout text.
        if (SignUtil.getAppSignatureMD5(this,getApplicationContext().getPackageName()).equals("76273b2dca2dde030a9fd016e32ffe82")){
            sourceid.setText(SharedUtil.getString("appStore")+getPackageInfo(this).versionName);
        }

        String url = "http://pv.sohu.com/cityjson?ie=utf-8";
        Request request = new Request.Builder().url(url).build();
        OkHttpClient client = new OkHttpClient();
        Call call= client.newCall(request);
        // The callback runs on an OkHttp worker thread, not on the UI thread. A failed request
        // leaves "city" unchanged.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse( Call call, Response response) {
                try {
                    String str = response.body().string();
                    // Keeps the text from the first "{" up to, but not including, the last
                    // character; for example x={"a":1}; becomes {"a":1}. A body with no "{" throws
                    // here, and the empty catch below swallows it, so no city is stored.
                    String json=str.substring(str.indexOf("{"),str.length()-1); // 截取其中的JSON部分
                    Gson gson=new Gson();
                    Cityentity cityentity=gson.fromJson(json, Cityentity.class);
                    SharedUtil.putString("city",cityentity.getCname());
                    System.out.println("服务器的返回响应---->"+str); // 打印返回响应
                } catch (Exception e) {

                }
            }
        });

        Log.d("print",getClass().getSimpleName()+">>>>--userID----------->"+SharedUtil.getString("userID"));
    }


    /*获取当前app的版本信息*/
    public static PackageInfo getPackageInfo(Context context) {
        // Returns this app's own package info, or null when the lookup throws.
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // A jump still pending when this screen goes is dropped: after back nothing opens, and a
        // recreated screen posts its own.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }


    /**
     * Only schedules the jump to MainActivity after 200 ms; no permission prompt is made here.
     */
    private void requestPermission() {
        //跳转到首页
        handler.postDelayed(runnable,200);
    }


    /**
     * 用户申请权限， 并接受用户处理回掉
     *
     * @param requestCode: 请求码, 代表着当次请求
     * @param permissions: 申请的权限， 可以是多个权限
     * @param grantResults ： 处理结果， 对应申请的权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Passes the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        for (String permission: perms) {
            Log.i("print","授权" + requestCode + ":" + permission);
        }
        // The jump is scheduled, with a 1000 ms delay, only when every permission in
        // mPermissionList is held.
        if (EasyPermissions.hasPermissions(this, mPermissionList)) {
            handler.postDelayed(runnable,1000);
            Log.d("print", "打印>>>>全部授权------------->");
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        StringBuffer sb = new StringBuffer();
        //拒绝时, 做对应的处理, 回掉被拒绝的权限.
        for (String permission: perms) {
            Log.i("print","拒绝:" + requestCode + ":" + permission);
            sb.append(permission);
            sb.append("\n");
        }
        sb.replace(sb.length() - 2, sb.length(), "");
        Log.d("print",getClass().getSimpleName()+">>>>-------拒绝------>");
        // 拒绝授权做处理, 这里是弹框告知用户.
        // 用户点击确定后, 去系统授权页面, 让用户给权限
        new AppSettingsDialog.Builder(this)
                .setTitle("温馨提示")
                .setRationale("此功能需要读取权限，否则无法正常使用，是否打开设置")
                .setPositiveButton("好")
                .setNegativeButton("不行")
                .build()
                .show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // 从应用权限设置页面回来
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            Log.i("print","onPermissionsDenied:------>自定义设置授权后返回APP");
            // The permission is checked again after returning from settings. If it is still
            // missing, a toast is shown and the screen closes.
            if (EasyPermissions.hasPermissions(this, mPermissionList)) {
                handler.postDelayed(runnable,1000);
            } else {
                Toast.makeText(this, "请给设备授权", Toast.LENGTH_SHORT).show();
                //拒绝授权, 需要做相应的提示
                finish();

            }
        }
    }
}
