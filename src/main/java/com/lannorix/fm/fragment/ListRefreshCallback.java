package com.lannorix.fm.fragment;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.Album;

import java.util.ArrayList;

/**
 * 节目列表刷新回调处理
 */
final class ListRefreshCallback extends TaskCallback {

    final MyUserCenterFragment fragment;

    ListRefreshCallback(MyUserCenterFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Copies the new content count (into the new track count) and URL from the returned albums onto the displayed albums that
     * match them.
     */
    @Override
    public void onSuccess(ApiResult result) {
        ArrayList<Album> dbAlbumList = (ArrayList<Album>) result.getData();
        if (fragment.albums != null && fragment.albums.size() > 0) {
            for (final Album album : fragment.albums) {
                // The new track count is reset first, so albums missing from the result do not keep an old
                // value.
                album.setNewTrackCount(0);
                if (dbAlbumList == null || dbAlbumList.size() <= 0) {
                    continue;
                }
                // Matching relies on Album.equals through indexOf.
                int index = dbAlbumList.indexOf(album);
                if (index >= 0) {
                    Album chksumAlbum = dbAlbumList.get(index);
                    album.setNewTrackCount(chksumAlbum.getNewContentCount());
                    album.setUrl(chksumAlbum.getUrl());// 添加Url的传递
                }
            }
        }
        // The adapter is notified even when no album changed.
        fragment.albumAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(ApiResult result) {
    }
}
