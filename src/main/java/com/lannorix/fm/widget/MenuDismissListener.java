/*
 * Wraps a click handler so the comment reply popup menu is dismissed first. The wrapped handler,
 * if not null, then runs with the same view.
 */
package com.lannorix.fm.widget;

import android.view.View;

final class MenuDismissListener implements View.OnClickListener {
    final CommentReplyPopupMenu menu;
    final View.OnClickListener delegate;

    MenuDismissListener(CommentReplyPopupMenu menu, View.OnClickListener delegate) {
        this.menu = menu;
        this.delegate = delegate;
    }

    @Override
    public final void onClick(View view) {
        menu.dismiss();
        if (delegate != null) {
            delegate.onClick(view);
        }
    }
}
