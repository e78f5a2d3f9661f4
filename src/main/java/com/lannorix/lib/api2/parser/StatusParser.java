/*
 * Parses a response that carries only a status. error_code (defaulting to -1) and error_msg go
 * into the ApiResult, and no data is ever set.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatusParser implements ResponseParser {

    @Override
    public final ApiResult parse(String responseBody) {
        final ApiResult apiResult = new ApiResult();
        try {
            final JSONObject json = new JSONObject(responseBody);

            // If the body is not JSON, the constructor throws before this line, and code and
            // message are never set.
            apiResult.setCode(json.optInt("error_code", -1));
            apiResult.setMessage(json.optString("error_msg"));

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return apiResult;
    }
}
