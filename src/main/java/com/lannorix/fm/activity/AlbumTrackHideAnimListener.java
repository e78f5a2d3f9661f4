/*
 * Sets the scroll hider's hidden flag in callback b. In callback a it sets the page container to
 * GONE and clears the flag, so the hider starts no other animation in between.
 */
package com.lannorix.fm.activity;

import android.view.View;

/** Animation listener for the page container, which disappears. */
final class AlbumTrackHideAnimListener extends com.a.a.b_2 {
	final AlbumTrackScrollHider owner;
	
	AlbumTrackHideAnimListener(AlbumTrackScrollHider owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public final void b(com.a.a.a_2 animation) {
		owner.hidden = true;
	}
	
	@Override
	public final void a(com.a.a.a_2 animation) {
		owner.activity.pageContainer.setVisibility(View.GONE);
		owner.hidden = false;
	}
}
