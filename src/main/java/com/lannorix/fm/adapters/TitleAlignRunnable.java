/*
 * Sets a title's alignment from its laid-out line count: one line or fewer is centred
 * horizontally, and two or more are left-aligned. RecommendAdapter posts it so it runs after
 * layout.
 */
package com.lannorix.fm.adapters;

import android.view.Gravity;
import android.widget.TextView;

final class TitleAlignRunnable implements Runnable {
    TitleAlignRunnable(RecommendAdapter paramRecommendAdapter, TextView paramTextView) { this.adapter = paramRecommendAdapter;this.titleView = paramTextView; }
    final RecommendAdapter adapter;
    final TextView titleView;
    @Override
    public final void run()
    {
        if (this.titleView.getLineCount() <= 1) {
            this.titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            this.titleView.setGravity(Gravity.LEFT);
        }
    }
}
