/*
 * Updates the desktop folder's refresh header image as the pull-to-refresh state changes: it plays
 * an animation while refreshing and shows a blank image otherwise.
 */
package com.lannorix.fm.activity;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ListView;

import com.lannorix.fm.downloadmgr.storage.DownloadChecker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 菊花的样式随着滑动状态调整
 */
final class DesktopFolderRefreshStateListener implements PullToRefreshBase.d<ListView> {
        /**
         * 桌面文件夹界面
         */
        final DesktopFolderActivity activity;

        DesktopFolderRefreshStateListener(DesktopFolderActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void a(PullToRefreshBase.State state) {
            // The animation plays only for REFRESHING while noMoreData is unset and the download
            // check passes; in every other case the blank drawable is shown. The background is
            // cast back to AnimationDrawable, so progressDrawable must be one.
            if (state == PullToRefreshBase.State.REFRESHING && !activity.noMoreData) {
                if (DownloadChecker.check(activity)) {
                    // 刷新中播放动画
                    activity.headerImage.setBackgroundDrawable(activity.progressDrawable);
                    ((AnimationDrawable) activity.headerImage.getBackground()).start();
                } else {
                    activity.headerImage.setBackgroundDrawable(activity.blankDrawable);
                }
            } else {
                activity.headerImage.setBackgroundDrawable(activity.blankDrawable);
            }
        }
    }
