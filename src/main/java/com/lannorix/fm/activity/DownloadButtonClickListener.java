/*
 * Handles a tap on a track's download button in AlbumTrackListActivity, reading the track from the
 * tapped view's tag and either starting the download, asking first on a mobile network, or
 * reporting a full queue.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.widget.MessageDialog;
import com.lannorix.lib.api2.model.Track;

final class DownloadButtonClickListener implements View.OnClickListener
{
	final AlbumTrackListActivity activity;
	
	DownloadButtonClickListener(AlbumTrackListActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public void onClick(View view)
	{
		Track track = (Track) view.getTag();

        // The low-space toast is only a warning; the method carries on to the queue check below
        // either way.
        if (AlbumTrackListActivity.isStorageLow())
        {
            Toast.makeText(activity, activity.getString(R.string.public_download_space_low), Toast.LENGTH_LONG).show();
        }
        // Downloads start only while the manager exists and holds fewer than 500 tasks in total; a
        // null manager falls through to the queue-full toast.
        if (activity.downloadManager != null && activity.downloadManager.getAllTaskCount() < 500)
        {
	        if (activity.application.getNetworkType() == 3 || activity.application.getNetworkType() == 2)
	        {
	        	// mobile network
	            if (!LannoRixApplication.isMobileDownloadAllowed())
	            {
	                // download over mobile network not allowed yet, show a confirmation dialog
	                new MessageDialog.Builder(view.getContext()).title(activity.getString(R.string.public_hint))
                    				.message(activity.getString(R.string.public_download_dialog_content))
                    				.positiveText(activity.getString(R.string.public_download_dialog_start))
                    				.negativeText(activity.getString(R.string.public_cancel))
                    				.positiveListener(new AlbumTrackDownloadClickListener(this, track))
                    				.show();
	                    
	                // Returning here leaves any download to the dialog's positive listener, so the
	                // direct call below is skipped.
	                return;
	            }
	        }
	        // Reached on any other network type, or on mobile once mobile downloads are allowed.
	        AlbumTrackListActivity.downloadTrack(activity, track, activity.album);
        }
        else
        {
        	Toast.makeText(activity, activity.getString(R.string.public_download_toast_queue_full), Toast.LENGTH_LONG).show();
        }
	}
}
