/*
 * Routes a tap on an index row by the tapped ProgramInfo2's position field. A value of 1 opens the
 * album's full track list, and 99 opens a secondary page with the item's id and title. Any other
 * value, including a null item, does nothing.
 */
package com.lannorix.fm.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.fm.activity.AlbumTrackListActivity;
import com.lannorix.fm.activity.SecondaryPageActivity;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.ProgramInfo2;

final class IndexItemClickListener implements AdapterView.OnItemClickListener {
    final IndexFragment fragment;

    IndexItemClickListener(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parents, View view, int postion, long l) {
        ProgramInfo2 homeItem = (ProgramInfo2)parents.getAdapter().getItem(postion);
        // -1 matches no case, so a null row passes through the switch untouched.
        int itemPosition = -1;
        int itemId = 0;
        String itemName = null;
        if(homeItem != null) {
            itemId = homeItem.getId();
            itemPosition = homeItem.getPosition();
            itemName = homeItem.getTitle();
        }

        switch(itemPosition) {
            case 1: {
                // The Album is filled field by field: the description lands in created and the
                // banner in describe.
                Album album = new Album();
                album.setId(homeItem.getId());
                album.setTitle(homeItem.getTitle());
                album.setCreated(homeItem.getDescription());
                album.setDescribe(homeItem.getBanner());
                AlbumTrackListActivity.startTotalTracks(this.fragment.getActivity(), album);
                break;
            }
            case 99: {
                SecondaryPageActivity.start(this.fragment.getActivity(), itemId, itemName);
            }
        }
    }
}
