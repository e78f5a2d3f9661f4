/*
 * Parses a user's message counters and profile into a PlayerSettings: four counters (subscribe,
 * follow, like, notify) from data.message, and the profile from data.user. A missing "data" makes
 * the result data null, not an empty object.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;
import com.lannorix.lib.api2.model.PlayerSettings;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserMessageParser implements ResponseParser {
    @Override
    public final ApiResult parse(String jsonString) {
        ApiResult result = new ApiResult();
        try {
            JSONObject json = new JSONObject(jsonString);
            result.setCode(json.optInt("error_code", -1));
            result.setMessage(json.optString("error_msg"));

            JSONObject data = json.optJSONObject("data");
            PlayerSettings settings = null;
            if (data != null) {
                settings = new PlayerSettings();

                JSONObject message = data.optJSONObject("message");
                // A missing "message" object makes this line throw a NullPointerException, caught
                // below, which leaves data unset even though settings was created.
                settings.setSubscribeStat(parseMessageCount(message.optJSONObject("subscribe")));
                settings.setFollowStat(parseMessageCount(message.optJSONObject("follow")));
                // The "like" counter is stored as the favorite stat.
                settings.setFavoriteStat(parseMessageCount(message.optJSONObject("like")));
                settings.setMessageStat(parseMessageCount(message.optJSONObject("notify")));
                settings.setUser(JsonParsers.parseProfile(data.optJSONObject("user")));
            }
            result.setData(settings);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Never returns null: an absent sub-object yields a MessageInfo with untouched counts, so each
     * setter above always receives an object.
     */
    private static PlayerSettings.MessageInfo parseMessageCount(JSONObject json) {
        PlayerSettings.MessageInfo info = new PlayerSettings.MessageInfo();
        if (json != null) {
            info.setUpdateNum(json.optInt("update_num"));
            info.setNum(json.optInt("num"));
        }
        return info;
    }
}
