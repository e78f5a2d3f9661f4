/*
 * Asks the download manager to retry the holder's task, read at click time; DownloadingAdapter
 * binds this listener to rows whose task is waiting.
 */
package com.lannorix.fm.adapters;

import android.view.View;

final class WaitTaskClickListener
    implements android.view.View.OnClickListener
{

    final DownloadingAdapter.DownloadingViewHolder holder;

    WaitTaskClickListener(DownloadingAdapter.DownloadingViewHolder downloadingholder)
    {
        holder = downloadingholder;
    }

    public final void onClick(View view)
    {
    	holder.owner.downloadManager.retryTask(holder.task);
    }
}
