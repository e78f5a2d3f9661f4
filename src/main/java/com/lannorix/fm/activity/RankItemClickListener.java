/*
 * Toggles the subscription of the album stored in the tapped view's tag. A logged-out user is sent
 * to the login guide with the album id instead. For a logged-in user, a favorited album is
 * unsubscribed and any other album is subscribed, each request using a different callback field of
 * the activity.
 */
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
        // The album is stored in selectedAlbum so the subscribe and unsubscribe callbacks can
        // update that same object when the request returns.
        this.activity.selectedAlbum = (Album)view.getTag();
        if(!LannoRixApplication.getInstance().isLoggedIn()) {
            if(this.activity.selectedAlbum != null) {
                LoginGuideActivity.start(this.activity, this.activity.selectedAlbum.getId());
            }

        } else if(this.activity.selectedAlbum != null) {
            if(this.activity.selectedAlbum.isFavorited()) {
                ApiConfig.initClient().unsubscribeAlbum(this.activity, (long)this.activity.selectedAlbum.getId(), this.activity.extraCallback);
            } else {
                ApiConfig.initClient().subscribeAlbum(this.activity, (long)this.activity.selectedAlbum.getId(), this.activity.downloadCallback);
            }

        }
    }
}
