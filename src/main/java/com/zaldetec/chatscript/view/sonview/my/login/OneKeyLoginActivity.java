/*
 * Runs a one-tap phone-number login. On creation it sets up the number-authentication helper with
 * a token listener, styles the helper's authorization page with an added "短信登录" switch, and asks
 * for a login token with a 5000 ms timeout while a spinner shows. Any parsed result code except
 * 600001 closes the page, opens a Showbuffer dialog and posts the token to quickLogin; a reply
 * with code 1 stores the user token and finishes the screen. Failure code 700000 just finishes;
 * other failures, and a tap on the switch, move to LoginActivity. sdkInit must run before
 * configAuthPage and getLoginToken, because both use the helper it creates.
 */
package com.zaldetec.chatscript.view.sonview.my.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.zaldetec.chatscript.R;
import com.zaldetec.chatscript.api.ApiRetrofit;
import com.zaldetec.chatscript.entity.Loginentity;
import com.zaldetec.chatscript.util.SharedUtil;
import com.zaldetec.chatscript.util.Showbuffer;
import com.zaldetec.chatscript.view.main.activity.MainActivity;
import com.zaldetec.chatscript.view.main.activity.WelcomeActivity;
import com.zaldetec.chatscript.view.main.fragment.HomeFragment;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OneKeyLoginActivity extends Activity {
    private static final String TAG = OneKeyLoginActivity.class.getSimpleName();
    private TokenResultListener mTokenResultListener;
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private ProgressDialog mProgressDialog;
    /**
     * Assigned in onTokenSuccess just before putphonetoken runs, because the quickLogin subscriber
     * closes it in onCompleted and onError.
     */
    private Showbuffer showbuffer;
    /**
     * Token from the last result whose code was not 600001. It can be null when that result
     * carried none, and it is passed on to quickLogin unchanged.
     */
    private String token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logins);
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only logs a stored flag; its value does not change the flow below.
        Log.d("print", getClass().getSimpleName() + ">>>>提前验证------------>" + SharedUtil.getBoolean("AlicomAuth"));
        // Order matters: sdkInit creates mPhoneNumberAuthHelper, which oneKeyLogin uses at once.
        sdkInit();
        oneKeyLogin();
    }
    public void sdkInit() {
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                // Drops the "正在唤起授权页" spinner shown by getLoginToken before the code is read.
                hideLoadingDialog();
                try {
                    TokenRet tokenRet = JSON.parseObject(s, TokenRet.class);
                    // 600001: 唤起授权页成功
                    if ("600001".equals(tokenRet.getCode())) {
                        Log.i("TAG", "唤起授权页成功：" + s);
                    }
                    // 600000: 获取token成功
                    if ("600000".equals(tokenRet.getCode())) {
                        Log.i("TAG", "获取token成功");
                        getResultWithToken(tokenRet.getToken());
                    }
                    // Reached for every code except 600001, including 600000. A token success
                    // therefore runs both getResultWithToken and putphonetoken.
                    if (tokenRet != null && !"600001".equals(tokenRet.getCode())) {
//                  拉起授权页成功获取token 或 唤起授权页失败，此时可以做一些交互的操作，并调用一键登录的接口
                        token = tokenRet.getToken();
                        mPhoneNumberAuthHelper.quitLoginPage();
                        // Created before the request so that its subscriber has a dialog to close
                        // when the stream ends.
                        showbuffer = new Showbuffer().showdialog(OneKeyLoginActivity.this);
                        putphonetoken(token);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                Log.e(TAG, "获取token失败：" + s);
                hideLoadingDialog();
                // The auth page is closed before the code is parsed, so it is gone on every
                // failure path.
                mPhoneNumberAuthHelper.quitLoginPage();
                try {
                    TokenRet tokenRet = JSON.parseObject(s, TokenRet.class);
                    // 700000: 用户取消登录
                    if ("700000".equals(tokenRet.getCode())) {
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "一键登录失败切换到其他登录方式", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(OneKeyLoginActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // getInstance binds the listener, so every later token result for this activity arrives
        // through mTokenResultListener.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, mTokenResultListener);
    }
    /**
     * 登录验证
     */
    private void oneKeyLogin() {
        configAuthPage();
        getLoginToken(5000);
    }
    /**
     * 拉起授权页
     * @param timeout 超时
     */
    public void getLoginToken(int timeout) {
        mPhoneNumberAuthHelper.getLoginToken(this, timeout);
        showLoadingDialog("正在唤起授权页");
    }
    /**
     * 授权页面配置
     */
    public void configAuthPage() {
        // Registered custom views are cleared first, so the switch view added below is the only
        // one left.
        mPhoneNumberAuthHelper.removeAuthRegisterXmlConfig();
        mPhoneNumberAuthHelper.removeAuthRegisterViewConfig();
        // Adds the "短信登录" text built by initSwitchView(350). Tapping it closes the auth page,
        // opens LoginActivity and finishes this screen.
        mPhoneNumberAuthHelper.addAuthRegistViewConfig("switch_msg", new AuthRegisterViewConfig.Builder()
                .setView(initSwitchView(350))
                .setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        Log.d("print", getClass().getSimpleName() + ">>>>----短信登录--------->");
                        mPhoneNumberAuthHelper.quitLoginPage();
                        Intent intent = new Intent(OneKeyLoginActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }).build());
        int screenOrientation;
        // Only API 26 (O) gets SCREEN_ORIENTATION_BEHIND; every other level is fixed to sensor
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        } else {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }
        mPhoneNumberAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne("《隐私协议》",getString(R.string.privacyPolicy))
                .setAppPrivacyColor(Color.GRAY,getResources().getColor(R.color.colorapptheme))
                .setSwitchAccHidden(true)
                .setLogBtnToastHidden(false)
                .setStatusBarColor(getResources().getColor(R.color.colorapptheme))
                .setNavColor(getResources().getColor(R.color.colorapptheme))
                .setLightColor(true)
                .setWebNavTextSize(20)
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setPageBackgroundPath("page_background_color")
                .setLogoImgPath("mytel_app_launcher")
                .setLogBtnBackgroundPath("login_btn_bg")
                .setScreenOrientation(screenOrientation)
                .create());
    }
    /**
     * Builds a wrap-width text view 50 dp tall, centred horizontally, whose top margin is
     * topYOffset passed through AppUtils.dp2px. With 350 its top sits 350 dp converted to pixels
     * below the parent's top.
     */
    protected View initSwitchView(int topYOffset) {
        TextView switchTv = new TextView(this);
        RelativeLayout.LayoutParams ctlLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, AppUtils.dp2px(this,50));
        ctlLayoutParams.setMargins(0, AppUtils.dp2px(this,topYOffset), 0, 0);
        ctlLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        switchTv.setText("短信登录");
        switchTv.setTextColor(Color.BLACK);
        switchTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        switchTv.setLayoutParams(ctlLayoutParams);
        return switchTv;
    }
    /**
     * Runs MockRequest.getPhoneNumber off the UI thread through ExecutorManager, then closes the
     * auth page back on the UI thread with runOnUiThread.
     */
    public void getResultWithToken(final String token) {
        ExecutorManager.run(new Runnable() {
            @Override
            public void run() {
                MockRequest.getPhoneNumber(token);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPhoneNumberAuthHelper.quitLoginPage();
                    }
                });
            }
        });
    }
    /**
     * 显示加载对话框
     * @param msg 提示信息
     */
    public void showLoadingDialog(String msg) {
        // The dialog is built once and reused; later calls only replace the message and show it
        // again.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
        }
        mProgressDialog.setMessage(msg);// 设置提示信息
        mProgressDialog.setCancelable(true);// 设置是否可以通过点击Back键取消
        mProgressDialog.show();
    }
    public void hideLoadingDialog() {
        // Does nothing if showLoadingDialog has never run.
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Sends the one-tap token to quickLogin together with device and app details. These include a
     * label made of the stored "appStore" value, the app name, "一键登录" and the version name; brand
     * plus model plus the pseudo-unique id; the Android release; the network; and the stored
     * "widthheight". The call runs on the io scheduler and the reply is handled on the main
     * thread.
     */
    private void putphonetoken(final String onetoken) {
        ApiRetrofit.getInstance().getApiService().quickLogin(onetoken, SharedUtil.getString("appStore")+getString(R.string.app_name)+"一键登录"+ WelcomeActivity.getPackageInfo(this).versionName, Build.BRAND + Build.MODEL + HomeFragment.getPesudoUniqueID(), getString(R.string.joinType),"Android 版本:"+Build.VERSION.RELEASE, LoginActivity.getnetwork(this), SharedUtil.getString("widthheight"),  WelcomeActivity.getPackageInfo(this).versionName, SharedUtil.getString("appStore"), HomeFragment.getPesudoUniqueID(), SharedUtil.getString("appStore")).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Loginentity>() {
            @Override
            public void onCompleted() {
                // The dialog is closed in both onCompleted and onError, so it goes away however
                // the stream ends.
                showbuffer.closedialog();
            }
            @Override
            public void onError(Throwable e) {
                showbuffer.closedialog();
                System.out.println(e);
                Toast.makeText(OneKeyLoginActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
            }


            @Override
            public void onNext(Loginentity loginentity) {
                Log.d("printl", getClass().getSimpleName() + ">>>>------------->" + loginentity.toString());
                System.out.println(loginentity);
                // Code 1 saves the returned user token under "userID", asks MainActivity to load
                // user info and finishes. Code -2 shows nothing and keeps the screen open. Any
                // other code shows the server's message.
                if(loginentity.getCode()==1){
                    SharedUtil.putString("userID",loginentity.getInfo().getUserToken());
                    MainActivity.getUserInfo(OneKeyLoginActivity.this.getString(R.string.joinType));
                    finish();
                }else if(loginentity.getCode()!=-2){
                    Toast.makeText(OneKeyLoginActivity.this, loginentity.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
