/*
 * Retries loading the new albums at the current pageIndex on click, showing the spinner and hiding
 * the list while the request goes out through loadCallback.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.ApiConfig;

final class PodcastNewRetryClickListener implements View.OnClickListener {
    final PodcastNewActivity activity;

    PodcastNewRetryClickListener(PodcastNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.refreshListView.setVisibility(View.INVISIBLE);
        ApiConfig.initClient().loadNewAlbums(activity, activity.loadCallback, activity.pageIndex);
    }
}
