/*
 * Scroll listener that forwards every callback to an optional delegate and reports the scroll
 * direction to its subclass. Each call compares the first visible position with the one from the
 * previous call. When that position is unchanged, it compares the first child's top offset instead
 * and fires only once the move exceeds scrollThreshold pixels.
 */
package com.lannorix.fm.widget;

import android.view.View;
import android.widget.AbsListView;

/**
 * 滚动方向监听器
 */

public abstract class ScrollDirectionListener implements AbsListView.OnScrollListener {
    private int scrollThreshold = 50;
    private AbsListView.OnScrollListener delegate;
    private int lastFirstVisible = 0;
    private int lastFirstTop = 0;

    public ScrollDirectionListener(AbsListView.OnScrollListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.delegate != null) {
            this.delegate.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.delegate != null) {
            this.delegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        int firstTop = 0;
        // With no child views, firstTop stays 0.
        View firstChild = view.getChildAt(0);
        if (firstChild != null) {
            firstTop = firstChild.getTop();
        }

        // A larger first position means the content moved up, which is reported as onScrollDown.
        if (firstVisibleItem != this.lastFirstVisible) {
            if (firstVisibleItem > this.lastFirstVisible) {
                this.onScrollDown();
            } else {
                this.onScrollUp();
            }
        } else {
            // Same first row: a top moving from -10 to -70 is 60 px > 50, so onScrollDown fires.
            // Smaller moves fire nothing, and because the baseline is updated on every call, the
            // threshold applies to each call separately.
            if (this.lastFirstTop - firstTop > this.scrollThreshold) {
                this.onScrollDown();
            } else if (firstTop - this.lastFirstTop > this.scrollThreshold) {
                this.onScrollUp();
            }
        }

        this.lastFirstVisible = firstVisibleItem;
        this.lastFirstTop = firstTop;
    }

    public abstract void onScrollDown();
    public abstract void onScrollUp();
}
