/*
 * Receives the ad-list API result for MainActivity, saves the JSON string under ad_list in the
 * ad_list_json preferences and asks the activity to refresh its ads; a failure is only logged.
 */
package com.lannorix.fm.activity;

import android.util.Log;

import com.lannorix.fm.storage.PrefsStore;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;

/**
 * Stores the ad-list JSON returned by the API in preferences.
 */
final class AdJsonCallback extends TaskCallback {

    private final MainActivity activity;

    AdJsonCallback(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(final ApiResult result) {
        // Nothing is saved when the activity is finishing, the result is null or its code is
        // nonzero, and a null payload also leaves the stored list and the ads as they were.
        if (!activity.isFinishing() && result != null && result.getCode() == 0) {
            final String json = (String) result.getData();
            Log.i("ad_json", json);
            final PrefsStore adPrefs = StoragePaths.getPrefs("ad_list_json");
            if (json != null) {
                adPrefs.putString("ad_list", json);
                adPrefs.apply();
                activity.refreshAds();
            }
        }
    }

    @Override
    public final void onFailure(final ApiResult result) {
        if (!activity.isFinishing()) {
            Log.i("ad_json", "fail");
        }
    }
}
