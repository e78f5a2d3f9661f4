/*
 * Reads a /recommend/apps response into an ApiResult whose data is an ArrayList of AppItem, one
 * per object in "data", with the response's error code and message alongside.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;
import com.lannorix.lib.api2.model.AppItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * /recommend/apps: "data" is an array of
 * {"id","title","name","describe","detail","image_url","install_address"}, read into AppItem items.
 */
public final class JsonResponseParser implements ResponseParser {
    @Override
    public final ApiResult parse(String jsonString) {
        ApiResult result = new ApiResult();
        try {
            JSONObject json = new JSONObject(jsonString);
            // A response without "error_code" gets -1 rather than 0.
            result.setCode(json.optInt("error_code", -1));
            result.setMessage(json.optString("error_msg"));
            // A missing or non-array "data" leaves the list empty; it is still set as the result's
            // data.
            JSONArray array = json.optJSONArray("data");
            ArrayList<AppItem> apps = new ArrayList<AppItem>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    // Elements that are not objects are skipped, so the list can be shorter than
                    // the array.
                    if (o != null) {
                        AppItem app = new AppItem();
                        // Missing fields fall back to 0 for the id and "" for the strings rather
                        // than null.
                        app.setId(o.optInt("id"));
                        app.setTitle(o.optString("title"));
                        app.setName(o.optString("name"));
                        app.setDescribe(o.optString("describe"));
                        app.setDetail(o.optString("detail"));
                        app.setIconPath(o.optString("image_url"));
                        app.setInstallAddress(o.optString("install_address"));
                        apps.add(app);
                    }
                }
            }
            // Reached only when the text parsed as a JSON object; otherwise the exception is
            // printed and the result keeps its defaults, with no code, message or data set.
            result.setData(apps);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
