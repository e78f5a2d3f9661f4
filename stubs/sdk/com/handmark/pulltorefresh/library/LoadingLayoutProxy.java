/*
 * Stand-in for the pull-to-refresh library: the loading-layout proxy that getLoadingLayoutProxy() returns.
 * Each call is handed on to both the header and the footer LoadingLayout.
 */
package com.handmark.pulltorefresh.library;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public final class LoadingLayoutProxy {
    private final LoadingLayout[] layouts;

    LoadingLayoutProxy(LoadingLayout... layouts) {
        this.layouts = layouts;
    }

    public void setLoadingDrawable(Drawable drawable) {
        for (LoadingLayout layout : layouts) {
            layout.setLoadingDrawable(drawable);
        }
    }

    /** setTextColor */
    public void a(ColorStateList colors) {
        for (LoadingLayout layout : layouts) {
            layout.setTextColor(colors);
        }
    }

    /** setLastUpdatedLabel */
    public void a(CharSequence label) {
        for (LoadingLayout layout : layouts) {
            layout.setLastUpdatedLabel(label);
        }
    }
}
