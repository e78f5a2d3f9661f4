/*
 * Applies the login response to DTLoginFragment's loginActivity, acting only while that activity
 * exists and is not finishing. Failure maps the result code to an application error message and
 * shows it in usernameHint. If that message is blank, it falls back to the activity's generic
 * failure. Success shows a toast and passes the returned ProgramInfo to onLoginSuccess. Both paths
 * end by hiding the loading dialog.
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

final class LoginRequestCallback extends TaskCallback {
    final DTLoginFragment fragment;

    LoginRequestCallback(DTLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(ApiResult result) {
        if(this.fragment.loginActivity != null && !this.fragment.loginActivity.isFinishing()) {
            // result is read without a null check, so onFailure expects a non-null result.
            String msg = LannoRixApplication.getInstance().getErrorMessage(result.getCode());
            if(!FormatUtils.isBlank(msg)) {
                this.fragment.usernameHint.setText(msg);
                this.fragment.usernameHint.setVisibility(View.VISIBLE);
            } else {
                this.fragment.loginActivity.showLoginFailure();
            }

            this.fragment.loginActivity.hideLoadingDialog();
        }
    }

    @Override
    public final void onSuccess(ApiResult r) {
        if(this.fragment.loginActivity != null && !this.fragment.loginActivity.isFinishing()) {
            Toast.makeText(this.fragment.loginActivity, R.string.login_toast_success, Toast.LENGTH_SHORT).show();
            ProgramInfo authUser = (ProgramInfo)r.getData();
            this.fragment.loginActivity.onLoginSuccess(authUser);
            this.fragment.loginActivity.hideLoadingDialog();
        }
    }
}
