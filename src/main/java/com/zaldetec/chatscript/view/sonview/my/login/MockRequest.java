package com.zaldetec.chatscript.view.sonview.my.login;

import com.zaldetec.chatscript.util.SharedUtil;

/**
 * Stands in for a server that trades a one-key token for the phone number. No request is sent:
 * the number comes from quickLogin's answer, so this gives back the number already stored.
 */
public class MockRequest {
    public static String getPhoneNumber(String token) {
        return SharedUtil.getString("phonenumber");
    }
}
