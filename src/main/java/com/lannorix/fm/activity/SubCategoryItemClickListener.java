/*
 * Handles a tap on an entry of the sub-category list itself. It marks and labels the selection,
 * records tracking events, stops playback, switches the activity's offset and resets paging to
 * page one. It then blanks the album list, starts a new load with pull-up loading off, and posts a
 * runnable that stretches the header to show the loading spinner.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.fm.R;
import com.lannorix.fm.stats.StatisticsReporter;
import com.lannorix.lib.api2.model.IdName;
import com.lannorix.statistics.EventTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类专辑列表, 点击子分类
 */
final class SubCategoryItemClickListener implements AdapterView.OnItemClickListener {
	
	/**
	 * 分类专辑列表页
	 */
	final ClassifyAlbumListActivity activity;
	
	SubCategoryItemClickListener(ClassifyAlbumListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		StatisticsReporter.reportEvent(activity, activity.pageTag, "subCategory");
		// 子分类列表记录选中项
		activity.headerAdapter.setSelectedPosition(position);
		activity.headerAdapter.notifyDataSetChanged();

		// Position 0 is the "all" entry, with a fixed label and no second_channel event; other
		// positions use the sub-category's name and id.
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

		activity.stopAllPlaying();

		// 子分类ID, 来自分类数组中的元素
		activity.offset = (int) activity.headerAdapter.getItemId(position);
		// A new sub-category starts again from its first page.
		activity.pageIndex = 1;

		// 清空专辑显示
		activity.albums.clear();
		// Albums are emptied before loadAlbums here, so the old rows disappear at once; with
		// pageIndex at 1, ClassifyAlbumListCallback also replaces rather than appends.
		activity.albumAdapter.notifyDataSetChanged();

		// 加载专辑
		activity.loadAlbums();

		// 专辑刷新时禁用上拉加载
		activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
		// 隐藏专辑获取失败提示
		activity.headerNoNetView.setVisibility(View.GONE);
		// 通知数据更新
		activity.albumAdapter.notifyDataSetChanged();
		
		// 调整布局, 等待更新数据
		activity.listView.post(new SubCategoryLayoutRunnable(this));
	}
}
