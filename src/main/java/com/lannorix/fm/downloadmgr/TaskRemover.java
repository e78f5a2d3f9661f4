/*
 * Runnable that takes a task out of the manager. A downloading task is paused before it leaves the
 * downloading list, and the task is then dropped from the pending queue and the paused list. Album
 * listeners hear onRemoved only if allTasks held it. The optional callback's onComplete runs after
 * each list the task was found in and once more at the end, so a task found only among the
 * downloads triggers it twice.
 */
package com.lannorix.fm.downloadmgr;

final class TaskRemover implements Runnable {
	final DownloadManager manager;
	final DownloadTask task;
	final DownloadManager.CompletionListener callback;

	TaskRemover(DownloadManager manager, DownloadTask task, DownloadManager.CompletionListener callback) {
		this.manager = manager;
		this.task = task;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// 如果是下载中的任务，先停止下载
	  if (manager.downloadingTasks.indexOf(task) >= 0) {
	    task.pause();
	    manager.downloadingTasks.remove(task);
	    if (callback != null) {
	      callback.onComplete();
	    }
	  }
	
	  // 如果是等待中的任务，将其从等待队列中移除
	  for (int i = 0; i < manager.pendingQueue.size2(); i++) {
	    DownloadTask autoTask = manager.pendingQueue.getTask(i);
	    if (autoTask != null && autoTask.equals(task)) {
	      manager.pendingQueue.remove2(task);
	      if (callback != null) {
	        callback.onComplete();
	      }
	    }
	  }
	
	  if (manager.pausedTasks.indexOf(task) >= 0) {
	    manager.pausedTasks.remove(task);
	    if (callback != null) {
	      callback.onComplete();
	    }
	  }
	
	  // Only a task that allTasks actually contained notifies listeners, so removing an unknown
	  // task does nothing except run the final callback.
	  if (manager.allTasks.remove(task)) {
	    if (manager.listeners != null)
	      for (DownloadManager.AlbumListener listener : manager.listeners) {
	        if (listener == null)
	          continue;
	        task.getTrack();
	        task.getAlbum();
	        listener.onRemoved();
	      }
	  }
	
	  if (callback != null) {
	    callback.onComplete();
	  }
	}
}
