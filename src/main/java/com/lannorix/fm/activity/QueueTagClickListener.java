/*
 * Click handler that queues the track stored in the clicked view's tag for download through
 * DownloadService and shows a short "queued" toast.
 */
package com.lannorix.fm.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.fm.downloadmgr.DownloadService;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

final class QueueTagClickListener implements android.view.View.OnClickListener {
	QueueTagClickListener(FavoriteActivity favoriteactivity) {
		this.activity = favoriteactivity;
	}

	@Override
	public final void onClick(View view) {
		Object tag = view.getTag();
		// A view without a tag is ignored: nothing is queued and no toast is shown.
		if (tag != null) {
			Track track = (Track) tag;
			// The cache album id is always zero or below: album id 42 gives -42, and -7 stays -7.
			Album cacheAlbum = new Album(0 - Math.abs(track.getAlbumId()));
			cacheAlbum.setTitle(track.getAlbumTitle());
			// The intent carries type 6 together with the cache album and the track as extras; the
			// service reads these keys.
			activity.startService(new Intent(activity, DownloadService.class).setAction("duotinfm.download.service.action")
					.putExtra("type", 6).putExtra("data_album", cacheAlbum).putExtra("data_track", track));
			Toast.makeText(activity, activity.getString(R.string.public_download_toast_had_queued),
					Toast.LENGTH_SHORT).show();
		}
	}

	final FavoriteActivity activity;
}
