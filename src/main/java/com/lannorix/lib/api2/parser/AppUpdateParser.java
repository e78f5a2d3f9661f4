/*
 * Turns an app-update response body into an ApiResult whose data is an UpdateInfo read from the
 * JSON data object. The error code falls back to -1 when error_code is absent. If the body does
 * not parse, the exception is caught and logged, and the result is returned with no data.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;
import com.lannorix.lib.api2.model.UpdateInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppUpdateParser implements ResponseParser {
    @Override public final ApiResult parse(String respBody) {
        ApiResult result = new ApiResult();
        JSONObject o;
        try {
            // 最外层解析
            o = new JSONObject(respBody);
            result.setCode(o.optInt("error_code", -1));
            result.setMessage(o.optString("error_msg"));
            // data内的字段
            JSONObject dataObj = o.optJSONObject("data");
            UpdateInfo info = new UpdateInfo();
            // An absent data object still stores an empty UpdateInfo, so the data is non-null
            // whenever the body itself parses.
            if (dataObj != null) {
                info.setUpdateType(dataObj.optInt("upgrade_type"));  // 更新类型
                info.setDownloadUrl(dataObj.optString("describe"));
                info.setChangelog(dataObj.optString("install_address"));
                info.setVersionName(dataObj.optString("version"));
            }
            result.setData(info);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
        return result;
    }

}
