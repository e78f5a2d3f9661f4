/*
 * Reads a user profile from the "data" object through JsonParsers.parseProfile and stores it as
 * the result data. error_code defaults to -1 and error_msg to empty; exceptions are printed and
 * leave data unset.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;
import com.lannorix.lib.api2.model.ProgramInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoParser implements ResponseParser {
    @Override
    public final ApiResult parse(String jsonString) {
        ApiResult result = new ApiResult();
        ProgramInfo program = new ProgramInfo();
        try {
            JSONObject json = new JSONObject(jsonString);
            result.setCode(json.optInt("error_code", -1));
            result.setMessage(json.optString("error_msg", ""));
            JSONObject response = json.optJSONObject("data");
            result.setData(JsonParsers.parseProfile(response));

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return result;
    }

}
