/*
 * Robolectric tests of the first-launch flow on WelcomeActivity: the consent dialog, its two
 * policy links, and the hand-off to MainActivity. Each test launches the screen through Stub and
 * drives the dialog that ShadowDialog reports as latest. Delayed navigation is run by advancing
 * the main looper before the next started intent is read. The "privacy" flag in SharedUtil is the
 * shared state that decides whether the dialog appears at all.
 */
package com.zaldetec.chatscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zaldetec.chatscript.util.SharedUtil;
import com.zaldetec.chatscript.view.main.activity.MainActivity;
import com.zaldetec.chatscript.view.main.activity.WebviewActivity;
import com.zaldetec.chatscript.view.main.activity.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * The port is thrown away; the call is made for its effect on the stub server, ahead of any
     * screen being launched.
     */
    @Before
    public void backend() {
        Stub.server.getPort();
    }

    @Test
    public void firstRunAsksConsentThenOpensMain() {
        WelcomeActivity welcome = Stub.launch(WelcomeActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.agree).performClick();
        // Agreeing has to store the consent flag right away, before any delay has passed.
        assertTrue(SharedUtil.getBoolean("privacy"));
        // The move to MainActivity is delayed, so the looper is pushed 300 ms forward before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent next = Stub.nextStarted(welcome);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void policyLinksOpenTheirPages() {
        WelcomeActivity welcome = Stub.launch(WelcomeActivity.class);
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.textservice);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // getSpans promises no order, so the links are sorted by start offset to line them up with
        // the rows of expected.
        Arrays.sort(links, Comparator.comparingInt(spanned::getSpanStart));
        assertEquals(2, links.length);
        // Each row holds the linked text, the suffix added to the app name to form the page title,
        // and the asset URL the web page must load.
        String[][] expected = {{"用户协议", "服务条款", "file:///android_asset/user.html"},
                {"隐私政策", "隐私政策", "file:///android_asset/privacy.html"}};
        for (int i = 0; i < 2; i++) {
            assertEquals(expected[i][0], spanned.subSequence(spanned.getSpanStart(links[i]), spanned.getSpanEnd(links[i])).toString());
            links[i].onClick(text);
            Intent page = Stub.nextStarted(welcome);
            assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(welcome.getString(R.string.app_name) + expected[i][1], page.getStringExtra("title"));
            assertEquals(expected[i][2], page.getStringExtra("url"));
        }
        // Following a link has to leave the welcome screen open under the dialog.
        assertFalse(welcome.isFinishing());
    }

    @Test
    public void disagreeClosesAndConsentIsAskedOnlyOnce() {
        WelcomeActivity welcome = Stub.launch(WelcomeActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.disagree).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Declining finishes the screen without starting anything and without storing consent.
        assertTrue(welcome.isFinishing());
        assertNull(Stub.nextStarted(welcome));
        assertFalse(SharedUtil.getBoolean("privacy"));

        // Resetting ShadowDialog drops the first dialog, so a null latest dialog below proves the
        // second launch showed none.
        ShadowDialog.reset();
        SharedUtil.putBoolean("privacy", true);
        WelcomeActivity again = Stub.launch(WelcomeActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        // With consent already stored, the screen still moves on to MainActivity after the same
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(MainActivity.class.getName(), Stub.nextStarted(again).getComponent().getClassName());
    }
}
