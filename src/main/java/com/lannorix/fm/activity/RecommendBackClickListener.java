/*
 * Closes RecommendActivity when the back control is tapped; no event is logged.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class RecommendBackClickListener implements View.OnClickListener {
    final RecommendActivity activity;

    RecommendBackClickListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
