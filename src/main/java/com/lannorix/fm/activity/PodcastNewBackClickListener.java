/*
 * Back button handler for the new podcasts screen: it finishes the activity, then logs nav_back
 * under the "More new" category.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.statistics.EventTracker;

final class PodcastNewBackClickListener implements View.OnClickListener {
    final PodcastNewActivity activity;

    PodcastNewBackClickListener(PodcastNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
        EventTracker.recordEvent(v.getContext(), "More new", "nav_back", null);
    }
}
