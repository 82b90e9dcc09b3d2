/*
 * Checks the favourites screen for three accounts. A guest sees the login prompt, and a member
 * with no favourites sees the empty message. A member whose favourite is written straight into the
 * stub server's state sees one row that opens the article already shown as collected.
 */
package com.zaldetec.chatscript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldetec.chatscript.view.sonview.my.CollectionActivity;
import com.zaldetec.chatscript.view.sonview.strategy.StrategyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    /** Opens the screen; its autoRefresh loads the list after the pull animation. */
    private static CollectionActivity open() {
        CollectionActivity screen = Stub.launch(CollectionActivity.class);
        // One second of looper time covers the pull animation before autoRefresh sends its
        // request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return screen;
    }

    private static String emptyText(CollectionActivity screen) {
        TextView text = screen.findViewById(R.id.tv_no_date);
        // Gives "" while the empty-state text is hidden, so callers need only one equals check.
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
    }

    @Test
    public void guestEmptyAndOneFavourite() {
        CollectionActivity guest = open();
        Stub.waitFor("请登录", () -> "请登录".equals(emptyText(guest)));

        Stub.login("13800003101");
        CollectionActivity none = open();
        Stub.waitFor("暂无收藏记录哦", () -> "暂无收藏记录哦".equals(emptyText(none)));

        Stub.login("13800003102");
        // The server's threads share this state, so it is changed under its lock.
        synchronized (Stub.server.state) {
            // Article 2 is the one titled 冷场了怎么办 in the stub data, as the row check below expects.
            Stub.server.state.user("13800003102").favourites.add(2);
        }
        CollectionActivity one = open();
        RecyclerView list = one.findViewById(R.id.rlrecipes);
        Stub.waitFor("one favourite", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("", emptyText(one));
        View row = StrategyTest.row(list, 0);
        assertEquals("冷场了怎么办", ((TextView) row.findViewById(R.id.titletext)).getText().toString());
        row.performClick();
        Intent article = Stub.nextStarted(one);
        assertEquals(StrategyActivity.class.getName(), article.getComponent().getClassName());
        StrategyActivity page = Stub.launch(StrategyActivity.class, article);
        assertEquals("冷场了怎么办", ((TextView) page.findViewById(R.id.titletext)).getText().toString());
        // The collected state comes from a request after launch, so it is polled for instead of
        // read at once.
        Stub.waitFor("shown as collected", () -> page.findViewById(R.id.collection).isSelected());
    }
}
