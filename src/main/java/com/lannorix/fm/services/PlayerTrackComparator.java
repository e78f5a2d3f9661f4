/*
 * Orders tracks by rank, ascending when service.albumSort is 0 and descending otherwise; e.g.
 * ranks 3 and 5 give -2, or 2 when reversed.
 */
package com.lannorix.fm.services;

import com.lannorix.lib.api2.model.Track;

import java.util.Comparator;

final class PlayerTrackComparator implements Comparator {
    final PlayerService service;

    PlayerTrackComparator(PlayerService service) {
        this.service = service;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        Track t1 = (Track) o1;
        Track t2 = (Track) o2;
        int temp = t1.getRank() - t2.getRank();
        return (service.albumSort != 0) ? -temp : temp;
    }
}
