/*
 * Parses a response whose "data" object holds a paged album list into an ApiResult, using
 * JsonParsers.parsePagedAlbums.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.PagedList;

import org.json.JSONException;
import org.json.JSONObject;

public final class ObjectParser implements ResponseParser {

    @Override
    public final ApiResult parse(String responseBody) {
        // A placeholder that the parsed list replaces; it is never attached on its own.
        PagedList<Album> p2List = new PagedList<Album>();
        ApiResult apiResult = new ApiResult();
        try {
            final JSONObject json = new JSONObject(responseBody);

            apiResult.setCode(json.optInt("error_code", -1));
            apiResult.setMessage(json.optString("error_msg", ""));
            final JSONObject dataObj = json.optJSONObject("data");
            p2List = JsonParsers.parsePagedAlbums(dataObj);
            // Data is set only when parsePagedAlbums returns without throwing.
            apiResult.setData(p2List);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return apiResult;
    }
}
