/*
 * Shows a suggestion hint in SearchActivity from a HelpWords result, which arrives either through
 * onSuccess or from cache through onCacheLoaded. Both paths apply the same checks: the activity is
 * not finishing, the result is non-null with code 0, the data is non-null and words is non-empty.
 * Only then is showSearchHint called.
 */
package com.lannorix.fm.activity;

import android.text.TextUtils;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.HelpWords;

final class SearchSuggestLoadCallback extends TaskCallback {
    final SearchActivity activity;

    SearchSuggestLoadCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResult result) {
        if(!this.activity.isFinishing() && result != null && result.getCode() == 0) {
            HelpWords helpWords = (HelpWords)result.getData();
            if(helpWords != null) {
                String words = helpWords.getWords();
                // An empty words string leaves whatever hint is already shown.
                if(words != null && !TextUtils.isEmpty(words)) {
                    SearchActivity.showSearchHint(this.activity, words);
                }

            }
        }
    }

    @Override
    public final void onCacheLoaded(ApiResult result) {
        if(!this.activity.isFinishing() && result != null && result.getCode() == 0) {
            HelpWords helpWords = (HelpWords)result.getData();
            if(helpWords != null) {
                String words = helpWords.getWords();
                // The cached result goes through the same gate, so a valid cached hint can be
                // shown before the fresh one replaces it.
                if(words != null && !TextUtils.isEmpty(words)) {
                    SearchActivity.showSearchHint(this.activity, words);
                }

            }
        }
    }

    @Override
    public final void onFailure(ApiResult result) {
    }
}
