/*
 * Reads a home-page response into an ApiResult holding one Category. Its order, title and icon
 * come from the optional "danxinben" object. Its children are Program2 items that
 * JsonParsers.parseBanner builds from "data_list". The Category is attached only after both parts
 * parse, so a JSON or null-pointer failure leaves the result with code and message but no data.
 */
package com.lannorix.lib.api2.parser;

import android.util.Log;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;
import com.lannorix.lib.api2.model.Category;
import com.lannorix.lib.api2.model.Program2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DanxinbenHomeParser implements ResponseParser {

    @Override
    public final ApiResult parse(String responseBody) {
        ApiResult apiResult = new ApiResult();
        Category category;
        try {
            JSONObject json = new JSONObject(responseBody);
            apiResult.setCode(json.optInt("error_code", -1));
            apiResult.setMessage(json.optString("error_msg", ""));
            // When "data" is absent this is null, and the has() call below throws a
            // NullPointerException; the catch then returns a result without data.
            JSONObject dataObj = json.optJSONObject("data");
            // A default Category, so the log and setChildren below still work when "danxinben" is
            // missing.
            category = new Category();
            if (dataObj.has("danxinben")) {
                JSONObject danxinbenObj = dataObj.optJSONObject("danxinben");
                category = new Category();
                // Fields are copied as the code maps them: model_type into order, image_url into
                // title and describe into icon.
                category.setOrder(danxinbenObj.optInt("model_type"));
                category.setTitle(danxinbenObj.optString("image_url"));
                category.setIcon(danxinbenObj.optString("describe"));
            }
            // An empty default, so size() and setChildren get a list when "data_list" is absent.
            ArrayList<Program2> p2List = new ArrayList<Program2>();
            if (dataObj.has("data_list")) {
                p2List = parseItems(dataObj.optJSONArray("data_list"));
            }
            Log.i("danxinben_home", category.getIcon() + " " + p2List.size());
            category.setChildren(p2List);
            apiResult.setData(category);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return apiResult;
    }

    /**
     * Builds one Program2 per element and returns an empty list for a null array. getJSONObject
     * throws on a non-object element, which aborts the whole parse in the caller.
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
