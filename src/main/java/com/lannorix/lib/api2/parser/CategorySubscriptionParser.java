/*
 * Converts between subscription responses and a CategoryGroup. parse reads subscribed categories
 * into the hot list and unsubscribed ones into the normal list. toJson writes a group back out in
 * the same shape, with a fixed success code and message. Both directions go through the category
 * helpers in JsonParsers, which use the same key-to-field mapping when reading and writing.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;
import com.lannorix.lib.api2.model.Category;
import com.lannorix.lib.api2.model.CategoryGroup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CategorySubscriptionParser implements ResponseParser {
    @Override public final ApiResult parse(String input) {
        ApiResult result = new ApiResult();
        JSONObject json;
        try {
            // 最外层解析
            json = new JSONObject(input);
            result.setCode(json.optInt("error_code", -1));
            result.setMessage(json.optString("error_msg"));
            // An absent data object makes the next data access throw NullPointerException, which
            // is caught, so no group is stored.
            JSONObject data = json.optJSONObject("data");  // data内的字段

            CategoryGroup group = new CategoryGroup();
            ArrayList<Category> subscribedCategories = JsonParsers.parseCategories(data.optJSONArray("subscribed_categories"));
            group.setHot(subscribedCategories);
            ArrayList<Category> categoryArrayList = JsonParsers.parseCategories(data.optJSONArray("un_subscribed_categories"));
            group.setNormal(categoryArrayList);
            result.setData(group);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
        return result;
    }
    public static String toJson(CategoryGroup group) {

        JSONObject obj = new JSONObject();
        try {
            // error_code is written as the string "0"; optInt on the reading side converts such a
            // numeric string to 0.
            obj.put("error_code","0");
            obj.put("error_msg","success");
            JSONObject data = new JSONObject();
            JSONArray hot = JsonParsers.toJsonArray(group.getHot());
            JSONArray normal = JsonParsers.toJsonArray(group.getNormal());
            data.put("subscribed_categories", hot);
            data.put("un_subscribed_categories", normal);
            obj.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

}
