/*
 * A horizontal row, centered in its bounds, holding a spinning progress bar followed by a text
 * label whose text callers set through setLabel.
 */
package com.lannorix.fm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinning progress bar with a label beside it, shown while a screen loads.
 */
public class ProgressBarText extends LinearLayout {
    private final TextView label;

    public ProgressBarText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        label = new TextView(context);
        // The 16 px left padding separates the text from the spinner; only that side is padded.
        label.setPadding(16, 0, 0, 0);
        addView(label);
    }

    public final void setLabel(CharSequence text) {
        label.setText(text);
    }
}
