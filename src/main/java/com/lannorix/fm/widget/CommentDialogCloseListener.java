/*
 * Click listener that dismisses the CommentReplyDialog passed to its constructor; the dialog
 * attaches it to its close button when the dialog is built.
 */
package com.lannorix.fm.widget;

import android.view.View;

final class CommentDialogCloseListener implements View.OnClickListener {
	final CommentReplyDialog dialog;

	CommentDialogCloseListener(CommentReplyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
