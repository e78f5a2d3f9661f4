/*
 * Retries loading the podcast station index on click. The spinner is shown and the content hidden
 * until initialLoadCallback's onFinished reverses both.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.ApiConfig;

final class NetworkChangeListener implements View.OnClickListener {
    final PodcastActivity activity;

    NetworkChangeListener(PodcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.contentLayout.setVisibility(View.INVISIBLE);
        ApiConfig.initClient().loadRadioIndex(activity, activity.initialLoadCallback);
    }
}
