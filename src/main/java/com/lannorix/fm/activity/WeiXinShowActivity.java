/*
 * Shows a WeChat screen with one button. The button tries to open the WeChat app through the
 * IWXAPI created and registered in onCreate, and shows a bottom toast if that fails. start
 * launches this activity from any context.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lannorix.fm.R;
import com.lannorix.lib.util.ToastUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeiXinShowActivity extends BaseStatActivity implements View.OnClickListener{
	
	private Button skipButton;
	private IWXAPI wxApi;
	
	public static void start(Context context){
		context.startActivity(new Intent(context, WeiXinShowActivity.class));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weixin_show);
		skipButton = (Button) findViewById(R.id.skip_weixin_button);
		skipButton.setOnClickListener(this);
		// wxApi has to be created here before any click, since onClick uses it without a null
		// check.
		wxApi = WXAPIFactory.createWXAPI(this, "WEIXIN_APP_ID_PLACEHOLDER", true);
		wxApi.registerApp("WEIXIN_APP_ID_PLACEHOLDER");
	}
	
	@Override
	public void onClick(View v) {
		if (!wxApi.openWXApp()) {
			ToastUtils.showBottomToast(this, getString(R.string.player_wechat_open_failed));
		}
	}

}
