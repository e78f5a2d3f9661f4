/*
 * Starts batch deletion of the albums selected in the fragment's adapter. With at least one
 * selected it shows a confirmation dialog whose positive button hands off to
 * BatchDeleteConfirmListener; otherwise it only shows a short toast.
 */
package com.lannorix.fm.fragment;

import android.view.View;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.fm.widget.MessageDialog;

final class BatchDeleteClickListener implements View.OnClickListener {

    final MyProgramFragment fragment;

    BatchDeleteClickListener(MyProgramFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // An empty selection never opens the dialog, so the confirm path always starts with at
        // least one selected id.
        if (fragment.albumAdapter.getSelectedIds().size() > 0) {
            new MessageDialog.Builder(fragment.getActivity())
                    .title(fragment.getString(R.string.public_edit_batch_delete))
                    .message(fragment.getString(R.string.download_dialog_album_content))
                    .positiveText(fragment.getString(R.string.public_delete))
                    .negativeText(fragment.getString(R.string.public_cancel))
                    .positiveListener(new BatchDeleteConfirmListener(this)).show();
        } else {
            Toast.makeText(fragment.getActivity(),
                    fragment.getString(R.string.download_toast_album_content),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
