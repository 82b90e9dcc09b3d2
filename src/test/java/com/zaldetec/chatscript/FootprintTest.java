/*
 * Checks the footprint tab for a guest and a member. A guest sees the start panel and is sent to
 * login. A member sees the place pager and lights the first place. Rebuilt, the tab shows that
 * place still lit and one more person counted. Membership needs both the due time on the server
 * and the local ismember flag.
 */
package com.zaldetec.chatscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zaldetec.chatscript.util.SharedUtil;
import com.zaldetec.chatscript.view.main.activity.MainActivity;
import com.zaldetec.chatscript.view.main.fragment.FootprintFragment;
import com.zaldetec.chatscript.view.sonview.my.login.OneKeyLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import chatscript.backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FootprintTest {
    private static final String PHONE = "13800003201";

    /** The footprint tab's view in a new main screen. */
    private static View footprintTab(MainActivity[] main) {
        main[0] = Stub.launch(MainActivity.class);
        Stub.click(main[0], R.id.tabfootprint);
        return main[0].getSupportFragmentManager().findFragmentByTag(FootprintFragment.class.getName()).getView();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Counts users with at least one footprint under the state lock, taken before lighting so the
     * later count can be compared.
     */
    private static int peopleWithFootprints() {
        int n = 0;
        synchronized (Stub.server.state) {
            for (StubServer.User u : Stub.server.state.usersByPhone.values()) {
                n += u.footprints.isEmpty() ? 0 : 1;
            }
        }
        return n;
    }

    @Test
    public void guestIsPromptedMemberLightsUpAPlace() {
        MainActivity[] main = new MainActivity[1];
        View guest = footprintTab(main);
        assertEquals(View.VISIBLE, guest.findViewById(R.id.startly).getVisibility());
        assertEquals(View.GONE, guest.findViewById(R.id.viply).getVisibility());
        guest.findViewById(R.id.startbtton).performClick();
        assertEquals(OneKeyLoginActivity.class.getName(), Stub.nextStarted(main[0]).getComponent().getClassName());
        // The guest's tap both starts OneKeyLoginActivity and shows the login toast.
        assertEquals("请登录后在进行操作", Stub.toast());

        // A member: the server's record and the flag the fragment reads.
        Stub.server.state.setMemberUntil(PHONE, "2099-12-31 23:59:59");
        String token = Stub.login(PHONE);
        SharedUtil.putBoolean("ismember", true);
        int people = peopleWithFootprints();
        View member = footprintTab(main);
        ViewPager pager = member.findViewById(R.id.viewPager);
        Stub.waitFor("the places", () -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals(View.VISIBLE, member.findViewById(R.id.viply).getVisibility());
        assertEquals(View.GONE, member.findViewById(R.id.startly).getVisibility());
        // The stub serves five places, and numberpiece shows that count.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("5", text(member, R.id.numberpiece));
        assertEquals(String.valueOf(people), text(member, R.id.numberpeople));
        View page = pager.getChildAt(0);
        assertEquals("北京", text(page, R.id.titletext));
        // Each page shows its position over the total, 1/5 for the first.
        assertEquals("1/5", text(page, R.id.numberid));
        assertEquals("点亮", text(page, R.id.lightup));
        page.findViewById(R.id.lightup).performClick();
        // The label changes at once, before the server answers, so the toast is polled for
        // afterwards.
        assertEquals("已点亮", text(page, R.id.lightup));
        Stub.waitFor("lit answer", () -> "点亮成功".equals(Stub.toast()));
        synchronized (Stub.server.state) {
            assertTrue(Stub.server.state.usersByToken.get(token).footprints.contains(1));
        }

        // Shown again, the place comes back lit from the server and the count of people grew by one.
        View again = footprintTab(main);
        ViewPager pager2 = again.findViewById(R.id.viewPager);
        Stub.waitFor("the places again", () -> pager2.getAdapter() != null && pager2.getChildCount() > 0);
        assertEquals("已点亮", text(pager2.getChildAt(0), R.id.lightup));
        // Assumes this phone had no footprints before, so lighting one adds exactly one person.
        assertEquals(String.valueOf(people + 1), text(again, R.id.numberpeople));
    }
}
