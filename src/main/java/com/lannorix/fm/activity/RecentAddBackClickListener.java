/*
 * Records the recently-added page's back event, using the activity as context, and then finishes
 * RecentAddActivity.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.statistics.EventTracker;

final class RecentAddBackClickListener implements View.OnClickListener {
    final RecentAddActivity activity;

    RecentAddBackClickListener(RecentAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        EventTracker.recordEvent(this.activity, "recently add", "nav_back", null);
        this.activity.finish();
    }
}
