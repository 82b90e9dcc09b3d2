/*
 * Tests the home screen's hot phrase list and member card. Phrases are read from bound rows, and
 * the copy button fills the clipboard. The card offers membership to guests, expired members and
 * logged-out users, and shows days left to a current member. Due times are written into the stub
 * server and preferences in the stored pattern, relative to now.
 */
package com.zaldetec.chatscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldetec.chatscript.util.SharedUtil;
import com.zaldetec.chatscript.view.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /** The due time in the stored pattern, hours from now (negative: past). */
    private static String hoursFromNow(int hours) {
        // The long constant keeps the product in long arithmetic; e.g. -2 gives a time two hours
        // in the past.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + hours * 3600000L));
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void hotPhrasesCopyAndGuestCard() {
        MainActivity main = Stub.launch(MainActivity.class);
        RecyclerView rv = main.findViewById(R.id.rv);
        Stub.waitFor("hot phrases", () -> rv.getAdapter().getItemCount() == 3);
        // Fixed measure and layout make the RecyclerView bind its rows, so the view holders can be
        // found.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(0);
        assertEquals("她：在干嘛呢", ((TextView) row.itemView.findViewById(R.id.hotwordtext1)).getText().toString());
        assertEquals("在想你啊，想得都忘了自己在干嘛了。", ((TextView) row.itemView.findViewById(R.id.hotwordtext2)).getText().toString());
        // The third row's copy button should put its phrase on the clipboard and show 复制成功.
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.copytext).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("是我不好，罚我请你吃好吃的，好不好？", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", Stub.toast());

        assertEquals("尊享VIP会员", text(main, R.id.memberdatenumber));
        assertEquals("立即开通", text(main, R.id.oppenmember));
    }

    @Test
    public void memberCardCountsStartedDays() {
        Stub.login("13800001301");
        Stub.server.state.setMemberUntil("13800001301", hoursFromNow(36));
        MainActivity main = Stub.launch(MainActivity.class);
        Stub.waitFor("member card", () -> text(main, R.id.memberdatenumber).startsWith("会员时长"));
        // A due time 36 hours ahead shows 2 days, so a started day counts as a whole one.
        assertEquals("会员时长：2天", text(main, R.id.memberdatenumber));
        assertEquals("立即续费", text(main, R.id.oppenmember));
    }

    @Test
    public void cardOffersMembershipWhenExpiredOrLoggedOut() {
        Stub.login("13800001302");
        Stub.server.state.setMemberUntil("13800001302", hoursFromNow(-2));
        MainActivity main = Stub.launch(MainActivity.class);
        // Waits until the user info request has stored the due time before reading the card.
        Stub.waitFor("user info", () -> SharedUtil.getString("membershipduetime") != null);
        assertEquals("尊享VIP会员", text(main, R.id.memberdatenumber));
        assertEquals("立即开通", text(main, R.id.oppenmember));

        // A due time left from an earlier login counts for nothing once logged out.
        SharedUtil.putString("userID", null);
        SharedUtil.putString("membershipduetime", hoursFromNow(100));
        MainActivity guest = Stub.launch(MainActivity.class);
        assertEquals("立即开通", text(guest, R.id.oppenmember));
        assertNull(SharedUtil.getString("membershipduetime"));
    }
}
