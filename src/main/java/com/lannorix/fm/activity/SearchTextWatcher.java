/*
 * Reacts to edits in the search box. An edit brings the start fragment back and, while an EditText
 * inside the action bar holds focus, requests keyword suggestions for the new text. Emptying the
 * box shows the tag header.
 */
package com.lannorix.fm.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.lannorix.fm.fragment.SearchStartFragment;

final class SearchTextWatcher implements TextWatcher {
    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // While mUpdatingText is set, changes are ignored, so edits made under that flag switch no
        // fragment and load no suggestions.
        if(!this.activity.mUpdatingText) {
            if(!this.activity.mStartFragment.isVisible()) {
                SearchActivity.displayFragment(this.activity, this.activity.mStartFragment);
            }

            if(this.activity.mActionBar.findFocus() instanceof EditText) {
                SearchActivity.loadKeywordSuggestions(this.activity, text.toString());
            }
        }

    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // This check ignores mUpdatingText, so any change that leaves the box empty shows the tag
        // header.
        if(TextUtils.isEmpty(editable.toString())) {
            ((SearchStartFragment)this.activity.mStartFragment).showTagHeader();
        }

    }
}
