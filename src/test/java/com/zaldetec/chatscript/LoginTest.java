/*
 * Robolectric tests of phone-number login against the stub server. They cover the one-key screen
 * handing over to SMS login, a code login that stores the session and membership, and refusal of a
 * malformed number or a wrong code. sendCode reads the issued code straight from the server's
 * state, locking on that state object as every reader here does.
 */
package com.zaldetec.chatscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zaldetec.chatscript.util.SharedUtil;
import com.zaldetec.chatscript.view.sonview.my.login.LoginActivity;
import com.zaldetec.chatscript.view.sonview.my.login.OneKeyLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /** Asks the server for a code for the phone and returns the code it sent. */
    private static String sendCode(LoginActivity login, String phone) {
        type(login, R.id.phoneedit, phone);
        Stub.click(login, R.id.getcode);
        // Waiting for the confirmation toast makes sure the server has issued the code before its
        // map is read.
        Stub.waitFor("code sent", () -> "验证码已发送".equals(Stub.toast()));
        synchronized (Stub.server.state) {
            return Stub.server.state.codes.get(phone);
        }
    }

    @Test
    public void oneKeyFallsBackThenSmsCodeLogsInMember() {
        OneKeyLoginActivity oneKey = Stub.launch(OneKeyLoginActivity.class);
        // The one-key screen finishing on its own is the sign that it has handed over to SMS
        // login.
        Stub.waitFor("switch to SMS login", oneKey::isFinishing);
        assertEquals(LoginActivity.class.getName(), Stub.nextStarted(oneKey).getComponent().getClassName());

        // A membership end date set on the server before login lets the test check that login
        // copies it into SharedUtil.
        Stub.server.state.setMemberUntil("13800001101", "2099-01-01 00:00:00");
        LoginActivity login = Stub.launch(LoginActivity.class);
        String code = sendCode(login, "13800001101");
        type(login, R.id.codeedit, code);
        Stub.click(login, R.id.loginbtn);
        // Login completes asynchronously; the stored due time is the signal that it is done.
        Stub.waitFor("membership stored", () -> SharedUtil.getString("membershipduetime") != null);
        assertTrue(login.isFinishing());
        // The stored "userID" is the server's token, so it maps back to the phone that logged in.
        String token = SharedUtil.getString("userID");
        synchronized (Stub.server.state) {
            assertEquals("13800001101", Stub.server.state.usersByToken.get(token).phone);
        }
        assertTrue(SharedUtil.getBoolean("ismember"));
        assertEquals("2099-01-01 00:00:00", SharedUtil.getString("membershipduetime"));
    }

    @Test
    public void malformedPhoneAndWrongCodeAreRefused() {
        LoginActivity login = Stub.launch(LoginActivity.class);
        // Ten digits, one short of a full number: the app refuses it locally, so no code is ever
        // issued for it.
        type(login, R.id.phoneedit, "1380000110");
        Stub.click(login, R.id.getcode);
        assertEquals("请输入正确的手机号", Stub.toast());
        synchronized (Stub.server.state) {
            assertFalse(Stub.server.state.codes.containsKey("1380000110"));
        }

        String code = sendCode(login, "13800001102");
        // Whatever code the server issued, this picks a six-digit code that differs from it.
        type(login, R.id.codeedit, code.equals("000000") ? "000001" : "000000");
        Stub.click(login, R.id.loginbtn);
        Stub.waitFor("refusal", () -> "验证码错误".equals(Stub.toast()));
        // After the refusal no token is stored and the screen stays open.
        assertNull(SharedUtil.getString("userID"));
        assertFalse(login.isFinishing());
    }
}
