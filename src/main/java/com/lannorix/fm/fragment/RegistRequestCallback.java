/*
 * Applies the registration response to DTRegistFragment's guideActivity. Failure is guarded by an
 * alive-activity check and first hides the loading dialog. It then shows the code's error message
 * in usernameHint or, when that message is blank, the activity's generic failure. Success shows a
 * toast and hands the returned ProgramInfo to onLoginSuccess.
 */
package com.lannorix.fm.fragment;

import android.view.View;
import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.ProgramInfo;
import com.lannorix.lib.api2.task.FormatUtils;

final class RegistRequestCallback extends TaskCallback {
    final DTRegistFragment fragment;

    RegistRequestCallback(DTRegistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(ApiResult result) {
        if(this.fragment.guideActivity != null && !this.fragment.guideActivity.isFinishing()) {
            this.fragment.guideActivity.hideLoadingDialog();
            String msg = LannoRixApplication.getInstance().getErrorMessage(result.getCode());
            if(!FormatUtils.isBlank(msg)) {
                this.fragment.usernameHint.setText(msg);
                this.fragment.usernameHint.setVisibility(View.VISIBLE);
            } else {
                fragment.guideActivity.showLoginFailure();
            }
        }
    }

    @Override
    public final void onSuccess(ApiResult r) {
        // This path has no alive-activity guard, so r and guideActivity must be non-null when
        // success arrives.
        ProgramInfo authUser = (ProgramInfo)r.getData();
        Toast.makeText(this.fragment.guideActivity, R.string.register_toast_success, Toast.LENGTH_SHORT).show();
        this.fragment.guideActivity.onLoginSuccess(authUser);
    }
}
