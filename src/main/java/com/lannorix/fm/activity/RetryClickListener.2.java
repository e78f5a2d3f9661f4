package com.lannorix.fm.activity;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final PodcastHomePageActivity activity;

    RetryClickListener(PodcastHomePageActivity activity) {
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
