/*
 * Parses a response whose "data" array is turned into the result's data by
 * JsonParsers.parseCategories, alongside error_code and error_msg.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public final class ItemListParser implements ResponseParser {

    @Override
    public final ApiResult parse(String responseBody) {
        ApiResult apiResult = new ApiResult();
        try {
            final JSONObject json = new JSONObject(responseBody);

            apiResult.setCode(json.optInt("error_code", -1));
            apiResult.setMessage(json.optString("error_msg", ""));


            // optJSONArray yields null when "data" is absent or not an array, and that null is
            // passed on as is.
            apiResult.setData(JsonParsers.parseCategories(json.optJSONArray("data")));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return apiResult;
    }
}
