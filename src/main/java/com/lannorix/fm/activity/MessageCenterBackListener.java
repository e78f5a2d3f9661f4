/*
 * Back button handler for the message center: records a nav_back event under the replay page
 * label, using the clicked view's context, then finishes the activity.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.statistics.EventTracker;

/**
 * Handles the back button click for Message Center navigation.
 */
final class MessageCenterBackListener implements View.OnClickListener {

    private final MessageCenterActivity activity;

    MessageCenterBackListener(final MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        EventTracker.recordEvent(v.getContext(), "replay page", "nav_back", null);
        activity.finish();
    }
}
