/*
 * Parses a home-page column response whose data is an array; each element yields a Collection2
 * holding the column's display settings and the banner items from its data_list. Errors are
 * swallowed without logging. The result keeps its code and message, and the data stays unset if
 * any element fails.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;
import com.lannorix.lib.api2.model.Collection2;
import com.lannorix.lib.api2.model.ProgramInfo2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ColumnListParser implements ResponseParser {

    @Override
    public final ApiResult parse(String respBody) {
        ApiResult ar = new ApiResult();
        try {
            JSONArray data;
            JSONObject o = new JSONObject(respBody);
            // An absent error_code defaults to 0 here rather than -1, so a body without it reads
            // as success.
            ar.setCode(o.optInt("error_code", 0));
            ar.setMessage(o.optString("error_msg", ""));

            data = o.optJSONArray("data");

            List<Collection2> list = new ArrayList<Collection2>();
            // A null data array, a non-object element or an element without data_list throws
            // inside this loop, so one bad column discards the whole list rather than only that
            // column.
            for(int i=0; i<data.length(); i++) {
                JSONObject column;
                column = data.getJSONObject(i).optJSONObject("column");

                JSONArray dataList;
                dataList = data.getJSONObject(i).optJSONArray("data_list");

                Collection2 item = new Collection2();
                // 容错性的解析
                if (column != null) {
                    item.setId(column.optInt("id", 0));
                    item.setTitle(column.optString("title", ""));
                    item.setType(column.optString("type", ""));
                    item.setFixed(column.optInt("is_fixed", 0) != 0);
                    item.setImageUrl(column.optString("image_url", ""));
                    item.setColumnCount(column.optInt("column", 0));
                    item.setRowCount(column.optInt("row", 0));
                    item.setImageWidth(column.optInt("image_width", 0));
                    item.setImageHeight(column.optInt("image_height", 0));
                    item.setRedirectWords(column.optString("redirect_words", ""));
                    item.setItemType(column.optString("item_type", ""));
                    item.setLink(column.optString("href", ""));

                }
                item.setItems(parseBanners(dataList));
                list.add(item);
            }
            ar.setData(list);
        }
        catch (JSONException e) {
        } catch (NullPointerException e) {
        }

        return ar;
    }

    /**
     * 轮播图集合
     */
    private static List<ProgramInfo2> parseBanners(JSONArray array) throws JSONException, NullPointerException {
        List<ProgramInfo2> banners = new ArrayList<ProgramInfo2>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o;
            o = array.getJSONObject(i);
            banners.add(JsonParsers.parseBanner(o));
        }
        return banners;
    }

}
