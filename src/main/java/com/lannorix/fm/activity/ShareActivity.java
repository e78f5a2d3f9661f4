/*
 * Lets the user share text and an image to Weibo, placing the typed text between a head and a tail
 * passed in through the launching intent. onCreate reads those extras, loads the image into the
 * preview, and sets each platform button's icon by whether a valid stored token exists.
 * authorizeAndShare shares at once with a valid stored Weibo token; otherwise it starts SSO
 * authorization, whose AuthListener saves the new token and then shares. shareMessage chooses
 * between a request to the installed Weibo client and a background ShareWeiboThread.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.fm.ads.AdConfig;
import com.lannorix.fm.auth.LoginTokenStore;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.fm.widget.DTActionBar.ButtonContent;
import com.lannorix.fm.widget.DTActionBar.MenuMode;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.api2.task.ImageLoader;
import com.lannorix.lib.api2.task.ImageLoader.DisplayImageOptions;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VoiceObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.auth.QQToken;

public class ShareActivity extends BaseStatActivity implements OnClickListener {

	private ImageButton sinaButton;

	private ImageButton tencentButton;
	
	private ImageButton qqZoneButton;

	EditText textInput;

	private ImageView imageView;

	private DTActionBar actionBar;

	private IWeiboShareAPI weiboApi;
	
	/**
	 * Set in onCreate from the launching intent extras, and null when an extra is absent.
	 */
	String imageUrl;
	
	/**
	 * The shared text is messageHead + typed text + messageTail, e.g. "Now playing: " + "great
	 * show" + " #fm" gives "Now playing: great show #fm". A null head or tail is concatenated as
	 * the text "null".
	 */
	String messageHead;
	String messageTail;

	// shares directly with a valid stored token, otherwise starts Weibo SSO authorization first
	static void authorizeAndShare(ShareActivity activity) {
		// Builds the auth request from the app key, redirect URL and permission scope list.
		// SsoHandler then runs the authorization with it.
		WeiboAuth auth = new WeiboAuth(activity, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		SsoHandler handler = new SsoHandler(activity, auth);
		Oauth2AccessToken token = LoginTokenStore.loadWeiboToken(activity);
		// A stored token whose session is no longer valid also takes the authorize branch, so an
		// expired login leads to a new sign-in before sharing.
		if (token != null && token.isSessionValid()) {
			activity.shareMessage(token.getToken(), activity.imageUrl,
					activity.messageHead + activity.textInput.getEditableText().toString() + activity.messageTail);
		} else {
			// Authorization completes later through the listener, and sharing continues in
			// AuthListener.onComplete rather than here.
			handler.authorize(activity.new AuthListener());
		}
	}

	/**
	 * These extra keys must match the ones read back in onCreate.
	 */
	public static void start(Context context, String messageHead, String messageTail, String imageUrl) {
		Intent intent = new Intent(context, ShareActivity.class);
		intent.putExtra("data_share_message_head", messageHead);
		intent.putExtra("data_share_message_tail", messageTail);
		intent.putExtra("data_share_message_image_url", imageUrl);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The API object is created and registered first, so weiboApi is set before shareMessage
		// can be reached.
		weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		weiboApi.registerApp();
		
		Intent intent = getIntent();
		if (intent != null) {
			messageHead = intent.getStringExtra("data_share_message_head");
			messageTail = intent.getStringExtra("data_share_message_tail");
			imageUrl = intent.getStringExtra("data_share_message_image_url");
		}
		setContentView(R.layout.activity_share);
		actionBar = (DTActionBar)findViewById(R.id.header);
		textInput = (EditText)findViewById(R.id.share_text);
		imageView = (ImageView)findViewById(R.id.share_image);
		sinaButton = (ImageButton)findViewById(R.id.share_sinaweibo);
		qqZoneButton = (ImageButton)findViewById(R.id.share_qqzone);
		tencentButton = (ImageButton)findViewById(R.id.share_tencentweibo);
		
		ButtonContent back = new ButtonContent("返回", BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back));
		ButtonContent action = new ButtonContent("分享", BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_share));
		actionBar.setOptionMinorButton(back, new ShareCloseListener(this));
		actionBar.setMenuButton(MenuMode.IMAGE_MAJOR, action, new ShareSubmitClickListener(this));
		
		sinaButton.setOnClickListener(this);
		qqZoneButton.setOnClickListener(this);
		tencentButton.setOnClickListener(this);
		Oauth2AccessToken weiboToken = LoginTokenStore.loadWeiboToken(this);
		// Each button shows its active icon only when a stored token exists and its session is
		// valid. The QQ Zone and Tencent buttons share the same QQ token check.
		sinaButton.setImageResource(weiboToken != null && weiboToken.isSessionValid() ? R.drawable.ic_sina_weibo : R.drawable.ic_sina_weibo_off);
		
		QQToken qqToken = LoginTokenStore.loadQqToken(this);
		tencentButton.setImageResource(qqToken != null && qqToken.isSessionValid() ? R.drawable.ic_tencent_weibo : R.drawable.ic_tencent_weibo_off);
		qqZoneButton.setImageResource(qqToken != null && qqToken.isSessionValid() ? R.drawable.ic_tencent_weibo : R.drawable.ic_tencent_weibo_off);
		
		// shareMessage later takes its bitmap from whatever drawable this ImageView holds at share
		// time, not from imageUrl.
		DisplayImageOptions options = new DisplayImageOptions(R.drawable.ic_about_us_logo, AdConfig.adHeightMedium);
		ImageLoader.displayImage(imageUrl, imageView, options);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Handles the result of SsoHandler.authorize. A valid token is saved and the share proceeds;
	 * otherwise a toast reports the failure.
	 */
	private final class AuthListener implements WeiboAuthListener {

		@Override
		public final void onComplete(Bundle values) {
			// Validity is checked before saving, so an invalid token is never stored.
			Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
			if (accessToken.isSessionValid()) {
				LoginTokenStore.saveWeiboToken(ShareActivity.this, accessToken);
				shareMessage(accessToken.getToken(), imageUrl, messageHead + textInput.getEditableText().toString() + messageTail);
			} else {
				String code = values.getString("code");
				String message = "认证失败";
				// The code is appended only when it is not blank, e.g. a returned code of 21327
				// adds a new line followed by that code to the failure text.
				if (!FormatUtils.isBlank(code)) message += "\nObtained the code: " + code;
				Toast.makeText(ShareActivity.this, message, Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public final void onCancel() {
			Toast.makeText(ShareActivity.this, "取消认证", Toast.LENGTH_LONG).show();
		}

		@Override
		public final void onWeiboException(WeiboException e) {
			Toast.makeText(ShareActivity.this, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();

		}

	}

	/**
	 * If the Weibo client supports the share API, a request is sent to it: a multi-message when
	 * its API level is at least 10351, otherwise a single message. Without such a client,
	 * ShareWeiboThread sends the share using token, imageUrl and content.
	 */
	final void shareMessage(String token, String imageUrl, String content)
	{
		if (weiboApi.isWeiboAppSupportAPI()) {
			int supportApi = weiboApi.getWeiboAppSupportAPI();
			// A multi-message carries text, image and media together. The single-message branch
			// below wraps only one MusicObject.
			if (supportApi >= 10351) {
				WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

				TextObject textObject = new TextObject();
				textObject.text = "分享文字。";
				weiboMessage.textObject = textObject;

				ImageObject imageObject = new ImageObject();
				
				// The cast requires the preview to hold a BitmapDrawable. The same bitmap serves
				// as both the shared image and the voice thumbnail.
				imageObject.setImageObject(((BitmapDrawable)imageView.getDrawable()).getBitmap());
				weiboMessage.imageObject = imageObject;

				VoiceObject voiceObject = new VoiceObject();
				// A fresh GUID on each call makes every media object distinct.
				voiceObject.identify = Utility.generateGUID();
				voiceObject.title = "音频标题";
				voiceObject.description = "音频描述";
				voiceObject.setThumbImage(((BitmapDrawable)imageView.getDrawable()).getBitmap());

				voiceObject.actionUrl = "http://m.radio.example/song?songid=12454";
				voiceObject.dataUrl = "http://c1.radio.example/static/uploads/attached/00/00/05/08/508547/32_b820d94b0ca27cdbc6b90aa93248e1b7.mp3";
				voiceObject.dataHdUrl = "http://c1.radio.example/static/uploads/attached/00/00/05/08/508547/32_b820d94b0ca27cdbc6b90aa93248e1b7.mp3";

				// 设置音乐时长
				voiceObject.duration = 10;
				voiceObject.defaultText = "Voice 默认文案";
				weiboMessage.mediaObject = voiceObject;

				SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
				// The current time in milliseconds is used as the request's transaction id.
				request.transaction = String.valueOf(System.currentTimeMillis());
				request.multiMessage = weiboMessage;
				// 3. 发送请求消息到微博，唤起微博分享界面
				weiboApi.sendRequest(request);
			} else {
				WeiboMessage weiboMessage = new WeiboMessage();
				MusicObject musicObject = new MusicObject();

				musicObject.identify = Utility.generateGUID();
				musicObject.title = "音频标题";
				musicObject.description = "音频描述";

				musicObject.setThumbImage(((BitmapDrawable)imageView.getDrawable()).getBitmap());

				musicObject.actionUrl = "http://m.radio.example/song?songid=12454";
				musicObject.dataUrl = "http://c1.radio.example/static/uploads/attached/00/00/05/08/508547/32_b820d94b0ca27cdbc6b90aa93248e1b7.mp3";
				musicObject.dataHdUrl = "http://c1.radio.example/static/uploads/attached/00/00/05/08/508547/32_b820d94b0ca27cdbc6b90aa93248e1b7.mp3";

				// 设置音乐时长
				musicObject.duration = 10;
				musicObject.defaultText = "Music 默认文案";

				weiboMessage.mediaObject = musicObject;
				// 2. 初始化从第三方到微博的消息请求
				SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
				// 用transaction唯一标识一个请求
				request.transaction = String.valueOf(System.currentTimeMillis());
				request.message = weiboMessage;

				// 3. 发送请求消息到微博，唤起微博分享界面
				weiboApi.sendRequest(request);
			}
		} else {
			// This is the only branch that passes the token, image URL and composed content
			// onward.
			ShareWeiboThread thread = new ShareWeiboThread(this, imageUrl, content, token);
			thread.start();
		}
	}
	
	@Override
	public void onClick(View v) {
		v.getId();
	}
	
}
