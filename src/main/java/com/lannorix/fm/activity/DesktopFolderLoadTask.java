/*
 * ApiTask that gets the installed desktop apps in runTask and, in onTaskResult, rebuilds the
 * activity's desktopApps list with the app's own entry first.
 */
package com.lannorix.fm.activity;

import java.util.List;

import com.lannorix.lib.api2.task.ApiTask;
import com.lannorix.lib.util.DesktopAppScanner;

/**
 * 获取本机已安装的APP, 获取后内容展示
 */
final class DesktopFolderLoadTask extends ApiTask {
        /**
         * 桌面文件夹界面
         */
        final DesktopFolderActivity activity;

        DesktopFolderLoadTask(DesktopFolderActivity activity) {
            this.activity = activity;
        }

        @Override
        protected final Object runTask(Object[] param) {
            // 调用已安装APP扫描器获取桌面应用
            return DesktopAppScanner
                    .getInstalledDesktopApps(activity);
        }

        @Override
        protected final void onTaskResult(Object result) {
            List installedApps = (List) result;
            super.onTaskResult(installedApps);
            // A null or empty scan, or a finishing activity, leaves the current list untouched
            // rather than clearing it.
            if (!activity.isFinishing() && installedApps != null && !installedApps.isEmpty()) {
                activity.desktopApps.clear();
                // selfApp always sits at index 0, ahead of the scanned apps.
                activity.desktopApps.add(activity.selfApp);
                activity.desktopApps.addAll(installedApps);
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
