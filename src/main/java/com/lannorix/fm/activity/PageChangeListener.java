/*
 * Keeps the banner index and dots in step with the selected page and restarts auto-scrolling.
 */
package com.lannorix.fm.activity;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final PodcastActivity activity;

    PageChangeListener(PodcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        activity.bannerIndex = position;
        PodcastActivity.updateBannerDots(activity);
        // Pending what=0 messages are dropped before a new one is posted, so only one advance is
        // queued, 4 seconds after the latest page change.
        activity.bannerHandler.removeMessages(0);
        activity.bannerHandler.sendEmptyMessageDelayed(0, 4000L);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }
}
