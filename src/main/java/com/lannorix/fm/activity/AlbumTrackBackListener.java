/*
 * Click listener that ends the given AlbumTrackListActivity by calling finish when the view it is
 * set on is clicked.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class AlbumTrackBackListener implements View.OnClickListener
{
	final AlbumTrackListActivity activity;
	
	AlbumTrackBackListener(AlbumTrackListActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		activity.finish();
	}
}
