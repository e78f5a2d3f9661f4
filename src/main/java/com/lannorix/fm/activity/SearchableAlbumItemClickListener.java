/*
 * Opens the full track list for an album tapped in the search screen's top albums list, using the
 * tapped position directly as the index into topAlbums.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.lib.api2.model.Album;

final class SearchableAlbumItemClickListener implements AdapterView.OnItemClickListener {
	final SearchableActivity activity;
	
	SearchableAlbumItemClickListener(SearchableActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Album album = (Album) activity.topAlbums.get(position);
		if (album != null) {
			AlbumTrackListActivity.startTotalTracks(activity, album);
		}
	}	
}
