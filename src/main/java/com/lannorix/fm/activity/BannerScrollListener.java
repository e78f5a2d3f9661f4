/*
 * Opens the tapped banner's target and logs the click. The banner is found from the pager's
 * current item, and code 1 banners start an album's full track list. The event carries the index,
 * "album" and the item id.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.stats.StatisticsReporter;
import com.lannorix.fm.widget.ChildViewPager;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Value;
import com.lannorix.statistics.EventTracker;

import java.util.ArrayList;
import java.util.List;

final class BannerScrollListener implements ChildViewPager.TapListener {
    final PodcastActivity activity;

    BannerScrollListener(PodcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTap() {
        // With no banners there is no action, which also keeps the modulo below from dividing by
        // zero.
        if (activity.banners.size() > 0) {
            StatisticsReporter.reportPageEvent(activity, StatisticsReporter.PageEventType.Podcast, "podcastBanner");
            // The position is reduced modulo the banner count: item 7 with 3 banners picks banner
            // 1.
            int index = activity.bannerPager.getCurrentItem() % activity.banners.size();
            Value banner = (Value) activity.banners.get(index);
            // Codes other than 1 open nothing and leave the logged id at 0.
            int itemId = 0;
            switch (banner.getCode()) {
                case 1: // album
                    Album album = (Album) banner.getPayload();
                    AlbumTrackListActivity.startTotalTracks(activity, album);
                    itemId = album.getId();
                    break;
            }
            List<String> params = new ArrayList<String>();
            params.add(String.valueOf(index));
            params.add("album");
            params.add(String.valueOf(itemId));
            EventTracker.recordEvent(activity.bannerPager.getContext(), "podcast station", "banner_click", params);
        }
    }
}
