/*
 * Handles a tap on an album row of the category album list: it records a tracking event, then
 * opens that album's track list, passing the activity's current category id and sub-category
 * offset.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.adapters.ClassifyAlbumAdapter;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Program2;
import com.lannorix.statistics.EventTracker;

import java.util.ArrayList;

/**
 * 点击专辑时启动跳转
 */
final class AlbumItemClickListener implements ClassifyAlbumAdapter.OnAlbumClickListener {
	
	/**
	 * 分类专辑列表页
	 */
	final ClassifyAlbumListActivity activity;
	
	AlbumItemClickListener(ClassifyAlbumListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(View arg1, Program2 program, int position, int line) {
		// Event values are, in order, the row position, the line, the fixed type "album" and the
		// program id as text.
		ArrayList<String> values = new ArrayList<>();
		values.add(String.valueOf(position));
		values.add(String.valueOf(line));
		values.add("album");
		values.add(program.getId() + "");

		EventTracker.recordEvent(arg1.getContext(), "album list", "album_clik", values);
		Album album = (Album) program;
		AlbumTrackListActivity.startFromCategory(activity, album, activity.category.getId(), activity.offset);
	}
}
