/*
 * Click handler for one favorites row: plays the favorite at the stored position, then turns on
 * permission for downloads over mobile data.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.lib.api2.model.Track;

final class FavoriteItemClickListener implements View.OnClickListener{
    final FavoriteActivity activity;
    /**
     * Fixed at construction, so it must still point at the right entry in favorites when the click
     * happens.
     */
    final int index;

    FavoriteItemClickListener(FavoriteActivity favoriteactivity, int i) {
        activity = favoriteactivity;
        index = i;
    }

    @Override
    public void onClick(View v) {
        activity.playTrack((Track) activity.favorites.get(index));
        LannoRixApplication application = activity.app;
        LannoRixApplication.setMobileDownloadAllowed(true);
    }
}
