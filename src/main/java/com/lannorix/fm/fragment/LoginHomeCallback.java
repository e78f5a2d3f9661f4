/*
 * Completes the login started by LoginHomeFragment's QQLoginTask. On both paths it hides the guide
 * activity's loading dialog first, then reports the ProgramInfo payload through onLoginSuccess or
 * calls showLoginFailure.
 */
package com.lannorix.fm.fragment;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.ProgramInfo;

final class LoginHomeCallback extends TaskCallback {

    final LoginHomeFragment.QQLoginTask loginHome;

    LoginHomeCallback(LoginHomeFragment.QQLoginTask loginHome) {
        this.loginHome = loginHome;
    }

    @Override
    public final void onSuccess(final ApiResult result) {
        loginHome.fragment.guideActivity.hideLoadingDialog();

        // The result code is not checked, so the payload is forwarded as it is, even if null.
        final ProgramInfo info = (ProgramInfo) result.getData();

        loginHome.fragment.guideActivity.onLoginSuccess(info);
    }

    @Override
    public final void onFailure(final ApiResult result) {
        loginHome.fragment.guideActivity.hideLoadingDialog();
        
        loginHome.fragment.guideActivity.showLoginFailure();
    }
}
