/*
 * Tests saving an emoticon by tapping it. On success the saved file is decoded and compared with
 * the served source by size and centre colour, and the media-scanner broadcast is checked. Failure
 * is forced two ways: a broken download on the stub server, then a plain file where the pictures
 * folder should be. Both must end in a 保存失败 toast with the progress dialog closed.
 */
package com.zaldetec.chatscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldetec.chatscript.view.main.activity.MainActivity;
import com.zaldetec.chatscript.view.sonview.home.EmoticonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmoticonTest {

    /** Opens the emoticons from the Home shortcut; the list loads through the refresh header's delayed auto refresh. */
    private static EmoticonActivity open() {
        MainActivity main = Stub.launch(MainActivity.class);
        Stub.click(main, R.id.expression);
        EmoticonActivity activity = Stub.launch(EmoticonActivity.class, Stub.nextStarted(main));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView grid = activity.findViewById(R.id.rlemoticon);
        // Waits until at least two rows are bound, because the failure test taps index 1 as well.
        Stub.waitFor("pictures", () -> grid.getChildCount() > 1);
        return activity;
    }

    @Test
    public void tappingAPictureSavesIt() {
        EmoticonActivity activity = open();
        RecyclerView grid = activity.findViewById(R.id.rlemoticon);
        // The stub backend serves four emoticons.
        assertEquals(4, grid.getAdapter().getItemCount());

        // the first emoticon (post 21) is pictures/circle_red.png, fetched from the server by Glide
        grid.getChildAt(0).performClick();
        Stub.waitFor("saved", () -> Stub.toast() != null && Stub.toast().startsWith("保存至"));
        // The toast's text after the 保存至 prefix is the path of the saved file.
        File file = new File(Stub.toast().substring("保存至".length()));
        assertTrue(file.isFile());
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        Bitmap served = BitmapFactory.decodeFile("stubs/backend/pictures/circle_red.png");
        assertEquals(served.getWidth(), saved.getWidth());
        assertEquals(served.getHeight(), saved.getHeight());
        int a = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        int b = served.getPixel(served.getWidth() / 2, served.getHeight() / 2);
        // The summed channel difference must stay under 30. This allows small re-encoding changes
        // but still catches a wrong picture: (255,0,0) against (250,3,1) gives 5+3+1 = 9 and
        // passes.
        assertTrue(Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b)) < 30);

        // the gallery is told about the file
        List<Intent> broadcasts = shadowOf(activity).getBroadcastIntents();
        // The scan request is expected to be the last broadcast sent.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(file), scan.getData());
    }

    @Test
    public void aPictureThatCantBeSavedSaysSo() throws Exception {
        // finally restores the picture on the server even when an assertion fails, so the second
        // half and later tests get a working download.
        Stub.breakPicture("/pictures/circle_red.png"); // the first emoticon's
        EmoticonActivity activity = open();
        RecyclerView grid = activity.findViewById(R.id.rlemoticon);
        try {
            grid.getChildAt(0).performClick();
            Stub.waitFor("download failure", () -> "保存失败".equals(Stub.toast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            Stub.mendPicture("/pictures/circle_red.png");
        }

        // the pictures folder is a plain file: the picture can't be stored
        File pictures = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // File.delete cannot remove a directory that still holds files, so its contents go first.
        for (File f : pictures.listFiles()) {
            f.delete();
        }
        // A plain file now stands at the directory's path, so writing the picture under it fails.
        assertTrue(pictures.delete() && pictures.createNewFile());
        // Clearing earlier toasts means the wait can only pass on the new failure message.
        ShadowToast.reset();
        // The second picture downloads normally, so this failure can only come from storage.
        grid.getChildAt(1).performClick();
        Stub.waitFor("storage failure", () -> "保存失败".equals(Stub.toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Tearing down Glide's singleton drops its caches, so the next test starts with a new
        // instance.
        Glide.tearDown(); // with the broken copy in its cache
    }
}
