/*
 * Stand-in for the one-key phone sign-in SDK (not served by any registry this build reaches).
 * The result the listener receives as JSON; a plain bean so fastjson can write and read it.
 */
package com.mobile.auth.gatewayauth.model;

public class TokenRet {
    private String code;
    private String token;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getToken() {
        return token;
    }
}
