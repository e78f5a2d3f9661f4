/*
 * Text watcher that keeps the reply dialog's send button in step with the input. After each edit
 * it reads the trimmed length, writes it into the button label next to maxLength, and picks the
 * enabled state and background from that length.
 */
package com.lannorix.fm.widget;

import android.text.Editable;
import android.text.TextWatcher;

import com.lannorix.fm.R;

/**
 * 评论内容输入框输入监听。
 */
final class CommentTextWatcher implements TextWatcher {
	final CommentReplyDialog dialog;

	CommentTextWatcher(CommentReplyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The length is taken from the dialog's input after trimming, not from s, so "  ab "
		// counts as 2 and the label reads 2 of 144.
		int len = dialog.contentInput.getText().toString().trim().length();
		dialog.sendButton.setText(dialog.context.getString(
				R.string.track_comment_reply_btn, len, dialog.maxLength));
		// 更新回复按钮状态
		if (len == 0) {
			// 输入为空，禁用提交按钮
			dialog.sendButton.setEnabled(false);
			// Empty input, including input made only of spaces, gets a disabled button and the
			// disabled background.
			dialog.sendButton
					.setBackgroundResource(R.drawable.sel_btn_dialog_reply_send_disable);
		} else if (len > dialog.maxLength) {
			// 超出最大长度，按钮可点击但使用不可用背景
			dialog.sendButton.setEnabled(true);
			// Over the limit, for example 145 characters against 144, the button stays clickable
			// but shows the disabled background.
			dialog.sendButton
					.setBackgroundResource(R.drawable.sel_btn_dialog_reply_send_disable);
		} else {
			// 启用提交按钮，字白色
			dialog.sendButton.setEnabled(true);
			dialog.sendButton
					.setBackgroundResource(R.drawable.sel_btn_dialog_reply_send_enable);
			// The text colour is set only in this branch; the two branches above keep whatever
			// colour the button had before.
			dialog.sendButton.setTextColor(dialog.context.getResources().getColor(R.color.white));
		}
	}

}
