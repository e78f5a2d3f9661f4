/*
 * Runnable that calls onRefreshComplete on the desktop folder list when it runs, ending the
 * refresh started by a pull gesture.
 */
package com.lannorix.fm.activity;

/**
 * 通知界面停止刷新
 */
final class DesktopFolderRefreshCompleteRunnable implements Runnable {
        /**
         * 桌面文件夹界面
         */
        final DesktopFolderActivity activity;

        DesktopFolderRefreshCompleteRunnable(DesktopFolderActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void run() {
            activity.listView.onRefreshComplete();
        }
    }
