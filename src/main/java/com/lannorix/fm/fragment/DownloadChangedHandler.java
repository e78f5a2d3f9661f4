/*
 * Posts a ReloadThread to the fragment's handler whenever the download manager reports a refresh,
 * so the album list and download tip reload through that handler.
 */
package com.lannorix.fm.fragment;

import com.lannorix.fm.downloadmgr.DownloadManager;

/**
 * 下载状态改变回调类
 */
final class DownloadChangedHandler implements DownloadManager.RefreshListener {

    final MyProgramFragment fragment;

    DownloadChangedHandler(MyProgramFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.handler.post(new ReloadThread(this));
    }
}
