/*
 * Parses a response whose "data" is a bare array of tracks into a list through
 * JsonParsers.parseTracks, with no page metadata and no owning album, since null is passed in that
 * place. error_code defaults to -1, and JSON or null-pointer failures are printed and leave the
 * result without data.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;
import com.lannorix.lib.api2.model.Track;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ContentListParser implements ResponseParser {
    @Override
    public final ApiResult parse(String jsonString) {
        ApiResult result = new ApiResult();
        try {
            JSONObject json = new JSONObject(jsonString);
            result.setCode(json.optInt("error_code", -1));
            result.setMessage(json.optString("error_msg"));

            JSONArray response = json.optJSONArray("data");
            List<Track> tracks = JsonParsers.parseTracks(response, null);
            result.setData(tracks);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return result;
    }
}
