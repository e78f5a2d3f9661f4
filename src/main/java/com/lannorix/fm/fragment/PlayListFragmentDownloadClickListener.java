/*
 * Starts a download of the track tagged on the clicked playlist view. A download is tried only
 * while the download queue exists and holds fewer than 500 tasks; otherwise a long queue-full
 * toast is shown. On network type 2 or 3 without mobile download allowed, a confirmation dialog
 * appears and PlayListFragmentDownloadConfirmListener downloads if it is confirmed. In every other
 * case the activity downloads at once.
 */
package com.lannorix.fm.fragment;

import android.view.View;
import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.widget.MessageDialog;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.statistics.EventTracker;

import java.util.ArrayList;

final class PlayListFragmentDownloadClickListener implements View.OnClickListener {
    final PlayListFragment playListFragment;
    /*package*/ PlayListFragmentDownloadClickListener(PlayListFragment playListFragment) {
        this.playListFragment = playListFragment;
    }

    @Override
    public final void onClick(View v) {
        if (playListFragment.downloadQueue != null && playListFragment.downloadQueue.getAllTaskCount() < 500) {
            Track album = (Track) v.getTag();
            // record click event
            ArrayList<String> params = new ArrayList<>();
            // Event parameters, in order: the current page number, the view's index_line tag and
            // the literal undownloaded.
            params.add("" + playListFragment.currentPage);
            params.add("" + v.getTag(R.id.index_line));
            params.add("undownloaded");
            EventTracker.recordEvent(v.getContext(), "playlist page", "download", params);

            // prompt if on mobile net
            if (playListFragment.app.getNetworkType() == 3
                    || playListFragment.app.getNetworkType() == 2) {
                if (!LannoRixApplication.isMobileDownloadAllowed()) {
                    // show confirmation dialog
                    new MessageDialog.Builder(playListFragment.getActivity())
                            .title(playListFragment.getString(R.string.public_hint))
                            .message(playListFragment.getString(R.string.public_download_dialog_content))
                            .positiveText(playListFragment.getString(R.string.public_download_dialog_start))
                            .negativeText(playListFragment.getString(R.string.public_cancel))
                            .positiveListener(new PlayListFragmentDownloadConfirmListener(this, album))
                            .show();
                    // Returns here so that in this case the download runs only through the
                    // dialog's positive button.
                    return;
                }
            }
            // start download when not on mobile net or mobile download is allowed
            playListFragment.playerActivity.downloadTrack(album);
        }
        else {
            // Reached when the queue is null as well as when it holds 500 or more tasks.
            Toast.makeText(playListFragment.getActivity(),
                    playListFragment.getString(R.string.public_download_toast_queue_full),
                    Toast.LENGTH_LONG).show();
        }
    }
}
