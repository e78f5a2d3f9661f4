/*
 * Click handler for the left album of a ClassifyAlbumAdapter row; if the adapter has a listener
 * set, it receives the pair's first album with the row index and column 0.
 */
package com.lannorix.fm.adapters;

import android.view.View;

import com.lannorix.lib.api2.model.Album;

final class ClassifyLeftClickListener implements View.OnClickListener {
    final ClassifyAlbumAdapter parent;
    final Album[] albumPair;
    final int position;

    ClassifyLeftClickListener(ClassifyAlbumAdapter parent, Album as[], int position) {
        this.parent = parent;
        albumPair = as;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (parent.listener != null) {
            parent.listener.onItemClick(v, albumPair[0], position, 0);
        }
    }
}
