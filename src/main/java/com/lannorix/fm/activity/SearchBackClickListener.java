/*
 * Logs the search page's back event and then finishes SearchActivity.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.statistics.EventTracker;

final class SearchBackClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchBackClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        EventTracker.recordEvent(view.getContext(), "search page", "nav_back", null);
        this.activity.finish();
    }
}
