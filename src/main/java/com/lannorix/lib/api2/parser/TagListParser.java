/*
 * Turns a "data" array of id and title objects into a raw PagedList of Tag items with no page
 * metadata. A missing id becomes 0 and a missing title an empty string. Only JSONException is
 * caught, silently, after which the result has code and message but no data.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;
import com.lannorix.lib.api2.model.ContentBundle2;
import com.lannorix.lib.api2.model.PagedList;
import com.lannorix.lib.api2.model.Tag;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TagListParser implements ResponseParser {
    @Override
    public final ApiResult parse(String jsonString) {
        ContentBundle2 bundle = new ContentBundle2();
        ApiResult result = new ApiResult("");
        try {
            JSONObject json = new JSONObject(jsonString);
            result.setCode(json.optInt("error_code", -1));
            result.setMessage(json.optString("error_msg", ""));

            JSONArray data = json.optJSONArray("data");
            PagedList tags = new PagedList();
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    // getJSONObject throws for a non-object element, which abandons the whole
                    // list.
                    JSONObject jsonObject = data.getJSONObject(i);
                    int id = jsonObject.optInt("id", 0);
                    String title = jsonObject.optString("title", "");
                    Tag tag = new Tag();
                    tag.setId(id);
                    tag.setName(title);
                    tags.add(tag);
                }
            }
            result.setData(tags);

        } catch (JSONException e) {
        }

        return result;
    }
}
