/*
 * Click handler for the action bar's now-playing button that opens the player and then records a
 * "nav_playing" event.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.util.PlaybackHelper;
import com.lannorix.statistics.EventTracker;

final class NavPlayingClickListener implements android.view.View.OnClickListener {
	NavPlayingClickListener(PlayingActionBarHelper playingactionbarhelper) {
		this.activity = playingactionbarhelper;
	}

	@Override
	public final void onClick(View view) {
		PlaybackHelper.openPlayer(activity.context);
		// The event is logged under the helper's title, so each screen using the helper reports
		// under its own label.
		EventTracker.recordEvent(activity.context, activity.title,
				"nav_playing", null);
	}

	final PlayingActionBarHelper activity;
}
