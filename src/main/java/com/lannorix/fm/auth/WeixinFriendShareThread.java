/*
 * Builds a WeChat session music share on a background thread. It registers the app, fills a music
 * object with the data and action URLs, and fetches the cover bytes. It then shrinks those bytes
 * under 32 KB for thumbData and posts the request to the UI thread through WeixinFriendRunnable,
 * which requires an Activity context. It reads, and may write, the listener's shared ShareContent.
 */
package com.lannorix.fm.auth;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.lannorix.fm.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXMusicObject;

final class WeixinFriendShareThread extends Thread {
    final ShareItemClickListener listener;
    final IWXAPI api;
    
    WeixinFriendShareThread(ShareItemClickListener listener, IWXAPI api) {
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
        
        // A missing thumbnail is replaced with the launcher icon and stored back into the shared
        // content, so the compression below and later shares use that icon.
        if (defaultThumb == null) {
        	defaultThumb = BitmapFactory.decodeResource(listener.context.getResources(),
                    R.drawable.ic_launcher);
            listener.shareContent.setThumbnail(defaultThumb);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "music" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        
        final String imageUrl = listener.shareContent.getImageUrl();
        byte[] imageBytes = ImageUtils.downloadBytes(imageUrl);
        // Logs 0 when the download returned nothing.
        Log.d(ShareManager.TAG, " thumbData ==" + (imageBytes == null ? 0 : imageBytes.length));
        if (null == imageBytes) {
        	// With no downloaded bytes, the stored thumbnail is compressed and then decoded and
        	// recompressed with no attempt limit. For example, a 40000-byte result goes back
        	// through compressToSizeLimit until it is under 32768 bytes or null.
        	msg.thumbData = ImageUtils.compressToSizeLimit(listener.shareContent.getThumbnail());
        	while (null != msg.thumbData && msg.thumbData.length >= 32 * 1024) {
        		Bitmap bitmapRecompress = BitmapFactory.decodeByteArray(msg.thumbData, 0, msg.thumbData.length);
        		msg.thumbData = ImageUtils.compressToSizeLimit(bitmapRecompress);
        	}
        } else {
        	// Downloaded bytes already under 32 KB are used unchanged; larger ones are decoded and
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
        
        // Whichever branch left thumbData null, the launcher icon as PNG bytes is the last
        // fallback.
        if (null == msg.thumbData) {
        	Bitmap bitmapDecode = BitmapFactory.decodeResource(listener.context.getResources(),
                    R.drawable.ic_launcher);
        	msg.thumbData = ImageUtils.bitmapToPngBytes(bitmapDecode);
        }

		Log.d(ShareManager.TAG, " thumbData length ==" + msg.thumbData.length);
		((Activity) listener.context).runOnUiThread(new WeixinFriendRunnable(this, req));
    }
}
