/*
 * Turns messages from the lookup runnable into UI: what 0 shows a tip, what 3 shows a short toast,
 * and any other value is ignored.
 */
package com.lannorix.fm.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

final class ForgetPwdMessageHandler extends Handler{

    final ForgetPwdActivity activity;
    ForgetPwdMessageHandler(final ForgetPwdActivity forgetpwdactivity) {
        activity = forgetpwdactivity;
    }
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                String s1 = (String) message.obj;
                // Only a non-empty result re-enables submit, but the tip view is made visible
                // either way, even with empty text.
                if (!TextUtils.isEmpty(s1))
                    activity.submitButton.setEnabled(true);
                activity.tipView.setText(s1);
                activity.tipView.setVisibility(View.VISIBLE);
                break;
            case 3:
                String s2 = (String) message.obj;
                Toast.makeText(activity, s2, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        super.handleMessage(message);
    }
}
