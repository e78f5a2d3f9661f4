/*
 * Click handler for the followed-podcasters screen whose only action is to call showLoading on its
 * activity.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class FollowedRefreshClickListener implements View.OnClickListener{
    final FollowedActivity activity;

    FollowedRefreshClickListener(FollowedActivity followedactivity) {
        activity = followedactivity;
    }

    @Override
    public void onClick(View view) {
        activity.showLoading();
    }
}
