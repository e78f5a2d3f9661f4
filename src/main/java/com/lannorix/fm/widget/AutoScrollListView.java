/*
 * ListView that, on its next layout pass, brings a requested position into view about a third of
 * the height down from the top, unless that position is already visible.
 */
package com.lannorix.fm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AutoScrollListView extends ListView{

    /**
     * -1 means no pending target; a target is consumed by the first layout that sees it.
     */
    private int scrollTarget = -1;

    public AutoScrollListView(Context context) {
        super(context);
    }

    public AutoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setScrollTarget(int position) {
        this.scrollTarget = position;
        requestLayout();
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        if(scrollTarget != -1) {
            int target = scrollTarget;
            scrollTarget = -1;
            // start is one past the first visible position, so a target sitting in the top row
            // still scrolls. For example, with rows 10 to 20 visible, the range is 11 to 20 and
            // target 10 is repositioned.
            int start = getFirstVisiblePosition() + 1;
            int end = getLastVisiblePosition();
            // 目标不在可见范围内时，滚动到距顶部三分之一高度处
            if(target < start || target > end) {
                setSelectionFromTop(target, (int) (getHeight() * 0.33f));
                // A second layout pass applies the new selection within the same layout call.
                super.layoutChildren();
            }
        }
    }
}
