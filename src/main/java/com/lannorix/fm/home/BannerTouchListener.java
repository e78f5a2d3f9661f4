/*
 * Pauses banner auto-scroll on touch down, move or cancel, and restarts it on lift.
 */
package com.lannorix.fm.home;

import android.view.MotionEvent;
import android.view.View;

final class BannerTouchListener implements View.OnTouchListener {
	
	final HomeBannerView owner;

	BannerTouchListener(HomeBannerView owner) {
		this.owner = owner;
	}

	/**
	 * Always returns false so the pager still receives the touch and can be swiped.
	 */
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			owner.stopAutoScroll();
			break;
		case MotionEvent.ACTION_UP:
			// Each lift builds a new scheduler.
			owner.startAutoScroll();
			break;
		case MotionEvent.ACTION_CANCEL:
			owner.stopAutoScroll();
			break;
		case MotionEvent.ACTION_MOVE:
			owner.stopAutoScroll();
			break;
		default:
			return false;
		}
		return false;
	}

}
