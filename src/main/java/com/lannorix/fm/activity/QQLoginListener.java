/*
 * Receives the outcome of the QQ login started from BindingActivity. An error is logged and shown
 * in a toast with its detail, and a cancel is shown in a toast. On completion, the QQ token is
 * stored from the activity's qqAuth before the binding state is refreshed.
 */
package com.lannorix.fm.activity;

import android.util.Log;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.fm.auth.LoginTokenStore;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/** Minimalistic listener that indicates the outcome of the QQ login request. */
final class QQLoginListener implements IUiListener {
	final BindingActivity activity;
	
	QQLoginListener(BindingActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onError(UiError uiError) {
		Log.d("BindingActivity", "BindingActivity Tencent Login error : " + uiError.errorDetail);
		Toast.makeText(activity, activity.getString(R.string.bind_author_fail) + uiError.errorDetail, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public final void onComplete(Object response) {
		// The response object is ignored; the token is read back from the activity's qqAuth
		// instead.
		QQToken qqToken = activity.qqAuth.getQQToken();
		LoginTokenStore.saveQqToken(activity, qqToken);
		activity.refreshBindingState();
		Toast.makeText(activity, activity.getString(R.string.bind_author_success), Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public final void onCancel() {
		Toast.makeText(activity, activity.getString(R.string.bind_author_cancel), Toast.LENGTH_SHORT).show();
	}
}
