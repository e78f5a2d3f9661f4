/*
 * Parses a "data" array of objects into a list of IdName pairs taken from each object's id and
 * title. A missing error_code becomes -1, and JSON or null-pointer failures are printed and leave
 * data unset.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;
import com.lannorix.lib.api2.model.IdName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AlbumTitleListParser implements ResponseParser {
    @Override
    public final ApiResult parse(String jsonString) {
        ApiResult result = new ApiResult();
        try {
            JSONObject json = new JSONObject(jsonString);
            result.setCode(json.optInt("error_code", -1));
            result.setMessage(json.optString("error_msg"));

            JSONArray jsonTitles = json.optJSONArray("data");
            List<IdName> titles = parseIdNames(jsonTitles);
            result.setData(titles);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Never returns null: a null array gives an empty list.
     */
    private static ArrayList<IdName> parseIdNames(JSONArray data) {
        ArrayList<IdName> array = new ArrayList<IdName>();
        if (data != null) {
            for (int i = 0; i < data.length(); ++i) {
                JSONObject jitem = data.optJSONObject(i);
                IdName item = new IdName();
                // A non-object element still yields an IdName with default fields, so the output
                // has one entry per array element and keeps positions aligned.
                if (jitem != null) {
                    item.setId(jitem.optLong("id"));
                    item.setName(jitem.optString("title"));
                }
                array.add(item);
            }
        }

        return array;
    }
}
