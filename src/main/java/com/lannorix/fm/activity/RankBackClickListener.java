/*
 * Records a back-navigation event for the rank page and then closes RankActivity when the back
 * control is tapped.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.statistics.EventTracker;

final class RankBackClickListener implements View.OnClickListener {
    final RankActivity activity;

    RankBackClickListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        EventTracker.recordEvent(view.getContext(), "rank page", "nav_back", null);
        this.activity.finish();
    }
}
