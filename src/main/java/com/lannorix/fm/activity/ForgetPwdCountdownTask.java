/*
 * Timer task that runs on the Timer's background thread; each run posts one ForgetPwdCountdownTick
 * to the screen's handler rather than touching views itself.
 */
package com.lannorix.fm.activity;

import java.util.TimerTask;

final class ForgetPwdCountdownTask extends TimerTask{
    final ForgetPwdActivity activity;

    ForgetPwdCountdownTask(ForgetPwdActivity forgetpwdactivity) {
        activity = forgetpwdactivity;
    }

    @Override
    public void run() {
        activity.handler.post(new ForgetPwdCountdownTick(this));
    }
}
