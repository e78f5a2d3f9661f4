package com.lannorix.statistics;

import android.content.Context;

/**
 * 统计会话: the signed-in user's key, attached to every recorded event ("" when signed out).
 */
public final class UserSession {
	private static UserSession instance;
	private static String userKey = "";

	private UserSession() {
	}

	public static synchronized UserSession getInstance(Context context) {
		if (instance == null) {
			instance = new UserSession();
		}
		return instance;
	}

	public void setUserKey(String key) {
		userKey = key != null ? key : "";
	}

	public static String getUserKey() {
		return userKey;
	}
}
