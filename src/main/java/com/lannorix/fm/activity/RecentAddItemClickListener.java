/*
 * Handles a tap on an album cell in the recently-added grid. It logs the row, the column, a fixed
 * album type and the program id, then opens the album's full track list.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.adapters.ClassifyAlbumAdapter;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Program2;
import com.lannorix.statistics.EventTracker;

import java.util.ArrayList;

final class RecentAddItemClickListener implements ClassifyAlbumAdapter.OnAlbumClickListener {
    final RecentAddActivity activity;

    RecentAddItemClickListener(RecentAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(View view, Program2 program, int row, int column) {
        ArrayList values = new ArrayList();
        values.add(String.valueOf(row));
        values.add(String.valueOf(column));
        values.add("album");
        values.add("" + program.getId());
        EventTracker.recordEvent(view.getContext(), "recently add", "list_click", values);
        // The program is cast to Album, so every item this adapter reports must be an Album or the
        // cast throws.
        AlbumTrackListActivity.startTotalTracks(this.activity, (Album)program);
    }
}
