/*
 * Sizes the list header to the screen height minus the action bar and status bar heights, at full
 * width.
 */
package com.lannorix.fm.fragment;

import android.view.View;
import android.widget.AbsListView;

import com.lannorix.fm.R;
import com.lannorix.lib.util.CommonUtils;

// 设置为全屏
final class ResizeLayoutRunnable implements Runnable {

    final MyUserCenterFragment fragment;

    ResizeLayoutRunnable(MyUserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        View view = fragment.headerView;
        int screenHeight = fragment.screenHeight;
        int actionBarHeight = fragment.getResources().getDimensionPixelSize(R.dimen.action_bar_height);
        int statusBarHeight = CommonUtils.getStatusBarHeight(fragment.getActivity());
        // For example, 1920 − 144 − 72 gives a 1704-pixel header; the -1 below is MATCH_PARENT.
        int viewHeight = screenHeight - actionBarHeight - statusBarHeight;
        view.setLayoutParams(new AbsListView.LayoutParams(-1, viewHeight));
    }
}
