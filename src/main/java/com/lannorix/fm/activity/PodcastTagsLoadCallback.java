/*
 * Fills PodcastTagsActivity's tag list from a load result and sets which views show afterward.
 * Success replaces the tags and reveals the background image and the recommend-all text, while
 * failure hides both. After a successful load or a failure the content view is made visible and
 * the progress bar is hidden.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;

import java.util.ArrayList;

final class PodcastTagsLoadCallback extends TaskCallback {
    final PodcastTagsActivity activity;

    PodcastTagsLoadCallback(PodcastTagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResult result) {
        if(this.activity != null && !this.activity.isFinishing()) {
            // The list is replaced rather than appended, so each load shows only the latest tags.
            ArrayList tags = (ArrayList)result.getData();
            this.activity.tags.clear();
            this.activity.tags.addAll(tags);
            this.activity.adapter.notifyDataSetChanged();
            this.activity.backgroundImage.setVisibility(0);
            this.activity.recommendAllText.setVisibility(0);
        }
    }

    @Override
    public final void onFinished(ApiResult result) {
        super.onFinished(result);
        this.activity.contentView.setVisibility(0);
        this.activity.progressBar.setVisibility(4);
    }

    @Override
    public final void onFailure(ApiResult result) {
        // The content view is still shown on failure, but without the header decorations.
        this.activity.progressBar.setVisibility(4);
        this.activity.backgroundImage.setVisibility(4);
        this.activity.recommendAllText.setVisibility(4);
        this.activity.contentView.setVisibility(0);
    }
}
