/*
 * Completes an unsubscribe request for RankActivity's selected album. On code 0 it clears the
 * favorited flag and refreshes the subscription list, and on failure it shows a centered toast.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.util.ToastUtils;

final class RankUnsubscribeCallback extends TaskCallback {
    final RankActivity activity;

    RankUnsubscribeCallback(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResult result) {
        // A result with a non-zero code leaves the album marked as favorited and shows no message.
        if((this.activity != null && !this.activity.isFinishing()) && result.getCode() == 0) {
            this.activity.selectedAlbum.setFavorited(false);
            this.activity.subscribeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onFailure(ApiResult result) {
        ToastUtils.showCenterToast(this.activity, false, this.activity.getString(R.string.album_unsubcribe_fail));
    }
}
