/*
 * Resets the list header to full width and wrapped height, where -1 and -2 are MATCH_PARENT and
 * WRAP_CONTENT, replacing the height set by ResizeLayoutRunnable.
 */
package com.lannorix.fm.fragment;

import android.widget.AbsListView;

// 恢复原有的布局大小
final class WrapLayoutRunnable implements Runnable {

    final MyUserCenterFragment fragment;

    WrapLayoutRunnable(MyUserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.headerView.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
    }
}
