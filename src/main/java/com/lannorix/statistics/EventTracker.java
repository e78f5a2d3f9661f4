package com.lannorix.statistics;

import android.app.Activity;
import android.content.Context;

import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 使用统计: records events and page views (page name, time shown). Each record is kept in the
 * file "statistics_events" of the app's files dir and then everything kept is posted to the
 * backend's /statistics/events (part "events": a JSON array); what was sent is dropped only when
 * the backend answers error_code 0, so records made offline go out with the next one.
 */
public final class EventTracker {
	private static final String FILE_NAME = "statistics_events";
	private static final ExecutorService worker = Executors.newSingleThreadExecutor();
	private static final Map<String, Long> pageStarts = new HashMap<String, Long>();

	private EventTracker() {
	}

	public static void recordEvent(Context context, String category, String action, List<String> params) {
		JSONObject event = new JSONObject();
		try {
			event.put("category", category);
			event.put("action", action);
			event.put("params", params != null ? new JSONArray(params) : new JSONArray());
		} catch (Exception e) {
			return;
		}
		record(context, event);
	}

	public static void trackEnter(Activity activity) {
		trackEnter(activity, activity.getClass().getSimpleName());
	}

	public static void trackExit(Activity activity) {
		trackExit(activity, activity.getClass().getSimpleName());
	}

	public static void trackEnter(Activity activity, String page) {
		synchronized (pageStarts) {
			pageStarts.put(page, System.currentTimeMillis());
		}
	}

	/** Records the page view begun by trackEnter; an exit without an enter records nothing. */
	public static void trackExit(Activity activity, String page) {
		Long start;
		synchronized (pageStarts) {
			start = pageStarts.remove(page);
		}
		if (start == null) {
			return;
		}
		JSONObject event = new JSONObject();
		try {
			event.put("category", "page");
			event.put("action", page);
			event.put("duration", System.currentTimeMillis() - start);
		} catch (Exception e) {
			return;
		}
		record(activity, event);
	}

	private static void record(Context context, final JSONObject event) {
		final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		try {
			event.put("time", System.currentTimeMillis());
			event.put("user_key", UserSession.getUserKey());
		} catch (Exception e) {
			return;
		}
		worker.execute(new Runnable() {
			public void run() {
				File file = new File(app.getFilesDir(), FILE_NAME);
				try {
					FileOutputStream out = new FileOutputStream(file, true);
					try {
						out.write((event.toString() + "\n").getBytes("UTF-8"));
					} finally {
						out.close();
					}
					send(file);
				} catch (IOException e) {
					// kept for the next record
				}
			}
		});
	}

	private static void send(File file) throws IOException {
		String kept = new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
		JSONArray events = new JSONArray();
		for (String line : kept.split("\n")) {
			try {
				if (line.length() > 0) {
					events.put(new JSONObject(line));
				}
			} catch (Exception e) {
				// a line cut short by a crash is dropped
			}
		}
		Map<String, String> form = new HashMap<String, String>();
		form.put("events", events.toString());
		String url = "http://" + ApiConfig.initClient().getAppSecret() + "/statistics/events";
		String response = HttpUtil.postForm(url, form, null);
		try {
			if (new JSONObject(response).optInt("error_code", -1) == 0) {
				file.delete();
			}
		} catch (Exception e) {
			// no answer: kept
		}
	}
}
