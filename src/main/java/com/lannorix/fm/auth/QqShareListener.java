/*
 * Turns the outcome of a QQ share into a centred toast. Errors and cancels use the failure style
 * (false) and completion uses the success style, each with its own string resource. The context is
 * the one held by the ShareItemClickListener that started the share.
 */
package com.lannorix.fm.auth;

import com.lannorix.fm.R;
import com.lannorix.lib.util.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class QqShareListener implements IUiListener {
	final ShareItemClickListener listener;

	QqShareListener(ShareItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void  onError(UiError error) {
		ToastUtils.showCenterToast(listener.context, false, listener.context.getString(R.string.public_toast_share_fail));
	}

	@Override
	public void onComplete(Object response) {
		// The response object is not inspected, so any completion counts as success.
		ToastUtils.showCenterToast(listener.context, true, listener.context.getString(R.string.public_toast_share_success));
	}

	@Override
	public void onCancel() {
		ToastUtils.showCenterToast(listener.context, false, listener.context.getString(R.string.public_toast_share_cancel));
	}
}
