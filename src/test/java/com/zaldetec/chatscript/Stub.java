package com.zaldetec.chatscript;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldetec.chatscript.util.SharedUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import chatscript.backend.StubServer;

/** The backend replacement, started once on a free loopback port, and the waits the tests share. */
public final class Stub {
    public static final StubServer server = start();

    private static StubServer start() {
        StubServer s = StubServer.start(0);
        System.setProperty("chatscript.baseUrl", s.baseUrl());
        System.setProperty("chatscript.ossEndpoint", "http://127.0.0.1:" + s.getPort());
        System.setProperty("chatscript.ossAccessKeyId", "stub");
        System.setProperty("chatscript.ossAccessKeySecret", "stub");
        return s;
    }

    /** Idles the main looper, where the background calls answer, until the condition holds (10 s at most). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Logs the phone in as the app stores a login: a server token under "userID". */
    public static String login(String phone) {
        String token = "token-" + phone;
        synchronized (server.state) {
            server.state.usersByToken.put(token, server.state.user(phone));
        }
        SharedUtil.putString("userID", token);
        return token;
    }

    /** The server answers the picture with bytes that, as on a device, don't decode; no earlier copy stays cached. */
    public static void breakPicture(String path) {
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Glide.tearDown();
        synchronized (server.state) {
            server.state.objects.put(path, "no picture".getBytes(StandardCharsets.UTF_8));
        }
    }

    public static void mendPicture(String path) {
        synchronized (server.state) {
            server.state.objects.remove(path);
        }
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent());
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts the list's adapter binds, laid out on screen or not. */
    public static List<String> texts(RecyclerView list, int textId) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private Stub() {
    }
}
