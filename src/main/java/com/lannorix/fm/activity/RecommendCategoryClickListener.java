/*
 * Binds one app item to a click handler that passes it to the activity's downloadApp, so each
 * listener carries its own item.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.model.AppItem;

final class RecommendCategoryClickListener implements View.OnClickListener {
    final RecommendActivity activity;
    final AppItem item;

    RecommendCategoryClickListener(RecommendActivity activity, AppItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        this.activity.downloadApp(this.item);
    }
}
