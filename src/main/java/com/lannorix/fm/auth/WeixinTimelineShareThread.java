/*
 * Does the friend-share thread's work for the WeChat timeline scene. It builds a music message
 * from the shared ShareContent off the UI thread and sizes the cover thumbnail under 32 KB. It
 * then posts the request through WeixinTimelineRunnable, which requires an Activity context. It
 * writes no log, and its launcher-icon PNG fallback sits only in the branch with no download.
 */
package com.lannorix.fm.auth;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lannorix.fm.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXMusicObject;

final class WeixinTimelineShareThread extends Thread {
    final ShareItemClickListener listener;
    final IWXAPI api;
    
    WeixinTimelineShareThread(ShareItemClickListener listener, IWXAPI api) {
        this.listener = listener;
        this.api = api;
    }
    
    @Override
    public void run() {
    	
        // 将该app注册到微信
        api.registerApp("YOUR_WEIXIN_APP_ID");

        WXMusicObject music = new WXMusicObject();
        music.musicDataUrl = listener.shareContent.getDataUrl();
        music.musicLowBandDataUrl = listener.shareContent.getDataUrl();
        music.musicLowBandUrl = listener.shareContent.getActionUrl();
        music.musicUrl = listener.shareContent.getActionUrl();

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = music;
        msg.title = listener.shareContent.getTitle();
        msg.description = listener.shareContent.getSummary();

        Bitmap defaultThumb = listener.shareContent.getThumbnail();
        
        // A null thumbnail is replaced with the launcher icon and written back into the shared
        // content, where later shares also see it.
        if (defaultThumb == null) {
        	defaultThumb = BitmapFactory.decodeResource(listener.context.getResources(),
                    R.drawable.ic_launcher);
            listener.shareContent.setThumbnail(defaultThumb);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "music" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        
        final String imageUrl = listener.shareContent.getImageUrl();
        byte[] imageBytes = ImageUtils.downloadBytes(imageUrl);
        if (null == imageBytes) {
        	// With no downloaded bytes, the stored thumbnail is compressed and recompressed with
        	// no attempt limit until it is under 32768 bytes or null.
        	msg.thumbData = ImageUtils.compressToSizeLimit(listener.shareContent.getThumbnail());
        	while (null != msg.thumbData && msg.thumbData.length >= 32 * 1024) {
        		Bitmap bitmapRecompress = BitmapFactory.decodeByteArray(msg.thumbData, 0, msg.thumbData.length);
        		msg.thumbData = ImageUtils.compressToSizeLimit(bitmapRecompress);
        	}
        	// This fallback is reached only when nothing was downloaded. If the download branch
        	// ends with null, thumbData stays null.
        	if (null == msg.thumbData) {
                Bitmap bitmapDecode = BitmapFactory.decodeResource(listener.context.getResources(),
                        R.drawable.ic_launcher);
                msg.thumbData = ImageUtils.bitmapToPngBytes(bitmapDecode);
            }
        } else {
        	// Downloaded bytes under 32 KB are used unchanged; larger ones are decoded and
        	// recompressed until they fit or the result is null.
        	msg.thumbData = imageBytes;
        	do {
        		if (null != msg.thumbData && msg.thumbData.length >= 32 * 1024) {
        			Bitmap bitmapDecode = BitmapFactory.decodeByteArray(msg.thumbData, 0, msg.thumbData.length);
        			msg.thumbData = ImageUtils.compressToSizeLimit(bitmapDecode);
        		} else {
        			break;
        		}
        	} while (null != msg.thumbData && msg.thumbData.length >= 32 * 1024);
        }
        ((Activity) listener.context).runOnUiThread(new WeixinTimelineRunnable(this, req));
    }
}
