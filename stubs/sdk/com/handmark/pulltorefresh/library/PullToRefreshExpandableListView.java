/*
 * Stand-in for the pull-to-refresh library: a PullToRefreshBase around an ExpandableListView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

public class PullToRefreshExpandableListView extends PullToRefreshAdapterViewBase<ExpandableListView> {
    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        // As the library's own list does, an empty view set on the list itself goes beside it.
        ExpandableListView listView = new ExpandableListView(context) {
            @Override
            public void setEmptyView(View emptyView) {
                if (emptyView != null && emptyView.getParent() == null) {
                    PullToRefreshExpandableListView.this.setEmptyView(emptyView);
                } else {
                    super.setEmptyView(emptyView);
                }
            }
        };
        listView.setId(android.R.id.list);
        return listView;
    }
}
