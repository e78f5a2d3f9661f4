/*
 * Opens an album's track list for a tapped secondary page item whose position field is 1, building
 * a minimal Album from the item's id, title, summary and banner; other values do nothing.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.ProgramInfo2;

final class SecondaryPageItemClickListener implements AdapterView.OnItemClickListener {
	final SecondaryPageActivity activity;
	
	SecondaryPageItemClickListener(SecondaryPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ProgramInfo2 programInfo = (ProgramInfo2) parent.getAdapter().getItem(position);
		if (programInfo != null) {
			// getPosition is read from the item itself, not from the tapped row; only the value 1
			// leads anywhere.
			switch (programInfo.getPosition()) {
			case 1:
				Album album = new Album();
				album.setId(programInfo.getId());
				album.setTitle(programInfo.getTitle());
				album.setSummary(programInfo.getSummary());
				album.setDescribe(programInfo.getBanner());
				AlbumTrackListActivity.startTotalTracks(activity, album);
				break;
			default:
				break;
			}
		}
	}
	
}
