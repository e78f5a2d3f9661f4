/*
 * Mirrors a downloaded-track row's check box into its adapter's selectedTracks. Checking adds the
 * track when isSelected finds it absent, and unchecking removes one matching entry. Any registered
 * change callback is notified afterwards.
 */
package com.lannorix.fm.adapters;

import android.widget.CompoundButton;

import com.lannorix.lib.api2.model.Track;

final class DownloadedTrackCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final DownloadedTrackAdapter adapter;
	final Track track;

	DownloadedTrackCheckListener(DownloadedTrackAdapter downloadedtrackadapter, Track track1)
	{
		adapter = downloadedtrackadapter;
		track = track1;
	}

	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
	{
		if (flag)
		{
			if (!adapter.isSelected(track))
			{
				adapter.selectedTracks.add(track);
			}
		}
		else
		{
			adapter.selectedTracks.remove(track);
		}
		if (adapter.changeListener != null)
		{
			adapter.changeListener.onDataChanged();
		}
	}

}
