/*
 * Builds a horizontal row of tabs from a ViewPager's adapter and keeps the two in step. A tap on a
 * tab sets the pager's current item, and the pager's page-selected callback marks only the
 * matching tab as selected. setViewPager must run first, after the pager has its adapter, because
 * setOnPageChangeListener and every tab tap go through the stored pager.
 */
package es.belralin.android.hieroglyphs.fragments.tabs;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of TabViews, one per page of a ViewPager: a tap on a tab shows its page, and the current
 * page's tab shows as selected.
 */
public class SlidingTabLayout extends LinearLayout {

    private ViewPager viewPager;

    /**
     * One listener instance is kept in a field so that setViewPager can remove it before adding it
     * again.
     */
    private final ViewPager.SimpleOnPageChangeListener selectionListener =
            new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    selectTab(position);
                }
            };

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Builds one tab per page of the pager's current adapter, titled by its page title.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // The tabs are rebuilt from scratch on every call. Later changes to the adapter's pages or
        // titles show only after setViewPager is called again.
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // Throws NullPointerException if the pager has no adapter yet.
        for (int i = 0; i < adapter.getCount(); i++) {
            TabView tab = new TabView(getContext(), adapter.getPageTitle(i));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field rather than the argument, so after binding another pager,
                    // taps on these tabs drive the latest one.
                    SlidingTabLayout.this.viewPager.setCurrentItem(position);
                }
            });
            // A width of 0 with weight 1 splits the row equally: three tabs each get a third.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Removing before adding keeps a second setViewPager call from registering the listener
        // twice.
        viewPager.removeOnPageChangeListener(selectionListener);
        viewPager.addOnPageChangeListener(selectionListener);
        // onPageSelected fires only on a change, so the tab of the page already showing is marked
        // here.
        selectTab(viewPager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Throws NullPointerException when called before setViewPager.
        viewPager.addOnPageChangeListener(listener);
    }

    private void selectTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
