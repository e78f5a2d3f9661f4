/*
 * When tapped, removes the fragment's playingItem from its items list, then refreshes the adapter
 * and the empty-state view.
 */
package com.lannorix.fm.fragment;

import android.view.View;

final class HomeDeleteClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    HomeDeleteClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Does nothing unless the list exists and holds the playing item. List.remove drops only
        // the first equal occurrence.
        if(fragment.items != null && fragment.playingItem != null && fragment.items.contains(fragment.playingItem)) {
            fragment.items.remove(fragment.playingItem);
            fragment.adapter.notifyDataSetChanged();
            HomeFragment.updateHomeEmptyState(fragment);
        }
    }
}
