/*
 * Back button handler for the people-listening list: records a nav_back event under the people
 * listening label, then finishes the activity.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.statistics.EventTracker;

final class MoreListenerBackListener implements View.OnClickListener {

    private final MoreListenerActivity activity;

    MoreListenerBackListener(MoreListenerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        EventTracker.recordEvent(v.getContext(), "people listening", "nav_back", null);
        activity.finish();
    }
}
