/*
 * Fetches the download task list from the manager on a background thread, then posts it to the
 * adapter's main-looper handler so that setTasks runs on the UI thread.
 */
package com.lannorix.fm.adapters;

import com.lannorix.fm.downloadmgr.DownloadTask;

import java.util.List;

final class LoadTasksThread extends Thread
{

    final DownloadingAdapter adapter;

    LoadTasksThread(DownloadingAdapter downloadingadapter)
    {
        adapter = downloadingadapter;
    }

    public final void run()
    {
        List<DownloadTask> list = adapter.downloadManager.getDownloadTaskList();
        adapter.handler.post(new PostTasksRunnable(this, list));
        super.run();
    }
}
