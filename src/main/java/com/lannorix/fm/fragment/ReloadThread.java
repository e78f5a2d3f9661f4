/*
 * When run, reloads the fragment's albums and then its downloading tip; DownloadChangedHandler
 * posts it as a runnable.
 */
package com.lannorix.fm.fragment;

/**
 * 刷新专辑列表与下载提示
 */
final class ReloadThread extends Thread {

    final DownloadChangedHandler parent;

    ReloadThread(DownloadChangedHandler parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        super.run();
        parent.fragment.refreshAlbums();
        parent.fragment.updateDownloadingTip();
    }
}
