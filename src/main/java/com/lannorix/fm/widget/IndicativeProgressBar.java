/*
 * Moves a label along a horizontal progress bar as progress changes. The label is registered
 * through setProgressText. Each setProgress call stores the value, then sets the label's left
 * margin to its share of the bar's free width. The label's layout params are cast to
 * RelativeLayout's, so the label has to sit in a RelativeLayout.
 */
package com.lannorix.fm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A horizontal progress bar whose text (a sibling in the same RelativeLayout) follows the
 * progress position.
 */
public class IndicativeProgressBar extends ProgressBar {
    private TextView progressText;

    public IndicativeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public final void setProgressText(TextView progressText) {
        this.progressText = progressText;
    }

    @Override
    public synchronized void setProgress(int progress) {
        // The superclass stores the value first, clamped into range, so getProgress below reads
        // the clamped value rather than the raw argument.
        super.setProgress(progress);
        if (progressText != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressText.getLayoutParams();
            // Free width is the room left once the label is placed; a label wider than the bar
            // gives 0, so the margin never goes negative.
            int travel = Math.max(0, getWidth() - progressText.getWidth());
            // Example: a 500 px bar, a 100 px label and progress 30 of 100 give 400 * 30 / 100 =
            // 120 px. Before layout both widths are 0, so the margin stays 0.
            params.leftMargin = travel * getProgress() / getMax();
            progressText.setLayoutParams(params);
        }
    }
}
