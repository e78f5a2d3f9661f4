/*
 * Takes a search hint from a help-words API result and installs it in the channel fragment's
 * search action. Cached and fresh results pass through identical checks, so either one can set the
 * hint. Failures leave the current hint unchanged.
 */
package com.lannorix.fm.fragment;

import android.text.TextUtils;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.HelpWords;

/**
 * 分类搜索回调处理
 */
final class ChannelInfoCallback extends TaskCallback {

    final ChannelFragment fragment;

    ChannelInfoCallback(ChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ApiResult result) {
        // Results that arrive after the activity is gone or finishing are dropped, so no view is
        // touched.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        if (result != null && result.getCode() == 0) {
            HelpWords helpWord = (HelpWords) result.getData();
            if (helpWord != null) {
                String keyword = helpWord.getWords();
                // Only a non-empty word replaces the hint, so an empty response keeps the previous
                // one.
                if (keyword != null && !TextUtils.isEmpty(keyword)) {
                    fragment.searchHint = keyword;
                    fragment.setupSearchAction();
                }
            }
        }
    }

    @Override
    public void onFailure(ApiResult result) {
    }

    @Override
    public void onCacheLoaded(ApiResult result) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        if (result != null && result.getCode() == 0) {
            HelpWords helpWord = (HelpWords) result.getData();
            if (helpWord != null) {
                String keyword = helpWord.getWords();
                if (keyword != null && !TextUtils.isEmpty(keyword)) {
                    fragment.searchHint = keyword;
                    fragment.setupSearchAction();
                }
            }
        }
    }

}
