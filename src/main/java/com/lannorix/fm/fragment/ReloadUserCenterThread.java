/*
 * When run, reloads the user center's downloaded albums and then its download tip;
 * UserCenterDownloadListener posts it to the root view.
 */
package com.lannorix.fm.fragment;

// 刷新已下载专辑与下载提示
final class ReloadUserCenterThread extends Thread {

    final UserCenterDownloadListener parent;

    ReloadUserCenterThread(UserCenterDownloadListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        super.run();
        parent.fragment.refreshDownloadedAlbums();
        parent.fragment.refreshDownloadTip();
    }
}
