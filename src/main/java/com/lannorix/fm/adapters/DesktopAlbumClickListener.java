/*
 * Handles taps on the album grid by reading the tapped album from the section at index 1 of the
 * adapter's list. An album with id -99999 starts this app's own launch intent; any other album
 * opens MainActivity with extras for a local album. Only the second path records a tracking event.
 */
package com.lannorix.fm.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lannorix.fm.activity.MainActivity;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.statistics.EventTracker;

import java.util.ArrayList;
import java.util.List;

final class DesktopAlbumClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	private final DesktopAdapter desktopAdapter;

	DesktopAlbumClickListener(DesktopAdapter desktopAdapter) {
		this.desktopAdapter = desktopAdapter;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int pos,
			long id) {
		// pos indexes the section at position 1, which must be the list bound to this grid; the
		// cast fails if an entry is not an Album.
		Album album = (Album) this.desktopAdapter.items.get(1).getItems()
				.get(pos);
		if (album != null) {
			Intent intent = null;
			if (album.getId() == -99999) {
				// The app's own package name is used, so the launch intent targets this
				// application.
				String pkg = desktopAdapter.context.getApplicationInfo().packageName;
				intent = desktopAdapter.context.getPackageManager()
						.getLaunchIntentForPackage(pkg);
				desktopAdapter.context.startActivity(intent);
			} else {
				intent = new Intent(desktopAdapter.context, MainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("fromPush", true);
				bundle.putString("pushType", "album");
				bundle.putInt("album_id", album.getId());
				bundle.putBoolean("album_is_local", true);
				// The NEW_TASK flag lets the intent start from a context that is not an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(bundle);
				desktopAdapter.context.startActivity(intent);
				List<String> eventParam = new ArrayList<String>();
				int row, col;
				// The position is split into a cell assuming four cells per row: pos 6 gives row
				// 1, column 2.
				row = pos / 4;
				col = pos % 4;
				eventParam.add(String.valueOf(row));
				eventParam.add(String.valueOf(col));
				eventParam.add("album");
				EventTracker.recordEvent(desktopAdapter.context, "desktop",
						"album_click", eventParam);
			}
		}
	}
}
