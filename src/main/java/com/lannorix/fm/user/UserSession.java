/*
 * Keeps one lazily created instance and two static getters that read the user token and the mobile
 * key straight from StoragePaths; the getters need no instance.
 */
package com.lannorix.fm.user;

import com.lannorix.fm.storage.StoragePaths;

/**
 * The signed-in user's keys, as StoragePaths keeps them in the prefs.
 */
public final class UserSession {
    private static UserSession instance;

    private UserSession() {
    }

    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public static String getUserKey() {
        return StoragePaths.getUserToken();
    }

    public static String getMobileKey() {
        return StoragePaths.getMobileKey();
    }
}
