/*
 * Leaves edit mode: clears the fragment's flag, pushes it to the adapter, hides the delete popup
 * if one exists and restores the edit action bar.
 */
package com.lannorix.fm.fragment;

import android.view.View;

/**
 * 取消编辑取消回调类
 */
final class CancelEditListener implements View.OnClickListener {

    final MyProgramFragment fragment;

    CancelEditListener(MyProgramFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.editMode = false;
        fragment.albumAdapter.setEditMode(fragment.editMode);
        if (fragment.deletePopup != null) {
            fragment.deletePopup.dismiss();
        }
        fragment.setupActionBarEdit();
    }
}
