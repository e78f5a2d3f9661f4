/*
 * Click listener bound to one PodcastHomePageActivity; a click reloads that activity's podcaster
 * data through loadPodcaster.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class PodcastHomeRetryClickListener implements View.OnClickListener {
    final PodcastHomePageActivity activity;

    PodcastHomeRetryClickListener(PodcastHomePageActivity activity) {
        this.activity = activity;
    }

    /**
     * Retry just reruns the podcaster load.
     */
    @Override
    public final void onClick(View v) {
        activity.loadPodcaster();
    }
}
