/*
 * Turns the two callbacks of the e interface into PlayerService commands: a() starts the service
 * with the NEXT action and b() with the LAUNCH_PLAY_H_OR_TOGGLE action. Both first log every field
 * of the d event under the bongteset tag, and both send the intent through the application
 * singleton, not the stored field.
 */
package com.lannorix.fm;

import android.content.Intent;
import android.util.Log;

import cn.evlera.android.sdk.event.d;
import cn.evlera.android.sdk.event.e;

import com.lannorix.fm.services.PlayerService;

final class BongTouchListener implements e {
    final LannoRixApplication application;

    BongTouchListener(LannoRixApplication application) {
        this.application = application;
    }

    @Override
    public final void a(d touchEvent) {
        int battery = touchEvent.b();
        Log.d("bongteset", "onTouch event." + touchEvent.d() + " |  " + touchEvent.c() + " |  " + touchEvent.f() + " |  "
                + touchEvent.h() + " |  " + touchEvent.e() + " |  " + touchEvent.g() + " |  "
                + battery + " |  " + touchEvent.a());
        LannoRixApplication app = LannoRixApplication.getInstance();
        // An explicit intent to PlayerService; startService hands the action to the service's
        // onStartCommand and starts the service first if it is not running.
        Intent intent = new Intent(app,PlayerService.class);
        intent.setAction("com.lannorix.fm_NEXT");
        app.startService(intent);
    }

    @Override
    public final void b(d touchEvent) {
        Log.d("bongteset", "onLongTouch event." + touchEvent.d() + " |  " + touchEvent.c() + " |  " + touchEvent.f() + " |  "
                + touchEvent.h() + " |  " + touchEvent.e() + " |  " + touchEvent.g() + " |  "
                + touchEvent.b() + " |  " + touchEvent.a());
        LannoRixApplication app = LannoRixApplication.getInstance();
        LannoRixApplication.getInstance().getPlayerControllerImpl();
        Intent intent = new Intent(app,PlayerService.class);
        intent.setAction("com.lannorix.fm_LAUNCH_PLAY_H_OR_TOGGLE");
        app.startService(intent);
    }

}
