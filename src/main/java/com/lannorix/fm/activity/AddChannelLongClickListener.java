/*
 * A long press on a grid item starts dragging that item in activity.dragGridView, so it can be
 * moved to a new position.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;

final class AddChannelLongClickListener implements android.widget.AdapterView.OnItemLongClickListener
{
	final AddChannelActivity activity;

	AddChannelLongClickListener(AddChannelActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> adapterview, View view, int i, long l)
	{
		activity.dragGridView.startDrag(i);
		// Returning true consumes the long press.
		return true;
	}
}
