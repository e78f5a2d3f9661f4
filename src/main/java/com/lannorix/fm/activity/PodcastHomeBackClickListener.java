/*
 * Back button handler for the podcaster home page; unlike the other back listeners, it logs
 * nav_back under "personal podcast" before finishing the activity.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.statistics.EventTracker;

final class PodcastHomeBackClickListener implements View.OnClickListener {
    final PodcastHomePageActivity activity;

    PodcastHomeBackClickListener(PodcastHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        EventTracker.recordEvent(v.getContext(), "personal podcast", "nav_back", null);
        activity.finish();
    }
}
