/*
 * Robolectric tests of MaterialActivity, the tabbed screen opened from the avatar, signature and
 * moments shortcuts on Home. open taps a shortcut on MainActivity and builds the new screen from
 * the intent it started. page waits for the pager and its list, lets the delayed auto refresh run,
 * then waits for rows. The moments tests also follow a picture save: the file written to the app's
 * pictures folder, the MediaStore insert, the broadcast, and a toast ending in the path. They also
 * check that a failed save is reported and that a save still finishes after the screen is gone.
 */
package com.zaldetec.chatscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.zaldetec.chatscript.view.main.activity.MainActivity;
import com.zaldetec.chatscript.view.sonview.home.MaterialActivity;
import com.zaldetec.chatscript.view.sonview.home.head.ImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaterialTest {

    /** Taps the Home shortcut and opens the MaterialActivity it starts. */
    private static MaterialActivity open(int shortcut) {
        MainActivity main = Stub.launch(MainActivity.class);
        Stub.click(main, shortcut);
        // The screen is built from the very intent Main started, so the shortcut's extras decide
        // which material is shown.
        return Stub.launch(MaterialActivity.class, Stub.nextStarted(main));
    }

    /** The list of the pager's current page once its items are shown (auto refresh runs after a delay). */
    private static RecyclerView page(MaterialActivity activity, int listId) {
        ViewPager pager = activity.findViewById(R.id.view_pagers);
        // The adapter and the list view appear only once data has loaded, so both are polled
        // before use.
        Stub.waitFor("pages", () -> pager.getAdapter() != null && pager.findViewById(listId) != null);
        // One second of looper time lets the delayed auto refresh start before rows are awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The list is taken from the current page's view rather than from the pager as a whole,
        // because neighbouring pages can hold lists with the same id.
        RecyclerView list = pager.getChildAt(pager.getCurrentItem()).findViewById(listId);
        Stub.waitFor("items", () -> list.getChildCount() > 0);
        return list;
    }

    /**
     * Collects, depth first, the text of every TextView under the view in child order; used to
     * read the indicator's tab titles.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    @Test
    public void avatarsShowTabsAndOpenThePicture() {
        MaterialActivity activity = open(R.id.heard);
        assertEquals("头像", ((TextView) activity.findViewById(R.id.tv_sign_in)).getText().toString());
        RecyclerView grid = page(activity, R.id.rlheadimage);
        assertEquals(Arrays.asList("男生", "女生", "情侣"), texts(activity.findViewById(R.id.magic_indicators), new ArrayList<>()));
        // The stub serves two avatars for the first tab.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("阳光男孩", ((TextView) grid.getChildAt(0).findViewById(R.id.titletext)).getText().toString());
        grid.getChildAt(0).performClick();
        Intent image = Stub.nextStarted(activity);
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
        // The URL passed on is the stub server's base URL plus the picture path, so ImageActivity
        // loads it from the stub.
        assertEquals(Stub.server.baseUrl() + "pictures/square_blue.png", image.getStringExtra("urlimage"));
    }

    @Test
    public void signaturesCopyTheTappedText() {
        MaterialActivity activity = open(R.id.autograph);
        RecyclerView list = page(activity, R.id.rlpiece);
        assertEquals(Arrays.asList("甜蜜", "伤感"), texts(activity.findViewById(R.id.magic_indicators), new ArrayList<>()));
        assertEquals(2, list.getAdapter().getItemCount());
        // Tapping a signature row copies its text and confirms with a toast.
        list.getChildAt(1).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("今天的风很甜，因为想到了你。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", Stub.toast());
    }

    @Test
    public void momentsCopyTheTextAndSaveThePictureToTheGallery() {
        MaterialActivity activity = open(R.id.wechatmomentss);
        RecyclerView list = page(activity, R.id.rlhotarricles);
        assertEquals(Arrays.asList("早安", "晚安"), texts(activity.findViewById(R.id.magic_indicators), new ArrayList<>()));
        View row = list.getChildAt(1);
        row.findViewById(R.id.copytext).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("阳光正好，愿你一切都好。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", Stub.toast());

        // post 32's picture (diamond_orange.png) is fetched, saved, put in the gallery and announced
        row.findViewById(R.id.downimage).performClick();
        // The toast is a fixed prefix followed by the saved file's path, which is cut out to find
        // the file.
        Stub.waitFor("saved", () -> Stub.toast().startsWith("保存至"));
        File file = new File(Stub.toast().substring("保存至".length()));
        // Comparing decoded widths checks that the saved file is the served picture without
        // needing identical bytes.
        assertEquals(BitmapFactory.decodeFile("stubs/backend/pictures/diamond_orange.png").getWidth(),
                BitmapFactory.decodeFile(file.getPath()).getWidth());
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // The first insert must target external images and carry the file's name as display name,
        // and no delete may follow it.
        ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals(file.getName(), insert.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals(0, resolver.getDeleteStatements().size());
        List<Intent> broadcasts = shadowOf(activity).getBroadcastIntents();
        // The last broadcast must carry the saved file's URI.
        assertEquals(Uri.fromFile(file), broadcasts.get(broadcasts.size() - 1).getData());
    }

    @Test
    public void momentsSaveFailsVisiblyAndEndsAfterLeaving() throws InterruptedException {
        // Breaking post 31's picture makes its download fail; the finally block restores it so the
        // rest of the test gets real pictures.
        Stub.breakPicture("/pictures/circle_red.png"); // post 31's
        MainActivity main = Stub.launch(MainActivity.class);
        Stub.click(main, R.id.wechatmomentss);
        // A controller is used instead of Stub.launch so the test can pause, stop and destroy the
        // screen itself.
        ActivityController<MaterialActivity> controller = Robolectric.buildActivity(MaterialActivity.class, Stub.nextStarted(main)).setup();
        RecyclerView list;
        try {
            list = page(controller.get(), R.id.rlhotarricles);
            list.getChildAt(0).findViewById(R.id.downimage).performClick();
            Stub.waitFor("failure", () -> "保存失败".equals(Stub.toast()));
            // The failure has to close the progress dialog as well as showing the toast.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            Stub.mendPicture("/pictures/circle_red.png");
        }

        // the screen closes once post 32's picture is stored, before the main thread hears of it
        File pictures = controller.get().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The file count is a baseline; any change means the picture has been written.
        int stored = pictures.list().length;
        list.getChildAt(1).findViewById(R.id.downimage).performClick();
        // The main looper is not run here, so the folder is polled with real sleeps.
        while (pictures.list().length == stored) {
            Thread.sleep(20);
        }
        // A short pause before teardown.
        Thread.sleep(300);
        // Destroying the screen before the result reaches the main thread checks that the save
        // still announces itself afterwards.
        controller.pause().stop().destroy();
        Stub.waitFor("saved", () -> Stub.toast().startsWith("保存至"));
        Glide.tearDown(); // with the broken copy in its cache
    }
}
