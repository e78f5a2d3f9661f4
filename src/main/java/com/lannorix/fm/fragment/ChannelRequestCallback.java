/*
 * Receives category results for ChannelFragment from the API task layer, whether they are cached,
 * network or final success results. Each code-0 payload goes to showCategories as a CategoryGroup.
 * The three result paths first check that the fragment still has an activity that is not
 * finishing. Failures are ignored.
 */
package com.lannorix.fm.fragment;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.CategoryGroup;

final class ChannelRequestCallback extends TaskCallback {
    final ChannelFragment fragment;

    ChannelRequestCallback(ChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onNetworkLoaded(ApiResult result) {
        if(this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            if(result != null && result.getCode() == 0) {
                fragment.showCategories((CategoryGroup)result.getData());
            }
            // Base handling runs only while the activity is alive, and only after the categories
            // are shown. A non-zero code still reaches it, but onSuccess never calls the base
            // method.
            super.onNetworkLoaded(result);
        }
    }

    @Override
    public final void onCacheLoaded(ApiResult result) {
        if(this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            if(result != null && result.getCode() == 0) {
                fragment.showCategories((CategoryGroup)result.getData());
            }
            super.onCacheLoaded(result);
        }
    }

    @Override
    public final void onSuccess(ApiResult result) {
        if(this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            if(result != null && result.getCode() == 0) {
                fragment.showCategories((CategoryGroup)result.getData());
            }
        }
    }

    @Override
    public final void onFailure(ApiResult result) {
    }
}
