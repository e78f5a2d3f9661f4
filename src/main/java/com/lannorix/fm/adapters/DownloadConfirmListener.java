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
         // Drops the failed task from the manager and starts a fresh download for its track and
         // album.
         owner.owner.downloadManager.retryTask(owner.task);
     }
 }
