package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.model.Album;

final class RankItemClickListener implements View.OnClickListener {
    final RankActivity activity;

    RankItemClickListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The tapped album is stored on the activity so the subscribe callbacks can update its
        // flag.
        this.activity.currentAlbum = (Album)view.getTag();
        // Guests are sent to the login guide with the album id instead of subscribing.
        if(!LannoRixApplication.getInstance().isLoggedIn()) {
            if(this.activity.currentAlbum != null) {
                LoginGuideActivity.start(this.activity, this.activity.currentAlbum.getId());
            }

        } else if(this.activity.currentAlbum != null) {
            // Toggles the subscription. A favorited album is unsubscribed, any other is
            // subscribed.
            if(this.activity.currentAlbum.isFavorited()) {
                ApiConfig.initClient().unsubscribeAlbum(this.activity, (long)this.activity.currentAlbum.getId(), this.activity.loadCallback);
            } else {
                ApiConfig.initClient().subscribeAlbum(this.activity, (long)this.activity.currentAlbum.getId(), this.activity.downloadCallback);
            }

        }
    }
}
