/*
 * Robolectric tests of the membership screen and the signed order body. The first test logs in,
 * waits for plan prices from the stub server, and picks the first plan. It then pays through the
 * dialog and reads back the order the server recorded. The second test checks
 * SignForInster.maptobody on a fixed map with values that need escaping.
 */
package com.zaldetec.chatscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zaldetec.chatscript.util.SharedUtil;
import com.zaldetec.chatscript.util.sin.SignForInster;
import com.zaldetec.chatscript.view.sonview.my.MembersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;
import java.util.TreeMap;

import chatscript.backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MembersTest {

    private static String text(MembersActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for the first Button whose label equals the text, or null; it finds
     * dialog buttons that have no known id.
     */
    private static Button button(View view, String label) {
        if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = button(((ViewGroup) view).getChildAt(i), label);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * Scans the server's orders under its lock and keeps the last one for the phone, or null if
     * there is none.
     */
    private static StubServer.Order lastOrder(String phone) {
        StubServer.Order last = null;
        synchronized (Stub.server.state) {
            for (StubServer.Order o : Stub.server.state.orders) {
                // Later matches overwrite earlier ones, so the newest order wins.
                last = phone.equals(o.phone) ? o : last;
            }
        }
        return last;
    }

    @Test
    public void plansShowPricesAndAlipayLeavesTheOrderUnpaid() {
        Stub.login("13800003301");
        MembersActivity screen = Stub.launch(MembersActivity.class);
        Stub.waitFor("the prices", () -> "￥19.9".equals(text(screen, R.id.pricetext1)));
        assertEquals("￥49.9", text(screen, R.id.pricetext2));
        assertEquals("￥99.9", text(screen, R.id.pricetext3));
        assertEquals("月度会员", text(screen, R.id.timetext1));
        assertEquals("年度会员", text(screen, R.id.timetext3));
        // pricedatetext1 shows a second price for the first plan next to its 19.9.
        assertEquals("￥39.9", text(screen, R.id.pricedatetext1));

        Stub.click(screen, R.id.purchase1);
        assertTrue(screen.findViewById(R.id.purchase1).isSelected());
        assertFalse(screen.findViewById(R.id.purchase3).isSelected());
        Stub.click(screen, R.id.openmember);
        Dialog payment = ShadowDialog.getLatestDialog();
        assertTrue(payment.isShowing());
        // The payment dialog's buttons are found by label, here the Alipay one.
        button(payment.getWindow().getDecorView(), "支付宝支付").performClick();

        Stub.waitFor("the order", () -> lastOrder("13800003301") != null);
        StubServer.Order order = lastOrder("13800003301");
        // Plan 1 becomes goods 133, amount 19.9 and 30 days, with zfb as the channel for Alipay.
        assertEquals("zfb", order.channel);
        assertEquals("133", order.goodsId);
        assertEquals("19.9", order.totalAmount);
        assertEquals("30", order.dayNum);
        // The payment never succeeds in the test, so the order stays unpaid.
        assertFalse(order.paid);
        // The payment answer shows up only in the log under tag print, so the log is polled for
        // the failure message.
        Stub.waitFor("the payment answer", () -> ShadowLog.getLogsForTag("print").stream()
                .anyMatch(l -> l.msg.contains("支付失败")));
        assertFalse(screen.isFinishing());
        assertNotEquals("会员开通成功", Stub.toast());
        // A failed payment must not close the screen, report success or set the reward flag.
        assertFalse(SharedUtil.getBoolean("showreward"));
    }

    @Test
    public void orderBodyIsSortedEncodedAndSigned() {
        String token = Stub.login("13800003302");
        // A TreeMap keeps its keys sorted, which is the order the body lists them in.
        Map<String, String> map = new TreeMap<>();
        map.put("userToken", token);
        map.put("total_amount", "19.9");
        // The value mixes a space, an ampersand, an equals sign and a non-ASCII character: the
        // body shows + for the space, %26 and %3D, and the character's UTF-8 bytes
        // percent-encoded.
        map.put("joinType", "a b&c=中");
        map.put("goodsId", "133");
        map.put("dayNum", "30");
        String body = SignForInster.maptobody(map);
        // sign = MD5 of "dayNum=30&goodsId=133&joinType=a b&c=中&total_amount=19.9&userToken=token-13800003302"
        assertEquals("dayNum=30&goodsId=133&joinType=a+b%26c%3D%E4%B8%AD&total_amount=19.9&userToken=" + token
                + "&sign=32ebf82aa5fdc5d90966748a721fa139", body);
    }
}
