/*
 * Feeds the home list from the main request, handling cached, network and success results alike.
 * Each of these paths checks that the activity is alive and calls onRefreshComplete. On code 0 it
 * swaps fragment.items for the returned list and calls updateHomeList, so whichever code-0 result
 * arrives last is what the list shows. Failure only calls onRefreshComplete.
 */
package com.lannorix.fm.fragment;

import java.util.List;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;

final class HomeRequestCallback extends TaskCallback {
    final HomeFragment fragment;

    HomeRequestCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onNetworkLoaded(ApiResult r) {
        // Here and in onCacheLoaded the base handling runs first, even when the activity is gone.
        super.onNetworkLoaded(r);
        if(fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.listView.onRefreshComplete();
            if(r != null && r.getCode() == 0) {
                fragment.items = (List)r.getData();
                HomeFragment.updateHomeList(fragment);
            }
        }
    }

    @Override
    public final void onCacheLoaded(ApiResult r) {
        super.onCacheLoaded(r);
        if(fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.listView.onRefreshComplete();
            if(r != null && r.getCode() == 0) {
                fragment.items = (List)r.getData();
                HomeFragment.updateHomeList(fragment);
            }
        }
    }

    @Override
    public final void onSuccess(ApiResult r) {
        if(fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.listView.onRefreshComplete();
            if(r != null && r.getCode() == 0) {
                fragment.items = (List)r.getData();
                HomeFragment.updateHomeList(fragment);
            }
        }
    }

    @Override
    public final void onFailure(ApiResult result) {
        if(fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.listView.onRefreshComplete();
        }
    }
}
