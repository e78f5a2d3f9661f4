/*
 * Ends AddChannelActivity by calling returnResult when the add-channel request completes.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;

final class AddChannelApiCallback extends TaskCallback {

    private final AddChannelActivity activity;

    AddChannelApiCallback(AddChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResult result) {
        // A null result or nonzero code returns without calling returnResult, whereas onFailure
        // still calls it.
        if (result == null || result.getCode() != 0) {
            return;
        }
        activity.returnResult();
    }

    @Override
    public final void onFailure(ApiResult result) {
        activity.returnResult();
    }
}
