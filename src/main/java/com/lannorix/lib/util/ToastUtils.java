/*
 * Builds short toasts from custom layouts instead of the stock text toast. One is centred and
 * shows a success or failure icon with text; the other shows text only at the default position.
 * Each call inflates a fresh view and creates a new Toast, so repeated calls queue separate
 * toasts.
 */
package com.lannorix.lib.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.fm.R;

/**
 * Toast相关工具，方便定制
 */
public final class ToastUtils {
    
    /**
     * 居中显示Toast.
     * @param context context
     * @param isSuccess 是否显示成功图标
     * @param info 显示内容
     */
    public static void showCenterToast(Context context, boolean isSuccess, String info) {
        View view = LayoutInflater.from(context).inflate(R.layout.toast_center_layout, null);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        TextView textView = (TextView) view.findViewById(R.id.text);
        
        // isSuccess only chooses the drawable. The image view is used without a null check, while
        // the text view is checked.
        if (isSuccess) {
            image.setImageResource(R.drawable.ic_toast_right);
        } else {
            image.setImageResource(R.drawable.ic_close_gray);
        }
        if (textView != null) {
            textView.setText(info);
        }
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        // CENTER with zero offsets. showBottomToast skips setGravity, which leaves the platform's
        // default toast position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.show();
    }
    
    /**
     * 底部居中显示Toast.
     * @param context context
     * @param info 显示内容
     */
    public static void showBottomToast(Context context, String info) {
        View view = LayoutInflater.from(context).inflate(R.layout.toast_bottom_layout, null);
        TextView textView = (TextView) view.findViewById(R.id.text);
        
        if (textView != null) {
            textView.setText(info);
        }
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }
}
