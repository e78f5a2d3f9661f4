/*
 * Refresh listener for the index ListView: callback a reloads the fragment's channels through
 * loadChannels, while callback b is empty and does nothing.
 */
package com.lannorix.fm.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class IndexPullDownListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final IndexFragment fragment;

    IndexPullDownListener(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(PullToRefreshBase<ListView> refreshView) {
        this.fragment.loadChannels();
    }

    @Override
    public final void b(PullToRefreshBase<ListView> refreshView) {
    }
}
