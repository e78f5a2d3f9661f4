/*
 * Clear handler for the history screen that starts a new DeleteSelectedTask of the activity on
 * every click.
 */
package com.lannorix.fm.activity;

import android.view.View;

import java.util.concurrent.Executors;

final class HistoryClearClickListener implements View.OnClickListener{
    final HistoryActivity activity;

    HistoryClearClickListener(HistoryActivity historyactivity) {
        activity = historyactivity;
    }

    /**
     * Each click builds its own cached thread pool to serve as that task's executor.
     */
    @Override
    public void onClick(View view) {
        (activity.new DeleteSelectedTask()).executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
    }
}
