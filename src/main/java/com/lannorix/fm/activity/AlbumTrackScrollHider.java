/*
 * Slides the activity's page container out on downward scrolls and back in on upward scrolls,
 * passing other scroll handling to the base listener given to the constructor. The hidden flag is
 * shared with AlbumTrackHideAnimListener and AlbumTrackShowAnimListener. They set it between their
 * b and a callbacks, and neither direction starts a new animation while it is true.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsListView;

import com.lannorix.fm.R;
import com.lannorix.fm.widget.ScrollDirectionListener;
import com.lannorix.lib.util.ViewAnimator;

/** Scroll direction listener which hides or shows the page container. */
final class AlbumTrackScrollHider extends ScrollDirectionListener {
	final AlbumTrackListActivity activity;
	
	/**
	 * True only between the b and a callbacks of the two animation listeners. It is false again
	 * once the container is GONE, so it does not track whether the container is out of view.
	 */
	boolean hidden = false;
	
	/**
	 * Creates the scroll direction listener.
	 * @param activity the album track activity
	 * @param onScrollListener the base scroll listener
	 */
	AlbumTrackScrollHider(AlbumTrackListActivity activity, AbsListView.OnScrollListener onScrollListener) {
		super(onScrollListener);
		this.activity = activity;
	}
	
	@Override
	public final void onScrollDown() {
		if (activity.pageContainer.getVisibility() == View.VISIBLE && !hidden) {
			int pageContainerHeight = ViewAnimator.measureHeight(activity.pageContainer); 
			// The translationY values run from 0 to the container's measured height, pushing it
			// down by its own height.
			com.a.a.ac hideAnimator = com.a.a.k.a(activity.pageContainer, "translationY", new float[]{0F, pageContainerHeight});
			hideAnimator.a(new AccelerateInterpolator());
			hideAnimator.c(activity.getResources().getInteger(R.integer.animation_time_short));
			hideAnimator.a(new AlbumTrackHideAnimListener(this));
			hideAnimator.a();
		}
	}
	
	@Override
	public final void onScrollUp() {
		// With no album yet, or a page count of 1 or less, the container never comes back. The
		// cached album's page count of 0 falls here.
		if (activity.album != null && activity.album.getPageCount() > 1) {
			if ("album_tracks_local".equals(activity.tracksType)) {
				// 本地节目单不需要动画效果
				activity.pageContainer.setVisibility(View.GONE);
			} else if (activity.pageContainer.getVisibility() != View.VISIBLE && !hidden) {
				int pageContainerHeight = ViewAnimator.measureHeight(activity.pageContainer); 
				com.a.a.ac showAnimator = com.a.a.k.a(activity.pageContainer, "translationY", new float[]{pageContainerHeight, 0F});
				showAnimator.a(new AccelerateInterpolator());
				showAnimator.c(activity.getResources().getInteger(R.integer.animation_time_short));
				showAnimator.a(new AlbumTrackShowAnimListener(this));
				showAnimator.a();
			}
		}
	}
}
