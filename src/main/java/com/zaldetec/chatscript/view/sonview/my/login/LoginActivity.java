/*
 * Logs a user in by phone number and SMS code. The get-code button checks the number and asks the
 * server to send a code, and the login button posts the phone, the code and device details. On a
 * success code, the returned token is stored with the phone, MainActivity.getUserInfo refreshes
 * the membership, and the screen closes. Requests run on the io scheduler and deliver on the main
 * thread, so callbacks show toasts directly. getnetwork labels the current connection for the
 * login request.
 */
package com.zaldetec.chatscript.view.sonview.my.login;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldetec.chatscript.R;
import com.zaldetec.chatscript.api.ApiRetrofit;
import com.zaldetec.chatscript.entity.Codeentity;
import com.zaldetec.chatscript.entity.Loginentity;
import com.zaldetec.chatscript.util.SharedUtil;
import com.zaldetec.chatscript.view.main.activity.MainActivity;
import com.zaldetec.chatscript.view.main.activity.WelcomeActivity;
import com.zaldetec.chatscript.view.main.fragment.HomeFragment;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 短信登录: the phone number gets a code from the server, and phone plus code log in. The token is
 * stored as "userID".
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * Both fields are read at click time, so the number used for login is whatever is in the box
     * then, not necessarily the one the code was sent to.
     */
    private EditText phoneedit;
    private EditText codeedit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Window window = getWindow();
        // From Lollipop on, content is laid out under a transparent status bar; KitKat falls back
        // to the translucent flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing discards the login without storing anything.
                finish();
            }
        });
        phoneedit = findViewById(R.id.phoneedit);
        codeedit = findViewById(R.id.codeedit);
        findViewById(R.id.getcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before the checks, so surrounding spaces neither count toward the length
                // nor reach the server.
                String phone = phoneedit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (phone.length() != 11) {
                    Toast.makeText(LoginActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    getcode(phone);
                }
            }
        });
        findViewById(R.id.loginbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login checks only that a code was typed; the phone is sent as it stands, even
                // when empty.
                String phone = phoneedit.getText().toString().trim();
                String codeNum = codeedit.getText().toString().trim();
                if (TextUtils.isEmpty(codeNum)) {
                    Toast.makeText(LoginActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    login(phone, codeNum);
                }
            }
        });
    }

    /**
     * 发送验证码; the server's message is shown as it comes.
     */
    private void getcode(String phone) {
        // joinType comes from a string resource and is sent with both requests and with
        // getUserInfo.
        ApiRetrofit.getInstance().getApiService().getcode(phone, getString(R.string.joinType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        // Any failure of the call shows the same 网络故障 toast.
                        Toast.makeText(LoginActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        System.out.println(codeentity);
                        Log.d("print", getClass().getSimpleName() + ">>>>------------->" + codeentity.toString());
                        // The server's message is shown whatever its code, so a refusal and a sent
                        // code both surface here.
                        Toast.makeText(LoginActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 验证码登录; the device values are the same kinds OneKeyLoginActivity sends with quickLogin.
     */
    private void login(final String phone, String codeNum) {
        // The third to ninth arguments describe the client. They are a channel string built from
        // the stored appStore, the app name, 短信登录 and the version name; brand, model and
        // HomeFragment's pseudo ID joined; joinType; the Android release; getnetwork's label; the
        // stored widthheight; and the pseudo ID alone.
        ApiRetrofit.getInstance().getApiService().login(phone, codeNum, SharedUtil.getString("appStore") + getString(R.string.app_name) + "短信登录" + WelcomeActivity.getPackageInfo(this).versionName, android.os.Build.BRAND + android.os.Build.MODEL + HomeFragment.getPesudoUniqueID(), getString(R.string.joinType), "Android 版本:" + android.os.Build.VERSION.RELEASE, getnetwork(this), SharedUtil.getString("widthheight"), HomeFragment.getPesudoUniqueID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Loginentity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(LoginActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Loginentity loginentity) {
                        System.out.println(loginentity);
                        Log.d("print", getClass().getSimpleName() + ">>>>------------->" + loginentity.toString());
                        // Code 1 stores the token under "userID", the login marker of the other
                        // screens; any other code shows the server's message.
                        if (loginentity.getCode() == 1) {
                            SharedUtil.putString("userID", loginentity.getInfo().getUserToken());
                            SharedUtil.putString("phonenumber", phone);
                            // This call must follow the userID write, because getUserInfo reads
                            // the stored token and returns at once when it is missing.
                            MainActivity.getUserInfo(getString(R.string.joinType));
                            // The screen closes before getUserInfo answers; its result reaches the
                            // home card through the event it posts, not through this activity.
                            finish();
                        } else {
                            Toast.makeText(LoginActivity.this, loginentity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 联网方式: "WIFI", the mobile network kind ("2G", "3G", "4G", "5G" or the subtype name), or
     * "无网络".
     */
    public static String getnetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null with no default network, and a network still connecting
        // also counts as none.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return "无网络";
        }
        // Wi-Fi is reported by type alone; every other connected type falls through to the subtype
        // switch.
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // For example, an LTE connection has subtype NETWORK_TYPE_LTE and gives "4G", while HSPAP
        // gives "3G".
        switch (networkInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                // Subtypes not listed return the name the system reports for them.
                return networkInfo.getSubtypeName();
        }
    }
}
