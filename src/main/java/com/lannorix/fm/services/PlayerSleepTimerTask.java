/*
 * Each tick lowers sleepSecondsLeft by one and sets sleepTimerExpired once it is zero or below; it
 * never cancels itself.
 */
package com.lannorix.fm.services;

import java.util.TimerTask;

final class PlayerSleepTimerTask extends TimerTask {
    final PlayerService service;

    PlayerSleepTimerTask(PlayerService service) {
        this.service = service;
    }

    public void run() {
        service.sleepSecondsLeft--;
        if (service.sleepSecondsLeft <= 0) {
            service.sleepTimerExpired = true;
        }
    }

}
