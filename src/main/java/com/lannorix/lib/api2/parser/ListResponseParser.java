/*
 * Parses a response whose "data" array holds albums into an ApiResult carrying the list built by
 * JsonParsers.parseAlbums.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;
import com.lannorix.lib.api2.model.Album;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ListResponseParser implements ResponseParser {

    @Override
    public final ApiResult parse(String responseBody) {
        final ApiResult apiResult = new ApiResult();
        final ArrayList<Album> albums = new ArrayList<Album>();
        try {
            final JSONObject json = new JSONObject(responseBody);

            apiResult.setCode(json.optInt("error_code", -1));
            // Without a fallback argument, org.json's optString returns an empty string for a
            // missing key.
            apiResult.setMessage(json.optString("error_msg"));

            final JSONArray dataArray = json.optJSONArray("data");
            // When "data" is missing or not an array, the empty list is used so callers get a list
            // rather than null.
            apiResult.setData(dataArray != null ? JsonParsers.parseAlbums(dataArray) : albums);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return apiResult;
    }
}
