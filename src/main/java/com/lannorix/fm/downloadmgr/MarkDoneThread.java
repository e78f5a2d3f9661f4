/*
 * Background thread that writes DONE as the stored download status of a finished task's track, so
 * the database write does not run on the calling thread; a full database only prints a stack
 * trace.
 */
package com.lannorix.fm.downloadmgr;

import android.database.sqlite.SQLiteFullException;

final class MarkDoneThread extends Thread {  
	final UiDownloadListener owner;
	final DownloadTask task;
	
	MarkDoneThread(UiDownloadListener that, DownloadTask task) {
		this.owner = that;
		this.task = task;
	}
	
	@Override
	public final void run() {
	  try {
	    owner.manager.storage.updateDownloadStatus(task.getTrack(), DownloadTask.Status.DONE.code);
	  } catch (SQLiteFullException exception) {
	    exception.printStackTrace();
	  }
	  super.run();
	}
}
