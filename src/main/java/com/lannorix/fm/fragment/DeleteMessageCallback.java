/*
 * Handles the result of a comment deletion started by DeleteMessageClickListener. On success with
 * code 0 it shows a toast, removes the row at the listener's stored position and reloads comments.
 * On failure it shows an error toast. Both paths skip their work once the fragment's activity is
 * gone or finishing.
 */
package com.lannorix.fm.fragment;

import com.lannorix.fm.R;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.util.ToastUtils;

final class DeleteMessageCallback extends TaskCallback {
    
    final DeleteMessageClickListener clickListener;
    
    DeleteMessageCallback(DeleteMessageClickListener clickListener) {
        this.clickListener = clickListener;
    }
    
    @Override
    public final void onSuccess(final ApiResult result) {
        // act only while activity is still alive
        if (clickListener.fragment.getActivity() != null
                && !clickListener.fragment.getActivity().isFinishing()
                && result.getCode() == 0) {
            ToastUtils.showCenterToast(clickListener.fragment.getActivity(), true,
                    clickListener.fragment.getString(R.string.public_toast_delete_success));
            // position is the index captured when the click listener was built, so it refers to
            // the adapter's order at that time.
            clickListener.fragment.adapter.removeItem(clickListener.position);
            clickListener.fragment.getActivity();

            // The pre-decrement writes back to fragment.page before the call: with page 3 this
            // requests page 2 and leaves page at 2, and the fragment's own callback handles the
            // reply.
            ApiConfig.getApiClient().loadComments(clickListener.fragment.getActivity(),
                    --(clickListener.fragment.page), clickListener.fragment.callback);
        }
    }
    
    @Override
    public final void onFailure(ApiResult result) {
        if (clickListener.fragment.getActivity() != null
                && !clickListener.fragment.getActivity().isFinishing()) {
            ToastUtils.showCenterToast(clickListener.fragment.getActivity(), false,
                    clickListener.fragment.getString(R.string.public_toast_delete_fail));
        }
    }
}
