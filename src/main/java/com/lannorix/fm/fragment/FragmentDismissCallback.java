/*
 * Refreshes the fragment's selection state after the adapter's data changes, but only while the
 * delete popup exists and is showing, so changes outside edit mode skip the update.
 */
package com.lannorix.fm.fragment;

import com.lannorix.fm.adapters.DataChangeCallback;

/**
 * 数据变化回调类：删除弹窗显示时刷新选择状态
 */
final class FragmentDismissCallback implements DataChangeCallback {

    final MyProgramFragment fragment;

    FragmentDismissCallback(MyProgramFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChanged() {
        if (fragment.deletePopup != null && fragment.deletePopup.isShowing()) {
            fragment.updateSelectionState();
        }
    }
}
