/*
 * Forwards download manager album events to the fragment. Additions, removals and task updates
 * each reload the album list and then the downloading tip, in that order; album changes are
 * ignored.
 */
package com.lannorix.fm.fragment;

import com.lannorix.fm.downloadmgr.DownloadManager;

/**
 * 下载状态监听转接类
 */
final class DownloadStateListener implements DownloadManager.AlbumListener {

    final MyProgramFragment fragment;

    DownloadStateListener(MyProgramFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdded() {
        fragment.refreshAlbums();
        fragment.updateDownloadingTip();
    }

    @Override
    public void onRemoved() {
        fragment.refreshAlbums();
        fragment.updateDownloadingTip();
    }

    @Override
    public void onTaskUpdated() {
        fragment.refreshAlbums();
        fragment.updateDownloadingTip();
    }

    @Override
    public void onAlbumChanged() {
    }
}
