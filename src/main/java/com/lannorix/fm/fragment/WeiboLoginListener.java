/*
 * Receives Weibo authorization results for LoginHomeFragment. A valid token is kept on the
 * fragment and saved, and a login task is started with the numeric uid. An invalid token, cancel
 * or exception shows a toast. Toasts appear only while the fragment is not detached.
 */
package com.lannorix.fm.fragment;

import android.os.Bundle;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.fm.auth.LoginTokenStore;
import com.lannorix.lib.api2.task.FormatUtils;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.concurrent.Executors;

final class WeiboLoginListener implements WeiboAuthListener {
    private final LoginHomeFragment loginFragment;

    WeiboLoginListener(LoginHomeFragment loginHomeFragment) {
        loginFragment = loginHomeFragment;
    }

    @Override
    public final void onComplete(Bundle values) {
        // The parsed token, possibly null or invalid, replaces the fragment's token before the
        // validity check.
        loginFragment.weiboToken = Oauth2AccessToken.parseAccessToken(values);
        if (loginFragment.weiboToken != null && loginFragment.weiboToken.isSessionValid()) {
            LoginTokenStore.saveWeiboToken(loginFragment.guideActivity, loginFragment.weiboToken);
            // Long.parseLong needs the uid to be numeric text and throws NumberFormatException
            // otherwise.
            long uid = Long.parseLong(loginFragment.weiboToken.getUid());
            if (loginFragment.guideActivity != null) {
                // The task starts only when a guide activity is present, and it runs on a new
                // cached thread pool each time.
                loginFragment.new SinaLoginTask().executeOnExecutor(Executors.newCachedThreadPool(), new Long[] {uid});
            }
            if (!loginFragment.isDetached()) {
                Toast.makeText(loginFragment.guideActivity, loginFragment.getString(R.string.me_toast_author_success), Toast.LENGTH_SHORT).show();
            }
        } else {
            // When the session is invalid, the "code" value from the callback bundle, if it is not
            // blank, is added on a second line after an error label.
            String code = values.getString("code");
            String msg = loginFragment.getString(R.string.me_toast_author_fail);
            if (!FormatUtils.isBlank(code)) {
                msg = msg + "\n" + loginFragment.getString(R.string.me_toast_author_error) + code;
            }
            if (!loginFragment.isDetached()) {
                Toast.makeText(loginFragment.guideActivity, msg, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final void onCancel() {
        if (!loginFragment.isDetached()) {
            Toast.makeText(loginFragment.guideActivity, loginFragment.getString(R.string.me_toast_author_cancel), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onWeiboException(WeiboException e) {
        if (!loginFragment.isDetached()) {
            Toast.makeText(loginFragment.guideActivity, loginFragment.getString(R.string.me_toast_author_exception) + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
