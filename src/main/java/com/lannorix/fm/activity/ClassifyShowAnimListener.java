/*
 * In callback b it makes the slide-down view visible and the list header invisible, keeping the
 * header's space. Callback a does nothing.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class ClassifyShowAnimListener extends com.a.a.b_2 {
	final ClassifyAlbumListActivity activity;
	
	ClassifyShowAnimListener(ClassifyAlbumListActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void b(com.a.a.a_2 animation) {
		activity.slideDownView.setVisibility(View.VISIBLE);
		activity.listHeaderView.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public final void a(com.a.a.a_2 animation) {}
}
