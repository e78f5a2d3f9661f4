package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class AlbumDetailParser2 implements ResponseParser {
    @Override public final ApiResult parse(String respBody) {
        ApiResult result = new ApiResult();
        JSONObject o;
        try {
            // 最外层解析
            o = new JSONObject(respBody);
            // Unlike most parsers here, a missing error_code reads as 0 and a missing message
            // reads as "".
            result.setCode(o.optInt("error_code", 0));
            result.setMessage(o.optString("error_msg",""));

            // data内的字段
            JSONObject dataObj = o.optJSONObject("data");
            Album album = new Album();
            // The page index comes from getPageSize of the parsed "page" object. A missing "page" still
            // yields a default PagedList. A missing "data" throws here and is caught, leaving data
            // unset.
            album.setPageIndex(JsonParsers.parsePage(dataObj.optJSONObject("page")).getPageSize());
            // Passing no parent album means each track keeps the album_title it was parsed with.
            ArrayList<Track> tmpTracks = JsonParsers.parseTracks(dataObj.optJSONArray("data_list"), null);
            album.setTracks(tmpTracks);

            result.setData(album);

        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }
        return result;
    }
}
