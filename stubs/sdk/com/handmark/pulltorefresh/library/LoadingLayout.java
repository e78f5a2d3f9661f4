/*
 * Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library): the header or footer strip of a
 * PullToRefreshBase. It shows the loading drawable (field b, which callers reach as PullToRefreshBase.g.b), the
 * pull / release / refreshing label for the current state and, under it, the last-updated label when one is set.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadingLayout extends LinearLayout {
    /** The loading drawable's view. */
    public final ImageView b;
    private final TextView label;
    private final TextView subLabel;
    /**
     * Fixed English labels here; the library loads its pull, release and refreshing labels from
     * string resources, so they follow the device language.
     */
    CharSequence pullLabel = "Pull to refresh";
    CharSequence releaseLabel = "Release to refresh";
    CharSequence refreshingLabel = "Loading...";
    private PullToRefreshBase.State state = PullToRefreshBase.State.RESET;

    LoadingLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        b = new ImageView(context);
        addView(b, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        label = new TextView(context);
        subLabel = new TextView(context);
        subLabel.setVisibility(View.GONE);
        texts.addView(label);
        texts.addView(subLabel);
        addView(texts, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setHeight(0);
    }

    final void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        params.height = height;
        setLayoutParams(params);
        setVisibility(height > 0 ? View.VISIBLE : View.GONE);
    }

    final void setLoadingDrawable(Drawable drawable) {
        b.setImageDrawable(drawable);
    }

    final void setTextColor(ColorStateList colors) {
        label.setTextColor(colors);
        subLabel.setTextColor(colors);
    }

    final void setLastUpdatedLabel(CharSequence text) {
        subLabel.setText(text);
        subLabel.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    final void setState(PullToRefreshBase.State newState) {
        state = newState;
        switch (newState) {
            case RELEASE_TO_REFRESH:
                label.setText(releaseLabel);
                break;
            case REFRESHING:
                label.setText(refreshingLabel);
                break;
            default:
                label.setText(pullLabel);
                break;
        }
        // Only an AnimationDrawable moves in this stub; the library also rotates or flips other
        // drawables while the strip is pulled and refreshing.
        Drawable drawable = b.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            if (newState == PullToRefreshBase.State.REFRESHING) {
                ((AnimationDrawable) drawable).start();
            } else {
                ((AnimationDrawable) drawable).stop();
            }
        }
    }

    final void refreshLabel() {
        setState(state);
    }

    /** The label shown for the current state (for a run to read). */
    public final CharSequence getLabel() {
        return label.getText();
    }
}
