/*
 * Animator listener for AlbumTrackListActivity that shows the page sub-container and sets the
 * indicator to its expanded image on callback b, and shows the track count text on callback a.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.R;

final class AlbumTrackAnimExpandListener extends com.a.a.b_2
{
	final AlbumTrackListActivity activity;
	
	AlbumTrackAnimExpandListener(AlbumTrackListActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
    public final void b(com.a.a.a_2 animator)
    {
        // Both overrides call the superclass handler first, so whatever it does still runs before
        // the views change.
        super.b(animator);
        activity.pageSubContainer.setVisibility(View.VISIBLE);
        activity.pageExpandIndicator.setImageResource(R.drawable.ic_player_page_expanded_nor);
    }
	
    @Override
    public final void a(com.a.a.a_2 animator)
    {
        super.a(animator);
        activity.trackCountText.setVisibility(View.VISIBLE);
    }
}
