/*
 * Accepts API success and failure callbacks and ignores both, for calls whose result is not
 * needed; the held fragment is never read here.
 */
package com.lannorix.fm.fragment;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;

// 空的api回调类
final class EmptyApiCallback extends TaskCallback {

    final MyProgramFragment fragment;

    EmptyApiCallback(MyProgramFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ApiResult result) {
    }

    @Override
    public void onFailure(ApiResult result) {
    }
}
