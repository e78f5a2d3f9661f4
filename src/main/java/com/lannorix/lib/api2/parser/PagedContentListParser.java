/*
 * Parses data.page into a PagedList and appends the tracks from data.data_list with no owning
 * album, giving one page of tracks together with its paging metadata. A missing "data" throws a
 * NullPointerException, which is printed; the result then has code and message but no data.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;
import com.lannorix.lib.api2.model.PagedList;
import com.lannorix.lib.api2.model.Track;

import org.json.JSONException;
import org.json.JSONObject;

public final class PagedContentListParser implements ResponseParser {
    @Override
    public final ApiResult parse(String jsonString) {
        ApiResult result = new ApiResult();
        try {
            JSONObject json = new JSONObject(jsonString);
            result.setCode(json.optInt("error_code", -1));
            result.setMessage(json.optString("error_msg"));

            JSONObject response = json.optJSONObject("data");
            PagedList<Track> pagedList = JsonParsers.parsePage(response.optJSONObject("page"));
            pagedList.addAll(JsonParsers
                    .parseTracks(response.optJSONArray("data_list"), null));
            result.setData(pagedList);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return result;
    }
}
