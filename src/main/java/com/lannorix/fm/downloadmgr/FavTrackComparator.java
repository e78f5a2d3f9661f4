package com.lannorix.fm.downloadmgr;

import com.lannorix.lib.api2.model.Track;

import java.util.Comparator;

/**
 * Orders by rank ascending, then by title ignoring case. A null title compares as "null".
 */
final class FavTrackComparator implements Comparator {

    @Override
    public final int compare(Object obj, Object obj1) {
        Track t1 = (Track) obj;
        Track t2 = (Track) obj1;
        int result = Integer.valueOf(t1.getRank()).compareTo(Integer.valueOf(t2.getRank()));
        if (result == 0)
            result = String.valueOf(t1.getTitle()).compareToIgnoreCase(String.valueOf(t2.getTitle()));
        return result;
    }

    FavTrackComparator(DownloadManager dataMem) {
        super();
        manager = dataMem;
    }

    final DownloadManager manager;
}
