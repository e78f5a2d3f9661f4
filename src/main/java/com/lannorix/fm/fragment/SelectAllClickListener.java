/*
 * Toggles between selecting all albums and clearing the selection. When the delete popup is
 * showing, its select-all text and icon are updated to match.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.fm.R;

/**
 * 全选回调类
 */
final class SelectAllClickListener implements View.OnClickListener {

    final MyProgramFragment fragment;

    SelectAllClickListener(MyProgramFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A selection at least as large as the adapter's count counts as full. With 5 items and 5
        // selected the click clears the selection; with 4 selected it selects all.
        if (fragment.albumAdapter.getSelectedIds().size() >= fragment.albumAdapter.getCount()) {
            // 此时执行的应是取消全选操作
            fragment.albumAdapter.clearSelection();
            if (fragment.deletePopup != null && fragment.deletePopup.isShowing()) {
                fragment.deletePopup.setSelectAllText(fragment
                        .getString(R.string.public_all_select));
                fragment.deletePopup
                        .setSelectAllIcon(R.drawable.sel_my_program_del);
            }
        } else {
            // 此时是全选操作
            fragment.albumAdapter.selectAll();
            if (fragment.deletePopup != null && fragment.deletePopup.isShowing()) {
                fragment.deletePopup.setSelectAllText(fragment
                        .getString(R.string.public_all_unselect));
                fragment.deletePopup
                        .setSelectAllIcon(R.drawable.sel_my_program_choose);
            }
        }
    }
}
