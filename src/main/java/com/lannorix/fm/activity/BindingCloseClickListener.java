/*
 * Closes the binding screen by calling finish on the BindingActivity it was built with whenever
 * the clicked view fires.
 */
package com.lannorix.fm.activity;

import android.view.View;

/** Click listener which closes the activity. */
final class BindingCloseClickListener implements View.OnClickListener {
	final BindingActivity activity;
	
	BindingCloseClickListener(BindingActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
