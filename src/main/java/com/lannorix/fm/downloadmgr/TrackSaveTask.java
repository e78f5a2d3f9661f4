/*
 * Saves a track and its album to storage in the background, then on completion adds the task to
 * allTasks once, queues it, and starts the manager thread if it is not alive.
 */
package com.lannorix.fm.downloadmgr;

import com.lannorix.lib.api2.task.ApiTask;

final class TrackSaveTask extends ApiTask<Void, Void, Void> {
    final DownloadTask task;
    final DownloadManager manager;

    @Override
    protected final Void doInBackground(Void[] params) {
        manager.storage.saveAlbumAndTrack(task.getTrack(), task.getAlbum());
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (!manager.allTasks.contains(task)) {
            manager.allTasks.add(task);
        }
        manager.pendingQueue.enqueue(task);
        // The isAlive check is needed because Thread.start may run only once per thread object.
        if (!manager.isAlive()) {
            manager.startManager();
        }
    }

    TrackSaveTask(DownloadManager dataMem, DownloadTask task) {
        super();
        manager = dataMem;
        this.task = task;
    }
}
