/*
 * Small working replacement for the MagicIndicator tab-strip library (not served by any registry
 * this build reaches): only the parts MaterialActivity uses, written from its calls.
 * A horizontally scrolling row of the adapter's title views with the adapter's indicator laid
 * over the row; selecting a page colours its title, moves the indicator under it and scrolls it
 * into view.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends FrameLayout {
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;
    private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;

    private final HorizontalScrollView scrollView;
    private final FrameLayout content;
    private final LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private int selectedIndex;

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        content = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Titles get their sizes in a later layout pass: then redraw the line and show the
        // selected title.
        titleContainer.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                ((View) indicator).invalidate();
                scrollToSelected();
            }
        });
        content.addView(titleContainer, new FrameLayout.LayoutParams(WRAP, MATCH));
        scrollView.addView(content, new FrameLayout.LayoutParams(WRAP, MATCH));
        addView(scrollView, new FrameLayout.LayoutParams(MATCH, MATCH));
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            titleContainer.addView(title, new LinearLayout.LayoutParams(WRAP, MATCH));
        }
        indicator = adapter.getIndicator(getContext());
        content.addView((View) indicator, new FrameLayout.LayoutParams(MATCH, MATCH));
        onPageSelected(0);
    }

    public void onPageSelected(int index) {
        selectedIndex = index;
        View selected = null;
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            IPagerTitleView title = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == index) {
                title.onSelected();
                selected = titleContainer.getChildAt(i);
            } else {
                title.onDeselected();
            }
        }
        indicator.pointTo(selected);
        scrollToSelected();
    }

    private void scrollToSelected() {
        View selected = titleContainer.getChildAt(selectedIndex);
        if (selected != null) {
            int center = selected.getLeft() + selected.getWidth() / 2;
            scrollView.smoothScrollTo(center - scrollView.getWidth() / 2, 0);
        }
    }
}
