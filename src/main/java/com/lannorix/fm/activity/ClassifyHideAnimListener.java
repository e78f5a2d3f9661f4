/*
 * Does nothing in callback b. In callback a it clears the slide-down view's animation and sets
 * that view to GONE, removing it from layout.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class ClassifyHideAnimListener extends com.a.a.b_2 {
	final ClassifyAlbumListActivity activity;
	
	ClassifyHideAnimListener(ClassifyAlbumListActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void b(com.a.a.a_2 animation) {}
	
	@Override
	public final void a(com.a.a.a_2 animation) {
		activity.slideDownView.clearAnimation();
		activity.slideDownView.setVisibility(View.GONE);
	}
}
