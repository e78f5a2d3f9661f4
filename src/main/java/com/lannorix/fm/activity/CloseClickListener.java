/*
 * Click handler that finishes the download manager activity it was built with, closing that
 * screen, and keeps no other state.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class CloseClickListener implements android.view.View.OnClickListener {
	CloseClickListener(DownloadManagerActivity downloadManagerActivity) {
		this.activity = downloadManagerActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}

	final DownloadManagerActivity activity;
}
