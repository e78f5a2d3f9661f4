/*
 * Consumes every group click on the search start ExpandableListView, so a tap never toggles a
 * group. Groups stay as SearchStartRequestCallback leaves them after expandAllGroups.
 */
package com.lannorix.fm.fragment;

import android.view.View;
import android.widget.ExpandableListView;

//二级菜单 点击监听事件
final class SearchStartGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final SearchStartFragment fragment;

    SearchStartGroupClickListener(SearchStartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        return true;                  //设置为true（表示不让其展开） 默认为false(可以展开)
    }
}
