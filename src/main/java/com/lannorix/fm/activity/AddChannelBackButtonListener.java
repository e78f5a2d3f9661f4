/*
 * Back-navigation click handler for the add-channel screen: it closes the activity, then logs a
 * nav_back event under the "add channel page" category.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.statistics.EventTracker;

final class AddChannelBackButtonListener implements View.OnClickListener {
    final AddChannelActivity activity;

    AddChannelBackButtonListener(AddChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
        EventTracker.recordEvent(v.getContext(), "add channel page", "nav_back", null);
    }
}
