/*
 * Deletes the selected albums through the download manager and then rebuilds the fragment's album
 * list. onPreExecute shows a non-cancelable loading dialog and stores it in the fragment's
 * menuPopup. doInBackground matches each selected id against the fragment's albums and deletes the
 * matches. onPostExecute dismisses that dialog, clears the selection, reloads the albums from the
 * download manager and updates the empty, ad and edit-mode views.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.fm.widget.LoadingDialog;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.task.ApiTask;

import java.util.ArrayList;

/**
 * 删除任务执行类
 */
final class DeleteTracksTask extends ApiTask {

    final MyProgramFragment fragment;

    DeleteTracksTask(MyProgramFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Object... params) {
        ArrayList<Album> deleteAlbumList = new ArrayList<Album>();
        ArrayList<Integer> selectedAlbumIds = fragment.albumAdapter.getSelectedIds();
        // Each selected id is compared with every album, so the cost is the selected count times
        // the album count; an id with no matching album is skipped.
        for (Integer albumId : selectedAlbumIds) {
            for (Album album : fragment.albums) {
                if (album != null && albumId.equals(album.getId())) {
                    deleteAlbumList.add(album);
                }
            }
        }
        // 删除专辑
        for (Album album2 : deleteAlbumList) {
            if (album2 != null)
                fragment.downloadManager.deleteAlbum(album2);
        }
        // The result is always true, and onPostExecute casts it to Boolean.
        return true;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute((Boolean) result);
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing())
            return;
        if (fragment.menuPopup != null && fragment.menuPopup.isShowing())
            fragment.menuPopup.dismiss();// 不管结果怎样都执行到这一句来
        fragment.albumAdapter.getSelectedIds().clear();// 不管结果怎样都执行到这一句来

        fragment.albums.clear();
        fragment.albums
                .addAll(fragment.downloadManager.getAlbums());
        fragment.albumAdapter.notifyDataSetChanged();
        fragment.albumAdapter.getSelectedIds().clear();
        // The empty and ad layouts appear only when no albums remain and no download tasks exist
        // either; while tasks remain, those views keep their previous visibility.
        if (fragment.albums.isEmpty()) {
            if (fragment.downloadManager.getDownloadTaskList().size() == 0) {
                fragment.adEmptyLayout.setVisibility(View.VISIBLE);
                fragment.adLayout.setVisibility(View.VISIBLE);
                fragment.emptyViewLayout.setVisibility(View.VISIBLE);
                fragment.loadAd();
            }
        } else {
            fragment.adEmptyLayout.setVisibility(View.GONE);
            fragment.emptyViewLayout.setVisibility(View.GONE);
        }
        // 更新底部删除按钮状态
        fragment.updateSelectionState();
        // With nothing left to select, the showing delete popup is closed and the edit action bar
        // is restored.
        if (fragment.albumAdapter.isEmpty()) {
            if (fragment.deletePopup.isShowing()) {
                fragment.deletePopup.dismiss();
                fragment.setupActionBarEdit();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.menuPopup = new LoadingDialog(fragment.getActivity(),
                fragment.getString(R.string.download_progressdialog_delete));
        fragment.menuPopup.show();
        fragment.menuPopup.setCancelable(false);
    }
}
