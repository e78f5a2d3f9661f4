/*
 * Grid version of the index refresh listener. On callback a it formats the current time with
 * DateUtils, passes that label to the loading layout proxy, then reloads channels; callback b is
 * empty.
 */
package com.lannorix.fm.fragment;

import android.text.format.DateUtils;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class IndexPullGridListener implements PullToRefreshBase.OnRefreshListener2<GridView> {
    final IndexFragment fragment;

    IndexPullGridListener(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(PullToRefreshBase<GridView> ref) {
        String label = DateUtils.formatDateTime(this.fragment.getActivity(), System.currentTimeMillis(), 524305);
        ref.getLoadingLayoutProxy().a(label);
        this.fragment.loadChannels();
    }

    @Override
    public final void b(PullToRefreshBase<GridView> refreshView) {
    }
}
