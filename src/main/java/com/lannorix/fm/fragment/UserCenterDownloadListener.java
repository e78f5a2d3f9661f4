/*
 * Posts a ReloadUserCenterThread to the fragment's root view on each download manager refresh, so
 * the downloaded albums and the tip reload there rather than inside the callback.
 */
package com.lannorix.fm.fragment;

import com.lannorix.fm.downloadmgr.DownloadManager;

/**
 * 用户中心的专辑刷新处理类
 */
final class UserCenterDownloadListener implements DownloadManager.RefreshListener {

    final MyUserCenterFragment fragment;

    UserCenterDownloadListener(MyUserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.rootView.post(new ReloadUserCenterThread(this));
    }
}
