/*
 * Parses a paged podcast list. JsonParsers.parsePage builds the PagedList from "data.page", and
 * each "data_list" element becomes an AlbumInfo through PodcastParser.parsePodcast.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;
import com.lannorix.lib.api2.model.AlbumInfo;
import com.lannorix.lib.api2.model.PagedList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PagedPodcastParser2 implements ResponseParser {

    @Override
    public final ApiResult parse(String responseBody) {
        ApiResult apiResult = new ApiResult();

        try {
            final JSONObject json = new JSONObject(responseBody);
            apiResult.setCode(json.optInt("error_code", -1));
            apiResult.setMessage(json.optString("error_msg"));

            final JSONObject dataObj = json.optJSONObject("data");

            final PagedList<AlbumInfo> podcasts = JsonParsers.parsePage(dataObj.optJSONObject("page"));
            podcasts.addAll(parsePodcasts(dataObj.optJSONArray("data_list")));
            apiResult.setData(podcasts);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return apiResult;
    }

    private static ArrayList<AlbumInfo> parsePodcasts(JSONArray array) {

        // An absent array gives null here, not an empty list.
        if (array == null) {
            return null;
        }

        final ArrayList<AlbumInfo> podcasts = new ArrayList<AlbumInfo>();

        for (int i = 0; i < array.length(); ++i) {
            // optJSONObject returns null for a non-object element, and parsePodcast then
            // dereferences it. The resulting NullPointerException aborts the parse, and the
            // caller's catch leaves data unset.
            final JSONObject podcastObj = array.optJSONObject(i);
            final AlbumInfo podcast = PodcastParser.parsePodcast(podcastObj);
            podcasts.add(podcast);
        }

        return podcasts;
    }
}
