/*
 * Small working replacement for the MagicIndicator tab-strip library (not served by any registry
 * this build reaches): only the parts MaterialActivity uses, written from its calls.
 * bind makes the strip follow the pager; the other way, each title's own click listener (set by
 * the app's adapter) moves the pager, whose page change then comes back here.
 */
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerHelper {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
