/*
 * Click handler for the right album of a ClassifyAlbumAdapter row; if the adapter has a listener
 * set, it receives the pair's second album with the row index and column 1.
 */
package com.lannorix.fm.adapters;

import android.view.View;

import com.lannorix.lib.api2.model.Album;

final class ClassifyRightClickListener implements View.OnClickListener {
    final ClassifyAlbumAdapter parent;
    final Album[] albumPair;
    final int position;

    ClassifyRightClickListener(ClassifyAlbumAdapter parent, Album as[], int position) {
        this.parent = parent;
        albumPair = as;
        this.position = position;
    }

    public final void onClick(View v) {
        if (parent.listener != null) {
            parent.listener.onItemClick(v, albumPair[1], position, 1);
        }
    }
}
