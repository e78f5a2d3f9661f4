/*
 * Supplies the settings that ApiClient needs. One lazily built ApiConfig instance is handed to
 * ApiClient.getInstance, and the client then calls back into it for the host, device and user
 * keys, session storage and extra request parameters. The three static getters all go through
 * initClient, and every call also runs ApiClient.enable() again.
 */
package com.lannorix.lib;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.lib.api2.ApiClient;
import com.umeng.a.f;
import com.umeng.message.r;

import java.util.HashMap;
import java.util.Map;

public final class ApiConfig implements com.lannorix.lib.api2.ApiConfig {

	private static ApiConfig instance;
	private static String host = "api.audioapp.example";

	private static Boolean enabled = true;

	private ApiConfig() {
	};

	public static ApiClient getApiClient() {
		return initClient();
	}

	public static ApiClient getInstance() {
		return initClient();
	}

	public static ApiClient initClient() {
		if (instance == null) {
			instance = new ApiConfig();
		}
		ApiClient client = ApiClient.getInstance(instance);
		ApiClient.enable();

		return client;
	}

	@Override
	public final String getAppSecret() {
		// When a system property named lannorix.api.host is set, it overrides the static host
		// value.
		return System.getProperty("lannorix.api.host", host);
	}

	@Override
	public final String getMobileKey() {
		StoragePaths.getInstance();
		// The instance returned by StoragePaths.getInstance() above is discarded; only this static
		// lookup is returned.
		return StoragePaths.getMobileKey();
	}

	@Override
	public final String getUserKey() {
		// Returns an empty string when the user_info preferences hold no token.
		return StoragePaths.getPrefs("user_info").getString(
				"user.token", "");
	}

	@Override
	public final void storeSession(String token) {
		LannoRixApplication application = LannoRixApplication.getInstance();
		if (application != null)
			f.a(application,token);
	}

	@Override
	public final Map<String, String> getExtraParams() {
		// Each call builds a new map with three entries.
		Map<String, String> params = new HashMap<String, String>();
		params.put("device_token",
				r.d(LannoRixApplication.getInstance()));
		params.put("channel", "audioapp");
		params.put("source", "danxinben");
		return params;
	}
}
