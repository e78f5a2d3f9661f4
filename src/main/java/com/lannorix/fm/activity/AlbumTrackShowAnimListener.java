/*
 * Makes the page container visible and sets the scroll hider's hidden flag in callback b. It
 * clears the flag in callback a, after which the hider may start another animation.
 */
package com.lannorix.fm.activity;

import android.view.View;

/** Animation listener for the page container, which appears. */
final class AlbumTrackShowAnimListener extends com.a.a.b_2 {
	final AlbumTrackScrollHider owner;
	
	AlbumTrackShowAnimListener(AlbumTrackScrollHider owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public final void b(com.a.a.a_2 animation) {
		owner.hidden = true;
		owner.activity.pageContainer.setVisibility(View.VISIBLE);
	}
	
	@Override
	public final void a(com.a.a.a_2 animation) {
		owner.hidden = false;
	}
}
