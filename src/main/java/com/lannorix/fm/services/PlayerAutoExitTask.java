package com.lannorix.fm.services;

import android.content.Intent;
import android.util.Log;

import java.util.TimerTask;

/**
 * Each run decrements autoExitSeconds by one and broadcasts it. It never stops playback or
 * cancels itself.
 */
final class PlayerAutoExitTask extends TimerTask {
    final PlayerService service;

    PlayerAutoExitTask(PlayerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // 关闭定时
        Log.d("PlayerService", "Player Service  mBySecondsAutoExitSeconds ==  "
                + service.autoExitSeconds);
        // Decremented before the broadcast, so receivers get the remaining count.
        service.autoExitSeconds--;

        // 更新剩余时间
        Intent intent1 = new Intent("com.lannorix.fm.BROADCAST_UPDATE_TIME_danxinben");
        intent1.putExtra("danxinben_extra_auto_senconds", service.autoExitSeconds);
        service.sendBroadcast(intent1);
    }
}
