/*
 * Forwards download manager album events to the user center. Additions, removals and task updates
 * each reload the downloaded albums and then the download tip; album changes are ignored.
 */
package com.lannorix.fm.fragment;

import com.lannorix.fm.downloadmgr.DownloadManager;

/**
 * 用户中心下载状态监听转接
 */
final class UserCenterStateListener implements DownloadManager.AlbumListener {

    final MyUserCenterFragment fragment;

    UserCenterStateListener(MyUserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdded() {
        fragment.refreshDownloadedAlbums();
        fragment.refreshDownloadTip();
    }

    @Override
    public void onRemoved() {
        fragment.refreshDownloadedAlbums();
        fragment.refreshDownloadTip();
    }

    @Override
    public void onTaskUpdated() {
        fragment.refreshDownloadedAlbums();
        fragment.refreshDownloadTip();
    }

    @Override
    public void onAlbumChanged() {
    }
}
