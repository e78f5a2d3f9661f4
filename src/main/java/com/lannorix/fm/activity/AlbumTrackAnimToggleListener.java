/*
 * Animator listener for AlbumTrackListActivity, the counterpart of the expand listener: callback b
 * sets the indicator to its collapsed image, and callback a hides both the page sub-container and
 * the track count text.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.R;

final class AlbumTrackAnimToggleListener extends com.a.a.b_2
{
	final AlbumTrackListActivity activity;
	
	AlbumTrackAnimToggleListener(AlbumTrackListActivity activity)
	{
		this.activity=activity;
	}
	
    @Override
    public final void b(com.a.a.a_2 animator)
    {
        super.b(animator);
        activity.pageExpandIndicator.setImageResource(R.drawable.ic_player_page_collapsed_nor);
    }
    
    @Override
    public final void a(com.a.a.a_2 animator)
    {
        super.a(animator);
        activity.pageSubContainer.setVisibility(View.GONE);
        activity.trackCountText.setVisibility(View.GONE);
    }
}
