/*
 * Closes the share screen by finishing its activity when the attached view is clicked.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class ShareCloseListener implements View.OnClickListener {
	final ShareActivity activity;
	
	ShareCloseListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
