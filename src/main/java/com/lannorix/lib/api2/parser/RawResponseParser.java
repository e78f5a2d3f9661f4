/*
 * Returns the response body itself as the result's data once it parses as a JSON object. The code
 * and message are read from error_code and error_msg, defaulting to 0 and an empty string. A body
 * that does not parse leaves the data unset.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public final class RawResponseParser implements ResponseParser {
    @Override public final ApiResult parse(String respBody) {
        ApiResult result = new ApiResult();
        JSONObject o;
        try {
            // 最外层解析
            o = new JSONObject(respBody);
            result.setCode(o.optInt("error_code", 0));
            result.setMessage(o.optString("error_msg", ""));

            // 原始响应体
            result.setData(respBody);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }

        return result;
    }
}
