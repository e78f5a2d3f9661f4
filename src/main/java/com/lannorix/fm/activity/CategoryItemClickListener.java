/*
 * Handles a tap on a sub-category tag of the category album list. It hides the tag panel, marks
 * and labels the selection, stops playback, switches the activity's offset and page, starts a new
 * album load, and blanks the list. It then posts a runnable that resizes the header to show the
 * loading spinner.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannorix.fm.R;
import com.lannorix.fm.stats.StatisticsReporter;
import com.lannorix.lib.api2.model.IdName;
import com.lannorix.statistics.EventTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类专辑列表, 点击分类标签
 */
final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * 分类专辑列表页
	 */
	final ClassifyAlbumListActivity activity;

	CategoryItemClickListener(ClassifyAlbumListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 隐藏标签页按钮
		activity.slideDownView.setVisibility(View.INVISIBLE);

		// 收起悬浮标签页
		activity.hideHeader();

		StatisticsReporter.reportEvent(activity, activity.pageTag, "subCategory");
		// 子分类列表记录选中项
		activity.headerAdapter.setSelectedPosition(position);
		activity.headerAdapter.notifyDataSetChanged();

		// Position 0 is the "all" entry, so it takes the fixed label and records no second_channel
		// event; other positions use the sub-category's name.
		if (position == 0) {
			// 全部调整title-专辑列表以全部为准
			activity.subCategoryIndicator.setText(activity.getString(R.string.classify_category_all));
		} else {
			IdName id2Name = activity.headerAdapter.getSubcategory(position);
			activity.subCategoryIndicator.setText(id2Name.getName());
			// 添加埋点统计
			List<String> subCategory = new ArrayList<String>();
			// 子频道名
			subCategory.add(id2Name.getName() + "");
			// 子频道ID
			subCategory.add(id2Name.getId() + "");
			EventTracker.recordEvent(view.getContext(), "album list", "second_channel", subCategory);
		}

		// 列表回到顶部
		((ListView) activity.listView.getRefreshableView()).setSelection(0);
		// Playback stops before the offset changes. ClassifyAlbumListCallback clears albums when
		// pageIndex is 1, so resetting it below makes the next successful page replace the list
		// instead of being appended.
		activity.stopAllPlaying();

		// 子分类ID, 来自分类数组中的元素
		activity.offset = (int) activity.headerAdapter.getItemId(position);
		// A new sub-category starts again from its first page.
		activity.pageIndex = 1;

		// 加载专辑
		activity.loadAlbums();

		// 清空专辑
		activity.albums.clear();
		activity.albumAdapter.notifyDataSetChanged();
		// 专辑刷新时禁用上拉加载
		activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
		// 隐藏专辑获取失败提示
		activity.headerNoNetView.setVisibility(View.GONE);
		// 调整布局, 等待更新数据
		activity.listView.post(new CategoryItemLayoutRunnable(this));
	}
}
