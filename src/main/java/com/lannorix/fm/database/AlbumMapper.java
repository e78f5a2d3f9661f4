/*
 * Converts an Album into ContentValues keyed by database column names.
 */
package com.lannorix.fm.database;

import android.content.ContentValues;

import com.lannorix.lib.api2.model.Album;

public final class AlbumMapper extends EntityMapper {
    public static ContentValues toValues(Album entity) {
        ContentValues values = new ContentValues();
        // A null album gives an empty ContentValues, not null.
        if (entity != null) {
            values.put("id", entity.getId());
            values.put("title", entity.getTitle());
            values.put("info", entity.getDescribe());
            values.put("hots", entity.getSubscribeCount());
            // Here the column names do not follow the getters: the summary goes to thum_image, the
            // subtitle to share_image_url and the play count to download_count.
            values.put("thum_image", entity.getSummary());
            values.put("share_image_url", entity.getSubtitle());
            values.put("upload_by", entity.getAuthor());
            values.put("download_count", entity.getPlayCount());
        }
        return values;
    }

}
