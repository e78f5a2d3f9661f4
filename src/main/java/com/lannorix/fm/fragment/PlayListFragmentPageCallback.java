/*
 * Handles the result of loading one page of the playlist's tracks. On success the fragment's track
 * list is replaced with the loaded items, both adapters are refreshed, and the requested page
 * becomes currentPage before the current album's page is highlighted. On failure a bottom toast is
 * shown. Results are dropped when the activity is gone or finishing, or when the fragment is
 * detached.
 */
package com.lannorix.fm.fragment;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.PagedList;
import com.lannorix.lib.util.ToastUtils;

final class PlayListFragmentPageCallback extends TaskCallback {
    final PlayListFragment playListFragment;
    final int page;
    /*package*/ PlayListFragmentPageCallback(PlayListFragment playListFragment, int page) {
        this.playListFragment = playListFragment;
        this.page = page;
    }

    @Override
    public final void onSuccess(ApiResult result) {
        if (playListFragment.playerActivity != null && !playListFragment.playerActivity.isFinishing() && !playListFragment.isDetached()) {
            PagedList tracks = (PagedList) result.getData();
            // Null data leaves the list, the adapters and the current page untouched.
            if (tracks != null) {
                // update adapter data
                playListFragment.tracks.clear();
                playListFragment.tracks.addAll(tracks);
                playListFragment.trackAdapter.notifyDataSetChanged();

                // notify page adapter
                playListFragment.albumPageAdapter.setCurrentPage(page);
                playListFragment.albumPageAdapter.notifyDataSetChanged();

                // update current page
                playListFragment.currentPage = page;
                playListFragment.highlightCurrentPage(playListFragment.currentAlbum);
            }
        }
    }

    @Override
    public final void onFailure(ApiResult result) {
        if (playListFragment.playerActivity != null && !playListFragment.playerActivity.isFinishing() && !playListFragment.isDetached()) {
            ToastUtils.showBottomToast(playListFragment.playerActivity, playListFragment.getString(R.string.album_toast_load_page_failed));
        }
    }
}
