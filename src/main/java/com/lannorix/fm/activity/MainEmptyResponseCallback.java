/*
 * Task callback for the main screen whose success and failure handlers both do nothing, so results
 * are dropped.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;

final class MainEmptyResponseCallback extends TaskCallback{
    final MainActivity activity;

    MainEmptyResponseCallback(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public void onFailure(ApiResult apiresult) {
    }

    @Override
    public void onSuccess(ApiResult apiresult) {
    }
}
