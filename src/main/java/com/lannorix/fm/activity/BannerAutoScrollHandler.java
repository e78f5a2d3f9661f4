/*
 * Advances the banner pager by one page each time a message arrives, wrapping back to the start.
 */
package com.lannorix.fm.activity;

import android.os.Handler;
import android.os.Message;

final class BannerAutoScrollHandler extends Handler {
    final PodcastActivity activity;

    BannerAutoScrollHandler(PodcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (activity.banners.size() > 1) {
            // With 3 pages and index 2, (2 + 1) % 3 gives 0; a single banner never moves.
            activity.bannerIndex = (activity.bannerIndex + 1) % activity.bannerPager.getAdapter().getCount();
            activity.bannerPager.setCurrentItem(activity.bannerIndex, false);
        }
        super.handleMessage(msg);
    }
}
