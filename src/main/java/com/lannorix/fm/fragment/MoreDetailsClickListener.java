package com.lannorix.fm.fragment;

import android.view.View;
import android.view.View.OnClickListener;

final class MoreDetailsClickListener implements OnClickListener {

    final MoreDetailsFragment fragment;

    MoreDetailsClickListener(MoreDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        // The refresh is skipped when detached. Mobile download is still allowed in every case.
        if (fragment.playerActivity != null) {
            fragment.playerActivity.refreshAfterDelay();
        }
        fragment.app.allowMobileDownload();
    }

}
