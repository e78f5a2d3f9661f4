/*
 * Opens MainActivity for a tapped recommendation, building extras from the Payload at the tapped
 * position in the list captured at construction. The payload code picks the kind of target (1
 * album, 2 track, 3 topic, 4 web page, 5 podcaster), and the matching data object supplies its id
 * or URL. A recommend_click event carrying the cell's row and column is recorded before the
 * activity starts.
 */
package com.lannorix.fm.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lannorix.fm.activity.MainActivity;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.AlbumInfo;
import com.lannorix.lib.api2.model.Payload;
import com.lannorix.lib.api2.model.Program;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.statistics.EventTracker;

import java.util.ArrayList;
import java.util.List;

final class DesktopRecommendClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	private final DesktopAdapter desktopAdapter;
	/**
	 * Captured when getView attaches this listener; taps resolve against this list, not against
	 * the adapter's current sections.
	 */
	final List<Object> payloads;

	DesktopRecommendClickListener(DesktopAdapter desktopAdapter,
			List<Object> list) {
		this.desktopAdapter = desktopAdapter;
		this.payloads = list;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int pos,
			long id) {
		Payload payload = (Payload) this.payloads.get(pos);
		int type = payload.getCode();
		Intent intent = new Intent(desktopAdapter.context, MainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("fromPush", true);

		List<String> eventParam = new ArrayList<String>();
		int row, col;
		// Four cells per row: pos 5 gives row 1, column 1.
		row = pos / 4;
		col = pos % 4;
		eventParam.add(String.valueOf(row));
		eventParam.add(String.valueOf(col));

		// An unknown code, or a null or empty payload datum, still starts MainActivity with only
		// fromPush set, and the event then carries only row and column.
		switch (type) {
		case 1:
			Album al = (Album) payload.getData();
			if (al != null) {
				bundle.putString("pushType", "album");
				bundle.putInt("album_id", al.getId());
				eventParam.add("album");
			}
			break;
		case 2:
			Track t = (Track) payload.getData();
			if (t != null) {
				bundle.putString("pushType", "track");
				bundle.putInt("track_id", t.getId());
				eventParam.add("track");
			}
			break;
		case 3:
			Program topic = (Program) payload.getData();
			if (topic != null) {
				bundle.putString("pushType", "topic");
				bundle.putInt("topic_id", topic.getId());
				eventParam.add("topic");
			}
			break;
		case 4:
			String url = (String) payload.getData();
			String title = payload.getMessage();
			// A web target needs both a URL and a title; if either is empty, no URL extras are
			// added.
			if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(title)) {
				bundle.putString("pushType", "url");
				bundle.putString("url_url", url);
				bundle.putString("url_title", title);
				eventParam.add("web");
			}
			break;
		case 5:
			AlbumInfo al2 = (AlbumInfo) payload.getData();
			if (al2 != null) {
				bundle.putString("pushType", "podcaster");
				bundle.putInt("podcaster_id", (int) al2.getAlbumId());
				eventParam.add("podcast");
			}
			break;
		}

		EventTracker.recordEvent(this.desktopAdapter.context, "desktop",
				"recommend_click", eventParam);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtras(bundle);
		desktopAdapter.context.startActivity(intent);
	}
}
