/*
 * Back handler for the followed-podcasters screen: finishes the activity, then records a
 * "nav_back" event with the screen's tag through the view's context.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.statistics.EventTracker;

final class FollowedBackClickListener implements View.OnClickListener{
    final FollowedActivity activity;

    FollowedBackClickListener(FollowedActivity followedactivity) {
        activity = followedactivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        EventTracker.recordEvent(view.getContext(), "folllow page", "nav_back", null);
    }
}
