/*
 * Exercises the classification tab against the stub backend: the stage, scene and daily sub-tabs,
 * the list screens they start, the HTML an article page loads, and which fragments stay visible
 * after recreation. Robolectric records started intents without launching them, so each test takes
 * the intent with Stub.nextStarted and launches the target itself. List screens are read only
 * after their delayed auto refresh has filled the RecyclerView.
 */
package com.zaldetec.chatscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldetec.chatscript.util.WebViewWrapper;
import com.zaldetec.chatscript.view.main.activity.MainActivity;
import com.zaldetec.chatscript.view.sonview.classification.daily.LovewordActivity;
import com.zaldetec.chatscript.view.sonview.classification.stage.StageActivity;
import com.zaldetec.chatscript.view.sonview.classification.stage.StagedetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClassificationTest {

    /**
     * Each call launches a fresh MainActivity, so tests share no screen state.
     */
    private static MainActivity classificationTab() {
        MainActivity main = Stub.launch(MainActivity.class);
        Stub.click(main, R.id.tabclassification);
        return main;
    }

    /** Opens the started screen and waits for its list (loaded by the refresh header's delayed auto refresh). */
    private static <T extends Activity> RecyclerView openList(Class<T> type, Intent intent, int listId) {
        // Checking the target class before launching makes a wrong target fail here, not later as
        // a missing view.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Stub.launch(type, intent);
        // One second of looper time lets the delayed auto refresh fire; waitFor then polls until
        // rows are bound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = activity.findViewById(listId);
        Stub.waitFor("list of " + type.getSimpleName(), () -> list.getChildCount() > 0);
        return list;
    }

    private static String loadedHtml(WebViewWrapper wrapper) {
        // The wrapper's first child is read as the WebView, and only the last loadDataWithBaseURL
        // call is checked.
        ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) wrapper.getChildAt(0)).getLastLoadDataWithBaseURL();
        assertEquals("text/html", data.mimeType);
        return data.data;
    }

    @Test
    public void stageOpensItsArticlesAndTheirPage() {
        MainActivity main = classificationTab();
        Stub.click(main, R.id.stagely1);
        Intent started = Stub.nextStarted(main);
        // In the stub data the first stage button maps to stage id "35".
        assertEquals("35", started.getStringExtra("id"));
        RecyclerView articles = openList(StageActivity.class, started, R.id.rlstage);
        assertEquals(Arrays.asList("相处时多倾听", "保持自己的节奏"), Stub.texts(articles, R.id.textid));

        articles.getChildAt(0).performClick();
        // The row's context is the StageActivity, so the next intent is taken from that screen,
        // not from main.
        Intent details = Stub.nextStarted((Activity) articles.getContext());
        assertEquals(StagedetailsActivity.class.getName(), details.getComponent().getClassName());
        StagedetailsActivity page = Stub.launch(StagedetailsActivity.class, details);
        assertEquals("相处期", ((TextView) page.findViewById(R.id.tv_sign_in)).getText().toString());
        String html = loadedHtml(page.findViewById(R.id.webViewWrapper));
        // Passing html as the message prints the whole page when the fragment is missing.
        assertTrue(html, html.contains("font-weight:bold;light-height:50px;\">相处时多倾听</p>"));
        assertTrue(html, html.contains("<p>相处时先学会倾听，少打断对方。</p><p>记住对方说过的小事，下次提起会让人很暖。</p></div>"));
    }

    @Test
    public void sceneAndDailyTabsOpenTheirPhrases() {
        MainActivity main = classificationTab();
        Stub.click(main, R.id.textbt2);
        // Scene 8 is locked: the tap gives a toast, and nextStarted returns null because nothing
        // was started.
        Stub.click(main, R.id.scene8);
        assertEquals("未解锁", Stub.toast());
        assertNull(Stub.nextStarted(main));
        Stub.click(main, R.id.scene1);
        Intent started = Stub.nextStarted(main);
        assertEquals("40", started.getStringExtra("id"));
        assertEquals("街头", started.getStringExtra("title"));
        RecyclerView phrases = openList(LovewordActivity.class, started, R.id.rllove);
        assertEquals(Arrays.asList("你好，请问附近哪里有好喝的咖啡？看你像是本地人。", "谢谢你，要不我请你一杯，算是谢礼。"),
                Stub.texts(phrases, R.id.hotwordtext2));

        Stub.click(main, R.id.textbt3);
        RecyclerView categories = main.findViewById(R.id.lovewordrv);
        // The daily categories load asynchronously after the tab switch, so the rows are polled
        // for.
        Stub.waitFor("categories of term 8", () -> categories.getChildCount() > 0);
        assertEquals(Arrays.asList("早安问候", "晚安问候", "关心体贴"), Stub.texts(categories, R.id.textid));
        // The second row (index 1) starts the list with category id "802".
        categories.getChildAt(1).performClick();
        started = Stub.nextStarted(main);
        assertEquals("802", started.getStringExtra("id"));
        phrases = openList(LovewordActivity.class, started, R.id.rllove);
        assertEquals("晚安，好想你，记得梦里给我留个位置。", Stub.texts(phrases, R.id.hotwordtext2).get(0));
    }

    @Test
    public void webViewWrapperDecodesEntitiesOnce() {
        WebViewWrapper wrapper = new WebViewWrapper(RuntimeEnvironment.getApplication());
        // The input is escaped one level deeper than the expected HTML. A single decoding pass
        // turns &lt; into <, &quot; into " and &amp;lt; into &lt;, so the result still holds &lt;
        // and &amp;; a second pass would turn those into < and &.
        wrapper.loadhtml("&lt;p class=&quot;a&quot;&gt;1 &amp;lt; 2 &amp;amp; 3&lt;/p&gt;");
        assertEquals("<p class=\"a\">1 &lt; 2 &amp; 3</p>", loadedHtml(wrapper));
    }

    @Test
    public void recreatedOnTheSceneTabShowsOneTabAtATime() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Stub.click(controller.get(), R.id.tabclassification);
        Stub.click(controller.get(), R.id.textbt2);
        // After recreation the fragment manager restores its fragments. Exactly two are expected
        // unhidden, in the manager's order, so any extra restored fragment left visible makes the
        // list longer and fails.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = new ArrayList<>();
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                shown.add(f.getClass().getSimpleName());
            }
        }
        assertEquals(Arrays.asList("HomeFragment", "StageFragment"), shown);
    }
}
