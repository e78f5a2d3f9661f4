/*
 * Clears the find-password tip as soon as the input text starts to change and again while it
 * changes; afterTextChanged does nothing.
 */
package com.lannorix.fm.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class ForgetPwdTextWatcher implements TextWatcher{
    final ForgetPwdActivity activity;
    ForgetPwdTextWatcher(ForgetPwdActivity forgetpwdactivity) {
        activity = forgetpwdactivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
        activity.clearTip();
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        activity.clearTip();
    }
}
