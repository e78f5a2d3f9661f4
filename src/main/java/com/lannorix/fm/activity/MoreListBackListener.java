/*
 * Back button handler for the more-recommended list: records a nav_back event under the more
 * recommended page label, then finishes the activity.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.statistics.EventTracker;

final class MoreListBackListener implements View.OnClickListener {

    private final MoreListActivity activity;

    MoreListBackListener(MoreListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        EventTracker.recordEvent(v.getContext(), "more recommended page", "nav_back", null);
        activity.finish();
    }
}
