/*
 * Background cleanup for a finished track: removes its row from the download table, deletes its
 * files and the album's directories, then has the API client update the album's download count.
 */
package com.lannorix.fm.downloadmgr;

import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

final class TaskFinishThread extends Thread {
	final DownloadManager manager;
	final Track track;
	final Album album;

	TaskFinishThread(DownloadManager manager, Track track, Album album) {
		this.manager = manager;
		this.track = track;
		this.album = album;
	}

	@Override
	public final void run() {
	    manager.storage.deleteById(track.getId()); // 从下载表中完全移除
	    DownloadManager.deleteTrackFiles(track, album); // 删除实体文件
	    DownloadManager.deleteAlbumDirs(album.getTitle(), album.getId());
	    int albumId = album.getId();
	    // tracks of the album with id -123 are counted under their own album id
	    if(album != null && album.getId() == -123){
	    	albumId = track.getAlbumId();
	    }
	    // The absolute value is sent, so a negative album id such as -7 is reported as 7.
	    ApiConfig.initClient().deleteDownload(manager.context, Math.abs(albumId)); // 更新计数
	}
}
