/*
 * Keeps HomeFragment.mode in step with the adapter: each position reported by HomePageAdapter is
 * stored there as the new mode.
 */
package com.lannorix.fm.fragment;

import com.lannorix.fm.adapters.HomePageAdapter;

final class HomeCategoryListener implements HomePageAdapter.PositionListener {
    final HomeFragment fragment;

    HomeCategoryListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPositionChanged(int position) {
        fragment.mode = position;
    }
}
