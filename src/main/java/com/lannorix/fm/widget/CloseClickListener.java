/*
 * Click listener that dismisses the dialog passed to it; OptionListDialog attaches one to its
 * close button.
 */
package com.lannorix.fm.widget;

import android.view.View;

/**
 * Close OnClickListener
 */
final class CloseClickListener implements View.OnClickListener {

	private final OptionListDialog dialog;

	CloseClickListener(OptionListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
	}
}
