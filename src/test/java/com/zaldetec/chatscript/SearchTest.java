/*
 * Robolectric tests of SearchActivity, opened from Home's search bar: hot words, results, the
 * empty state, copying, and history. History tests cover saving, clearing, the cap of fifteen
 * entries, and keeping it across launches. search types a phrase, taps the icon and waits for the
 * spinner to go. history refocuses the field so the panel is rebuilt before its texts are read.
 */
package com.zaldetec.chatscript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldetec.chatscript.view.main.activity.MainActivity;
import com.zaldetec.chatscript.view.sonview.home.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Logs in first, then opens search through MainActivity so the screen starts from the intent
     * Main sends.
     */
    private static SearchActivity open(String phone) {
        Stub.login(phone);
        MainActivity main = Stub.launch(MainActivity.class);
        Stub.click(main, R.id.searchry);
        return Stub.launch(SearchActivity.class, Stub.nextStarted(main));
    }

    /** Types the text and taps the search icon; waits until the results (or the empty state) show. */
    private static void search(SearchActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.searchedittext)).setText(text);
        Stub.click(activity, R.id.searchtext);
        View spinner = activity.findViewById(R.id.bufferid);
        // The spinner going to GONE marks the end of a search, whether it found results or none.
        Stub.waitFor("results of " + text, () -> spinner.getVisibility() == View.GONE);
    }

    /** The history panel, as the field's focus shows it. */
    private static List<String> history(SearchActivity activity) {
        EditText field = activity.findViewById(R.id.searchedittext);
        // Dropping and taking focus again fires the focus change that rebuilds the history panel;
        // idling runs what that change posts.
        field.clearFocus();
        field.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        return Stub.texts(activity.findViewById(R.id.rllist), R.id.tv);
    }

    @Test
    public void hotWordsSearchesAndHistory() {
        SearchActivity activity = open("13800002001");
        RecyclerView words = activity.findViewById(R.id.rv);
        // The stub serves five hot words.
        Stub.waitFor("hot words", () -> words.getChildCount() == 5);
        assertEquals(Arrays.asList("好想你", "早安", "晚安", "约会", "冷场"), Stub.texts(words, R.id.tv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.historytext).getVisibility());

        RecyclerView results = activity.findViewById(R.id.rl);
        search(activity, "约会");
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("第一次约会不要急着表现自己，多问问对方的爱好，认真听，适时接话。聊天的节奏比内容更重要。",
                Stub.texts(results, R.id.hotwordtext2).get(0));
        search(activity, "惊喜"); // only a staged article holds it: the empty state
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_date).getVisibility());

        // An empty search falls back to the default phrase, which history records as that phrase.
        search(activity, "");
        assertEquals(Arrays.asList("晚安，好想你，记得梦里给我留个位置。", "好想你，想到连手机都舍不得放下。"),
                Stub.texts(results, R.id.hotwordtext2));
        results.getChildAt(1).findViewById(R.id.copytext).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("好想你，想到连手机都舍不得放下。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // History lists the newest first and keeps each phrase once.
        assertEquals(Arrays.asList("好想你", "惊喜", "约会"), history(activity));
        Stub.click(activity, R.id.delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.agree).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.rllist).getVisibility());
        // A fresh launch reads history back from storage, so clearing must have removed it there
        // and not just hidden the panel.
        assertEquals(new ArrayList<String>(), history(Stub.launch(SearchActivity.class)));
    }

    @Test
    public void aNewSearchWhileOneIsPendingShowsItsOwnResults() {
        SearchActivity activity = open("13800002003");
        ((EditText) activity.findViewById(R.id.searchedittext)).setText("约会");
        activity.findViewById(R.id.searchtext).performClick();
        search(activity, "早安");
        // The stub holds four results for the second phrase.
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.rl)).getAdapter().getItemCount());
    }

    @Test
    public void historyKeepsTheNewestFifteen() {
        SearchActivity activity = open("13800002002");
        List<String> expected = new ArrayList<>();
        search(activity, "");
        // The empty search plus fourteen distinct ones fill the fifteen places; each new one goes
        // to the front of expected.
        for (int i = 2; i <= 15; i++) {
            search(activity, "w" + i);
            expected.add(0, "w" + i);
        }
        // the 16th search repeats the first one (the default phrase): the oldest entry goes, the repeat stays on top
        search(activity, "");
        expected.add(0, "好想你");
        assertEquals(expected, history(activity));
        // A new launch shows the same list, so the cap applies to what is stored.
        assertEquals(expected, history(Stub.launch(SearchActivity.class)));
    }
}
