/*
 * Reads a /share/content response into an ApiResult whose data is an ArrayList of SortedLabel, one
 * per object in "data", with the error code and message.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;
import com.lannorix.lib.api2.model.SortedLabel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * /share/content: "data" is an array of {"sort_key":int,"label":str}, read into SortedLabel items.
 */
public final class ShareContentParser implements ResponseParser {
    @Override
    public final ApiResult parse(String jsonString) {
        ApiResult result = new ApiResult();
        try {
            JSONObject json = new JSONObject(jsonString);
            // A missing "error_code" reads as -1.
            result.setCode(json.optInt("error_code", -1));
            result.setMessage(json.optString("error_msg"));
            JSONArray array = json.optJSONArray("data");
            ArrayList<SortedLabel> labels = new ArrayList<SortedLabel>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    // Non-object elements are skipped; a label without "sort_key" gets 0 and
                    // without "label" gets "".
                    if (o != null) {
                        SortedLabel label = new SortedLabel();
                        label.setSortKey(o.optInt("sort_key"));
                        label.setLabel(o.optString("label"));
                        labels.add(label);
                    }
                }
            }
            // When the JSON cannot be parsed, this is skipped and the result carries no code,
            // message or data.
            result.setData(labels);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
