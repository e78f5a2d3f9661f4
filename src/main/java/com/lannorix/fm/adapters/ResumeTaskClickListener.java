/*
 * Asks the download manager to retry the holder's task, read at click time; DownloadingAdapter
 * binds this listener to rows in the paused state.
 */
package com.lannorix.fm.adapters;

import android.view.View;

final class ResumeTaskClickListener
    implements android.view.View.OnClickListener
{

    final DownloadingAdapter.DownloadingViewHolder holder;

    ResumeTaskClickListener(DownloadingAdapter.DownloadingViewHolder downloadingholder)
    {
        holder = downloadingholder;
    }

    public final void onClick(View view)
    {
    	holder.owner.downloadManager.retryTask(holder.task);
    }
}
