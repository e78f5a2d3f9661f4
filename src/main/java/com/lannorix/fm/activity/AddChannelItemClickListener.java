/*
 * Handles a tap on a row of the activity's subscribed-channel list by moving that channel into the
 * recommended list and logging a removal event. The move is applied both to the lists behind the
 * two adapters and to the category's hot and normal groups. Hidden channels are left where they
 * are.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.lib.api2.model.Category;
import com.lannorix.statistics.EventTracker;

import java.util.ArrayList;
import java.util.List;

final class AddChannelItemClickListener implements AdapterView.OnItemClickListener {
    final AddChannelActivity activity;

    AddChannelItemClickListener(AddChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes subscribedChannels directly, so the adapter that reports this click
        // must be backed by that same list in the same order.
        Category channel = (Category)this.activity.subscribedChannels.get(position);
        if(!channel.isHidden()) {
            this.activity.recommendedChannels.add(channel);
            this.activity.subscribedChannels.remove(position);
            // Both adapters are refreshed because the channel leaves one list and joins the other
            // in the same step.
            this.activity.channelAdapter.notifyDataSetChanged();
            this.activity.bottomAdapter.notifyDataSetChanged();
            this.activity.category.getHot().remove(channel);
            this.activity.category.getNormal().add(channel);
            List values = new ArrayList();
            values.add(channel.getName());
            values.add("" + channel.getId());
            EventTracker.recordEvent(this.activity, "add channel page", "remove_channel_click", values);
        }
    }
}
