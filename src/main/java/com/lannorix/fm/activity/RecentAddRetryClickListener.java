/*
 * Retries the latest-albums request for the activity's current page, showing the progress bar and
 * hiding the list meanwhile. The result goes to the activity's loadCallback.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.ApiConfig;

final class RecentAddRetryClickListener implements View.OnClickListener {
    final RecentAddActivity activity;

    RecentAddRetryClickListener(RecentAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.progressBar.setVisibility(0);
        this.activity.recentList.setVisibility(4);
        ApiConfig.initClient().loadLatestAlbums(this.activity, this.activity.page, this.activity.loadCallback);
    }
}
