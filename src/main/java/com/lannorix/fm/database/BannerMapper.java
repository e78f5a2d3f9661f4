/*
 * Parses a JSON response string into a list of Notice objects, one for each element of its data
 * array. Each field is copied with optString or optInt, so a missing key becomes an empty string
 * or 0.
 */
package com.lannorix.fm.database;

import com.lannorix.lib.api2.model.Notice;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BannerMapper extends EntityMapper {
    public static ArrayList<Notice> parseBanners(String result) {
        ArrayList<Notice> datas = new ArrayList<Notice>();
        try {
            JSONObject obj = new JSONObject(result);
            // A missing error_code counts as 0. Any other value returns the empty list; for
            // example, {"error_code":1} gives [].
            if (obj.optInt("error_code", 0) == 0) {
                JSONArray array = obj.optJSONArray("data");
                // If data is absent, array is null and the NullPointerException caught below
                // leaves the list empty.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    Notice ad = new Notice();
                    if (null != jsonObject) {
                        ad.setSummary(jsonObject.optString("imageUrl"));
                        ad.setUrl(jsonObject.optString("url"));
                        ad.setType(jsonObject.optString("displayKey"));
                        ad.setBeginDate(jsonObject.optString("start"));
                        ad.setEndDate(jsonObject.optString("end"));
                        ad.setBeginTime(jsonObject.optString("startPoint"));
                        ad.setEndTime(jsonObject.optString("endPoint"));
                        ad.setImpressionUrl(jsonObject.optString("statisticsUrl"));
                        ad.setDescription(jsonObject.optString("description"));
                        ad.setUrlType(jsonObject.optInt("urlType"));
                    }
                    datas.add(ad);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return datas;
    }
}
