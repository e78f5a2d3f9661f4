/*
 * Click listener that asks its TagGroup to commit the text currently in the input tag.
 */
package com.lannorix.fm.widget;

import android.view.View;

final class TagGroupClickListener implements View.OnClickListener {
    final TagGroup group;

    TagGroupClickListener(TagGroup group) {
        this.group = group;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.group.commitInput();
    }
}
