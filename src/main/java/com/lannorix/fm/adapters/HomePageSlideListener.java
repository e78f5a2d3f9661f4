/*
 * Stores each selected banner page in HomePageAdapter.position and forwards it to the adapter's
 * PositionListener, which must be set before the banner pages.
 */
package com.lannorix.fm.adapters;

import com.lannorix.fm.home.HomeBannerView;

final class HomePageSlideListener implements HomeBannerView.PageSelectListener {
    final HomePageAdapter adapter;

    HomePageSlideListener(HomePageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPageSelected(int i) {
        adapter.position = i;
        adapter.positionListener.onPositionChanged(adapter.position);
    }
}
