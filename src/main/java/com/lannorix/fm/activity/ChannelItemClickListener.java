/*
 * Moves a tapped recommended channel into AddChannelActivity's subscribed list, refreshes the grid
 * and both adapters, mirrors the move in the activity's category hot and normal lists, and logs an
 * add_channel_click event labelled with the channel name and id.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.lib.api2.model.Category;
import com.lannorix.statistics.EventTracker;

import java.util.ArrayList;
import java.util.List;

final class ChannelItemClickListener implements AdapterView.OnItemClickListener
{
	final AddChannelActivity activity;
	
	ChannelItemClickListener(AddChannelActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		Category cat = (Category) activity.recommendedChannels.get(position);
		// Inserting at size() appends, so the new channel lands last in the subscribed grid.
		activity.subscribedChannels.add(activity.subscribedChannels.size(), cat);
		activity.recommendedChannels.remove(position);
		activity.dragGridView.a();
		activity.channelAdapter.reload();
		activity.bottomAdapter.notifyDataSetChanged();
		activity.channelAdapter.notifyDataSetChanged();
		
		activity.category.getHot().add(cat);
		activity.category.getNormal().remove(cat);
		
		List<String> labels = new ArrayList<String>();
		labels.add(cat.getName());
		// Concatenating with an empty string turns the numeric id into its decimal text for the
		// label list.
		labels.add("" + cat.getId());
		EventTracker.recordEvent(activity, "add channel page", "add_channel_click", labels);
	}
}
