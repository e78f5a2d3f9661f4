/*
 * Expands the desktop folder list by appending the extra section, then redraws the list and
 * enables pull-up loading.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 展开更多分组
 */
final class DesktopFolderAddClickListener implements View.OnClickListener {
        /**
         * 桌面文件夹界面
         */
        final DesktopFolderActivity activity;

        DesktopFolderAddClickListener(DesktopFolderActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View v) {
            activity.loadMoreButton.setVisibility(View.GONE);
            // The load-more button hides on every tap, but the section is added only when it
            // exists and exactly two sections are shown, so repeated taps never add it twice.
            if (activity.moreSection == null || activity.sections.size() != 2) {
                return;
            }
            activity.sections.add(activity.moreSection);
            activity.adapter.notifyDataSetChanged();
            activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
    }
