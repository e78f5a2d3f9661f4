/*
 * Logs drag events from the add-channel grid, tagging each message with the activity's tag; both
 * callbacks only log and change no grid or activity state.
 */
package com.lannorix.fm.activity;

import android.util.Log;

import org.askerov.dynamicgrid.DynamicGridView;

final class AddChannelDragListener implements DynamicGridView.OnDragListener {
	final AddChannelActivity activity;
	
	AddChannelDragListener(AddChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDragStarted(int position) {
		Log.d(activity.tag, "drag started at position " + position);
	}
	
	@Override
	public final void onDragPositionsChanged(int originalPosition, int newPosition) {
		Log.d(activity.tag, String.format("drag item position changed from %d to %d", originalPosition, newPosition));
	}
}
