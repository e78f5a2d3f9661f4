/*
 * Deletes a downloaded album on its own thread: first each track's files, then the album's
 * directories that are now empty, then the album's database rows by album id. The database step
 * runs even when the album has no tracks.
 */
package com.lannorix.fm.downloadmgr;

import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.List;

final class AlbumReloadThread extends Thread {
    final DownloadManager manager;
    final Album album;

    @Override
    public final void run() {
        List<Track> tracks = album.getTracks();
        if ((tracks != null) && (!tracks.isEmpty())) {
            for (Track t : tracks) {
                DownloadManager.deleteTrackFiles(t, album);
            }
            DownloadManager.deleteAlbumDirs(album.getTitle(), album.getId());
        }
        manager.storage.deleteByAlbumId(album.getId());
    }

    AlbumReloadThread(DownloadManager dataMem, Album album) {
        super();
        manager = dataMem;
        this.album = album;
    }
}
