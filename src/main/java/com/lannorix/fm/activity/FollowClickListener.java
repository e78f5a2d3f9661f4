/*
 * Routes a follow-button tap to follow or unfollow for signed-in users, or to the login guide
 * otherwise.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.statistics.EventTracker;

final class FollowClickListener implements View.OnClickListener {
    final PodcastHomePageActivity activity;

    FollowClickListener(PodcastHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The tap has already toggled the button: checked now leads to follow, unchecked to
        // unfollow; each is logged before the request.
        if (LannoRixApplication.getInstance().isLoggedIn()) {
            // The button's state after the tap selects the action, not its state before.
            if (activity.followButton.isChecked()) {
                EventTracker.recordEvent(v.getContext(), "personal podcast", "follow", null);
                activity.followPodcaster(activity.followButton);
            } else {
                EventTracker.recordEvent(v.getContext(), "personal podcast", "unfollow", null);
                PodcastHomePageActivity.unfollowPodcaster(activity, activity.followButton);
            }
        } else {
            // For signed-out users the tap is undone, and they are sent to the login guide with
            // request code 50001.
            activity.followButton.setChecked(false);
            LoginGuideActivity.start(activity, 50001);
        }
    }
}
