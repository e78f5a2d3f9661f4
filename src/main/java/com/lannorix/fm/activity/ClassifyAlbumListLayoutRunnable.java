/*
 * Posted by ClassifyAlbumListCallback after a successful load to shrink the list header back to
 * its content height, undoing the full-screen size set while loading, and to hide the no-network
 * view.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AbsListView;

/**
 * 分类专辑列表加载专辑时调整布局
 */
final class ClassifyAlbumListLayoutRunnable implements Runnable {
	/**
	 * 所属的分类专辑列表回调
	 */
	final ClassifyAlbumListCallback owner;

	ClassifyAlbumListLayoutRunnable(ClassifyAlbumListCallback activity) {
		owner = activity;
	}

	@Override
	public final void run() {
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		owner.activity.headerView.setLayoutParams(params);
		owner.activity.headerNoNetView.setVisibility(View.GONE);
	}
}
