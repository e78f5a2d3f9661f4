/*
 * Parses a paged list of user content. JsonParsers.parsePage builds the PagedList from
 * "data.page". Each "data_list" entry becomes a PlayBundle that combines a profile, an album and a
 * track parsed by JsonParsers helpers.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;
import com.lannorix.lib.api2.model.PagedList;
import com.lannorix.lib.api2.model.PlayBundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PagedUserContentParser implements ResponseParser {

    @Override
    public final ApiResult parse(String responseBody) {
        ApiResult apiResult = new ApiResult();
        try {
            JSONObject json = new JSONObject(responseBody);

            apiResult.setCode(json.optInt("error_code", -1));
            apiResult.setMessage(json.optString("error_msg"));

            final JSONObject dataObj = json.optJSONObject("data");
            final PagedList<PlayBundle> contents = JsonParsers.parsePage(dataObj.optJSONObject("page"));
            contents.addAll(parseUserContents(dataObj.optJSONArray("data_list")));
            apiResult.setData(contents);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return apiResult;
    }

    /**
     * A null array yields an empty list.
     */
    private static ArrayList<PlayBundle> parseUserContents(JSONArray dataList) {
        final ArrayList<PlayBundle> contents = new ArrayList<PlayBundle>();
        if (dataList != null) {
            for (int i = 0; i < dataList.length(); ++i) {
                final JSONObject bundleObj = dataList.optJSONObject(i);
                final PlayBundle playBundle = new PlayBundle();
                // A non-object entry still adds an empty PlayBundle, so the output keeps one
                // bundle per input position.
                if (bundleObj != null) {
                    // The user object is stored as chapter, album as episode and content as
                    // recommendation.
                    playBundle.setChapter(JsonParsers.parseProfile(bundleObj.optJSONObject("user")));
                    playBundle.setEpisode(JsonParsers.parseAlbum(bundleObj.optJSONObject("album")));
                    playBundle.setRecommendation(JsonParsers.parseTrack(bundleObj.optJSONObject("content")));
                }
                contents.add(playBundle);
            }
        }
        return contents;
    }
}
