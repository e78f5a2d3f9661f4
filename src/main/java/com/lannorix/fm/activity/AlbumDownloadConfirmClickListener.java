/*
 * Runs when the user confirms the mobile-network download prompt. It opens the album's download
 * dialog through the parent listener's activity, then calls allowMobileDownload, which sets the
 * flag the download-all listener checks before prompting.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.LannoRixApplication;

/** Click listener which confirms start of the download. */
final class AlbumDownloadConfirmClickListener implements View.OnClickListener {
	final AlbumDownloadAllClickListener parent;
	
	AlbumDownloadConfirmClickListener(AlbumDownloadAllClickListener parent) {
		super();
		this.parent = parent;
	}
	
	@Override
	public final void onClick(View view) {
		AlbumTrackListActivity.showDownloadPageDialog(parent.activity);
		LannoRixApplication.allowMobileDownload();
	}
}
