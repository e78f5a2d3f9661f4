package com.lannorix.fm.widget;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener on the input tag that gives backspace a two-step delete. When the editor is empty,
 * the first backspace selects the last tag in the group and the next one removes it and reports it
 * through the group's tag listener.
 */
final class TagKeyListener implements View.OnKeyListener {
    final TagGroup.TagView editor;
    final TagGroup group;

    TagKeyListener(TagGroup.TagView editor, TagGroup group) {
        this.editor = editor;
        this.group = group;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Key code 67 is KEYCODE_DEL and action 0 is ACTION_DOWN. The check requires empty editor
        // text, so a normal backspace inside typed text is left to the editor.
        if (keyCode == 67 && event.getAction() == 0 && TextUtils.isEmpty(this.editor.getText().toString())) {
            TagGroup.TagView last = this.group.getLastTag();
            if (last != null) {
                if (last.selected) {
                    // The second press removes a last tag that is already selected. Its text is
                    // read after removal, but the reference is still held, so onDelete gets the
                    // removed tag's text.
                    this.group.removeView(last);
                    if (this.group.tagListener != null) {
                        TagGroup.TagListener tagListener = this.group.tagListener;
                        TagGroup tagGroup = this.group;
                        tagListener.onDelete(tagGroup, last.getText().toString());
                    }
                } else {
                    // Any other selected tag is cleared first, so at most one tag is marked
                    // selected at a time.
                    TagGroup.TagView selectedTag = this.group.getSelectedTag();
                    if (selectedTag != null) {
                        selectedTag.setSelectedState(false);
                    }
                    last.setSelectedState(true);
                }
                return true;
            }
        }
        // Returning false lets the editor handle the key itself, including when the group has no
        // tags.
        return false;
    }
}
