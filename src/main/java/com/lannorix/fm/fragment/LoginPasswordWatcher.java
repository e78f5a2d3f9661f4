/*
 * Whenever the watched text changes, afterTextChanged hides the login fragment's passwordHint, so
 * any message shown there disappears as soon as the user edits. The other two TextWatcher hooks
 * are empty.
 */
package com.lannorix.fm.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class LoginPasswordWatcher implements TextWatcher {
    final DTLoginFragment fragment;

    LoginPasswordWatcher(DTLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        this.fragment.passwordHint.setVisibility(View.GONE);
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
