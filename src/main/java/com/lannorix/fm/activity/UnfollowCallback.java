/*
 * Completes an unfollow request from the follow button, ending its loading animation and
 * re-enabling it on both success and failure.
 */
package com.lannorix.fm.activity;

import android.widget.CompoundButton;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.util.ToastUtils;
import com.lannorix.lib.util.ViewAnimator;

final class UnfollowCallback extends TaskCallback {
    final PodcastHomePageActivity activity;
    final CompoundButton button;

    UnfollowCallback(PodcastHomePageActivity activity, CompoundButton button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void onSuccess(ApiResult result) {
        // Views are left alone once the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        ViewAnimator.setLoading(activity, button, false);
        button.setEnabled(true);
        // Success leaves the button unchecked and sets result 200 for the caller.
        button.setChecked(false);
        activity.setResult(200);
    }

    @Override
    public final void onFailure(ApiResult result) {
        if (activity.isFinishing()) {
            return;
        }
        ViewAnimator.setLoading(activity, button, false);
        button.setEnabled(true);
        // Failure restores the checked state, since the tap had unchecked it, and shows a centered
        // cancel-failed toast.
        button.setChecked(true);
        ToastUtils.showCenterToast(activity, false, activity.getString(R.string.public_toast_cancel_fail));
    }
}
