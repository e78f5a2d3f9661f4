/*
 * Parses a home-page response into a HomeData with three parts, each read from a key of the "data"
 * object by a JsonParsers helper. banner_recommend goes into blocks, new_albums into featured, and
 * the paged hot_albums object into recent.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;
import com.lannorix.lib.api2.model.HomeData;

import org.json.JSONException;
import org.json.JSONObject;

public final class HomePageParser implements ResponseParser {

    @Override
    public final ApiResult parse(String responseBody) {
        HomeData contents = new HomeData();
        ApiResult apiResult = new ApiResult();

        /* Parse contents */
        try {
            JSONObject json = new JSONObject(responseBody);
            apiResult.setCode(json.optInt("error_code", -1));
            apiResult.setMessage(json.optString("error_msg", ""));
            // HomeData is attached before it is filled, so parts set before a failure survive. A
            // missing "data" object throws at the first setter and leaves all three parts unset.
            apiResult.setData(contents);

            JSONObject dataObj = json.optJSONObject("data");

            contents.setBlocks(JsonParsers.parseFeedItems(dataObj.optJSONArray("banner_recommend")));
            contents.setFeatured(JsonParsers.parseAlbums(dataObj.optJSONArray("new_albums")));
            contents.setRecent(JsonParsers.parsePagedAlbums(dataObj.optJSONObject("hot_albums")));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return apiResult;
    }
}
