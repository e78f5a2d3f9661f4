/*
 * Posts a Weibo status with an optional picture from a background thread, since the picture bytes
 * are downloaded synchronously before the upload request is handed to AsyncWeiboRunner, with
 * ShareWeiboRequestListener receiving the result.
 */
package com.lannorix.fm.activity;

import android.graphics.BitmapFactory;

import com.lannorix.fm.auth.ImageUtils;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.WeiboParameters;

final class ShareWeiboThread extends Thread {
	final ShareActivity activity;
	final String imagePath;
	final String text;
	final String accessToken;
	
	ShareWeiboThread(ShareActivity activity, String imagePath, String text, String accessToken) {
		this.activity = activity;
		this.imagePath = imagePath;
		this.text = text;
		this.accessToken = accessToken;
	}
	
	@Override
	public final void run() {
		WeiboParameters params = new WeiboParameters();
		// A null path or a failed download sends the status without a picture.
		if (imagePath != null) {					
			byte[] data = ImageUtils.downloadBytes(imagePath);
			if (data != null) {
				params.put("pic", BitmapFactory.decodeByteArray(data, 0, data.length));
			}
		}
		params.put("status", text == null ? "" : text);
		params.put("access_token", accessToken);
		AsyncWeiboRunner.requestAsync("https://api.weibo.com/2/statuses/upload.json", params, 
				"POST", new ShareWeiboRequestListener(this));
		super.run();
	}
}
