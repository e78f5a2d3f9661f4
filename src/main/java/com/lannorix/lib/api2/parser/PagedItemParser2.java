/*
 * Parses a paged response into a PagedList of Program2. JsonParsers.parsePage builds the list from
 * "data.page", then each "data_list" element is converted by JsonParsers.parseBanner and appended.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;
import com.lannorix.lib.api2.model.PagedList;
import com.lannorix.lib.api2.model.Program2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PagedItemParser2 implements ResponseParser {

    @Override
    public final ApiResult parse(String responseBody) {
        ApiResult apiResult = new ApiResult();
        try {
            final JSONObject json = new JSONObject(responseBody);

            apiResult.setCode(json.optInt("error_code", -1));
            apiResult.setMessage(json.optString("error_msg", ""));

            final JSONObject dataObj = json.optJSONObject("data");
            // This empty list is replaced by the one parsePage returns.
            PagedList<Program2> p2List = new PagedList<Program2>();
            // A missing "data" object makes this line throw, and the catch leaves the result
            // without data.
            final JSONObject pageObj = dataObj.optJSONObject("page");
            p2List = JsonParsers.parsePage(pageObj);
            p2List.addAll(parseItems(dataObj.optJSONArray("data_list")));
            apiResult.setData(p2List);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return apiResult;
    }

    /**
     * A null array yields an empty list. getJSONObject throws on a non-object element, which
     * aborts the whole parse.
     */
    private static ArrayList<Program2> parseItems(JSONArray array) throws JSONException,
            NullPointerException
    {
        final ArrayList<Program2> p2List = new ArrayList<Program2>();
        if (array != null) {
            for (int i = 0; i < array.length(); ++i) {
                JSONObject p2Obj = array.getJSONObject(i);
                Program2 p2 = JsonParsers.parseBanner(p2Obj);
                p2List.add(p2);
            }
        }
        return p2List;
    }
}
