/*
 * Starts sharing on click through ShareActivity.authorizeAndShare; the listener keeps no state
 * beyond the activity.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class ShareSubmitClickListener implements View.OnClickListener {
	final ShareActivity activity;
	
	ShareSubmitClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ShareActivity.authorizeAndShare(activity);
	}
}
