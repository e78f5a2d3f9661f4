/*
 * Click handler for back navigation on the favorites screen that records a "nav_back" event under
 * "like page", then finishes the activity held by FavoriteActivity.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.statistics.EventTracker;

final class FavoriteBackClickListener implements
		android.view.View.OnClickListener {
	@Override
	public final void onClick(View view) {
		EventTracker.recordEvent(activity.activity, "like page", "nav_back",
				null);
		activity.activity.finish();
	}

	FavoriteBackClickListener(FavoriteActivity favoriteactivity) {
		this.activity = favoriteactivity;
	}

	final FavoriteActivity activity;
}
