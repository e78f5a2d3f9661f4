/*
 * Orders albums for AlbumDownloadAdapter, which sorts its list with this comparator on every
 * refresh; the adapter reference is stored but compare never reads it.
 */
package com.lannorix.fm.adapters;

import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.task.FormatUtils;

import java.util.Comparator;

/**
 * Puts albums with id -123 first, then albums with getNewTrackCount() > 0, the later
 * parseTimeMillis(getUrl()) first, then the rest. Null albums go last.
 */
final class AlbumSortComparator implements Comparator { 

	AlbumSortComparator(AlbumDownloadAdapter albumdownloadadapter) {
		adapter = albumdownloadadapter;
	}

	public int compare(Object obj, Object obj1) {
		Album album = (Album) obj;
		Album album1 = (Album) obj1;
		if (album != null) {
			if (album1 == null) {
				return -1;
			}
			if (album.getId() == -123) {
				return -1;
			}
			if (album1.getId() == -123) {
				return 1;
			}
			if (album.getNewTrackCount() > 0 && album1.getNewTrackCount() > 0) {
				// When both albums have new tracks and album1 parses to 2000 and album to 1000,
				// the difference 1000 compares above 0 and gives 1. So album sorts after album1.
				return Long
						.valueOf(
								FormatUtils.parseTimeMillis(album1.getUrl())
										- FormatUtils
												.parseTimeMillis(album
														.getUrl()))
						.compareTo(0L);
			}
			if (album.getNewTrackCount() > 0) {
				return -1;
			}
			if (album1.getNewTrackCount() <= 0) {
				return 0;
			}
		}
		return 1;
	}

	final AlbumDownloadAdapter adapter;
}
