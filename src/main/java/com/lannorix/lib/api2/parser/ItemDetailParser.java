/*
 * Builds a PlayInfo for a single item from the "data" object: the track from "content", the
 * podcaster from "podcast", the album from "album", and, when present, a paged list of the latest
 * comments. Sub-objects are handed to JsonParsers as they are, possibly null. error_code defaults
 * to -1, and JSON or null-pointer failures are printed and leave data unset.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.AlbumInfo;
import com.lannorix.lib.api2.model.Detail;
import com.lannorix.lib.api2.model.PagedList;
import com.lannorix.lib.api2.model.PlayInfo;
import com.lannorix.lib.api2.model.Track;

import org.json.JSONException;
import org.json.JSONObject;

public final class ItemDetailParser implements ResponseParser {
    @Override
    public final ApiResult parse(String jsonString) {
        ApiResult result = new ApiResult();
        try {
            JSONObject json = new JSONObject(jsonString);
            result.setCode(json.optInt("error_code", -1));
            result.setMessage(json.optString("error_msg"));

            PlayInfo playInfo = new PlayInfo();
            // Unlike the optJSONObject calls elsewhere, getJSONObject throws JSONException when
            // "data" is missing, so such a response goes straight to the catch.
            JSONObject dataObject = json.getJSONObject("data");
            JSONObject contentObject = dataObject.optJSONObject("content");
            Track track = JsonParsers.parseTrack(contentObject);
            playInfo.setTrack(track);

            JSONObject listenerObject = dataObject.optJSONObject("podcast");
            AlbumInfo user = JsonParsers.parseUser(listenerObject);
            playInfo.setListener(user);
            JSONObject albumObject = dataObject.optJSONObject("album");
            Album album = JsonParsers.parseAlbum(albumObject);
            playInfo.setAlbum(album);

            JSONObject latest = dataObject.optJSONObject("latest_comments");
            // Comments are optional; without latest_comments the PlayInfo gets no detail.
            if (latest != null) {
                JSONObject page = latest.optJSONObject("page");
                PagedList<Detail> details = JsonParsers.parsePage(page);
                if (page != null) {
                    // total_num is written into the list's page index after parsePage has run, so
                    // it takes precedence over any value parsePage gave that field.
                    details.setPageIndex(page.optInt("total_num"));
                }
                // parseDynamics turns data_list into Detail items, which are appended after the
                // page metadata.
                details.addAll(JsonParsers.parseDynamics(latest.optJSONArray("data_list")));
                playInfo.setDetail(details);
            }
            result.setData(playInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return result;
    }
}
