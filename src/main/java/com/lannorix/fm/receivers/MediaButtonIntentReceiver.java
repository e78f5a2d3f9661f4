/*
 * Turns media-button key events into PlayerService start intents. State lives in static fields so
 * it survives across receiver instances: keyDownHandled allows one start per press until release,
 * and lastEventTime lets a quick second headset-hook press become a skip. Commands other than
 * toggle, pause and stop are gated by queue mode and network settings, and each recognized key's
 * broadcast is aborted when it is ordered.
 */
package com.lannorix.fm.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.model.PlayQueue;
import com.lannorix.fm.services.PlayerService;
import com.lannorix.lib.player.PlayerEngine;

public class MediaButtonIntentReceiver extends BroadcastReceiver {
    /**
     * Event time of the last handled press; zeroed after a double press so a third quick press
     * starts over. E.g. presses at 1000 and 1500 ms skip to next, and one at 1900 ms is compared
     * with 0 and toggles.
     */
    private static long lastEventTime = 0L;
    /**
     * Set on the first key-down and cleared on any other action, so a held button sends one
     * command.
     */
    private static boolean keyDownHandled = false;
    private static boolean stateReset = false;

    /**
     * Key-up removes its pending messages of code 1.
     */
    private static Handler delayHandler = new MessageHandler();

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        Log.d("mediabutton", "intentAction == " + intentAction);
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intentAction)) {
            Log.d("mediabutton", AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        } else if (Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (event != null) {
                int keycode = event.getKeyCode();
                int action = event.getAction();
                long eventtime = event.getEventTime();
                Log.d("mediabutton", " keycode = " + keycode + "  action = " + action);
                String command = null;
                // Keys not listed leave command null, so they are neither handled nor aborted.
                switch (keycode) {
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        command = "com.lannorix.fm_LAUNCH_PLAY_H_OR_TOGGLE";
                        break;
                    case KeyEvent.KEYCODE_MEDIA_STOP:
                        command = "action_stop";
                        break;
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        command = "com.lannorix.fm_NEXT";
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        command = "action_prev";
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        command = "action_play";
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        command = "action_pause";
                        break;
                }
                if (command != null) {
                    if (action == KeyEvent.ACTION_DOWN) {
                        // Repeat count 0 skips auto-repeat events generated while the key is held.
                        if (!keyDownHandled && event.getRepeatCount() == 0) {
                            Intent i = new Intent(context, PlayerService.class);
                            // a second headset-hook press within 800 ms skips to the next track
                            if (keycode == KeyEvent.KEYCODE_HEADSETHOOK && (eventtime - lastEventTime) < 800) {
                                i.setAction("com.lannorix.fm_NEXT");
                                lastEventTime = 0L;
                            } else {
                                i.setAction(command);
                                lastEventTime = eventtime;
                            }

                            // Defaults to mode 1 when no engine or queue exists, which sends the
                            // intent unconditionally.
                            int queueMode = 1;
                            PlayerEngine pc = LannoRixApplication.getInstance().getPlayerControllerImpl();
                            if (pc != null) {
                                PlayQueue queue = pc.getQueue();
                                if (queue != null)
                                    queueMode = queue.getMode();
                            }
                            // Toggle, pause and stop always go through; action_play, next,
                            // previous and the double-press skip are gated in other queue modes.
                            if (queueMode != 1
                                    && !"com.lannorix.fm_LAUNCH_PLAY_H_OR_TOGGLE".equals(i.getAction())
                                    && !"action_pause".equals(i.getAction())
                                    && !"action_stop".equals(i.getAction())) {

                                LannoRixApplication app = LannoRixApplication.getInstance();
                                boolean shouldPlay;
                                // on network types 2 and 3 the mobile-data setting decides
                                if (app.getNetworkType() != 3 && app.getNetworkType() != 2) {
                                    shouldPlay = true;
                                } else {
                                    // On those network types the command is dropped without notice
                                    // unless the mobile-download setting is on.
                                    shouldPlay = LannoRixApplication.getMobileDownloadSetting();
                                }

                                if (shouldPlay) {
                                    context.startService(i);
                                }
                            } else {
                                context.startService(i);
                            }
                            stateReset = false;
                            keyDownHandled = true;
                        }
                    } else {
                        // Any non-down action, normally key-up, re-arms handling for the next
                        // press.
                        delayHandler.removeMessages(1);
                        keyDownHandled = false;
                    }
                    // Stops lower-priority receivers from also acting on the button; abort applies
                    // only to ordered broadcasts.
                    if (isOrderedBroadcast()) {
                        abortBroadcast();
                    }
                }
            }
        }
    }
}
