/*
 * Handles a tap on one share target in the popup grid. It closes the popup, casts the tapped item
 * to a ShareManager.ShareTarget, and sends the shared ShareContent, album and track through that
 * platform's SDK. QQ and Qzone send a Bundle and report back through their listener classes. Weibo
 * either sends through the installed app, or without it opens ShareActivity or starts SSO, which
 * WeiboAuthCallback finishes. WeChat hands the work to background threads that post the request
 * back to the UI thread, and the system share builds a chooser. Several branches cast the context
 * to Activity.
 */
package com.lannorix.fm.auth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.ShareActivity;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.ToastUtils;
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
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享子项目的点击事件处理器
 */
final class ShareItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Holds the popup and the SSO handler; this class closes the popup and stores the handler
     * there.
     */
    final ShareManager shareManager;
    final Context context;			//activity的上下文环境
	final Album albumInfo;			//专辑信息
	final Track trackInfo;

	/**
	 * This object is shared with the callbacks and threads created below, which read it later.
	 * Changes made here, such as the cleared title in the Weibo branch, persist for later taps.
	 */
	final ShareContent shareContent;//分享的内容

	ShareItemClickListener(ShareManager shareManager, Context context, Album albumInfo,
	    Track trackInfo, ShareContent shareContent) {
	    this.shareManager = shareManager;
	    this.context = context;
	    this.albumInfo = albumInfo;
	    this.trackInfo = trackInfo;
	    this.shareContent = shareContent;
    }

	@Override
    public void  onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
	    // The popup is closed before anything else, even when the tapped item is not a share
	    // target. Any exception while closing is printed and ignored so the share continues.
	    try {
	        if (shareManager.popup != null && shareManager.popup.isShowing()) {
	            shareManager.popup.dismiss();
	            shareManager.onPopupDismissed();
	        }
        } catch (Exception e) {
            e.printStackTrace();
        }
		final Object data = parent.getItemAtPosition(position);
		// A null item or an item of another type ends the click without sharing.
		if (null == data || !(data instanceof ShareManager.ShareTarget)) {
			return;
		}
		final ShareManager.ShareTarget target = (ShareManager.ShareTarget)data;

		// 创建微信API对象
        final IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID", true);

		// Targets without a case here reach default and do nothing.
		switch (target) {
		case TENCENT_QQ: {
			Tencent qqShare = Tencent.createInstance("YOUR_QQ_APP_ID", context);
			Bundle params = new Bundle();
			// These are the Bundle keys the QQ SDK reads. This request shares an audio URL
			// together with the title, summary, cover image and jump URL.
			params.putString("req_type", "audio_url");
			params.putString("title", shareContent.getTitle());
			params.putString("summary", shareContent.getSummary());
			params.putString("imageUrl", shareContent.getImageUrl());
			params.putString("targetUrl", shareContent.getActionUrl());
			params.putString("audio_url", shareContent.getDataUrl());
			params.putInt("cflag", 2);
			// QqShareListener toasts the result using this listener's context. The cast requires
			// an Activity context.
			qqShare.shareToQQ((Activity)context, params, new QqShareListener(this));
		}
			break;
		case TENCENT_QZONE: {
		    Tencent qzoneShare = Tencent.createInstance("YOUR_QQ_APP_ID", context);
			Bundle params = new Bundle();
			// Qzone takes req_type as an int and takes the cover as a one-element string list,
			// unlike the QQ branch's single string.
			params.putInt("req_type", 1);
			params.putString("title", shareContent.getTitle());
			params.putString("summary", shareContent.getSummary());
			params.putString("targetUrl", shareContent.getActionUrl());
			ArrayList<String> imageUrls = new ArrayList<String>();
			imageUrls.add(shareContent.getImageUrl());
			params.putStringArrayList("imageUrl", imageUrls);
			qzoneShare.shareToQzone((Activity)context, params, new QzoneShareListener(this));
			} 
			break;
		case SINA_WEIBO: {
			IWeiboShareAPI weiboShareAPI = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
			// The app is registered with the Weibo SDK before the support checks below query it.
			weiboShareAPI.registerApp();
			final String shareContentStr = ShareManager.buildShareText(LannoRixApplication
			        .getInstance().getChannelId(), albumInfo,trackInfo);// 分享显示的内容
			// A non-empty built text replaces the share text and empties the title and action URL,
			// so every later title or action-URL read in this branch gets an empty string. An
			// empty built text changes nothing.
			if (!TextUtils.isEmpty(shareContentStr)) {
				shareContent.setText(shareContentStr);
				shareContent.setTitle("");
				shareContent.setActionUrl("");
			}

			// When the installed Weibo app reports API support, the request goes through the app.
			// A reported level of 10351 or higher picks a multi-message with text, image and
			// voice; a lower level picks a single music message.
			if (weiboShareAPI.isWeiboAppSupportAPI()) {
				int supportApi = weiboShareAPI.getWeiboAppSupportAPI();
				if (supportApi >= 10351) {
					WeiboMultiMessage weiboMessage = new WeiboMultiMessage(); // 初始化微博的分享消息

					// 1. 初始化微博的分享消息
					// 用于传递文本信息。
					TextObject textObject = new TextObject();
					textObject.text = shareContent.getText();
					weiboMessage.textObject = textObject;

					// 2. 初始化从第三方到微博的消息请求
					// 用于向微博传递图片消息。
					ImageObject imageObject = new ImageObject();
					byte[] thumbData = null;
                    int retryCount = 0;
					// Recompresses the thumbnail until it is under 32768 bytes, the result is
					// null, or ten attempts are done. After ten attempts an oversized result is
					// kept as it is.
					do {
						thumbData = ImageUtils.compressToSizeLimit(shareContent.getThumbnail());
                        retryCount += 1;
					} while (null != thumbData && thumbData.length >= 32768 && retryCount < 10);
					Bitmap thumbBmp = null;
					if (null != thumbData) {
						thumbBmp = BitmapFactory.decodeByteArray(thumbData, 0, thumbData.length);
					}
					// If compression or decoding produced nothing, the launcher icon becomes the
					// image.
					if (null != thumbBmp) {
						imageObject.setImageObject(thumbBmp);
					} else {
						imageObject.setImageObject(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
					}
					weiboMessage.imageObject = imageObject;

					// 用于向第三方提供可传递的语音消息的请求。
					VoiceObject voiceObject = new VoiceObject();
					voiceObject.identify = Utility.generateGUID();
					voiceObject.title = shareContent.getTitle();
					voiceObject.description = shareContent.getSummary();
					
					// This takes only the decoded thumbnail, not the launcher fallback, so it can
					// be null here.
					voiceObject.setThumbImage(thumbBmp);// 设置缩略图。
					voiceObject.actionUrl = shareContent.getActionUrl();
					voiceObject.dataUrl = shareContent.getDataUrl();
					voiceObject.dataHdUrl = shareContent.getDataUrl();
					voiceObject.duration = 10;
					// When the title was emptied above, this text starts directly with the album
					// label and the summary.
					voiceObject.defaultText = shareContent.getTitle() + " 所属专辑：" + shareContent.getSummary();
					weiboMessage.mediaObject = voiceObject;

					// 3. 发送请求消息
					SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
					// The current time in milliseconds, as a string, serves as the transaction id.
					request.transaction = String.valueOf(System.currentTimeMillis());
					request.multiMessage = weiboMessage;
					weiboShareAPI.sendRequest(request);

				} else {
					// 1. 初始化微博的分享消息
					WeiboMessage weiboMessage = new WeiboMessage();

					// 2. 初始化从第三方到微博的消息请求
					// 用于向第三方提供可传递的音乐消息的请求。
					MusicObject musicObject = new MusicObject();
					musicObject.identify = Utility.generateGUID();
					// Puts # marks around the summary and the title. With the title emptied and
					// summary A, this reads 专辑 #A# 中的 ##.
					musicObject.title = "专辑 #" + shareContent.getSummary() + "# 中的 #" + shareContent.getTitle() + "#";
					musicObject.description = shareContent.getText();
					// 设置缩略图。发送的图片不能超过 32k。
					byte[] thumbData = null;
					int retryCount = 0;
					// Uses the same ten-attempt recompression as the multi-message path.
					do {
						thumbData = ImageUtils.compressToSizeLimit(shareContent.getThumbnail());
						retryCount += 1;
					} while (null != thumbData && thumbData.length >= 32768 && retryCount < 10);
					Bitmap thumbBmp = null;
					if (null != thumbData) {
						thumbBmp = BitmapFactory.decodeByteArray(thumbData, 0, thumbData.length);
					}
					if (null != thumbBmp) {
						musicObject.setThumbImage(thumbBmp);
					} else {
						musicObject.setThumbImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
					}
					musicObject.actionUrl = shareContent.getActionUrl();
					musicObject.dataUrl = shareContent.getDataUrl();
					musicObject.dataHdUrl = shareContent.getDataUrl();
					musicObject.duration = 10;
					musicObject.defaultText = shareContent.getText();
					weiboMessage.mediaObject = musicObject;

					// 3. 发送请求消息到微博
					SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
					request.transaction = String.valueOf(System.currentTimeMillis());
					request.message = weiboMessage;
					weiboShareAPI.sendRequest(request);
				}
			} else {
				// Without a usable Weibo app, a saved and still valid token opens ShareActivity
				// straight away. Otherwise SSO starts, and on success WeiboAuthCallback saves the
				// token and opens ShareActivity.
				Oauth2AccessToken accessToken = LoginTokenStore.loadWeiboToken(context);
				if (null != accessToken && accessToken.isSessionValid()) {
					ShareActivity.start(context, "", shareContent.getText(), shareContent.getImageUrl());
				} else {
					final String SCOPE = 
							"email,direct_messages_read,direct_messages_write,"
							+"friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
							+"follow_app_official_microblog," + "invitation_write";
					WeiboAuth weiboAuth = new WeiboAuth(context, "YOUR_WEIBO_APP_KEY",
							"https://api.weibo.com/oauth2/default.html", SCOPE);
					// The handler is kept on ShareManager rather than in a local variable, and it
					// needs an Activity context.
					shareManager.ssoHandler = new SsoHandler((Activity) context, weiboAuth);
					shareManager.ssoHandler.authorize(new WeiboAuthCallback(this));
				}
			}

		}
			break;
		case WEIXIN_FRIEND: {
			// 分享显示微信端平台的显示内容
			final String shareContentStr = ShareManager.buildShareText(LannoRixApplication
                    .getInstance().getImei(), albumInfo, trackInfo);
			
			// The friend share takes its text from getImei, while the Weibo branch uses
			// getChannelId.
			if (!TextUtils.isEmpty(shareContentStr)) {
				shareContent.setText(shareContentStr);
			}
			if (!api.isWXAppInstalled()) {
				ToastUtils.showCenterToast(context, false, "没有安装微信");
			} else {
				if (!api.isWXAppSupportAPI()) {
					ToastUtils.showCenterToast(context, false, "安装微信版本过低");
				}
			}
			
			// The thread builds the music message off the UI thread and posts sendReq back to it.
			// It reads shareContent after the text has been set above.
			new WeixinFriendShareThread(this, api).start();
		}
			break;
		case WEIXIN_TIMELINE: {
			if (!api.isWXAppInstalled()) {
				ToastUtils.showCenterToast(context, false, "没有安装微信");
			} else {
				if (!api.isWXAppSupportAPI()) {
					ToastUtils.showCenterToast(context, false, "安装微信版本过低");
				}
			}
			// Follows the same flow as the friend case but targets the timeline scene, and the
			// share text is not rebuilt here.
			new WeixinTimelineShareThread(this, api).start();
		}
			break;
		case ANDROID_SHARE: {
			// Finds every activity that accepts a plain-text ACTION_SEND. One package-targeted
			// intent is built per activity, carrying the share text under both EXTRA_TEXT and
			// Kdescription.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			PackageManager pm = context.getPackageManager();
			List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);

			// When no activity matches, nothing happens.
			if (!resolveInfos.isEmpty()) {
				List<Intent> targets = new ArrayList<Intent>();
				for (ResolveInfo info : resolveInfos) {
					Intent targeted = new Intent(Intent.ACTION_SEND);
					targeted.setType("text/plain");
					ActivityInfo activityInfo = info.activityInfo;
					targeted.putExtra(Intent.EXTRA_TEXT, shareContent.getText());
					targeted.putExtra("Kdescription", shareContent.getText());
					targeted.setPackage(activityInfo.packageName);
					targets.add(targeted);
				}
				// The first targeted intent becomes the chooser's main entry and the rest become
				// initial intents. For example, with three matches, one is the main entry and two
				// are added as extras.
				Intent chooser = Intent.createChooser(targets.remove(0), "分享给好友");
				if (chooser == null) {
					return;
				}

				Parcelable[] targetInentArr = targets.toArray(new Parcelable[0]);
				chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetInentArr);
				// If the target activity is missing, a failure toast is shown instead of a crash.
				try {
					context.startActivity(chooser);
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(context, "不能找到对应程序，分享失败。", Toast.LENGTH_SHORT).show();
				}
			}
		}
			break;
		default:
			break;
		}
	}

}
