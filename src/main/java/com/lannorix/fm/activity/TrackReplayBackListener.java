/*
 * Back button handler for TrackCommentActivity: it sets RESULT_OK so the calling screen sees a
 * normal return, records a nav_back event, then finishes.
 */
package com.lannorix.fm.activity;

import android.app.Activity;
import android.view.View;

import com.lannorix.statistics.EventTracker;

final class TrackReplayBackListener implements android.view.View.OnClickListener
{
	final TrackCommentActivity activity;

	TrackReplayBackListener(TrackCommentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		activity.setResult(Activity.RESULT_OK);
		EventTracker.recordEvent(v.getContext(), "play replay page", "nav_back", null);
		activity.finish();
	}
}
