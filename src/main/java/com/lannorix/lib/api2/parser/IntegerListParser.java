/*
 * Parses a response whose "data" is an array of numbers into an ApiResult carrying an ArrayList of
 * Integer.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegerListParser implements ResponseParser {

    @Override
    public final ApiResult parse(String responseBody) {
        final ApiResult apiResult = new ApiResult();
        try {
            final JSONObject json = new JSONObject(responseBody);

            // A missing error_code becomes 0 here, not -1 as in most sibling parsers.
            apiResult.setCode(json.optInt("error_code", 0));
            apiResult.setMessage(json.optString("error_msg", ""));
            final JSONArray jsonArray = json.optJSONArray("data");
            final ArrayList<Integer> content = new ArrayList<Integer>();
            // A missing or non-array "data" still yields an empty list.
            if(jsonArray!=null){
                for(int i=0;i<jsonArray.length();i++){
                    // optInt converts numeric strings and gives 0 for anything else, so ["3", "x",
                    // 7] becomes [3, 0, 7].
                    content.add(jsonArray.optInt(i));
                }
            }
            apiResult.setData(content);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return apiResult;
    }
}
