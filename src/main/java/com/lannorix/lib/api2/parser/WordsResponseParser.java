/*
 * Parses a response whose "data" object holds words and an image URL into a HelpWords, attached as
 * the result's data.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;
import com.lannorix.lib.api2.model.HelpWords;

import org.json.JSONException;
import org.json.JSONObject;

public final class WordsResponseParser implements ResponseParser {

    @Override
    public final ApiResult parse(String responseBody) {
        final ApiResult apiResult = new ApiResult();
        try {
            final JSONObject json = new JSONObject(responseBody);

            // A missing error_code becomes 0 here.
            apiResult.setCode(json.optInt("error_code", 0));
            apiResult.setMessage(json.optString("error_msg", ""));
            final JSONObject dataObj = json.optJSONObject("data");
            final HelpWords helpWords = new HelpWords();
            // Without a "data" object, an empty HelpWords is still attached.
            if(dataObj!=null){
                helpWords.setWords(dataObj.optString("words"));
                helpWords.setImageUrl(dataObj.optString("image_url"));
            }
            apiResult.setData(helpWords);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return apiResult;
    }
}
