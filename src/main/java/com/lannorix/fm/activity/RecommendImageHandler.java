/*
 * Updates the confirm dialog's icon when a message whose what is 1 arrives. It uses the activity's
 * icon bitmap, or a default drawable while that bitmap is null.
 */
package com.lannorix.fm.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import com.lannorix.fm.R;

final class RecommendImageHandler extends Handler {
    final RecommendActivity activity;

    RecommendImageHandler(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void dispatchMessage(Message message) {
        switch(message.what) {
            case 1:
                if(this.activity.icon != null) {
                    this.activity.confirmDialog.setIcon(new BitmapDrawable(this.activity.icon));
                } else {
                    this.activity.confirmDialog.setIcon(R.drawable.ic_default_app);
                }
        }

        // Calling super keeps the standard routing to the message callback and handleMessage after
        // the icon step.
        super.dispatchMessage(message);
    }
}
