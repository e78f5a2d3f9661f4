/*
 * Runs the fragment's static album deletion when the confirmation dialog's positive button is
 * clicked, reaching the fragment through the listener that built the dialog.
 */
package com.lannorix.fm.fragment;

import android.view.View;

/**
 * 确认删除
 */
final class BatchDeleteConfirmListener implements View.OnClickListener {

    final BatchDeleteClickListener parent;

    BatchDeleteConfirmListener(BatchDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        MyProgramFragment.deleteSelectedAlbums(parent.fragment);
    }
}
