/*
 * Handles the download-all button on the album track list. When items are shown, it reports the
 * click, then checks the queue limit and the network type before opening the download dialog. On
 * network types 2 or 3, when mobile downloads are not yet allowed, it shows a confirmation dialog
 * instead, and that dialog's positive button goes through AlbumDownloadConfirmClickListener.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.stats.StatisticsReporter;
import com.lannorix.fm.widget.MessageDialog;
import com.lannorix.statistics.EventTracker;

/** Click listener which downloads all tracks of the album, asking for confirmation first where needed. */
final class AlbumDownloadAllClickListener implements View.OnClickListener {
	final AlbumTrackListActivity activity;
	
	AlbumDownloadAllClickListener(AlbumTrackListActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		// An empty list does nothing: no toast, no statistics and no dialog.
		if (activity.displayItems.size() > 0) {
			// The low-space toast is only informational. The download still goes ahead.
			if (AlbumTrackListActivity.isStorageLow()) {
				Toast.makeText(activity, activity.getString(R.string.public_download_space_low), Toast.LENGTH_LONG).show();
			}
			StatisticsReporter.reportPageEvent(activity, StatisticsReporter.PageEventType.AlbumTrackListPage, "DownloadAll");
			EventTracker.recordEvent(view.getContext(), "album downloaded page", "download_all", null);
			// The existing task count plus this album's track size must stay below 500. For
			// example, 450 queued tasks and a 60-track album give 510, so the queue-full toast
			// shows instead.
			if (activity.downloadManager != null && activity.album != null
					&& activity.downloadManager.getAllTaskCount() + activity.album.getTrackSize() < 500) {
				// For these network types, ask before downloading unless already allowed
				if (activity.application.getNetworkType() == 3 
						|| activity.application.getNetworkType() == 2) {
					if (!LannoRixApplication.isMobileDownloadAllowed()) {
						// 用户没有允许此操作
						new MessageDialog.Builder(view.getContext()).title(activity.getString(R.string.public_hint))
								.message(activity.getString(R.string.public_download_dialog_content))
								.positiveText(activity.getString(R.string.public_download_dialog_start))
								.negativeText(activity.getString(R.string.public_cancel))
								.positiveListener(new AlbumDownloadConfirmClickListener(this))
								.show();
						// Returning here leaves the download to the confirm listener attached
						// above.
						return;
					}
				}
				AlbumTrackListActivity.showDownloadPageDialog(activity);
			} else {
				Toast.makeText(activity, activity.getString(R.string.public_download_toast_queue_full), Toast.LENGTH_LONG).show();
			}
		}
	}
}
