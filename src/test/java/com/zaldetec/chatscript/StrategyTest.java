/*
 * Robolectric test of the Strategy tab's article list and collecting an article. A guest who taps
 * an article is sent to one-key login. A logged-in user opens the article and marks it collected,
 * which the server records in that user's favourites. Opening the article again reads the
 * selection back from the server.
 */
package com.zaldetec.chatscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldetec.chatscript.view.main.activity.MainActivity;
import com.zaldetec.chatscript.view.main.fragment.StrategyFragment;
import com.zaldetec.chatscript.view.sonview.my.login.OneKeyLoginActivity;
import com.zaldetec.chatscript.view.sonview.strategy.StrategyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StrategyTest {
    private static final String PHONE = "13800003001";

    /** The row at the position, laid out so it can be tapped. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void articlesLoadAndALoggedInUserCollectsOne() {
        MainActivity main = Stub.launch(MainActivity.class);
        Stub.click(main, R.id.tabstrategy);
        // autoRefresh starts the load after its delay and pull animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag(StrategyFragment.class.getName())
                .getView().findViewById(R.id.rlrecipes);
        // The stub serves three articles for the first term.
        Stub.waitFor("articles of term 1", () -> list.getAdapter().getItemCount() == 3);
        View first = row(list, 0);
        assertEquals("第一次约会聊什么", ((TextView) first.findViewById(R.id.titletext)).getText().toString());
        assertEquals("128阅读", ((TextView) first.findViewById(R.id.looknumber)).getText().toString());

        // A guest is sent to login.
        first.performClick();
        // The guest's tap starts one-key login instead of the article and shows a please-log-in
        // toast.
        assertEquals(OneKeyLoginActivity.class.getName(), Stub.nextStarted(main).getComponent().getClassName());
        assertEquals("请登录后在进行操作", Stub.toast());

        String token = Stub.login(PHONE);
        // The row is fetched again after login rather than reusing first.
        row(list, 0).performClick();
        Intent open = Stub.nextStarted(main);
        assertEquals(StrategyActivity.class.getName(), open.getComponent().getClassName());
        StrategyActivity article = Stub.launch(StrategyActivity.class, open);
        assertEquals("第一次约会聊什么", ((TextView) article.findViewById(R.id.titletext)).getText().toString());
        View collect = article.findViewById(R.id.collection);
        collect.performClick();
        // The button is selected right on tap, before the server has answered.
        assertTrue(collect.isSelected());
        Stub.waitFor("collect answer", () -> "收藏成功".equals(Stub.toast()));
        synchronized (Stub.server.state) {
            // Article 1 must be in the user's favourites on the server.
            assertTrue(Stub.server.state.usersByToken.get(token).favourites.contains(1));
        }

        // Opened again, the article shows selected from the server's favourites.
        StrategyActivity again = Stub.launch(StrategyActivity.class, open);
        Stub.waitFor("selected from the favourites", () -> again.findViewById(R.id.collection).isSelected());
    }
}
