/*
 * Opens the screen for a tapped index item, choosing the screen by the item's position field,
 * which is read as a type code.
 */
package com.lannorix.fm.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.fm.activity.AlbumTrackListActivity;
import com.lannorix.fm.activity.SecondaryPageActivity;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.ProgramInfo2;

final class IndexItemClickListener2 implements AdapterView.OnItemClickListener {

	private final IndexFragment indexFragment;

	IndexItemClickListener2(IndexFragment indexFragment) {
		this.indexFragment = indexFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Items are cast to ProgramInfo2. A null entry keeps type -1 and falls to the default
		// branch, so nothing opens.
		ProgramInfo2 programInfo = (ProgramInfo2) indexFragment.items.get(position);
		int type = -1;
		int programId = 0;
		String title = null;
		if (null != programInfo) {
			programId = programInfo.getId();
			type = programInfo.getPosition();
			title = programInfo.getTitle();
		}
		switch (type) {
			// Type 1 builds an Album from the program, with its banner as the description, and
			// opens its full track list. Type 99 opens a secondary page by id and title.
			case 1:
				Album album = new Album();
				album.setId(programInfo.getId());
				album.setTitle(programInfo.getTitle());
				album.setTracks(programInfo.getTracks());
				album.setDescribe(programInfo.getBanner());
				AlbumTrackListActivity.startTotalTracks(indexFragment.getActivity(), album);
				break;
			case 99:
				SecondaryPageActivity.start(indexFragment.getActivity(), programId, title);
				break;
			default:
				break;
		}
	}
}
