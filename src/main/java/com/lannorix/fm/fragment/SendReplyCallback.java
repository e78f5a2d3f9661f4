/*
 * Handles the result of sending a reply from CommentReplyDialog. On success it marks the dialog
 * SENT, asks the fragment's listener to show the reply panel, dismisses the dialog and shows a
 * bottom toast. On failure it copies the typed text to the clipboard, returns the dialog to READY
 * and shows an error toast. Both paths do nothing once the activity is gone or finishing.
 */
package com.lannorix.fm.fragment;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.widget.CommentReplyDialog.DialogState;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.util.CommonUtils;
import com.lannorix.lib.util.ToastUtils;

final class SendReplyCallback extends TaskCallback {
    
    final SendReplyClickListener listener;
    
    final String content;
    
    SendReplyCallback(SendReplyClickListener listener, final String content) {
        this.listener = listener;
        this.content = content;
    }
    
    @Override
    public final void onSuccess(final ApiResult result) {
        if (listener.fragment.getActivity() != null && !listener.fragment.getActivity().isFinishing()) {
            // SENT is set before dismiss(), so the dialog's state is final by the time it closes.
            listener.dialog.setState(DialogState.SENT);
            listener.fragment.listener.showReplyPanel();
            listener.dialog.dismiss();
            
            ToastUtils.showBottomToast(listener.fragment.getActivity(),
                    listener.fragment.getString(R.string.message_reply_success));
        }
    }
    
    
    
    @Override
    public final void onFailure(ApiResult result) {
        if(listener.fragment.getActivity() != null && !listener.fragment.getActivity().isFinishing()) {
            // Copying content keeps the user's text on the clipboard after the failed send; the
            // application context is used for the clipboard.
            CommonUtils.copyToClipboard(listener.fragment.getActivity().getApplicationContext(), content);
            listener.dialog.setState(DialogState.READY);
            // A null result leaves the READY state with no toast.
            if(result != null) {
                // A code with a mapped message shows that app-level text; if the mapping is blank,
                // the server's own result.getMessage() is shown instead.
                String message = LannoRixApplication.getInstance().getErrorMessage(result.getCode());
                if(!FormatUtils.isBlank(message)) {
                    ToastUtils.showCenterToast(listener.fragment.getActivity(), false, message);
                } else {
                    ToastUtils.showCenterToast(listener.fragment.getActivity(), false, result.getMessage());
                }
            }
        }
    }
    
    @Override
    public final void onFinished(ApiResult result) {
        super.onFinished(result);
        if(listener.fragment.getActivity() != null && listener.fragment.getActivity().isFinishing()) {  
            
        }
        
    }

}
