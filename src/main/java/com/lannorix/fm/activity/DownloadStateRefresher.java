/*
 * Runnable that brings the download state of each Track in AlbumTrackListActivity's displayItems
 * into line with the download manager, then redraws the list. It walks four sources in a fixed
 * order: downloading and pending tasks set state 2, paused tasks set 1, and the manager's stored
 * albums set 3 for each of their tracks. Later passes overwrite earlier ones, so a track found in
 * several sources ends with the last source's state.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.downloadmgr.DownloadTask;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Program2;
import com.lannorix.lib.api2.model.Track;

final class DownloadStateRefresher implements Runnable
{
	final AlbumTrackListActivity activity;
	
	DownloadStateRefresher(AlbumTrackListActivity activity)
	{
		this.activity=activity;
	}
	
	/** Sets the download state of the displayed tracks from the download manager's lists.
     */
    @Override
	public final void run()
    {
        // Tracks of these tasks are marked as downloading
        for (DownloadTask task : activity.downloadManager.getDownloadingTasks())
        {
            // Only tasks for the album on screen are considered; each matching task scans every
            // displayed item, so the cost grows with tasks times items.
            if (task.getAlbum().getId() == activity.albumId)
            {
                for (Program2 trk: activity.displayItems)
                {
                    // The id is compared on any Program2, but only Track items hold a download
                    // state, so other item types are skipped.
                    if (task.getTrack().getId() == trk.getId() && (trk instanceof Track))
                    {
                        Track track = (Track)trk;
                        track.setDownloadState(2);
                    }
                }
            }
        }

        // Tracks of these tasks are marked as downloading
        for (DownloadTask task : activity.downloadManager.getPendingTasks())
        {
            if (task.getAlbum().getId() == activity.albumId)
            {
                for (Program2 item: activity.displayItems)
                {
                    if (task.getTrack().getId() == item.getId() && (item instanceof Track))
                    {
                        Track track = (Track)item;
                        track.setDownloadState(2);
                    }
                }
            }
        }

        // Tracks of these tasks are marked as not downloaded
        for (DownloadTask task : activity.downloadManager.getPausedTasks())
        {
            if (task.getAlbum().getId() == activity.albumId)
            {
                for (Program2 item: activity.displayItems)
                {
                    if (task.getTrack().getId() == item.getId() && (item instanceof Track))
                    {
                        Track track = (Track)item;
                        track.setDownloadState(1);
                    }
                }
            }
        }
        
        // Tracks of these albums are marked as downloaded
        for (Album album : activity.downloadManager.getAlbums())
        {
            // Running this pass last lets a finished download win: a track that is both in a
            // paused task and in the stored album ends at 3, not 1.
            if (album.getId() == activity.albumId)
            {
                for (Track albumTrack : album.getTracks())
                {
                    for (Program2 item: activity.displayItems)
                    {
                        if (item.getId() == albumTrack.getId() && (item instanceof Track))
                        {
                            Track track = (Track)item;
                            track.setDownloadState(3);
                        }
                    }
                }
            }
        }
        // Items found in no source keep whatever state they already had; the adapter then redraws
        // with the new values.
        activity.trackAdapter.notifyDataSetChanged();
    }
}
