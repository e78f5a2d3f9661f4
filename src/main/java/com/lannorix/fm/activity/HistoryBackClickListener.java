/*
 * Back handler for the history screen: finishes the activity, then records a "nav_back" event
 * under the history screen's tag.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.statistics.EventTracker;

final class HistoryBackClickListener implements View.OnClickListener{
    final HistoryActivity activity;

    HistoryBackClickListener(HistoryActivity historyactivity) {
        activity = historyactivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        EventTracker.recordEvent(view.getContext(), "history page", "nav_back", null);
    }
}
