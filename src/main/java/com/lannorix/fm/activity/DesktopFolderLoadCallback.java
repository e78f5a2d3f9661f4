/*
 * Receives the result of the desktop folder's program list request. On either outcome it stops the
 * pull-to-refresh and clears the loading flag; on success it also hands the result to
 * onProgramsLoaded.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;

/**
 * 获取到专辑维护列表时回调
 */
final class DesktopFolderLoadCallback extends TaskCallback {
        /**
         * 桌面文件夹界面
         */
        final DesktopFolderActivity activity;

        DesktopFolderLoadCallback(DesktopFolderActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onSuccess(ApiResult result) {
            // Results that arrive while the activity is finishing are ignored, leaving loading
            // unchanged.
            if (activity.isFinishing()) {
                return;
            }
            activity.listView.onRefreshComplete();
            activity.loading = false;
            activity.onProgramsLoaded(result);
        }

        @Override
        public final void onFailure(ApiResult result) {
            if (activity.isFinishing()) {
                return;
            }

            // 网络数据加载失败, 直接停止刷新就可以
            activity.listView.onRefreshComplete();
            // On failure loading is still cleared, but no sections are shown.
            activity.loading = false;
        }
    }
