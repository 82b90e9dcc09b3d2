/*
 * Stand-in for the one-key phone sign-in SDK (not served by any registry this build reaches).
 * One-key sign-in needs the carrier's network to vouch for the SIM's number; there is none here,
 * so every getLoginToken answers through onTokenFailed (on the main thread, like a real callback)
 * with a failure code other than 700000 (user cancelled). The app then switches to SMS login.
 * It never grants a token.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.model.TokenRet;

public class PhoneNumberAuthHelper {
    private final TokenResultListener listener;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    public void getLoginToken(Context context, int timeout) {
        TokenRet ret = new TokenRet();
        ret.setCode("600404"); // no carrier network to take the number from
        final String json = JSON.toJSONString(ret);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onTokenFailed(json);
            }
        });
    }

    // No authorisation page is ever shown, so its views and settings are taken and not kept,
    // and there is nothing to close.
    public void quitLoginPage() {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void addAuthRegistViewConfig(String viewId, AuthRegisterViewConfig config) {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }
}
