/*
 * Receives callbacks from the WeChat SDK: the intent that creates or re-launches this activity is
 * passed to the IWXAPI, which calls onReq for requests sent from WeChat or onResp for the result
 * of an earlier share. onResp turns the result code into a toast and closes the activity, so the
 * activity lasts only as long as one callback.
 */
package com.lannorix.fm.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lannorix.lib.util.ToastUtils;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.ConstantsAPI;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String MSG_UNKNOWN = "未知返回结果";
	private static final String MSG_AUTH_FAIL = "认证失败";
	private static final String MSG_CANCEL = "取消分享";
	private static final String MSG_SUCCESS = "分享成功";
	private static final String tag = WXEntryActivity.class.getSimpleName();

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent() in step with the intent just handed to the
		// API.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
			Toast.makeText(this, " ", Toast.LENGTH_LONG).show();
			break;
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
			Toast.makeText(this, " ", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		boolean isSuccess = false;
		String message = MSG_UNKNOWN;// 缺省提示

		// Codes other than the three below keep MSG_UNKNOWN and leave isSuccess false, so the
		// toast reports an unknown result.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED: {
			message = MSG_AUTH_FAIL;
			break;
		}
		case BaseResp.ErrCode.ERR_USER_CANCEL: {
			message = MSG_CANCEL;
			break;
		}
		case BaseResp.ErrCode.ERR_OK: {
			isSuccess = true;
			message = MSG_SUCCESS;
			break;
		}
		}
		finish();
		ToastUtils.showCenterToast(WXEntryActivity.this, isSuccess, message);
	}
}
