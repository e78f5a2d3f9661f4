/*
 * Background half of removing a task: deletes the track's row from download storage when the task
 * has a track, logs the current task count, and has the API client update the album's download
 * count.
 */
package com.lannorix.fm.downloadmgr;

import android.util.Log;

import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

/**
 * 任务删除线程
 */
final class TaskRemovalThread extends Thread {

    final DownloadManager manager;
    final DownloadTask task;      

    TaskRemovalThread(DownloadManager manager, DownloadTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public final void run() {
        Track track = task.getTrack();
        if (track != null) {
            manager.storage.deleteById(track.getId());
        }
        Log.d(DownloadManager.TAG, DownloadManager.TAG + "  remove " + manager.allTasks.size() + "ok");
        Album album = task.getAlbum();
        int albumId = album.getId();
        // tracks of the album with id -123 are counted under their own album id
        if(album != null && album.getId() == -123){
        	albumId = track.getAlbumId();
        }
        // Math.abs turns a negative album id, for example -7, into 7 before the count update.
        ApiConfig.initClient().deleteDownload(manager.context, Math.abs(albumId));// 更新专辑下载计数缓存
    }
}
