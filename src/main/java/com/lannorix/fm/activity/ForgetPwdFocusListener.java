/*
 * Focus listener for the find-password input that clears the tip only when a view gains focus, not
 * when it loses focus.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class ForgetPwdFocusListener implements View.OnFocusChangeListener{
    final ForgetPwdActivity activity;
    ForgetPwdFocusListener(ForgetPwdActivity forgetpwdactivity) {
        activity = forgetpwdactivity;
    }

    @Override
    public void onFocusChange(View view, boolean flag) {
        if (flag)
            activity.clearTip();
    }
}
