/*
 * Handles the result of cancelling one subscription on the subscription page. On success the album
 * is removed from the shared albums list and a toast confirms it; on failure only a toast is
 * shown. onFinished then swaps the list for an empty-state view when nothing is left, and hides
 * the edit button when the list is empty.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.util.ListEmptyViews;
import com.lannorix.lib.util.ToastUtils;

/**
 * 取消订阅后刷新界面上已订阅的专辑列表
 */
final class ConcernCancelCallback extends TaskCallback {
	/**
	 * 用户订阅管理页面
	 */
	final ConcernsActivity activity;
	/**
	 * 取消订阅的专辑
	 */
	final Album concern;

	ConcernCancelCallback(ConcernsActivity activity, Album album) {
		this.activity = activity;
		concern = album;
	}

	@Override
	public final void onSuccess(ApiResult result) {
		if (activity.isFinishing()) {
			return;
		}
		// List.remove drops only the first entry equal to the cancelled album.
		activity.albums.remove(concern);

		activity.subscribeAdapter.notifyDataSetChanged();
		ToastUtils.showBottomToast(activity.getApplicationContext(),
				activity.getString(R.string.concern_cancel_success));
	}

	@Override
	public final void onFailure(ApiResult result) {
		if (activity.isFinishing()) {
			return;
		}
		ToastUtils.showBottomToast(activity.getApplicationContext(),
				activity.getString(R.string.concern_cancel_fail));
	}

	@Override
	public final void onFinished(ApiResult result) {
		if (result.getCode() == 0 && activity.albums.isEmpty()) {
			// 订阅列表内容为空: 隐藏订阅列表, 展示无订阅提示
			activity.pullList.setVisibility(View.INVISIBLE);
			ListEmptyViews.showEmpty(activity.getApplicationContext(), activity.pullList, R.drawable.ic_empty_rss,
					activity.getString(R.string.concern_no_subscribe));
		} else {
			// 显示订阅列表
			activity.pullList.setVisibility(View.VISIBLE);
		}

		// 列表为空时隐藏编辑按钮
		activity.editButton.setVisibility(activity.albums.isEmpty() ? View.GONE : View.VISIBLE);
		// The base class's finishing work runs last, after visibility is settled.
		super.onFinished(result);
	}
}
