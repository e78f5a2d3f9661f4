/*
 * Toggles the fragment's edit mode on each click. Entering requires at least one album, and it
 * flags the adapter, shows the delete popup and switches the action bar to cancel. Leaving
 * reverses this, dismissing the popup if one exists and restoring the edit action bar.
 */
package com.lannorix.fm.fragment;

import android.view.View;

/***
 * 弹出删除框的监听类
 */
final class EditModeSwitchListener implements View.OnClickListener {

    final MyProgramFragment fragment;

    EditModeSwitchListener(MyProgramFragment fragment) {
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
