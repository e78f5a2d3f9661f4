/*
 * Parses a paged album response into a PagedList of albums, with paging fields from data.page and
 * items from data.data_list, and stores it as the result's data. An absent data object raises
 * NullPointerException, which is caught and logged. The code and message stay set, but no data is
 * stored.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.PagedList;

import org.json.JSONException;
import org.json.JSONObject;

public final class PageAlbumParser implements ResponseParser {
    @Override public final ApiResult parse(String input) {
        ApiResult result = new ApiResult();
        JSONObject json;
        try {
            // 最外层解析
            json = new JSONObject(input);
            result.setCode(json.optInt("error_code", -1));
            result.setMessage(json.optString("error_msg"));
            JSONObject data = json.optJSONObject("data");  // data内的字段

            PagedList<Album> list = JsonParsers.parsePage(data.optJSONObject("page"));
            list.addAll(JsonParsers.parseAlbums(data.optJSONArray("data_list")));

            result.setData(list);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
        return result;
    }

}
