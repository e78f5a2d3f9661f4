/*
 * Reports the outcome of the find-password request in the tip view and, in onFinished, starts the
 * resend countdown.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;

final class ForgetPwdResponseCallback extends TaskCallback{
    final ForgetPwdActivity activity;
    ForgetPwdResponseCallback(final ForgetPwdActivity forgetpwdactivity)
    {
        activity = forgetpwdactivity;
    }

    @Override
    public void onFailure(ApiResult apiresult) {
        // Code 10008 means the email does not exist; every other failure code shows the
        // network-error text.
        if (10008 == apiresult.getCode())
            activity.tipView.setText(activity.getString(R.string.change_password_find_email_not_exist));
        else
            activity.tipView.setText(activity.getString(R.string.change_password_error_net));
        activity.tipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinished(ApiResult apiresult) {
        activity.disableSubmit();
        activity.resetCountdown();
        // Starts with no delay and repeats every 1000 ms; Timer.schedule throws
        // IllegalStateException if the timer or task was already cancelled or scheduled, so both
        // must be fresh at this point.
        activity.timer.schedule(activity.countdownTask, 0L, 1000L);
        super.onFinished(apiresult);
    }

    @Override
    public void onSuccess(ApiResult apiresult) {
        if (apiresult != null && apiresult.getCode() == 0) {
            activity.tipView.setText(activity.getString(R.string.change_password_find_email_ok));
            activity.tipView.setVisibility(View.VISIBLE);
        }
    }
}
