/*
 * Handles a refresh of the home list. Both outcomes call onRefreshComplete while the activity is
 * alive. A success with code 0 also replaces fragment.items with the returned list, and
 * updateHomeList then redraws it; any other code leaves the old items.
 */
package com.lannorix.fm.fragment;

import java.util.List;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;

final class HomeRefreshCallback extends TaskCallback {
    final HomeFragment fragment;

    HomeRefreshCallback(HomeFragment fragment) {
        this.fragment = fragment;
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
