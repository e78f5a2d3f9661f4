/*
 * Opens the full track list of an album tapped in the album search results, mapping the tapped row
 * to an entry of the activity's album list.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Program2;

final class SearchAlbumResultItemClickListener implements AdapterView.OnItemClickListener {
	final SearchAlbumResultActivity activity;
	
	SearchAlbumResultItemClickListener(SearchAlbumResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row positions include the list's header views, so subtract them to index albumList; with
		// one header, row 3 maps to entry 2.
		position -= ((ListView) activity.listView.getRefreshableView()).getHeaderViewsCount();
		
		Program2 program = (Program2) activity.albumList.get(position);
		// Entries that are not an Album are ignored.
		if (program instanceof Album) {
			Album album = (Album) program;
			AlbumTrackListActivity.startTotalTracks(activity, album);
		}
	}	
}
