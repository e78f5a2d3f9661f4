/*
 * Click listener with an empty onClick, so taps on a view using it do nothing.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class SearchNoOpClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchNoOpClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
    }
}
