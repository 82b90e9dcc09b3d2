package com.zaldetec.chatscript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zaldetec.chatscript.view.main.activity.MainActivity;
import com.zaldetec.chatscript.view.sonview.home.MaterialActivity;
import com.zaldetec.chatscript.view.sonview.home.head.ImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        return Stub.launch(MaterialActivity.class, Stub.nextStarted(main));
    }

    /** The list of the pager's current page once its items are shown (auto refresh runs after a delay). */
    private static RecyclerView page(MaterialActivity activity, int listId) {
        ViewPager pager = activity.findViewById(R.id.view_pagers);
        Stub.waitFor("pages", () -> pager.getAdapter() != null && pager.findViewById(listId) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = pager.getChildAt(pager.getCurrentItem()).findViewById(listId);
        Stub.waitFor("items", () -> list.getChildCount() > 0);
        return list;
    }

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
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("阳光男孩", ((TextView) grid.getChildAt(0).findViewById(R.id.titletext)).getText().toString());
        grid.getChildAt(0).performClick();
        Intent image = Stub.nextStarted(activity);
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(Stub.server.baseUrl() + "pictures/square_blue.png", image.getStringExtra("urlimage"));
    }

    @Test
    public void signaturesCopyTheTappedText() {
        MaterialActivity activity = open(R.id.autograph);
        RecyclerView list = page(activity, R.id.rlpiece);
        assertEquals(Arrays.asList("甜蜜", "伤感"), texts(activity.findViewById(R.id.magic_indicators), new ArrayList<>()));
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(1).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("今天的风很甜，因为想到了你。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", Stub.toast());
    }
}
