/*
 * Builds a Category from a category-detail response. Its id and name come from data.category, and
 * its children are a PagedList of albums whose paging fields come from data.page. An absent data
 * or category object raises NullPointerException, which is caught and logged. The result then
 * holds the code and message but no data.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;
import com.lannorix.lib.api2.model.Program2;
import com.lannorix.lib.api2.model.Category;
import com.lannorix.lib.api2.model.PagedList;

import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryDetailParser implements ResponseParser {
    @Override public final ApiResult parse(String input) {
        ApiResult result = new ApiResult();
        JSONObject json;
        try {
            // 最外层解析
            json = new JSONObject(input);
            result.setCode(json.optInt("error_code", -1));
            result.setMessage(json.optString("error_msg"));
            JSONObject data = json.optJSONObject("data");  // data内的字段

            JSONObject dataObj = data.optJSONObject("page");
            PagedList<Program2> list = JsonParsers.parsePage(dataObj);
            JSONObject category = data.optJSONObject("category");
            Category cc = new Category();
            cc.setId(category.optInt("id"));
            cc.setName(category.optString("title"));
            // The albums are appended to the list parsePage returned, so the list keeps the paging
            // fields already set; an absent data_list adds nothing.
            list.addAll(JsonParsers.parseAlbums(data.optJSONArray("data_list")));
            cc.setChildren(list);
            result.setData(cc);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
        return result;
    }

}
