package com.lannorix.fm.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.lib.player.PlayerEngine;

/**
 * Headset plug events (registered by LannoRixApplication for ACTION_HEADSET_PLUG). Plugging in
 * has the application post its delayed message 1024, which turns media buttons back on; pulling
 * the headset out drops that message and pauses playback.
 */
public class HeadSetReceive extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LannoRixApplication application = LannoRixApplication.getInstance();
        if (intent.getIntExtra("state", 0) == 1) {
            application.postDelayedMessage();
        } else {
            application.removeDelayedMessages();
            PlayerEngine player = application.getPlayerControllerImpl();
            if (player.isPlaying()) {
                player.pause();
            }
        }
    }
}
