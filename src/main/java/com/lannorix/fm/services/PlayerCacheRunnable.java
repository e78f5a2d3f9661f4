/*
 * Each run uploads the offline statistics logs through StatisticsReporter, passing the
 * PlayerService's application context.
 */
package com.lannorix.fm.services;

import com.lannorix.fm.stats.StatisticsReporter;

final class PlayerCacheRunnable implements Runnable {
    final PlayerService service;

    PlayerCacheRunnable(PlayerService service) {
        this.service = service;
    }

    @Override
    public final void run() {

        StatisticsReporter.uploadOfflineLogs(service.getApplicationContext());
    }
}
