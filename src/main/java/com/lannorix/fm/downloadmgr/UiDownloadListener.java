/*
 * Per-track listener that turns a download task's events into storage writes, listener calls and
 * broadcasts. Progress notifies each non-null album listener and broadcasts the track id, both
 * under manager.lock. A pause stores PAUSE for the track. Completion writes DONE on a
 * MarkDoneThread and hands the task to completeTask. An error moves a downloading task to the
 * paused list, broadcasts the failure and stores FAILED.
 */
package com.lannorix.fm.downloadmgr;

import android.content.Intent;
import android.database.sqlite.SQLiteFullException;
import android.util.Log;
import android.widget.Toast;

import com.lannorix.fm.downloadmgr.exception.StorageFullException;
import com.lannorix.lib.api2.model.Track;

/**
 * 
 * 下载任务监听器
 * 监听下载任务的完成、暂停及出错事件，并进行UI操作通知
 */
final class UiDownloadListener implements DownloadListener {
	final DownloadManager manager;
	/**
	 * The track this listener was built for; progress broadcasts and pause writes use it, not the
	 * task's own track.
	 */
	final Track track;

	UiDownloadListener(DownloadManager manager, Track track) {
		this.manager = manager;
		this.track = track;
	}

	@Override
	public final void updateProcess(DownloadTask task) {
	  synchronized (manager.lock) {
	    if (manager.listeners != null) {
	      for (DownloadManager.AlbumListener listener : manager.listeners) {
	        if (listener != null) 
	          listener.onAlbumChanged();
	      }
	    }
	    // 通知下载管理页面
	    Intent intent = new Intent("com.lannorix.fm.download.DownloadService.UpdateUi.DownloadProcess");
	    intent.putExtra("type", 0);
	    intent.putExtra("data_track_id", track.getId());
	    manager.context.sendBroadcast(intent);
	  }
	  // Logged outside the lock, after the broadcast, with speed, completed and total bytes, and
	  // progress.
	  Log.d(DownloadManager.TAG, DownloadManager.TAG + " updateProcess method was called. and the task is :" + task.getTrack() + " speed : \u3010" + task.getSpeed() + "kbps | " + task.getCompletedBytes() + " / " + task.getTotalSize() + "\u3011  progress : " + task.getProgress() );
	}

	@Override
	public final void onPause() {
	    try {
	        manager.storage.updateDownloadStatus(track, DownloadTask.Status.PAUSE.code);
	    } catch (SQLiteFullException exception) {
	        exception.printStackTrace();
	    }
	}

	@Override
	public final void onComplete(DownloadTask task) {
		new MarkDoneThread(this, task).start();
		// Runs at once, without waiting for the DONE write started on the new thread.
		manager.completeTask(task);
	}

	@Override
	public final void onError(DownloadTask task, Throwable e) {
		if (e != null && e instanceof StorageFullException) {
			Toast.makeText(manager.context, "存储空间不足，节目下载失败。", Toast.LENGTH_LONG).show();
		}
	
	  // Only a task still in downloadingTasks is moved and reported, so a second error for the
	  // same task finds it gone and does nothing beyond the toast.
	  if (manager.downloadingTasks.contains(task)) {
	    task.setStatus(DownloadTask.Status.PAUSE);
	    manager.pausedTasks.add(task);
	    manager.downloadingTasks.remove(task);
        Intent intent = new Intent("com.lannorix.fm.download.DownloadService.UpdateUi");
        intent.putExtra("type", 9);
        intent.putExtra("data_track", task.getTrack());
        intent.putExtra("data_album", task.getAlbum());
        // A null cause is sent as an empty error message.
        intent.putExtra("error_info", e==null?"":e.getMessage());
        manager.context.sendBroadcast(intent);
	    try {
	      manager.storage.updateDownloadStatus(task.getTrack(), DownloadTask.Status.FAILED.code);
	    } catch (SQLiteFullException exception) {
	      exception.printStackTrace();
	    }
	  }
	}
}
