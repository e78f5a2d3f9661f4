/*
 * Checks a comment reply before passing the click on. The trimmed input must be non-empty and no
 * longer than the dialog's limit; otherwise a bottom toast says which rule failed.
 */
package com.lannorix.fm.widget;

import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.lib.util.ToastUtils;

final class CommentReplySubmitListener implements View.OnClickListener {
    final CommentReplyDialog replyBox;
    final View.OnClickListener delegate;

    CommentReplySubmitListener(CommentReplyDialog replyBox, View.OnClickListener delegate) {
        this.replyBox = replyBox;
        this.delegate = delegate;
    }

    @Override
    public final void onClick(View view) {
        // Trimming first means input of only spaces counts as length 0 and gets the too-short
        // message.
        String reply = replyBox.contentInput.getText().toString().trim();
        if (reply.length() == 0) {
            ToastUtils.showBottomToast(replyBox.context, replyBox.context.getString(R.string.track_comment_reply_too_short));
        } else if (reply.length() > replyBox.maxLength) {
            ToastUtils.showBottomToast(replyBox.context, replyBox.context.getString(R.string.track_comment_reply_too_long));
        } else {
            // A reply of exactly maxLength characters passes. With a null delegate, a valid click
            // does nothing.
            if (delegate != null) {
                delegate.onClick(view);
            }
        }
    }
}
