/*
 * One second of the resend countdown: while countdown is above zero, it decrements it and shows
 * the remaining seconds on the submit button.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.R;

final class ForgetPwdCountdownTick implements Runnable{
    final ForgetPwdCountdownTask task;
    ForgetPwdCountdownTick(ForgetPwdCountdownTask forgetpwdcountdowntask) {
        task = forgetpwdcountdowntask;
    }

    @Override
    public void run() {
        if (task.activity.countdown > 0) {
            --task.activity.countdown;
            task.activity.submitButton.setText(String.format(task.activity.getString(R.string.login_retry_time_after), new Object[]{
                    Integer.valueOf(task.activity.countdown)
            }));
        } else {
            // At zero, the task and the timer are cancelled and the button returns to its enabled,
            // normal label; starting from 1, one tick shows 0 and the next restores the button.
            task.activity.countdownTask.cancel();
            task.activity.timer.cancel();
            task.activity.submitButton.setEnabled(true);
            task.activity.submitButton.setText(R.string.login_forget_password);
        }
    }
}
