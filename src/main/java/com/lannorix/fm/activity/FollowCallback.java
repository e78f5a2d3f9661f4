/*
 * Completes a follow request started from the follow button, ending its loading animation and
 * re-enabling it on both success and failure.
 */
package com.lannorix.fm.activity;

import android.widget.CompoundButton;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.util.ToastUtils;
import com.lannorix.lib.util.ViewAnimator;

final class FollowCallback extends TaskCallback {
    final PodcastHomePageActivity activity;
    final CompoundButton button;

    FollowCallback(PodcastHomePageActivity activity, CompoundButton button) {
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
        // Success leaves the button checked and sets result 200 for the activity's caller.
        button.setChecked(true);
        activity.setResult(200);
    }

    @Override
    public final void onFailure(ApiResult result) {
        if (activity.isFinishing()) {
            return;
        }
        ViewAnimator.setLoading(activity, button, false);
        button.setEnabled(true);
        // Failure reverts the check the tap already made and shows a centered follow-failed toast.
        button.setChecked(false);
        ToastUtils.showCenterToast(activity, false, activity.getString(R.string.public_toast_follow_failed));
    }
}
