/*
 * Keeps CollectTrackAdapter's checkedIds in step with one row's checkbox: checking adds the track
 * id if it is absent, and unchecking removes it.
 */
package com.lannorix.fm.adapters;

import android.widget.CompoundButton;

import com.lannorix.lib.api2.model.Track;

final class TrackCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final CollectTrackAdapter adapter;
	final Track track;
	
	TrackCheckListener(CollectTrackAdapter adapter, Track track)
	{
		this.adapter = adapter;
		this.track = track;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
	{
        if (flag)
        {
            if (adapter.checkedIds.indexOf(track.getId()) < 0)
            {
                adapter.checkedIds.add(track.getId());
            }
        }
        else
        {
            // Boxing with Integer.valueOf selects remove by value; a bare int would remove by
            // index.
            adapter.checkedIds.remove(Integer.valueOf(track.getId()));
        }
    }
}
