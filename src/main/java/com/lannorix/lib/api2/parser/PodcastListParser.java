/*
 * Turns a podcast list response into a Category2 whose name holds the extra.podcast_num value and
 * whose episodes are albums built by a local reader. An absent data or extra object is tolerated,
 * and the Category2 is stored with whatever was found. The error code falls back to -1 when
 * absent.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Category2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PodcastListParser implements ResponseParser {
    @Override public final ApiResult parse(String respBody) {
        ApiResult result = new ApiResult();
        JSONObject o;
        try {

            o = new JSONObject(respBody);
            result.setCode(o.optInt("error_code", -1));
            result.setMessage(o.optString("error_msg"));

            JSONObject dataObj = o.optJSONObject("data");
            Category2 category2 = new Category2();
            if(dataObj != null){
                JSONObject extra = dataObj.optJSONObject("extra");
                if(extra != null){
                    // podcast_num is read as a string, so a numeric count arrives in text form;
                    // for example, 12 becomes "12".
                    category2.setName(extra.optString("podcast_num"));
                }
                // A missing data_list gives no albums. A non-object entry throws
                // NullPointerException, which is caught, so no data is stored even if the name was
                // already set.
                ArrayList<Album> albumArrayList = parseAlbums(dataObj.optJSONArray("data_list"));
                category2.setEpisodes(albumArrayList);
            }
            result.setData(category2);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads album_id rather than id, and fewer fields than JsonParsers.parseAlbum. A null array
     * gives an empty list.
     */
    private static ArrayList<Album> parseAlbums(JSONArray array) {
        ArrayList<Album> albums = new ArrayList<Album>();
        // The null check sits in the loop condition, so a null array ends the loop before the
        // first pass.
        for(int i = 0 ; array != null && i < array.length(); i++){
            JSONObject object = array.optJSONObject(i);
            Album album = new Album();
            // The id comes from album_id, so an entry carrying only id gets id 0.
            album.setId(object.optInt("album_id"));
            album.setTitle(object.optString("title"));
            album.setImageUrl(object.optString("image_url"));
            album.setDescribe(object.optString("describe"));
            // Nested tags reuse JsonParsers.parseTags, which accepts an absent array.
            album.setTags(JsonParsers.parseTags(object.optJSONArray("tags")));
            // play_num is stored as the track count, the same mapping JsonParsers.parseAlbum uses.
            album.setTrackCount(object.optInt("play_num"));
            album.setCreated(object.optString("created"));
            albums.add(album);
        }
        return albums;
    }
}
