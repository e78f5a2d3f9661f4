package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;
import com.lannorix.lib.api2.model.Label;
import com.lannorix.lib.api2.model.PagedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads "data" as a plain array of strings into a PagedList with no page values; each word becomes
 * a Label (the /search/suggest rows), or what a subclass's toItem makes of it.
 */
public class StringListParser implements ResponseParser {
    @Override
    public final ApiResult parse(String jsonString) {
        ApiResult result = new ApiResult("");
        try {
            JSONObject json = new JSONObject(jsonString);
            result.setCode(json.optInt("error_code", -1));
            result.setMessage(json.optString("error_msg", ""));

            JSONArray response = json.optJSONArray("data");
            PagedList<Object> titles = new PagedList<Object>();
            if (response != null) {
                for (int i = 0; i < response.length(); ++i) {
                    // An exception on any entry ends the loop. The silent catch then leaves the
                    // result with no data.
                    titles.add(toItem(response.getString(i)));
                }
            }

            result.setData(titles);

        } catch (JSONException e) {
        }
        return result;
    }

    protected Object toItem(String word) {
        return new Label(0, word);
    }
}
