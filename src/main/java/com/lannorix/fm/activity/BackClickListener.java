/*
 * Back button handler for the podcast station screen: it finishes the activity, then logs a
 * nav_back event using the clicked view's context.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.statistics.EventTracker;

final class BackClickListener implements View.OnClickListener {
    final PodcastActivity activity;

    BackClickListener(PodcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
        EventTracker.recordEvent(v.getContext(), "podcast station", "nav_back", null);
    }
}
