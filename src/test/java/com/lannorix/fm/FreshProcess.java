package com.lannorix.fm;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Starts every test as a freshly started app: Robolectric runs all test classes in one process,
 * with a fresh storage folder and application per test, while the app keeps its stores, caches and
 * player in per-process singletons bound to what they saw first. Before each test's application
 * is created, those singletons are dropped, as a new process has them. Registered in
 * META-INF/services.
 */
public final class FreshProcess implements TestEnvironmentLifecyclePlugin {

    private static final String[] SINGLETONS = {
            "com.lannorix.fm.storage.HistoryDatabase#instance", "com.lannorix.fm.storage.ConfigProperties#instance",
            "com.lannorix.fm.downloadmgr.DownloadDatabase#instance", "com.lannorix.fm.downloadmgr.DownloadService#instance",
            "com.lannorix.fm.downloadmgr.DownloadDbHelper#instance", "com.lannorix.fm.downloadmgr.DownloadDbHelper#database",
            "com.lannorix.fm.LannoRixApplication#userInfo", "com.lannorix.fm.ActivityStack#instance",
            "com.lannorix.fm.user.UserSession#instance", "com.lannorix.statistics.UserSession#instance",
            "com.lannorix.lib.api2.HttpUtil#cache", "com.lannorix.lib.util.AutoExitTimer#instance",
            "com.lannorix.lib.util.UpdateChecker#instance", "com.lannorix.lib.player.PlayerEngineImpl#instance",
            "com.lannorix.lib.util.FloatingWindowManager#windowManager", "com.lannorix.lib.util.FloatingWindowManager#activityManager",
            "com.lannorix.lib.util.FloatingWindowManager#floatingView", "com.lannorix.lib.util.FloatingWindowManager#memoryView"};

    @Override
    public void onSetupApplicationState() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            for (String singleton : SINGLETONS) {
                String[] parts = singleton.split("#");
                Field field = Class.forName(parts[0], true, loader).getDeclaredField(parts[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
            Class.forName("com.lannorix.fm.storage.StoragePaths", true, loader).getMethod("reset").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
