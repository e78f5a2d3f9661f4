/*
 * Send button handler for the reply dialog. It moves the dialog to SENDING, reads the typed text
 * and calls replyComment for the track, with the message as the reply target. SendReplyCallback
 * then closes the dialog or resets it.
 */
package com.lannorix.fm.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.lannorix.fm.widget.CommentReplyDialog;
import com.lannorix.fm.widget.CommentReplyDialog.DialogState;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.model.Thumbnail;
import com.lannorix.lib.api2.model.Track;

final class SendReplyClickListener implements OnClickListener {

    final MessageReplyFragment fragment;
    
    final CommentReplyDialog dialog;
    
    final Track track;
    
    final Thumbnail message;

    SendReplyClickListener(MessageReplyFragment fragment, final CommentReplyDialog dialog, final Track track, final Thumbnail message) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.track = track;
        this.message = message;
    }

    @Override
    public final void onClick(final View v) {
        // SENDING is set before the request, so the dialog shows a request in flight until the
        // callback sets SENT or READY.
        dialog.setState(DialogState.SENDING);
        
        // The text is read once and also handed to the callback, so the exact text that was sent
        // can be copied back on failure.
        final String content = dialog.getText();
        
        // The message's comment id is the reply target.
        ApiConfig.initClient().replyComment(fragment.getActivity(), track.getId(), content, message.getId(), 
                new SendReplyCallback(this, content));
    }
}
