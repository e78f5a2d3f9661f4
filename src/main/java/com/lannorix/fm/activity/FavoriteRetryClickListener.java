/*
 * Retry handler for the favorites screen: shows the progress bar, hides the list and requests the
 * current page again, without advancing page.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class FavoriteRetryClickListener implements View.OnClickListener {
    final FavoriteActivity activity;

    FavoriteRetryClickListener(FavoriteActivity favoriteactivity) {
        activity = favoriteactivity;
    }

    @Override
    public void onClick(View view) {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.refreshList.setVisibility(View.INVISIBLE);
        activity.loadPage(activity.page);
    }
}
