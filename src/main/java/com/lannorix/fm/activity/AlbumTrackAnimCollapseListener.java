/*
 * Animator listener for AlbumTrackListActivity: on callback b, after the superclass handling, it
 * hides the track count text and shows the horizontal page container.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class AlbumTrackAnimCollapseListener extends com.a.a.b_2
{
	final AlbumTrackListActivity activity;
	
	AlbumTrackAnimCollapseListener(AlbumTrackListActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
    public final void b(com.a.a.a_2 animator)
    {
        super.b(animator);
        activity.trackCountText.setVisibility(View.GONE);
        activity.horizontalPageContainer.setVisibility(View.VISIBLE);
    }
}
