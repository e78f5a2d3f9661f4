/*
 * Shows user center info on every callback. On failure with no successful cached result, the
 * favorite, subscribe and follow counts show 0; otherwise the shown values stay. onFinished also
 * hides the progress text and shows the login layout.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;

/**
 * 用户中心API调用回调
 */
final class UserCenterApiCallback extends TaskCallback {

    final MyUserCenterFragment fragment;

    /**
     * Set only by a cached result with code 0, and read in onFailure.
     */
    private boolean loaded = false;

    UserCenterApiCallback(MyUserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCacheLoaded(ApiResult result) {
        if (result != null && result.getCode() == 0) {
            loaded = true;
        }
        MyUserCenterFragment.showUserCenterInfo(fragment, result);
        super.onCacheLoaded(result);
    }

    @Override
    public void onSuccess(ApiResult result) {
        MyUserCenterFragment.showUserCenterInfo(fragment, result);
    }

    @Override
    public void onFailure(ApiResult result) {
        MyUserCenterFragment.showUserCenterInfo(fragment, result);
        if (!loaded) {
            fragment.favoriteCountText.setText("0");
            fragment.subscribeCountText.setText("0");
            fragment.followCountText.setText("0");
        }
    }

    @Override
    public void onFinished(ApiResult result) {
        MyUserCenterFragment.showUserCenterInfo(fragment, result);
        fragment.progressBarText.setVisibility(View.GONE);
        fragment.loginLayout.setVisibility(View.VISIBLE);
        super.onFinished(result);
    }
}
