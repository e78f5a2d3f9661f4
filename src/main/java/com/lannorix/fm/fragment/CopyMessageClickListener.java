/*
 * Click handler that logs a copy event for the reply page and puts the text of the item's head
 * Thumbnail on the clipboard, using the owning MessageMeFragment's activity.
 */
package com.lannorix.fm.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.lannorix.lib.api2.model.Detail;
import com.lannorix.lib.api2.model.Thumbnail;
import com.lannorix.lib.util.CommonUtils;
import com.lannorix.statistics.EventTracker;

final class CopyMessageClickListener implements OnClickListener {

    final MessageMeFragment fragment;

    final Detail item;

    CopyMessageClickListener(MessageMeFragment fragment, final Detail item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void onClick(final View v) {
        EventTracker.recordEvent(v.getContext(), "replay page", "copy", null);
        // The head must be non-null here, since getText() is called on it without a check.
        Thumbnail thumbnail = item.getHead();
        CommonUtils.copyToClipboard(fragment.getActivity(), thumbnail.getText());
    }
}
