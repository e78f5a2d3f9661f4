/*
 * Click handler whose onClick does nothing; it only keeps a reference to the downloaded album
 * activity it was given.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class NoOpClickListener2 implements android.view.View.OnClickListener {
	@Override
	public final void onClick(View view) {
	}

	NoOpClickListener2(DownloadedAblumActivity downloadedablumactivity) {
		this.activity = downloadedablumactivity;
	}

	final DownloadedAblumActivity activity;
}
