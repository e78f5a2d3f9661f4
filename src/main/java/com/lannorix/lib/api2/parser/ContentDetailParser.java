/*
 * Reads the "data" object of a response and hands it to JsonParsers.parsePagedAlbums, storing the
 * resulting paged album list as the result data. error_code (default -1) and error_msg (default
 * empty) are copied first. Parse failures are printed and leave data unset.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.PagedList;

import org.json.JSONException;
import org.json.JSONObject;

public final class ContentDetailParser implements ResponseParser {
    @Override
    public final ApiResult parse(String jsonString) {
        PagedList<Album> albums = new PagedList<Album>();
        ApiResult result = new ApiResult();
        try {
            JSONObject json = new JSONObject(jsonString);
            result.setCode(json.optInt("error_code", -1));
            result.setMessage(json.optString("error_msg", ""));
            JSONObject response = json.optJSONObject("data");
            PagedList pagedList = JsonParsers.parsePagedAlbums(response);
            result.setData(pagedList);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return result;
    }

}
