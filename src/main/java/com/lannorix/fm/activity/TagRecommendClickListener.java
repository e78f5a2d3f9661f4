/*
 * Handles the recommend-all tag: it logs the tap and restyles the text as pressed. Then it either
 * returns result 1 to PodcastActivity and finishes, or starts a new PodcastActivity when this page
 * was opened from elsewhere.
 */
package com.lannorix.fm.activity;

import android.content.Intent;
import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.statistics.EventTracker;

import java.util.ArrayList;

final class TagRecommendClickListener implements View.OnClickListener {
    final PodcastTagsActivity activity;

    TagRecommendClickListener(PodcastTagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ArrayList<String> values = new ArrayList<>();
        values.add("全部推荐");
        EventTracker.recordEvent(this.activity, "tag page", "tag_click", values);
        this.activity.recommendAllText.setTextColor(this.activity.getResources().getColor(R.color.white));
        this.activity.recommendAllText.setBackgroundResource(R.drawable.bg_podcast_tag_recommend_pressed);
        // source decides which path is taken, and only an exact match with "PodcastActivity"
        // finishes this page with a result.
        if("PodcastActivity".equals(this.activity.source)) {
            this.activity.setResult(1);
            this.activity.finish();
        } else {
            Intent intent = new Intent(this.activity, PodcastActivity.class);
            this.activity.startActivity(intent);
        }

    }
}
