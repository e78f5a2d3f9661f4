package com.lannorix.fm.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.lannorix.fm.activity.PlayerActivity;

final class MoreDetailsClickListener implements OnClickListener {

    final MoreDetailsFragment fragment;
    final PlayerActivity playerActivity;

    MoreDetailsClickListener(MoreDetailsFragment fragment) {
        this.fragment = fragment;
        this.playerActivity = fragment.playerActivity;
    }

    @Override
    public final void onClick(final View v) {
        // The activity is kept from when the dialog opened, as the panel is closed by the time
        // the user confirms. Mobile download is allowed in every case.
        if (playerActivity != null) {
            playerActivity.refreshAfterDelay();
        }
        fragment.app.allowMobileDownload();
    }

}
