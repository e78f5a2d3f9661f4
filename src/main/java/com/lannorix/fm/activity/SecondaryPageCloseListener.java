/*
 * Closes the secondary page by finishing its activity when the attached view is clicked.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class SecondaryPageCloseListener implements View.OnClickListener {
	final SecondaryPageActivity activity;
	
	SecondaryPageCloseListener(SecondaryPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
