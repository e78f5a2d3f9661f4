/*
 * Rebuilds the download manager's state from the persisted jobs on a background thread. Finished
 * jobs go into the in-memory albums. Each unfinished job gets a fresh task, which is queued as
 * WAITING when the do_not_wifi_auto_down preference is false and the network type is 1, and paused
 * otherwise. Afterwards it broadcasts type 13, calls the refresh listener and starts the manager
 * thread if it is not alive.
 */
package com.lannorix.fm.downloadmgr;

import android.content.Intent;
import android.util.Log;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.storage.StoragePaths;

final class OldDataLoader extends Thread {
    final DownloadManager manager;

    OldDataLoader(DownloadManager dataMem) {
        super();
        manager = dataMem;
    }

    @Override
    public final void run() {
        // The flag stays false while jobs are being placed and is set true once all are done.
        StoragePaths.storageChecked = false;
        for (DownloadTask task : manager.storage.getAllDownloadJobs()) {
            if (DownloadTask.Status.DONE.equals(task.getStatus())) {
                manager.saveCompletedTask(task);
            } else {
                StoragePaths.getInstance();
                boolean donotwifi = StoragePaths.getDefaultPrefs().getBoolean("do_not_wifi_auto_down", false);
                DownloadTask new_task = manager.createTask(task.getTrack(), task.getAlbum());
                if (donotwifi || LannoRixApplication.getInstance().getNetworkType() != 1) {
                    new_task.setStatus(DownloadTask.Status.PAUSE);
                    manager.pausedTasks.add(new_task);
                } else {
                    new_task.setStatus(DownloadTask.Status.WAITING);
                    manager.pendingQueue.enqueue(new_task);
                }
                // allTasks receives each unfinished job only once, as judged by contains.
                if (!manager.allTasks.contains(new_task)) {
                    manager.allTasks.add(new_task);
                }
            }
        }
        StoragePaths.storageChecked = true;
        Intent msg = new Intent("com.lannorix.fm.download.DownloadService.UpdateUi");
        msg.putExtra("type", 13);
        manager.context.sendBroadcast(msg);
        Log.d(DownloadManager.TAG, " " + DownloadManager.TAG + "send message .. " + "old data load ing .");
        if (manager.listener != null) {
            manager.listener.onRefresh();
        }
        // Thread.start may run only once per thread object, hence the isAlive check.
        if (!manager.isAlive()) {
            manager.startManager();
        }
    }
}
