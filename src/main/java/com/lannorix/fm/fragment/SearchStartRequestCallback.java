/*
 * Fills SearchStartFragment's hotWords from a PagedList delivered by a cached result or a success.
 * Both go through refreshList, which replaces the list contents, notifies the adapter, calls
 * expandAllGroups and passes the list to any registered listener. Failures are ignored.
 */
package com.lannorix.fm.fragment;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.PagedList;

    //搜索的回调方法
final class SearchStartRequestCallback extends TaskCallback {
    final SearchStartFragment fragment;

    SearchStartRequestCallback(SearchStartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(ApiResult result) {
        this.refreshList(result);
    }

    @Override
    public final void onFailure(ApiResult result) {
    }

    @Override
    public final void onCacheLoaded(ApiResult r) {
        super.onCacheLoaded(r);
        this.refreshList(r);
    }

    private void refreshList(ApiResult result) {
        // result and its data must be non-null; addAll throws on a null list.
        PagedList list = (PagedList)result.getData();
        // The lock is this callback, so it only orders clear and addAll against other refreshList
        // calls on the same instance.
        synchronized(this) {
            fragment.hotWords.clear();
            fragment.hotWords.addAll(list);
        }

        //通知Ui界面更新
        fragment.adapter.notifyDataSetChanged();
        SearchStartFragment.expandAllGroups(fragment.listView);
        if(fragment.listener != null) {
            fragment.listener.onShareHistoryChanged(fragment.hotWords);
        }
    }
}
