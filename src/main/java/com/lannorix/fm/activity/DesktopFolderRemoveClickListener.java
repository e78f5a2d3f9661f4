/*
 * Collapses the desktop folder list by removing the extra section, showing the load-more button
 * again and disabling pull-up loading.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 收起更多分组
 */
final class DesktopFolderRemoveClickListener implements View.OnClickListener {
        /**
         * 桌面文件夹界面
         */
        final DesktopFolderActivity activity;

        DesktopFolderRemoveClickListener(DesktopFolderActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View v) {
            // Acts only when three sections are shown, which is the state after
            // DesktopFolderAddClickListener added the extra one; otherwise nothing changes.
            if (activity.sections.size() != 3) {
                return;
            }
            activity.sections.remove(activity.moreSection);
            activity.adapter.notifyDataSetChanged();
            activity.loadMoreButton.setVisibility(View.VISIBLE);
            activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }
