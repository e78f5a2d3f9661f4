/*
 * Handles the like-track request from PlayerActivity: success marks the track as liked and shows a
 * success toast, failure shows a failure toast.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.ToastUtils;

final class LikeApiCallback extends TaskCallback {

    private final PlayerActivity activity;
    private final Track track;

    LikeApiCallback(PlayerActivity activity, Track track) {
        this.activity = activity;
        this.track = track;
    }

    @Override
    public final void onSuccess(ApiResult result) {
        // The liked flag is set before the finishing check, so the track changes even when no
        // toast can be shown.
        track.setLiked(true);
        if (!activity.isFinishing()) {
            ToastUtils.showCenterToast(activity, true, activity.getString(R.string.player_like_track_ok));
        }
    }

    @Override
    public final void onFailure(ApiResult result) {
        if (!activity.isFinishing()) {
            ToastUtils.showCenterToast(activity, false, activity.getString(R.string.player_like_track_fail));
        }
    }
}
