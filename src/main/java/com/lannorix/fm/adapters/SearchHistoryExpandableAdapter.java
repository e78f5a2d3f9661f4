/*
 * Feeds an expandable list under a search box, built from three word lists held by reference.
 * Normally it shows up to two titled groups, history words and hot words. When the empty-state
 * flag is set it shows one group with a zero-height header whose children are the result words.
 * getGroupId turns a position into a kind (1 history, 2 hot, 3 results), and the count, group,
 * child and view methods all branch on that id. History rows get a remove listener that reads the
 * package-visible historyWords and context fields.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.lib.util.CommonUtils;

import java.util.List;

/**
 * 搜索输入框的搜索历史Adapter.
 * 展示三组信息：搜索历史/热门历史/搜索推荐结果历史<br>
 *
 */
public final class SearchHistoryExpandableAdapter extends BaseExpandableListAdapter{

	Context context;
	List<String> historyWords;
	private List<String> hotWords;
	private List<String> resultWords;
	/**
	 * Read on every count, id and view call, so flipping it changes the whole layout on the next
	 * refresh.
	 */
	private boolean showEmptyState;

	public SearchHistoryExpandableAdapter(Context context, 
			List<String> historyWords, 
			List<String> hotWords, 
			List<String> resultWords) {
		super();
		this.context = context;
		this.historyWords = historyWords;
		this.hotWords = hotWords;
		this.resultWords = resultWords;
	}

	public void setShowEmptyState(boolean showEmptyState) {
		this.showEmptyState = showEmptyState;
	}
	
	/**
	 * {@inheritDoc BaseExpandableListAdapter#getGroupCount()}<br>
	 * 展示不同任务时，返回不同的Group数目.
	 */
	@Override
	public int getGroupCount() {
		// In empty-state mode the result words always form exactly one group, even when that list
		// is null or empty.
		int count = 0;
		if( showEmptyState ){
			// 于空结果等同于显示了一个Group
			count = 1;
		} else {
			// A null or empty list simply drops its group. With no history the count is 1, and
			// that single group holds hot words.
			if( historyWords != null && !historyWords.isEmpty()){
				++count;
			}
			
			if( hotWords != null && !hotWords.isEmpty()){
				++count;
			}
		}
		
		return count;
	}

	/**
	 * {@inheritDoc BaseExpandableListAdapter#getChildrenCount(int)}<br>
	 * 展示不同任务时，不同Group对应不同的child数目.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		int count = 0;
		if( showEmptyState) {
			if( resultWords != null ){
				count = resultWords.size();
			}
		} else {
			// Positions go through getGroupId rather than being used directly, because with empty
			// history position 0 holds hot words, not history.
			long groupId = getGroupId(groupPosition); // 自动识别Group的类型，
													  // ExpandableListView的特性
			if( groupId == 1l){
				if( historyWords != null ){
					count = historyWords.size();
				}
			} else if( groupId == 2l ){
				if( hotWords != null ){
					count = hotWords.size();
				}
			} else if ( groupId == 3l ){
				if( resultWords != null ){
					count = resultWords.size();
				}
			}
		}
		
		return count;
	}

	/**
	 * {@inheritDoc BaseExpandableListAdapter#getGroup(int)}<br>
	 * 展示不同任务时，不同Group对应不同的内容.
	 * 		目前Group只有"搜索历史"和"热门搜索"
	 */
	@Override
	public Object getGroup(int groupPosition) {
		long groupId = getGroupId(groupPosition);
		// The result group (id 3) keeps this empty title, which does not matter because its header
		// is drawn with zero height.
		String title = "";
		if( groupId == 1l){
			title = context.getString(R.string.search_history);
		} else if( groupId == 2l ){
			title = context.getString(R.string.search_hot_text);
		}
		return title;
	}

	/**
	 * {@inheritDoc BaseExpandableListAdapter#getChild(int, int)}<br>
	 * 展示不同任务时，不同Group的C对应不同的内容.
	 * 		目前Group只有"搜索历史"和"热门搜索"
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Object obj = "";
		if( showEmptyState ){
			// The group position is ignored here because empty-state mode has only one group.
			obj = resultWords.get(childPosition);
		} else {
			long groupId = getGroupId(groupPosition);
			if( groupId == 1l){
				obj = historyWords.get(childPosition);
			} else if( groupId == 2l ){
				obj = hotWords.get(childPosition);
			} else if (groupId == 3l ){
				obj = resultWords.get(childPosition);
			}
		}
		return obj;
	}

	/**
	 * {@inheritDoc BaseExpandableListAdapter#getGroupId(int)}<br>
	 * 不同Group的id.<br>
	 * <li>1: 历史搜索<br>
	 * <li>2: 热门搜索<br>
	 * <li>3: 搜索结果<br>
	 */
	@Override
	public long getGroupId(int groupPosition) {
		// Position 0 gets id 1 only when history has entries; every other case gets 2. For
		// example, history ["a"] with hot ["b","c"] gives ids 1 then 2, while empty history gives
		// position 0 the id 2.
		long id = 2l; // 默认为热门搜索
		if( showEmptyState ){
			id = 3l; // 显示空结果
		} else {
			if( groupPosition == 0 ){
				if( historyWords != null && !historyWords.isEmpty()){
					id = 1l; // 若历史搜索数据不为空，则当前Group的ID
				}
			} 
		}
		
		return id;
	}

	/**
	 * {@inheritDoc BaseExpandableListAdapter#getChildId(int, int)}<br>
	 * 不同Group各自变化的Id.
	 * 		目前Group只有"搜索历史"和"热门搜索"
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Example: group 1, child 4 gives id 14. hasStableIds returns false, so these ids are not
		// treated as tied to particular words.
		return groupPosition * 10 + childPosition;
	}

	/**
	 * {@inheritDoc BaseExpandableListAdapter#hasStableIds()} <br>
	 * 返回不稳定的id状态.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * {@inheritDoc BaseExpandableListAdapter#getGroupView(int, boolean, View, ViewGroup)}<br>
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// The header becomes a bare zero-height View. Its string tag lets a later normal-mode bind
		// recognise it and replace it instead of reusing it.
		if( showEmptyState ){
			convertView = new View(context);
			convertView.setTag(HISTORY_EMPTY_GROUP_TAG);
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		} else {
			Object tag = convertView == null ? null : convertView.getTag();
			// A recycled placeholder has no title view, so it is swapped for a freshly inflated
			// header. The tag is cleared before the new holder is stored.
			if( convertView == null || tag != null && HISTORY_EMPTY_GROUP_TAG.equals(tag)){
				convertView = LayoutInflater.from(context).inflate(R.layout.group_item_search, null);
				convertView.setTag(null);
			}
		
			// A new holder is built and looked up on every bind instead of being read back from
			// the tag.
			HistoryGroupHolder holder = new HistoryGroupHolder();
			holder.title = (TextView) convertView.findViewById(R.id.group_titile);
			convertView.setTag(holder);
			
			Object obj = getGroup(groupPosition);
			// findViewById returns null if the inflated header lacks group_titile, and then the
			// title is skipped.
			if( holder.title != null ){
				holder.title.setText(obj.toString());
			}
			
			// Groups after the first get 10 dp of top padding, converted to pixels. The first
			// group sits flush.
			convertView.setPadding(0, groupPosition == 0 ? 0 : CommonUtils.dpToPx(10), 0, 0);
		}
		return convertView;
	}
	/**
	 * 标示空Group.
	 */
	private static final String HISTORY_EMPTY_GROUP_TAG = "EMPTY_GROUP_TAG";
	
	/**
	 * Group布局Holder.
	 *
	 */
	public static final class HistoryGroupHolder{
		/* 标题 */
		public TextView title;
	}

	/**
	 * {@inheritDoc BaseExpandableListAdapter#getChildView(int, int, boolean, View, ViewGroup)}<br>
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, final ViewGroup parent) {
		// Any convertView is reused. Its three child views are looked up only when the view has no
		// holder tag yet.
		convertView = null == convertView ? LayoutInflater.from(context).inflate(R.layout.list_item_search_word, null) 
				: convertView;
		Object tag = convertView.getTag();
		final HistoryChildHolder holder = null == tag ? new HistoryChildHolder() : (HistoryChildHolder) tag;
		if( tag == null ){
			/* 获得布局文件 */
			holder.bottomLine = convertView.findViewById(R.id.bottom_line);
			holder.deleteButton = convertView.findViewById(R.id.delete);
			holder.wordView = (TextView) convertView.findViewById(R.id.search_word);
			convertView.setTag(holder);
		}
		
		Object obj = getChild(groupPosition, childPosition);
		// Children here are always Strings from the word lists. A null child is shown as empty
		// text.
		String word = obj != null ? (String)obj : "";
		holder.wordView.setText(word);
		
		/* 是否是最后一个 */
		holder.bottomLine.setVisibility(isLastChild ? View.GONE : View.VISIBLE);
		
		/* 只有搜索历史组显示"删除按钮" */
		long groupId = getGroupId(groupPosition);
		// The remove listener set after this branch is attached to every row, even where the
		// button is hidden. It captures this row's word, so a click removes that string.
		if( groupId == 1l ){
			holder.deleteButton.setVisibility(View.VISIBLE);
		} else {
			holder.deleteButton.setVisibility(View.GONE);
		}
		/* 设置移除事件监听 */
		holder.deleteButton.setOnClickListener(new SearchHistoryRemoveListener(this, word));
		
		return convertView;
	}

	/**
	 * Child布局Holder.
	 *
	 */
	public static final class HistoryChildHolder{
		/* 内容 */
		public TextView wordView;
		/* 删除按钮 */
		public View deleteButton;
		/* 底部分割 */
		public View bottomLine;
	}

	/**
	 * {@inheritDoc BaseExpandableListAdapter#isChildSelectable(int, int)}
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row is selectable, so the list delivers child clicks for history, hot and
		// result words alike.
		return true;
	}

}
