/*
 * Animator listener for AlbumTrackListActivity that removes the horizontal page container from
 * layout when callback a fires, after the superclass handling.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class AlbumTrackAnimHideListener extends com.a.a.b_2
{
	final AlbumTrackListActivity activity;
	
	AlbumTrackAnimHideListener(AlbumTrackListActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
    public final void a(com.a.a.a_2 animator)
    {
        super.a(animator);
        activity.horizontalPageContainer.setVisibility(View.GONE);
    }
}
