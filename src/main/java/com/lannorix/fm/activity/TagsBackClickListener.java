/*
 * Finishes the tags page and then logs its back event. finish only schedules the close, so the
 * view's context is still usable for logging.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.statistics.EventTracker;

final class TagsBackClickListener implements View.OnClickListener {
    final PodcastTagsActivity activity;

    TagsBackClickListener(PodcastTagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
        EventTracker.recordEvent(view.getContext(), "tag page", "nav_back", null);
    }
}
