/*
 * Starts a cache wipe from the settings page. It reports the click, shows an in-progress label in
 * cacheTotal, then runs CleanCacheRunnable on a new thread so the clearing stays off the UI
 * thread.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.fm.stats.StatisticsReporter;

final class CleanCacheClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    CleanCacheClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        StatisticsReporter.reportPageEvent(fragment.getActivity(), StatisticsReporter.PageEventType.SettingPage, "CleanCaches");
        this.fragment.cacheTotal.setText(R.string.set_doing_clean_cache);
        new Thread(new CleanCacheRunnable(this)).start();
    }
}
