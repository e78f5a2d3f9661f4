/*
 * Holds a track list and its album with a current index that starts at -1, meaning nothing is
 * selected. Navigation wraps around both ends. On an empty or null list, lookups return null,
 * moves do nothing and getCurrentIndex resets the index to -1. Mode, sort order and position are
 * only stored and returned.
 */
package com.lannorix.fm.model;

import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;
import java.util.List;

public final class PlayQueue {

    private int mode;
    private int sortOrder;
    private int position = 0;

    private List<Track> tracks = new ArrayList<Track>();
    private Album album = new Album();
    private int currentIndex = -1;

    public PlayQueue(List<Track> tracks, Album album) {
        // The caller's list is kept by reference, so later changes to it show in the queue.
        this.tracks = tracks;
        this.album = album;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Album getAlbum() {
        return album;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    public void setTracks(List<Track> tracks) {
        this.tracks = tracks;
    }


    public boolean isEmpty() {
        return tracks == null || tracks.isEmpty();
    }

    /**
     * Returns the current track, or the first one if no track is selected.
     */
    public Track getCurrentTrack() {
        int index = getCurrentIndex();
        // With nothing selected the first track is returned, so index -1 yields track 0; an empty
        // queue yields null.
        return getTrackAt((index == -1) ? 0 : index);
    }

    /**
     * Returns the track before the current one, wrapping to the last track,
     * without moving the current index.
     */
    public Track getPreviousTrack() {
        // Works on a copy, so currentIndex stays put; from 0, or from -1 when nothing is selected,
        // it wraps to the last track.
        int index = currentIndex;
        if (!isEmpty())
            if (--index < 0) {
                return getTrackAt(getTrackCount() - 1);
            } else {
                return getTrackAt(index);
            }
        return null;
    }

    public void moveToNext() {
        if (!isEmpty()) {
            currentIndex++;
            // Wraps past the end: index 4 of 5 tracks becomes 5 % 5 = 0; from -1 it moves to 0.
            currentIndex = currentIndex % getTrackCount();
        }
    }

    public void moveToPrevious() {
        if (!isEmpty()) {
            currentIndex--;
            // Wraps to the last index, also from the -1 start: with 5 tracks, -1 becomes -2 and
            // then 4.
            if (currentIndex < 0) {
                currentIndex = getTrackCount() - 1;
            }
        }
    }

    public void setCurrentIndex(int index) {
        if (!isEmpty()) {
            // An out-of-range index is ignored and the current one kept.
            if (index >= 0 && index < getTrackCount())
                currentIndex = index;
        }
    }

    /**
     * Selects the first track in the queue with the same id as the given one.
     */
    public void setCurrentTrack(Track track) {
        if (!isEmpty() && track != null)
            for (int i = 0; i < tracks.size(); i++) {
                // Matches by id, not identity; with no match the index is unchanged.
                if (tracks.get(i).getId() == track.getId()) {
                    currentIndex = i;
                    break;
                }
            }
    }

    /**
     * @return the current index, reset to -1 when the queue is empty
     */
    public int getCurrentIndex() {
        if (isEmpty())
            currentIndex = -1;
        return currentIndex;
    }

    /**
     * @return the tracks size
     */
    public int getTrackCount() {
        return tracks == null ? 0 : tracks.size();
    }

    private Track getTrackAt(int index) {
        if (!isEmpty())
            if (index >= 0 && index < getTrackCount()) {
                return tracks.get(index);
            }
        return null;
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public boolean isLast() {
        // On an empty list this compares against -1, so an empty queue with nothing selected
        // reports true.
        return currentIndex == getTrackCount() - 1;
    }

    public boolean isFirst() {
        return currentIndex == 0;
    }
}
