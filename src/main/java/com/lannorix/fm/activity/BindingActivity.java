/*
 * Links and unlinks the user's Sina Weibo and QQ accounts. onCreate builds the Weibo SSO handler
 * and the QQ SDK objects. onResume calls refreshBindingState, which loads stored tokens from
 * LoginTokenStore and sets each row's text colour and lock icon. Tapping a row starts
 * authorization when no valid token exists, through AuthListener for Weibo or QQLoginListener for
 * QQ. When a valid token exists, a confirmation dialog leads to unbinding through revokeWeiboAuth
 * or logout. Weibo SSO results come back through onActivityResult, which forwards them to
 * ssoHandler.
 */
package com.lannorix.fm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.auth.LoginTokenStore;
import com.lannorix.fm.stats.StatisticsReporter;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.fm.widget.MessageDialog;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingActivity extends BaseStatActivity implements View.OnClickListener {
	
	private DTActionBar actionBar;
	private TextView tencentWeiboText,sinaWeiboText;
	private ImageView tencentWeiboLock,sinaWeiboLock,sinaWeiboLogo,tencentWeiboLogo;
	private StoragePaths settingsStore;
	/**
	 * Read from "binding_sns_from_share"; when true, any activity result closes this screen with
	 * RESULT_OK.
	 */
	private boolean fromShare;
	private WeiboAuth weiboAuth;

	// Revokes the Sina Weibo authorization on the server
	static void revokeWeiboAuth(BindingActivity activity) {
		WeiboParameters parameters = new WeiboParameters();
		if(activity.weiboToken != null && activity.weiboToken.isSessionValid()) {
			parameters.put("access_token", activity.weiboToken.getToken());
		}
		AsyncWeiboRunner.requestAsync("https://api.weibo.com/oauth2/revokeoauth2", parameters, "POST",
				activity.new LogoutListener());
	}

	public static void start(Context c) {
		Intent i = new Intent(c, BindingActivity.class);
		c.startActivity(i);
	}
	@Override protected void onCreate(Bundle savedInstanceState) {
		// The SSO handler below authorizes with this app key, redirect URL and comma-separated
		// scope list.
		weiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		ssoHandler = new SsoHandler(this, weiboAuth);
		
		qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", LannoRixApplication.getInstance());
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		
		Intent intent = getIntent();
		if(intent != null) {
			// Defaults to false when the extra is absent.
			fromShare = intent.getBooleanExtra("binding_sns_from_share", false);
		}
		settingsStore = StoragePaths.getInstance();
		setContentView(R.layout.activity_binding);
		actionBar = (DTActionBar) findViewById(R.id.header);
		actionBar.setTitle(getString(R.string.bind_actionbar_title));
		actionBar.setOptionMinorButton(
				new DTActionBar.ButtonContent(getString(R.string.public_back), null)
		,new BindingCloseClickListener(this));
		new PlayingActionBarHelper(actionBar, "binding sns").refreshPlayingButton();
		tencentWeiboText = (TextView) findViewById(R.id.tencent_weibo_text);
		sinaWeiboText = (TextView) findViewById(R.id.sina_weibo_text);
		tencentWeiboLock = (ImageView) findViewById(R.id.tencent_weibo_lock);
		sinaWeiboLock = (ImageView) findViewById(R.id.sina_weibo_lock);
		sinaWeiboLogo = (ImageView) findViewById(R.id.sina_weibo_logo);
		tencentWeiboLogo = (ImageView) findViewById(R.id.tencent_weibo_logo);
		findViewById(R.id.sina_weibo_layout).setOnClickListener(this);
		findViewById(R.id.qzone_layout).setOnClickListener(this);
		super.onCreate(savedInstanceState);
	}
	
	@Override protected void onResume() {
		// Refreshing on every resume picks up tokens that were saved or cleared while another
		// activity was in front.
		refreshBindingState();
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Holds the Weibo token last loaded from storage or parsed from authorization; onClick tests
	 * it to choose between binding and unbinding, and revokeWeiboAuth reads it.
	 */
	Oauth2AccessToken weiboToken;
    private SsoHandler ssoHandler;
    QQAuth qqAuth;
    private Tencent tencent;
	/**
	 * Passes 2 for the Weibo row and 1 for the QQ row to updateLockState; a missing or expired
	 * token shows the row as unlocked.
	 */
	final void refreshBindingState() {
		weiboToken = LoginTokenStore.loadWeiboToken(this);
		if(weiboToken != null && weiboToken.isSessionValid()) {
			updateLockState(2, true);
		} else {
			updateLockState(2, false);
		}
		QQToken qqToken = LoginTokenStore.loadQqToken(this);
		if(qqToken != null && qqToken.isSessionValid()) {
			updateLockState(1, true);
		} else {
			updateLockState(1, false);
		}
	}
	
	/**
	 * A locked row gets black text and the locked icon, an unlocked row gray text and the unlock
	 * icon. Case 1 updates the tencent_weibo views, which refreshBindingState drives from the QQ
	 * token, and any which other than 1 or 2 changes nothing.
	 */
	private void updateLockState(int which, boolean isLocked) {
		this.getResources().getDrawable(R.drawable.ic_bind_locked);
		int color;
		Drawable drawable;
		if(isLocked) {
			color = Color.BLACK;
			drawable = this.getResources().getDrawable(R.drawable.ic_bind_locked);
		} else {
			color = Color.GRAY;
			drawable = this.getResources().getDrawable(R.drawable.ic_bind_unlock);
		}
		switch(which) {
		case 1:
			tencentWeiboText.setTextColor(color);
			tencentWeiboLock.setImageDrawable(drawable);
			break;
		case 2:
			sinaWeiboText.setTextColor(color);
			sinaWeiboLock.setImageDrawable(drawable);
			break;
		}
	}
	
	@Override protected void onActivityResult(final int requestCode, int resultCode,Intent data) {
        //SSO授权回调
        //重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
		// When fromShare is set, the screen closes for every request and result code, including a
		// cancelled authorization.
		if(fromShare) {
			setResult(Activity.RESULT_OK);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override public void onClick(View v) {
		switch(v.getId()) {
		case R.id.sina_weibo_layout:
			// Uses the Weibo token cached by the last refresh, while the QQ branch below reloads
			// its token from storage on each tap.
			if(weiboToken != null && weiboToken.isSessionValid()) {
				new MessageDialog.Builder(this)
				.title(getString(R.string.bind_dialog_unbind_title))
				.message(getString(R.string.bind_dialog_unbind_content))
				.positiveText(getString(R.string.bind_dialog_unbind_positive))
				.negativeText(getString(R.string.bind_dialog_unbind_negtive))
				.positiveListener(new SinaWeiboUnbindClickListener(this)).show();
			} else {
				StatisticsReporter.reportPageEvent(this, StatisticsReporter.PageEventType.SettingPage, "SinaWeiboBinding");
				// The outcome arrives in AuthListener; an SSO round trip comes back through
				// onActivityResult first.
				ssoHandler.authorize(new AuthListener());
			}
			break;
		case R.id.qzone_layout:
			QQToken qqToken = LoginTokenStore.loadQqToken(this);
			if(qqToken != null && qqToken.isSessionValid()) {
				new MessageDialog.Builder(this)
				.title(getString(R.string.bind_dialog_unbind_title))
				.message(getString(R.string.bind_dialog_unbind_qq_content))
				.positiveText(getString(R.string.bind_dialog_unbind_positive))
				.negativeText(getString(R.string.bind_dialog_unbind_negtive))
				.positiveListener(new QZoneUnbindClickListener(this)).show();
			} else {
				StatisticsReporter.reportPageEvent(this, StatisticsReporter.PageEventType.SettingPage, "QZoneBinding");
				QQLoginListener listener = new QQLoginListener(this);
				// The login outcome is delivered to QQLoginListener.
				tencent.loginWithOEM(this, "all", listener, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_ID", "YOUR_OEM_BUSINESS_ID");
			}
			break;
		}
	}
	
	/**
	 * Handles the result of Weibo authorization and reports each outcome to the user in a toast.
	 */
	private final class AuthListener implements WeiboAuthListener {

		@Override public final void onComplete(Bundle values) {
			// A valid token is stored, and then refreshBindingState reloads it from storage to
			// update the row.
			weiboToken = Oauth2AccessToken.parseAccessToken(values);
			if (weiboToken.isSessionValid()) {
				LoginTokenStore.saveWeiboToken(BindingActivity.this, weiboToken);
				refreshBindingState();
                Toast.makeText(BindingActivity.this, getString(R.string.bind_author_success), Toast.LENGTH_SHORT).show();
            } else {
                String code = values.getString("code");
                String message = getString(R.string.bind_author_fail);
                if (!TextUtils.isEmpty(code)) {
                    // Appends the "code" value from the result bundle only when it is non-empty,
                    // giving e.g. the fail message, a newline, " : ", the error-code label and the
                    // code.
                    message = message + "\n : " + getString(R.string.public_error_code) + code;
                }
                Toast.makeText(BindingActivity.this, message, Toast.LENGTH_LONG).show();
            }
		}

		@Override public final void onCancel() {
            Toast.makeText(BindingActivity.this, getString(R.string.bind_author_cancel), Toast.LENGTH_LONG).show();
		}

		@Override public final void onWeiboException(WeiboException e) {
            Toast.makeText(BindingActivity.this, getString(R.string.bind_author_exception) + "：" + e.getMessage(), Toast.LENGTH_LONG).show();		
		}
	}
	
	
	/**
	 * Handles the reply to the revoke request made by revokeWeiboAuth.
	 */
	private final class LogoutListener implements RequestListener {
		
		@Override public final void onComplete(String response) {
			if (!TextUtils.isEmpty(response)) {
				try {
					JSONObject obj = new JSONObject(response);
					String value = obj.getString("result");

					if ("true".equalsIgnoreCase(value)) {
						Toast.makeText(BindingActivity.this, getString(R.string.bind_toast_logout_success),
								Toast.LENGTH_SHORT).show();
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The stored token is cleared and the row refreshed for any reply, even an empty one,
			// unparseable JSON or a result other than "true"; only the success toast depends on
			// that result.
			LoginTokenStore.clearWeiboToken(BindingActivity.this);
			refreshBindingState();
		}

		/**
		 * On an exception the stored token is kept, so the row still shows as bound.
		 */
		@Override public final void onWeiboException(WeiboException e) {
			Toast.makeText(BindingActivity.this, getString(R.string.bind_toast_logout_exception) + "：" + e.getMessage(), Toast.LENGTH_SHORT)
					.show();
		}
		
	}
	/**
	 * Ends the QQ SDK session, clears the stored QQ token, then refreshes so the QQ row shows as
	 * unlocked.
	 */
	final void logout() {
		tencent.logout(this);
		LoginTokenStore.clearQqToken(this);
		refreshBindingState();
	}
}
