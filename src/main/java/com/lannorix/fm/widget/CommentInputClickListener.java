/*
 * Click listener for the comment input box. It looks up the input method service through the
 * owning dialog's stored context and asks that service to show the soft keyboard for the clicked
 * view.
 */
package com.lannorix.fm.widget;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 评论内容输入框点击监听器。 <br/>
 * 点击时弹出输入法。
 * 
 */
final class CommentInputClickListener implements View.OnClickListener {
	final CommentReplyDialog dialog;

	CommentInputClickListener(CommentReplyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) dialog.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT marks this as a request the system is allowed to decline, so the keyboard
		// may stay hidden.
		imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
	}
}
