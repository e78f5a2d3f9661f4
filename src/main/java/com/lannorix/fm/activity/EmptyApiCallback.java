/*
 * Callback whose success and failure handlers both do nothing; the MainActivity passed to the
 * constructor is not kept.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;

/**
 * No-op API callback.
 */
final class EmptyApiCallback extends TaskCallback {

    EmptyApiCallback(final MainActivity activity) {
    }

    @Override
    public final void onSuccess(final ApiResult result) {
        // no-op
    }

    @Override
    public final void onFailure(final ApiResult result) {
        // no-op
    }
}
