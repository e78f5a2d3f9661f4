/*
 * Copies settings from an old config file into named preference stores once, guarded by two flags
 * in the "Default" store. The second_convert step moves general settings; nested inside it, the
 * first_convert step moves welcome, sdcard, float-window and account values, so it never runs once
 * second_convert is false. Each flag is written false and applied before its values are copied, so
 * a later call skips that step. The old file is deleted only at the end of the nested step.
 */
package com.lannorix.fm.storage;

import android.content.Context;
import android.util.Log;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.lib.api2.task.FormatUtils;

import java.io.File;

/**
 * Migrate the preferences from old place
 */
public class PreferenceMigrator {
    private static final String TAG = PreferenceMigrator.class.getSimpleName();

    /**
     * Copies the values of the old config file into the preference stores once,
     * guarded by the "second_convert" and "first_convert" flags, and deletes the
     * old config file when both steps have run.
     */
    public static void migrate() {
        // getPropertyValue reads the old config file on every call.
        PrefsStore prefs = StoragePaths.getPrefs("Default");
        // Defaults to true, so a store never migrated runs the copy; once false, the whole method,
        // including the nested step, does nothing.
        if (prefs.getBoolean("second_convert", true)) {
            prefs.putBoolean("second_convert", false).apply();
            boolean autoExit = FormatUtils.parseBooleanSafe(StoragePaths.getPropertyValue("pref_setting_auto_exit"));
            // Only true is copied; a value that parses to false writes nothing and leaves the
            // store's own default.
            if (autoExit) {
                prefs.putBoolean("pref_setting_auto_exit", autoExit);
            }
            String mobileKey = StoragePaths.getPropertyValue("config_mobile_key");
            if (!FormatUtils.isBlank(mobileKey)) {
                prefs.putString("config_mobile_key", mobileKey);
            }
            boolean notRememberPosition = FormatUtils.parseBooleanSafe(StoragePaths.getPropertyValue("do_not_save_position"));
            // The two log lines bracket the write, showing the parsed old value and then what the
            // store returns.
            Log.d(TAG, "before convertOnce notRememberPlayPosition == " + notRememberPosition);
            if (notRememberPosition) {
                prefs.putBoolean("do_not_save_position", true).apply();
            }
            Log.d(TAG, "after convertOnce notRememberPlayPosition == " + prefs.getBoolean("do_not_save_position", false));
            // Written unconditionally, unlike the boolean flags above.
            prefs.putInt("auto_exit_time_minutes", FormatUtils.toInt((Object) StoragePaths.getPropertyValue("auto_exit_time_minutes")));
            boolean hasExitedByUser = FormatUtils.parseBooleanSafe(StoragePaths.getPropertyValue("has_exited_by_user"));
            if (hasExitedByUser) {
                prefs.putBoolean("has_exited_by_user", hasExitedByUser);
            }
            boolean doNotWifiAutoDown = FormatUtils.parseBooleanSafe(StoragePaths.getPropertyValue("do_not_wifi_auto_down"));
            if (doNotWifiAutoDown) {
                prefs.putBoolean("do_not_wifi_auto_down", doNotWifiAutoDown);
            }
            boolean notNewVersion = FormatUtils.parseBooleanSafe(StoragePaths.getPropertyValue("not_new_version"));
            if (notNewVersion) {
                prefs.putBoolean("not_new_version", notNewVersion);
            }
            // Also written unconditionally, so the store gets whatever getPropertyValue returned
            // for the path.
            prefs.putString("user_select_storage_card_path", StoragePaths.getPropertyValue("user_select_storage_card_path"));
            // Persists the values put on prefs above that were not yet applied.
            prefs.apply();
            // Checked only inside the second_convert step; its true default lets it run during
            // that first migration.
            if (prefs.getBoolean("first_convert", true)) {
                prefs.putBoolean("first_convert", false).apply();
                // The "welcom" store holds the splash and welcome values.
                PrefsStore welcomePrefs = StoragePaths.getPrefs("welcom");
                boolean newVersionWelcome = FormatUtils.parseBooleanSafe(StoragePaths.getPropertyValue("2.2_new_version_welcome"));
                if (newVersionWelcome) {
                    welcomePrefs.putBoolean("2.2_new_version_welcome", newVersionWelcome);
                }
                boolean splashHasPlayed = FormatUtils.parseBooleanSafe(StoragePaths.getPropertyValue("cfg_splash_has_played"));
                if (splashHasPlayed) {
                    welcomePrefs.putBoolean("cfg_splash_has_played", splashHasPlayed);
                }
                String splashImageUrl = StoragePaths.getPropertyValue("mNetSplashImageUrl");
                if (!FormatUtils.isBlank(splashImageUrl)) {
                    welcomePrefs.putString("mNetSplashImageUrl", splashImageUrl);
                }
                // A saveTime that parses to 0 or less is not copied.
                long saveTime = FormatUtils.parseLongOrZero(StoragePaths.getPropertyValue("saveTime"));
                if (saveTime > 0) {
                    welcomePrefs.putLong("saveTime", saveTime);
                }
                welcomePrefs.apply();
                String enableSdcardValue = StoragePaths.getPropertyValue("enable_external_storage_card");
                // Unlike the flags above, a present value is copied even when it parses to false.
                if (enableSdcardValue != null) {
                    boolean enableSdcard = FormatUtils.parseBooleanSafe(enableSdcardValue);
                    StoragePaths.getPrefs("user_sdcard_setting")
                            .putBoolean("enable_external_storage_card", enableSdcard)
                            .apply();
                }
                PrefsStore userSetPrefs = StoragePaths.getPrefs("user_setting");
                boolean doNotShowFloatWindow = FormatUtils.parseBooleanSafe(StoragePaths.getPropertyValue("do_not_show_float_window"));
                if (doNotShowFloatWindow) {
                    userSetPrefs.putBoolean("do_not_show_float_window", doNotShowFloatWindow).apply();
                }
                int uid = FormatUtils.toInt((Object) StoragePaths.getPropertyValue("user.uid"));
                // Account data is copied only for a positive uid whose non-blank token equals
                // config_user_key.
                if (uid > 0) {
                    String token = StoragePaths.getPropertyValue("user.token");
                    String userKey = StoragePaths.getPropertyValue("config_user_key");
                    if (FormatUtils.isBlank(token) || FormatUtils.isBlank(userKey) || !userKey.equals(token)) {
                        // Returning here skips the old-file deletion below, so the old config
                        // stays on disk; both flags are already false, so this method will not
                        // copy from it again.
                        return;
                    }
                    String username = StoragePaths.getPropertyValue("user.username");
                    String sex = StoragePaths.getPropertyValue("user.sex");
                    String qq = StoragePaths.getPropertyValue("user.qq");
                    String moblie = StoragePaths.getPropertyValue("user.moblie");
                    String realname = StoragePaths.getPropertyValue("user.realname");
                    String imgUrl = StoragePaths.getPropertyValue("user.image");
                    String userAccount = StoragePaths.getPropertyValue("user.account");
                    // Keys repeat the old file's keys, including "user.moblie", so readers of
                    // user_info must use the same spelling.
                    StoragePaths.getPrefs("user_info")
                            .putInt("user.uid", uid)
                            .putString("user.token", token)
                            .putString("user.username", username)
                            .putString("user.sex", sex)
                            .putString("user.qq", qq)
                            .putString("user.moblie", moblie)
                            .putString("user.realname", realname)
                            .putString("user.image", imgUrl)
                            .putString("user.account", userAccount)
                            .apply();
                }
                if (!prefs.getBoolean("first_convert", true) && !prefs.getBoolean("second_convert", true)) {
                    // The old file is "config" inside the application's private "config"
                    // directory.
                    File configDir = LannoRixApplication.getInstance().getDir("config", Context.MODE_PRIVATE);
                    File oldConfigFile = new File(configDir, "config");
                    if (oldConfigFile.exists()) {
                        oldConfigFile.delete();
                    }
                }
            }
        }
    }

}
