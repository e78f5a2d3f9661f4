/*
 * Closes the About screen by calling finish on the activity it was built with whenever the clicked
 * view fires.
 */
package com.lannorix.fm.activity;

import android.view.View;

/** Click listener which closes the activity. */
final class AboutCloseClickListener implements View.OnClickListener {
	final AboutActivity activity;
	
	AboutCloseClickListener(AboutActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
