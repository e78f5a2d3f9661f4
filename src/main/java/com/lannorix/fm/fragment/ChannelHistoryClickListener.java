/*
 * Click handler for the channel page: it opens the history screen from the fragment's current
 * activity, then records a "nav_history" event under the "channel page" category.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.fm.activity.HistoryActivity;
import com.lannorix.statistics.EventTracker;

final class ChannelHistoryClickListener implements View.OnClickListener {
    final ChannelFragment fragment;

    ChannelHistoryClickListener(ChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        HistoryActivity.start(fragment.getActivity());
        EventTracker.recordEvent(view.getContext(), "channel page", "nav_history", null);
    }
}
