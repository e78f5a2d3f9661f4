package com.lannorix.fm.adapters;

import android.view.View;

final class DownloadConfirmListener implements View.OnClickListener
{
	final DownloadingAdapter.DownloadingViewHolder owner;
	
	DownloadConfirmListener(DownloadingAdapter.DownloadingViewHolder owner)
	{
		this.owner=owner;
	}
	
	 @Override
     public final void onClick(View view)
     {
         // Starts a fresh download for the task's track and album, then drops the old task from
         // the manager.
         owner.adapter.downloadManager.startDownload(owner.task.getTrack(), owner.task.getAlbum());
         owner.adapter.downloadManager.removeTask(owner.task);
     }
 }
