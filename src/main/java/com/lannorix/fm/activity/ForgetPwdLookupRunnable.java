/*
 * Does the find-password submission work and reports the outcome to the screen's handler as a
 * Message. A special keyword toggles a stored flag and produces a what-3 toast text; any other
 * keyword goes to submitEmail and produces a what-0 tip.
 */
package com.lannorix.fm.activity;

import android.os.Message;

import com.lannorix.fm.storage.PrefsStore;
import com.lannorix.fm.storage.StoragePaths;

final class ForgetPwdLookupRunnable implements Runnable{
    final String keyword;
    final ForgetPwdActivity activity;
    ForgetPwdLookupRunnable(ForgetPwdActivity forgetpwdactivity, final String s)
    {
        activity = forgetpwdactivity;
        keyword = s;
    }

    @Override
    public void run() {
        Message message = Message.obtain();
        // The exact keyword "lannorix:laboratory" flips a stored flag instead of doing a lookup.
        if ("lannorix:laboratory".equals(keyword)) {
            PrefsStore prefsstore = StoragePaths.getPrefs("lannorix_easter_eggs_config");
            boolean flag;
            String s1;
            // The stored value is inverted, so an absent or false value becomes true and true
            // becomes false.
            if (!prefsstore.getBoolean("lannorix:laboratory", false))
                flag = true;
            else
                flag = false;
            prefsstore.putBoolean("lannorix:laboratory", flag);
            prefsstore.apply();
            // The text is chosen by reading the flag back after apply, so it reports the new
            // state, enabled or disabled.
            if (prefsstore.getBoolean("lannorix:laboratory", false))
                s1 = "开启示例实验室成功";
            else
                s1 = "关闭示例实验室成功";
            message.what = 3;
            message.obj = s1;
        } else {
            // Any other keyword goes through submitEmail, and its result becomes the what-0
            // tip.
            String s2 = activity.submitEmail(keyword);
            message.what = 0;
            message.obj = s2;
        }
        activity.handler.sendMessage(message);
    }
}
