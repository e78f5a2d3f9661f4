/*
 * Opens the search screen when a view on the channel page is clicked, then records a channel-page
 * nav_search event with the clicked view's context and no extra parameters.
 */
package com.lannorix.fm.fragment;

import android.content.Intent;
import android.view.View;

import com.lannorix.fm.activity.SearchActivity;
import com.lannorix.statistics.EventTracker;

final class ChannelFragmentSearchClickListener implements View.OnClickListener {
    final ChannelFragment channelFragment;
    /*package*/ ChannelFragmentSearchClickListener(ChannelFragment channelFragment) {
        this.channelFragment = channelFragment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(channelFragment.getActivity(), SearchActivity.class);
        channelFragment.startActivity(intent);
        EventTracker.recordEvent(v.getContext(), "channel page", "nav_search", null);
    }
}
