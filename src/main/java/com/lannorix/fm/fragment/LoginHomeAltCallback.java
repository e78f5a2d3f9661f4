/*
 * Completes the login started by LoginHomeFragment's SinaLoginTask. On both paths it first hides
 * the guide activity's loading dialog, then either reports the ProgramInfo payload through
 * onLoginSuccess or calls showLoginFailure.
 */
package com.lannorix.fm.fragment;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.ProgramInfo;

final class LoginHomeAltCallback extends TaskCallback {

    final LoginHomeFragment.SinaLoginTask loginHome;

    LoginHomeAltCallback(LoginHomeFragment.SinaLoginTask loginHome) {
        this.loginHome = loginHome;
    }

    @Override
    public final void onSuccess(final ApiResult result) {
        loginHome.fragment.guideActivity.hideLoadingDialog();

        // No result code or activity check is made here, so the payload is passed on even when it
        // is null.
        final ProgramInfo info = (ProgramInfo) result.getData();

        loginHome.fragment.guideActivity.onLoginSuccess(info);
        
    }

    @Override
    public final void onFailure(final ApiResult result) {
        loginHome.fragment.guideActivity.hideLoadingDialog();
        
        loginHome.fragment.guideActivity.showLoginFailure();
    }
}
