/*
 * Click handler that logs a reply event for the reply page and opens MessageReplyFragment's reply
 * dialog for the program, track and message captured when the listener was built.
 */
package com.lannorix.fm.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.lannorix.lib.api2.model.ProgramInfo;
import com.lannorix.lib.api2.model.Thumbnail;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.statistics.EventTracker;

final class ReplyClickListener implements OnClickListener {

    final MessageReplyFragment fragment;

    final ProgramInfo item;

    final Track track;

    final Thumbnail message;

    ReplyClickListener(MessageReplyFragment fragment, final ProgramInfo item, final Track track, final Thumbnail message) {
        this.fragment = fragment;
        this.item = item;
        this.track = track;
        this.message = message;
    }

    @Override
    public final void onClick(final View v) {
        EventTracker.recordEvent(v.getContext(), "replay page", "replay", null);
        // Everything the dialog needs is passed straight through from the constructor; the
        // listener keeps no other state.
        MessageReplyFragment.showReplyDialog(fragment, item, track, message);
    }
}
