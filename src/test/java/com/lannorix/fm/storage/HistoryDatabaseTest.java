/*
 * Saves one played track through HistoryDatabase.saveHistory and reads it back in three ways. By
 * id it must keep its title and seconds; it must be the latest history entry; and it must be the
 * only entry of album 3.
 */
package com.lannorix.fm.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lannorix.lib.api2.model.Track;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryDatabaseTest {

    @Test
    public void playedTrackIsRecordedAndReadBack() {
        Track track = new Track();
        track.setId(7);
        track.setAlbumId(3);
        track.setTitle("第七集");
        track.setListenTime(System.currentTimeMillis());
        track.setHistorySeconds(42);
        HistoryDatabase.getInstance().saveHistory(track);

        Track saved = HistoryDatabase.getInstance().getHistoryById(7);
        assertNotNull(saved);
        assertEquals("第七集", saved.getTitle());
        assertEquals(42, saved.getHistorySeconds());
        assertEquals(7, HistoryDatabase.getInstance().getLatestHistory().getId());
        // Album 3 is the id set on the track before saving, so this checks that the album link is
        // stored too.
        List<Track> ofAlbum = HistoryDatabase.getInstance().listHistoryByAlbum(3);
        assertEquals(1, ofAlbum.size());
    }
}
