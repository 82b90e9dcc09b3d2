/*
 * Tests the feedback screen against the stub server. A picked picture is uploaded to the server's
 * object store, and its URL goes out with the text. Empty text and text under twenty characters
 * are refused. Sent feedback is found by scanning the server's list under its lock.
 */
package com.zaldetec.chatscript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.zaldetec.chatscript.view.sonview.my.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import chatscript.backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * Exactly 20 characters; TWENTY.substring(1) gives the 19-character text that must be refused.
     */
    private static final String TWENTY = "一二三四五六七八九十一二三四五六七八九十";

    /**
     * Looks for an exact content match and returns the first one, or null while the server has
     * none.
     */
    private static StubServer.Feedback feedback(String content) {
        synchronized (Stub.server.state) {
            for (StubServer.Feedback f : Stub.server.state.feedback) {
                if (content.equals(f.content)) {
                    return f;
                }
            }
        }
        return null;
    }

    private static void submit(FeedbackActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.feeaback)).setText(text);
        Stub.click(screen, R.id.submission);
    }

    @Test
    public void pickedPictureIsUploadedAndSentWithTheText() throws Exception {
        String token = Stub.login("13800003401");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick3401.png");
        // Writes an 8×8 PNG from the JVM, so its bytes can be compared with what the server
        // stored.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FeedbackActivity screen = Stub.launch(FeedbackActivity.class);

        Stub.click(screen, R.id.idjust);
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // Hands the picker's result back as if the file had been chosen, with its file URI as the
        // data.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Dialog uploading = ShadowDialog.getLatestDialog();
        // The dialog shown after the pick stays open during the upload, so its closing marks the
        // upload as finished.
        Stub.waitFor("the upload", () -> !uploading.isShowing());
        synchronized (Stub.server.state) {
            // The object key is /app-76838/sales/image/ followed by the picked file's name.
            assertArrayEquals(Files.readAllBytes(picture.toPath()),
                    Stub.server.state.objects.get("/app-76838/sales/image/pick3401.png"));
        }

        String text = "图片里是闪退前的页面。" + TWENTY;
        submit(screen, text);
        Stub.waitFor("the feedback", () -> feedback(text) != null);
        assertEquals(token, feedback(text).userToken);
        // The URL sent is the server's base URL, which ends in a slash here, joined with the same
        // key without its leading slash.
        assertEquals(Stub.server.baseUrl() + "app-76838/sales/image/pick3401.png", feedback(text).resourceUrl1);
        Stub.waitFor("the answer", () -> "提交成功，感谢您的反馈".equals(Stub.toast()));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyAndShortTextRefusedTwentyCharactersSent() {
        FeedbackActivity screen = Stub.launch(FeedbackActivity.class);
        submit(screen, "");
        assertEquals("请填写宝贵意见", Stub.toast());
        String nineteen = TWENTY.substring(1);
        submit(screen, nineteen);
        // Nineteen characters get the length message, while the 20-character text below is
        // accepted.
        assertEquals("请输入反馈内容（内容必须多于20个字）", Stub.toast());
        assertFalse(screen.isFinishing());

        submit(screen, TWENTY);
        Stub.waitFor("the feedback", () -> feedback(TWENTY) != null);
        // The refused text never reached the server.
        assertNull(feedback(nineteen));
        // With no login, the feedback carries the token 游客, and resourceUrl1 is "x" when no
        // picture was picked.
        assertEquals("游客", feedback(TWENTY).userToken);
        assertEquals("x", feedback(TWENTY).resourceUrl1);
        Stub.waitFor("closed", screen::isFinishing);
    }
}
