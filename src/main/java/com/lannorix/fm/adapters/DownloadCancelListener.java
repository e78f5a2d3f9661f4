/*
 * Click listener tied to a DownloadingViewHolder; its onClick body is empty, so a click here
 * changes nothing.
 */
package com.lannorix.fm.adapters;

import android.view.View;

final class DownloadCancelListener implements View.OnClickListener
{	
	final DownloadingAdapter.DownloadingViewHolder owner;
	
	DownloadCancelListener(DownloadingAdapter.DownloadingViewHolder owner)
	{
		this.owner=owner;
	}
	
    @Override
    public final void onClick(View view)
    {
    }
}
