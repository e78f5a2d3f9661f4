/*
 * Toggles the fragment's edit mode with the same steps as EditModeSwitchListener. A click with a
 * null or empty album list while not editing does nothing, so edit mode is never entered with
 * nothing to select. Otherwise the adapter flag, the delete popup and the action bar change
 * together.
 */
package com.lannorix.fm.fragment;

import android.view.View;

/**
 * 编辑模式切换类
 */
final class EditModeToggleListener implements View.OnClickListener {

    final MyProgramFragment fragment;

    EditModeToggleListener(MyProgramFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.editMode) {// 进入编辑模式
            if (fragment.albums == null || fragment.albums.isEmpty()) {
                return;
            }
            fragment.editMode = true;
            fragment.albumAdapter.setEditMode(fragment.editMode);
            // The delete popup and the cancel button are shown when edit mode begins.
            MyProgramFragment.showDeletePopup(fragment);
            MyProgramFragment.setupActionBarCancel(fragment);
        } else {// 退出编辑模式
            fragment.editMode = false;
            fragment.albumAdapter.setEditMode(fragment.editMode);
            if (fragment.deletePopup != null) {
                fragment.deletePopup.dismiss();
            }
            fragment.setupActionBarEdit();
        }
    }
}
