/*
 * Parses a page of Detail items: paging metadata comes from data.page and items from
 * data.data_list through JsonParsers.parseDynamics. error_code defaults to -1, and JSON or
 * null-pointer failures, such as a missing "data", are printed and leave data unset.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;
import com.lannorix.lib.api2.model.Detail;
import com.lannorix.lib.api2.model.PagedList;

import org.json.JSONException;
import org.json.JSONObject;

public final class PagedItemParser implements ResponseParser {
    @Override
    public final ApiResult parse(String jsonString) {
        ApiResult result = new ApiResult();
        try {
            JSONObject json = new JSONObject(jsonString);
            result.setCode(json.optInt("error_code", -1));
            result.setMessage(json.optString("error_msg"));

            JSONObject response = json.optJSONObject("data");
            JSONObject pages = response.optJSONObject("page");
            PagedList<Detail> pagedList = JsonParsers.parsePage(pages);
            if (pages != null) {
                // This matches the latest-comments block in ItemDetailParser: the page's total_num
                // is written as the page index, and the step is skipped when there is no page
                // object.
                pagedList.setPageIndex(pages.optInt("total_num"));
            }
            pagedList.addAll(JsonParsers.parseDynamics(response.optJSONArray("data_list")));
            result.setData(pagedList);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return result;
    }
}
