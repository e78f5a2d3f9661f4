package com.lannorix.fm.auth;

import android.os.Bundle;

import com.lannorix.fm.activity.ShareActivity;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.util.ToastUtils;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Receives the result of the Weibo SSO authorization started from the SINA_WEIBO share branch.
 */
final class WeiboAuthCallback implements WeiboAuthListener {
    final ShareItemClickListener listener;

    WeiboAuthCallback(ShareItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete(Bundle values) {
    	// 从 Bundle 中解析 Token
		Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
		// The token is saved before ShareActivity opens, so a later tap takes the stored-token
		// path. ShareActivity gets the share text and image, as on that path.
		if (accessToken.isSessionValid()) {
			// 保存 Token
			LoginTokenStore.saveWeiboToken(listener.context, accessToken);
			ShareActivity.start(listener.context, "", listener.shareContent.getText(), listener.shareContent.getImageUrl());
		} else {
			// When the token is invalid, a message is shown only if a code came back; otherwise
			// the failure is silent.
			String code = values.getString("code");
			if (!FormatUtils.isBlank(code)) {
				String message = "认证失败\nObtained the code: " + code;
				ToastUtils.showCenterToast(listener.context, false, message);
			}
		}
	}

	@Override
    public void onCancel() {
    	ToastUtils.showCenterToast(listener.context, false, "取消认证");
	}

	@Override
    public void onWeiboException(WeiboException e) {
		ToastUtils.showCenterToast(listener.context, false, "认证出错");
	}
}
