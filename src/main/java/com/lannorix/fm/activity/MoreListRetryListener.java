/*
 * Retry button handler for the more-recommended list: shows the progress bar, hides the list and
 * requests the activity's current page again with the fixed string 11, the category id and the
 * shared callback.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.ApiConfig;

final class MoreListRetryListener implements View.OnClickListener {

    private final MoreListActivity activity;

    MoreListRetryListener(MoreListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.listView.setVisibility(View.INVISIBLE);
        ApiConfig.initClient().loadRecommendMore(activity, activity.callback, "11", activity.categoryId, activity.page);
    }
}
