/*
 * Handles taps on the splash advertisement: once the animation is done and an ad config is loaded,
 * it opens MainActivity as if from a push, with extras chosen by the ad type, records the click
 * with EventTracker, and finishes the splash screen for any non-zero type.
 */
package com.lannorix.fm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lannorix.statistics.EventTracker;

import java.util.ArrayList;

final class SplashClickListener implements View.OnClickListener {
	final SplashActivity activity;
	
	SplashClickListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 如果頁面沒有顯示，或者圖片沒有加載，廣告點擊沒有反應
		if (activity.animationDone && activity.adConfig != null) {
			String type = "";
			Intent intent = new Intent(activity, MainActivity.class);
			Bundle bundle = new Bundle();
			// Types 1 to 5 map to the album, track, topic, url and podcaster push types, each with
			// its own target extras; any other type starts nothing and leaves the tracked type
			// empty.
			switch (activity.adConfig.getType()) {
			case 1:
				type = "album";
				bundle.putBoolean("fromPush", true);
				bundle.putString("pushType", "album");
				bundle.putInt("album_id", activity.adConfig.getTargetId());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(bundle);
				activity.startActivity(intent);
				break;
			case 2:
				type = "content";
				bundle.putBoolean("fromPush", true);
				bundle.putString("pushType", "track");
				bundle.putInt("track_id", activity.adConfig.getTargetId());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(bundle);
				activity.startActivity(intent);
				break;
			case 3:
				type = "topic";
				bundle.putBoolean("fromPush", true);
				bundle.putString("pushType", "topic");
				bundle.putString("topic_title", activity.adConfig.getTitle());
				bundle.putInt("topic_id", activity.adConfig.getTargetId());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(bundle);
				activity.startActivity(intent);
				break;
			case 4:
				// URL ads carry a title and an address instead of a target id.
				type = "url";
			    bundle.putBoolean("fromPush", true);
			    bundle.putString("pushType", "url");
			    bundle.putString("url_title", activity.adConfig.getTitle());
			    bundle.putString("url_url", activity.adConfig.getUrl());
			    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			    break;
			case 5:
				type = "podcast";
				bundle.putBoolean("fromPush", true);
				bundle.putString("pushType", "podcaster");
				bundle.putInt("podcaster_id", activity.adConfig.getTargetId());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(bundle);
				activity.startActivity(intent);
				break;
			}

			// 統計啟動頁點擊量
			ArrayList values = new ArrayList();
			// The tracked values are the type name plus the URL for type 4 or the target id
			// otherwise; for example an album ad with id 12 records album and 12.
			values.add(type);
			if (activity.adConfig.getType() == 4) values.add(activity.adConfig.getUrl());
			else values.add("" + activity.adConfig.getTargetId());
			EventTracker.recordEvent(activity, "launcher page", "banner", values);

			// Type 0 keeps the splash screen open even after the click is recorded.
			if (activity.adConfig.getType() != 0)
				activity.finish();
		}
	}
}
