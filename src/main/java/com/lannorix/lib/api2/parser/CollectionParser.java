/*
 * Turns a JSON response into an ApiResult. The code and message come from error_code and
 * error_msg, and the data is a list filled from the "data" array by JsonParsers.parseTags. JSON
 * and null-pointer failures are printed, and the result built so far is returned.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CollectionParser implements ResponseParser {

    @Override
    public final ApiResult parse(String responseBody) {
        ArrayList<Object> contents = new ArrayList<Object>();
        ApiResult apiResult = new ApiResult();
        try {
            JSONObject json = new JSONObject(responseBody);

            apiResult.setCode(json.optInt("error_code", -1));
            apiResult.setMessage(json.optString("error_msg", ""));
            // The list is attached before it is filled, so if parseTags throws, the result still
            // carries the empty list.
            apiResult.setData(contents);

            JSONArray dataArray = json.optJSONArray("data");

            contents.addAll(JsonParsers.parseTags(dataArray));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return apiResult;
    }

}
