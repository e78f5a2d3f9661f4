/*
 * Parses a page of topics: data.page supplies paging values through parsePage, and
 * JsonParsers.parseTopics turns data.data_list into items that are appended. The list is
 * raw-typed, so its elements are whatever parseTopics returns. error_code defaults to -1, and
 * failures are printed and leave data unset.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;
import com.lannorix.lib.api2.model.PagedList;

import org.json.JSONException;
import org.json.JSONObject;

public final class PagedPodcastParser implements ResponseParser {
    @Override
    public final ApiResult parse(String jsonString) {
        ApiResult result = new ApiResult();
        try {
            JSONObject json = new JSONObject(jsonString);
            result.setCode(json.optInt("error_code", -1));
            result.setMessage(json.optString("error_msg"));

            JSONObject response = json.optJSONObject("data");
            PagedList feeds = JsonParsers
                    .parsePage(response.optJSONObject("page"));
            feeds.addAll(JsonParsers.parseTopics(response.optJSONArray("data_list")));

            result.setData(feeds);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return result;
    }
}
