/*
 * Runnable that ends the desktop folder list's pull-to-refresh when it runs, for use wherever a
 * Runnable is expected, such as View.post.
 */
package com.lannorix.fm.activity;

/**
 * 停止刷新动画
 */
final class DesktopFolderStopRefreshRunnable implements Runnable {
        /**
         * 桌面文件夹界面
         */
        final DesktopFolderActivity activity;

        DesktopFolderStopRefreshRunnable(DesktopFolderActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void run() {
            // 刷新更新完毕
            activity.listView.onRefreshComplete();
        }
    }
