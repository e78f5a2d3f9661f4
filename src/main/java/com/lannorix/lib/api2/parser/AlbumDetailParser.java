/*
 * Turns an album-detail JSON response into an ApiResult whose data is a filled Album. The
 * top-level error_code and error_msg go into the result first. "data" then supplies the album
 * fields, an optional podcast block, and a content_list whose page metadata and data_list become
 * the album's track list through JsonParsers. Any JSONException or NullPointerException is printed
 * and swallowed, for example when "data", "album" or "content_list" is absent, so callers get a
 * result with code and message but no data instead of an exception.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.AlbumInfo;
import com.lannorix.lib.api2.model.PagedList;
import com.lannorix.lib.api2.model.Track;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AlbumDetailParser implements ResponseParser {
    @Override
    public final ApiResult parse(String jsonString) {
        ApiResult result = new ApiResult();
        try {
            JSONObject json = new JSONObject(jsonString);
            // A missing error_code defaults to 0 here, while most sibling parsers use -1.
            result.setCode(json.optInt("error_code", 0));
            result.setMessage(json.optString("error_msg", ""));

            // optJSONObject returns null when "data" is absent, and the next dereference then
            // throws the NullPointerException caught below.
            JSONObject response = json.optJSONObject("data");

            // parse album
            Album album = new Album();
            JSONObject jAlbum = response.optJSONObject("album");
            album.setId(jAlbum.optInt("id"));
            album.setTitle(jAlbum.optString("title"));
            album.setImageUrl(jAlbum.optString("image_url"));
            album.setPlayCount(jAlbum.optInt("content_num"));
            album.setSubscribeCount(jAlbum.optInt("subscribe_num"));
            album.setTrackCount(jAlbum.optInt("play_num"));
            album.setFavorited(jAlbum.optInt("is_subscribe") == 1);
            album.setDescribe(jAlbum.optString("image_url"));
            album.setCreated(jAlbum.optString("describe"));
            album.setNewContentCount(jAlbum.optInt("new_content_num"));
            album.setTagImageUrl(jAlbum.optString("tag_image_url"));
            album.setUpdatedStatus(jAlbum.optInt("updated_status", 0));
            album.setLastUpdatedTime(jAlbum.optString("last_updated_time"));
            JSONArray categories = jAlbum.optJSONArray("categories");
            // Only two or more entries produce title2: ["Music","Jazz"] gives "Music-Jazz", and a
            // single category leaves it unset.
            if (categories != null && categories.length() > 1) {
                album.setTitle2(categories.get(0) + "-" + categories.get(1));
            }

            JSONObject podcastObject = response.optJSONObject("podcast");
            // The podcast block is optional; when it is absent the album gets no podcaster.
            if (podcastObject != null) {
                AlbumInfo albumInfo = new AlbumInfo();
                albumInfo.setAlbumId((long) podcastObject.optInt("id"));
                albumInfo.setTitle(podcastObject.optString("real_name"));
                albumInfo.setDescription(podcastObject.optString("image_url"));
                // is_v and is_followed count as true only when they equal 1; any other value, or
                // absence, gives false.
                albumInfo.setFinished(podcastObject.optInt("is_v") == 1);
                albumInfo.setFree(podcastObject.optInt("is_followed") == 1);
                album.setPodcaster(albumInfo);
            }

            JSONObject contentObject = response.optJSONObject("content_list");
            // parsePage builds the PagedList from the "page" object, and the tracks are appended
            // to that same list later, so page metadata and items travel together.
            PagedList<Track> tracks = JsonParsers.parsePage(contentObject.optJSONObject("page"));
            album.setPageCount(tracks.getPageCount());
            album.setPageIndex(tracks.getPageSize());
            // Tracks are added only after the page counts were copied onto the album, so those
            // counts come from the page object and not from the number of tracks.
            tracks.addAll(JsonParsers.parseTracks(contentObject.optJSONArray("data_list"), album));
            album.setTracks(tracks);
            // Data is set only after every step above has succeeded; an exception anywhere earlier
            // leaves it unset.
            result.setData(album);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return result;
    }
}
