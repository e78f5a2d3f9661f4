/*
 * Editor action listener for the input tag in TagGroup. When Enter is pressed with text present,
 * it turns the editor into a finished tag, reports the text to the group's tag listener, and asks
 * the group to append a fresh input tag. The order matters: the append callback reads the editor's
 * text after the conversion and before a new editor exists.
 */
package com.lannorix.fm.widget;

import android.view.KeyEvent;
import android.widget.TextView;

final class TagEditorActionListener implements TextView.OnEditorActionListener {
    final TagGroup.TagView editor;
    final TagGroup group;

    TagEditorActionListener(TagGroup.TagView editor, TagGroup group) {
        this.editor = editor;
        this.group = group;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean ret = false;
        // actionId 0 is EditorInfo.IME_NULL, which is what a hardware Enter key produces; key code
        // 66 is KEYCODE_ENTER and action 0 is ACTION_DOWN, so each press is handled once.
        if (actionId == 0 && event != null && event.getKeyCode() == 66 && event.getAction() == 0) {
            if (this.editor.hasText()) {
                this.editor.convertToTag();
                if (this.group.tagListener != null) {
                    TagGroup.TagListener tagListener = this.group.tagListener;
                    TagGroup tagGroup = this.group;
                    tagListener.onAppend(tagGroup, this.editor.getText().toString());
                }
                // A new input tag is added only after a successful conversion, so pressing Enter
                // on an empty editor never stacks up empty inputs.
                this.group.addInputTag();
            }
            // The Enter press is consumed even when the editor is empty.
            ret = true;
        }
        return ret;
    }
}
