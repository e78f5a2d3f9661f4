/*
 * Loads track details for TrackDetailFragment. Success stores the returned PlayInfo in trackDetail
 * and calls showTrackDetail. Failure shows a bottom toast with the track-fetch error string. Both
 * act only while playerActivity exists and is not finishing and the fragment is not detached.
 */
package com.lannorix.fm.fragment;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.PlayInfo;
import com.lannorix.lib.util.ToastUtils;

final class TrackDetailRequestCallback extends TaskCallback {
    final TrackDetailFragment fragment;

    TrackDetailRequestCallback(TrackDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(ApiResult r) {
        if(this.fragment.playerActivity != null && !this.fragment.playerActivity.isFinishing() && !this.fragment.isDetached()) {
            // r must be non-null here, and its data is cast straight to PlayInfo.
            this.fragment.trackDetail = (PlayInfo)r.getData();
            TrackDetailFragment.showTrackDetail(this.fragment);
        }
    }

    @Override
    public final void onFailure(ApiResult result) {
        if(this.fragment.playerActivity != null && !this.fragment.playerActivity.isFinishing() && !this.fragment.isDetached()) {
            ToastUtils.showBottomToast(this.fragment.playerActivity, this.fragment.getString(R.string.public_error_get_track));
        }
    }
}
