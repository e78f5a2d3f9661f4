/*
 * Restarts loading from the no-network state: hides that view and the content, shows the progress
 * bar, and reloads the ranking for the currently selected period.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class RankRetryClickListener implements View.OnClickListener {
    final RankActivity activity;

    RankRetryClickListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.noNetView.setVisibility(4);
        this.activity.progressBar.setVisibility(0);
        this.activity.contentView.setVisibility(4);
        this.activity.reload(this.activity.period);
    }
}
