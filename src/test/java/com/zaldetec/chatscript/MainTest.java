/*
 * Robolectric tests of MainActivity's bottom tabs. Each of the four tabs shows one fragment, while
 * the "my" tab shows a layout inside the activity instead. Fragments are kept and reused when a
 * tab is revisited. TABS and FRAGMENTS are parallel arrays indexed by tab position, which
 * assertShown walks to check that one screen is visible and its tab selected.
 */
package com.zaldetec.chatscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zaldetec.chatscript.view.main.activity.MainActivity;
import com.zaldetec.chatscript.view.main.fragment.ClassificationFragment;
import com.zaldetec.chatscript.view.main.fragment.FootprintFragment;
import com.zaldetec.chatscript.view.main.fragment.HomeFragment;
import com.zaldetec.chatscript.view.main.fragment.StrategyFragment;
import com.zaldetec.chatscript.view.sonview.my.CollectionActivity;
import com.zaldetec.chatscript.view.sonview.my.ContactmeActivity;
import com.zaldetec.chatscript.view.sonview.my.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * Index i of TABS pairs with index i of FRAGMENTS; reordering one without the other breaks
     * assertShown.
     */
    private static final int[] TABS = {R.id.tabhome, R.id.tabclassification, R.id.tabstrategy, R.id.tabfootprint};
    private static final Class<?>[] FRAGMENTS = {HomeFragment.class, ClassificationFragment.class,
            StrategyFragment.class, FootprintFragment.class};

    /** Asserts that only the fragment of the tab (or, for -1, none) is shown and the tab is selected. */
    private static void assertShown(MainActivity main, int tab) {
        FragmentManager fm = main.getSupportFragmentManager();
        for (int i = 0; i < FRAGMENTS.length; i++) {
            // Fragments are looked up with their class name as tag, so a fragment never added
            // gives null and counts as not shown.
            Fragment f = fm.findFragmentByTag(FRAGMENTS[i].getName());
            // Visibility is checked on the fragment and on its view, so a fragment that is added
            // but hidden counts as not shown.
            assertEquals(FRAGMENTS[i].getSimpleName(), i == tab, f != null && f.isVisible() && f.getView().isShown());
            assertEquals(i == tab, main.findViewById(TABS[i]).isSelected());
        }
        // The value -1 stands for the "my" tab, whose content is the myly layout in the activity
        // rather than a fragment.
        assertEquals(tab == -1, main.findViewById(R.id.myly).isShown());
        assertEquals(tab == -1, main.findViewById(R.id.tabmy).isSelected());
    }

    @Test
    public void tabsShowTheirScreensAndMyRowsOpenTheirPages() {
        // The stub server is readied before MainActivity launches.
        Stub.server.getPort();
        MainActivity main = Stub.launch(MainActivity.class);
        assertShown(main, 0);
        for (int i = 1; i < TABS.length; i++) {
            Stub.click(main, TABS[i]);
            assertShown(main, i);
        }
        Stub.click(main, R.id.tabmy);
        assertShown(main, -1);
        // rows and pages are parallel: each row of the "my" panel must start the activity at the
        // same index.
        int[] rows = {R.id.collectionly, R.id.feedbackly, R.id.contactmely};
        Class<?>[] pages = {CollectionActivity.class, FeedbackActivity.class, ContactmeActivity.class};
        for (int i = 0; i < rows.length; i++) {
            Stub.click(main, rows[i]);
            assertEquals(pages[i].getName(), Stub.nextStarted(main).getComponent().getClassName());
        }
    }

    @Test
    public void revisitedTabKeepsItsFragment() {
        Stub.server.getPort();
        MainActivity main = Stub.launch(MainActivity.class);
        Fragment home = main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        Stub.click(main, R.id.tabstrategy);
        Fragment strategy = main.getSupportFragmentManager().findFragmentByTag(StrategyFragment.class.getName());
        Stub.click(main, R.id.tabmy);
        Stub.click(main, R.id.tabhome);
        Stub.click(main, R.id.tabstrategy);
        Stub.click(main, R.id.tabhome);
        assertShown(main, 0);
        assertSame(home, main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()));
        assertSame(strategy, main.getSupportFragmentManager().findFragmentByTag(StrategyFragment.class.getName()));
        // Only Home and Strategy were ever opened, so exactly two fragments exist; the "my" tab
        // and repeat visits must add none.
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());
        // Switching tabs hides the other fragment instead of removing it, which is why the same
        // instances come back.
        assertFalse(strategy.isVisible());
        assertTrue(home.isVisible());
    }
}
