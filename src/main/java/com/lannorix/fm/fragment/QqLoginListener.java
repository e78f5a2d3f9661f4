/*
 * Receives QQ authorization results for LoginHomeFragment and shows a toast for success, failure
 * or cancel.
 */
package com.lannorix.fm.fragment;

import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.fm.auth.LoginTokenStore;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.concurrent.Executors;

final class QqLoginListener implements IUiListener {
    private final LoginHomeFragment loginFragment;

    QqLoginListener(LoginHomeFragment loginHomeFragment) {
        loginFragment = loginHomeFragment;
    }

    @Override
    public final void onError(UiError error) {
        // The failure toast appends the SDK's error detail to the fixed message.
        Toast.makeText(loginFragment.guideActivity, loginFragment.getString(R.string.me_toast_author_fail) + error.errorDetail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onComplete(Object o) {
        // The token is read from the fragment's qqAuth rather than from the callback argument. It
        // is saved before QQLoginTask starts, and that task runs on a newly created cached thread
        // pool on each completion.
        QQToken qqToken = loginFragment.qqAuth.getQQToken();
        LoginTokenStore.saveQqToken(loginFragment.guideActivity, qqToken);
        loginFragment.new QQLoginTask().executeOnExecutor(Executors.newCachedThreadPool());
        Toast.makeText(loginFragment.guideActivity, loginFragment.getString(R.string.me_toast_author_success), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onCancel() {
        Toast.makeText(loginFragment.guideActivity, loginFragment.getString(R.string.me_toast_author_cancel), Toast.LENGTH_SHORT).show();
    }
}
