/*
 * Converts a "data" array of title and href objects into a list of Link items, with href stored as
 * the URL. A missing error_code defaults to 0 and a missing array gives an empty list. Exceptions
 * are printed and leave data unset.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;
import com.lannorix.lib.api2.model.Link;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LinkListParser implements ResponseParser {
    @Override
    public final ApiResult parse(String jsonString) {
        ApiResult result = new ApiResult();
        try {
            JSONObject json = new JSONObject(jsonString);
            result.setCode(json.optInt("error_code", 0));
            result.setMessage(json.optString("error_msg", ""));

            JSONArray links = json.optJSONArray("data");
            List<Link> content = new ArrayList<Link>();
            if (links != null) {
                for (int i = 0; i < links.length(); i++) {
                    // getJSONObject throws JSONException for a non-object element, so one bad
                    // element aborts the whole parse instead of being skipped, and data stays
                    // unset.
                    JSONObject jsonLink = links.getJSONObject(i);
                    if (jsonLink != null) {
                        Link link = new Link();
                        link.setTitle(jsonLink.optString("title"));
                        link.setUrl(jsonLink.optString("href"));
                        content.add(link);
                    }
                }
            }

            result.setData(content);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return result;
    }
}
