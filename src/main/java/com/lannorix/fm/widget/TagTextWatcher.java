/*
 * Text watcher on the input tag that clears the group's selected tag as soon as typing starts. A
 * tag selected by a first backspace is then no longer marked for deletion once the user edits.
 */
package com.lannorix.fm.widget;

import android.text.Editable;
import android.text.TextWatcher;

final class TagTextWatcher implements TextWatcher {
    final TagGroup.TagView editor;
    final TagGroup group;

    TagTextWatcher(TagGroup.TagView editor, TagGroup group) {
        this.editor = editor;
        this.group = group;
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The work is done in beforeTextChanged, so the selection is cleared before the edit is
        // applied; the other two callbacks are left empty.
        TagGroup.TagView selectedTag = this.group.getSelectedTag();
        if (selectedTag != null) {
            selectedTag.setSelectedState(false);
        }
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable s) {
    }
}
