/*
 * Stand-in for the pull-to-refresh library: a PullToRefreshBase around a GridView. The numColumns,
 * horizontalSpacing, verticalSpacing and stretchMode that a layout gives the view go to the grid.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {
    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView gridView = attrs == null ? new GridView(context) : new GridView(context, attrs);
        gridView.setId(android.R.id.list);
        return gridView;
    }
}
