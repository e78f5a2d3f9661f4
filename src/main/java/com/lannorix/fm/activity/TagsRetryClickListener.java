/*
 * Retries loading the tag list. It shows the progress bar, hides the content and sends the request
 * with the activity's tagsCallback.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.ApiConfig;

final class TagsRetryClickListener implements View.OnClickListener {
    final PodcastTagsActivity activity;

    TagsRetryClickListener(PodcastTagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.progressBar.setVisibility(0);
        this.activity.contentView.setVisibility(4);
        ApiConfig.initClient().loadTagList(this.activity, this.activity.tagsCallback);
    }
}
