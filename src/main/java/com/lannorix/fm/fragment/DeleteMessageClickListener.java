/*
 * Click handler for deleting a message in MessageMeFragment. It logs a delete event, then asks the
 * API client to delete the comment. It passes itself to a DeleteMessageCallback, so the callback
 * can reach the fragment and the row position.
 */
package com.lannorix.fm.fragment;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.model.Detail;
import com.lannorix.lib.api2.model.Thumbnail;
import com.lannorix.statistics.EventTracker;

final class DeleteMessageClickListener implements OnClickListener {

    final MessageMeFragment fragment;

    final Detail item;
    
    final int position;

    DeleteMessageClickListener(MessageMeFragment fragment, final Detail item, final int position) {
        this.fragment = fragment;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(final View v) {
        
        EventTracker.recordEvent(v.getContext(), "replay page", "delete", null);
        
        Thumbnail thumbnail = item.getHead();
        // The head thumbnail's width value is the argument deleteComment receives.
        ApiConfig.initClient().deleteComment((Context) fragment.getActivity(), thumbnail.getId(),
                new DeleteMessageCallback(this));
    }
}
