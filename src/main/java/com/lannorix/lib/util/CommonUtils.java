/*
 * Static helpers for the UI layer: they turn a "yyyy-MM-dd HH:mm:ss" timestamp into a short
 * relative label, convert dp to pixels using the application's display density, throttle repeated
 * clicks, read the platform status-bar height and put plain text on the clipboard. The click
 * throttle is the only state. It lives in a static field, so every caller in the process shares
 * one 500 ms window.
 */
package com.lannorix.lib.util;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.util.DisplayMetrics;

import com.lannorix.fm.LannoRixApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 通用方法
 */
public final class CommonUtils {

    /**
     * Milliseconds of the last click that isFastClick let through. It starts at 0, so the first
     * call always passes.
     */
    private static long lastClickTime;

    /**
     * 格式化显示时间. 
     * @param time 时间 格式：yyyy-MM-dd HH:mm:ss
     */
    public static String formatRelativeTime(String time) {
        Calendar pubTime = Calendar.getInstance();
        try {
            // Text that does not match the pattern throws ParseException, which lands in the catch
            // and ends in the empty-string return.
            pubTime.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time));
            long currentTime = System.currentTimeMillis();
            @SuppressLint("SimpleDateFormat")
            long span = currentTime - pubTime.getTimeInMillis();

            // Buckets by elapsed milliseconds. Under 60 000 gives seconds, e.g. span 45 300 gives
            // "45秒前". Under 3 600 000 gives minutes. Under 21 600 000 (six hours) gives whole
            // hours, e.g. 7 500 000 gives "2小时前". Anything older is capped at the fixed "6小时前".
            if (span < 1000 * 60) {
                return span / 1000 + "秒前";
            }

            else if (span >= 1000 * 60 && span < 1000 * 60 * 60) {
                return span / 1000 / 60 + "分钟前";
            }

            else if (span >= 1000 * 60 * 60 && span < 1000 * 60 * 60 * 6) {
                return span / 1000 / 60 / 60 + "小时前";
            }

            else if (span >= 1000 * 60 * 60 * 6) {
                return "6小时前";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a parse failure, because the branches above together cover every
        // possible span value.
        return "";
    }

    /**
     * Converts device independent pixels to pixels
     * @param dips device independent pixels
     * @return the converted value in pixels
     */
    public static int dpToPx(float dips) {
        DisplayMetrics displayMetrics = LannoRixApplication.getInstance()
                .getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which truncates to 28.
        return (int) (dips * displayMetrics.density + 0.5f);
    }

    /**
     * 快速点击
     * @return 距上次点击不足500毫秒时返回true
     */
    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = currentClickTime - lastClickTime;
        // A zero or negative gap (same millisecond, or the clock moved back) counts as not fast
        // and resets the timestamp. For example, with clicks at 1 000 and 1 300, the second
        // returns true and leaves lastClickTime at 1 000, so a third at 1 600 is 600 ms after it
        // and goes through.
        if (0 < elapsedTime && elapsedTime < 500) {
            flag = true;
        } else {
            flag = false;
            // Only accepted clicks move the timestamp, so a burst of taps is measured from the
            // first accepted one, not from the latest tap.
            lastClickTime = currentClickTime;
        }
        return flag;
    }

    /**
     * Get the status bar height
     * @param context Context
     * @return int height 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the framework has no such dimen, which leaves the result at
        // 0.
        int resourceId = context.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 复制内容到剪切板
     * @param context Context
     * @param text   复制的内容
     */
    @SuppressLint("NewApi")
    public static void copyToClipboard(Context context, String text) {
        // The application's supportsHoneycomb check chooses between the content ClipboardManager,
        // which takes a ClipData with a null label, and the older text ClipboardManager, which
        // takes the string directly.
        if (LannoRixApplication.supportsHoneycomb()) {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, text);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        }
    }
}
