package com.zaldetec.chatscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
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
        assertTrue(SharedUtil.getBoolean("privacy"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent next = Stub.nextStarted(welcome);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
