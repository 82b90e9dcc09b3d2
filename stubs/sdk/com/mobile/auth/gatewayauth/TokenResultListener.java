/*
 * Stand-in for the one-key phone sign-in SDK (not served by any registry this build reaches).
 * The callback the app hands to PhoneNumberAuthHelper; each call carries a TokenRet as JSON.
 */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
