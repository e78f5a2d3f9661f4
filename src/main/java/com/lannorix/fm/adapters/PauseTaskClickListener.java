/*
 * Pauses the holder's current task through the download manager; holder.task is read at click
 * time, so a recycled row acts on its present task.
 */
package com.lannorix.fm.adapters;

import android.view.View;

final class PauseTaskClickListener
    implements android.view.View.OnClickListener
{

    final DownloadingAdapter.DownloadingViewHolder holder;

    PauseTaskClickListener(DownloadingAdapter.DownloadingViewHolder downloadingholder)
    {
        holder = downloadingholder;
    }

    public final void onClick(View view)
    {
    	holder.owner.downloadManager.pauseTask(holder.task, true);
    }
}
