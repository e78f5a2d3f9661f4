/*
 * Moves Track objects to and from database rows by column name. fromCursor reads the core track
 * columns, and fromHistoryCursor builds on it, then overwrites some fields and adds history and
 * album fields. toValues writes the core columns back. Duration is stored as seconds but held on
 * Track as text, so it passes through FormatUtils in both directions.
 */
package com.lannorix.fm.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.util.TrackFiles;

import java.io.File;

public final class TrackMapper extends EntityMapper {

    /**
     * Load track object with cursor
     *
     * @param cursor
     *            source cursor
     * @return new track object
     */
    public static Track fromCursor(Cursor cursor) {
        Track track = new Track();
        track.setId(cursor.getInt(cursor.getColumnIndex("id")));
        track.setAlbumId(cursor.getInt(cursor.getColumnIndex("album_id")));
        track.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        track.setFileSize(cursor.getInt(cursor.getColumnIndex("file_size_16")));
        // The file_size_32 column is read as an int and only then widened to long.
        track.setFileSizeHq((long) cursor.getInt(cursor.getColumnIndex("file_size_32")));
        track.setPlayCount(cursor.getInt(cursor.getColumnIndex("play_times")));
        // The seconds column is read as a long and cast to int, and formatClock then turns it into
        // the duration text.
        track.setDurationText(FormatUtils.formatClock((int) cursor.getLong(cursor.getColumnIndex("seconds"))));
        track.setAudioUrl(cursor.getString(cursor.getColumnIndex("listen_url")));
        track.setAudioHqUrl(cursor.getString(cursor.getColumnIndex("download_url")));
        track.setRank(cursor.getInt(cursor.getColumnIndex("displayorder")));
        // local_url is the only column checked for presence. getColumnIndex returns -1 when it is
        // absent, and the play URL then becomes an empty string.
        int pos = cursor.getColumnIndex("local_url");
        if (pos >= 0) {
            track.setPlayUrl(cursor.getString(pos));
        } else {
            track.setPlayUrl("");
        }
        return track;
    }

    public static Track fromHistoryCursor(Cursor cursor) {
        // Starts from fromCursor, so the history cursor must also carry the core columns; the
        // lines below replace some of those values.
        Track track = fromCursor(cursor);
        track.setListenTime(cursor.getLong(cursor.getColumnIndex("listen_time")));
        track.setAlbumId(cursor.getInt(cursor.getColumnIndex("album_id")));
        track.setAlbumTitle(cursor.getString(cursor.getColumnIndex("album_title")));
        track.setAlbumType(cursor.getInt(cursor.getColumnIndex("album_type")));
        track.setHistorySeconds(cursor.getLong(cursor.getColumnIndex("history_seconds")));
        track.setImageUrl(cursor.getString(cursor.getColumnIndex("album_image_url")));
        // The play URL is taken from the album_image_url column, so it holds the same value as the
        // image URL.
        track.setPlayUrl(cursor.getString(cursor.getColumnIndex("album_image_url")));
        track.setUserId(cursor.getLong(cursor.getColumnIndex("u_id")));
        track.setPlayCount(cursor.getInt(cursor.getColumnIndex("play_times")));
        // This second setPlayCount is the one that counts, so the play count ends up holding the
        // status column.
        track.setPlayCount(cursor.getInt(cursor.getColumnIndex("status")));
        track.setFileSizeHq(cursor.getLong(cursor.getColumnIndex("uploadtime")));
        track.setRank(cursor.getInt(cursor.getColumnIndex("displayorder")));
        // When the play URL is blank, it is replaced by the local track file path, or by
        // "" if there is no file. This discards the value read from local_url.
        if (FormatUtils.isBlank(track.getPlayUrl())) {
            File file = TrackFiles.getTrackFile(track);
            if (file != null) {
                track.setPlayUrl(file.getAbsolutePath());
            } else {
                track.setPlayUrl("");
            }
        }
        return track;
    }

    public static ContentValues toValues(Track track) {
        ContentValues values = new ContentValues();
        if (track != null) {
            values.put("id", track.getId());
            values.put("album_id", track.getAlbumId());
            values.put("title", track.getTitle());
            values.put("file_size_16", track.getFileSize());
            values.put("file_size_32", track.getFileSizeHq());
            // new_status and collected are written as 0 on every call, whatever the track holds.
            values.put("new_status", 0);
            values.put("play_times", track.getPlayCount());
            // Turns the duration text back into seconds for the seconds column, the reverse of the
            // formatClock step in fromCursor.
            values.put("seconds", FormatUtils.parseClockSeconds(track.getDurationText()));
            values.put("listen_url", track.getAudioUrl());
            values.put("download_url", track.getAudioHqUrl());
            values.put("collected", 0);
            values.put("displayorder", track.getRank());
            values.put("local_url", track.getPlayUrl());
        }
        return values;
    }

}
