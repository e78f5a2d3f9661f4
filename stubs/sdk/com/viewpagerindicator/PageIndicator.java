/*
 * Stand-in for the ViewPagerIndicator library's com.viewpagerindicator.PageIndicator: an indicator bound to a
 * ViewPager. TabPageIndicator is the view that layouts use for it.
 */
package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager viewPager);

    /** Takes the page changes, which the indicator passes on after following them itself. */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /** Rebuilds the indicator from the pager's adapter. */
    void notifyDataSetChanged();

    /** notifyDataSetChanged */
    void a();

    /** setCurrentItem */
    void a(int item);
}
