/*
 * Retry button handler for the listeners list: shows the progress bar, hides the list and calls
 * loadListeners to request the data again.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class MoreListenerRetryListener implements View.OnClickListener {

    private final MoreListenerActivity activity;

    MoreListenerRetryListener(MoreListenerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.listView.setVisibility(View.INVISIBLE);
        activity.loadListeners();
    }
}
