/*
 * Dialog for writing a comment reply. It inflates its own layout and attaches a close listener, a
 * text watcher and a click listener. It offers its own title, the trimmed input text and a hook
 * for the send button. Those helper classes read the package-visible fields context, contentInput,
 * sendButton and maxLength directly, so those fields must be set before the helpers run. Callers
 * drive the send cycle through setState: SENDING locks the input and spins an indicator, while
 * READY or SENT unlock it and redraw the typed-length label.
 */
package com.lannorix.fm.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lannorix.fm.R;

/**
 * 评论回复对话框。 <br/>
 * 输入框默认内容为空，最大输入长度为144字。 <br/>
 * 输入框点击时弹出输入法。 <br/>
 * 输入框输入监听，实时更新发送按钮上的已输入长度与状态。 <br/>
 * 评论状态分3个层次：Ready、Sending、Sent。 <br/>
 * 
 */
public final class CommentReplyDialog extends Dialog {

	/**
	 * 评论处理状态
	 */
	public static final class DialogState {
		/** 就绪 */
		public static final int READY = 1;
		/** 发送中 */
		public static final int SENDING = 1 << 1;
		/** 发送完成 */
		public static final int SENT = 3;

		private static final int[] VALUES = new int[] { READY, SENDING, SENT };

		protected DialogState() {
		}
	}

	Context context;
	/**
	 * 评论内容输入框
	 */
	EditText contentInput;
	/**
	 * 通过修改背景资源实现评论发送按钮不同状态
	 */
	Button sendButton;
	/**
	 * 最大输入长度
	 */
	int maxLength = 144;
	private View closeButton;
	private TextView titleView;
	private View sendingIndicator;

	/**
	 * The byte argument is not used; the public constructor passes 0 and forwards here.
	 */
	private CommentReplyDialog(Context context, byte i) {
		super(context, R.style.Theme_DialogTheme);
		this.context = context;
		// The layout must be set before the findViewById calls below, because until then the
		// dialog has no views to look up.
		this.setContentView(R.layout.dialog_comment_reply);
		contentInput = (EditText) this.findViewById(R.id.dialog_content);
		closeButton = this.findViewById(R.id.dialog_close);
		titleView = (TextView) this.findViewById(R.id.dialog_title);
		sendButton = (Button) this.findViewById(R.id.dialog_send);
		sendingIndicator = this.findViewById(R.id.dialog_sending_indicator);

		// 关闭按钮
		closeButton.setOnClickListener(new CommentDialogCloseListener(this));
		// 评论内容输入框长度变化监听，实时更新发送按钮状态
		contentInput.addTextChangedListener(new CommentTextWatcher(this));
		// 输入框点击监听，以弹出软键盘
		contentInput.setOnClickListener(new CommentInputClickListener(this));

		// A scrolling movement method lets text longer than the box scroll inside it instead of
		// being clipped.
		contentInput.setMovementMethod(ScrollingMovementMethod.getInstance());
		// 默认内容为空
		contentInput.setText("");
		// 设置提示信息
		contentInput.setHint(R.string.track_comment_hint);
		// 提交按钮默认显示已输入0字及最大长度
		sendButton.setText(this.context.getString(R.string.track_comment_reply_btn, 0, maxLength));

		// 等待发送指示标隐藏
		sendingIndicator.setVisibility(View.GONE);

		// 软键盘默认弹出
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// 支持长按选择文字
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// setTextIsSelectable exists only from API 11 onward, which is why it sits behind the
			// version check.
			contentInput.setTextIsSelectable(true);
		}
	}

	public CommentReplyDialog(Context context) {
		this(context, (byte) 0);
	}

	/**
	 * The title goes to the layout's own title view, not the window title, so it shows inside the
	 * custom layout.
	 */
	@Override
	public final void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	@Override
	public final void setTitle(int resId) {
		titleView.setText(resId);
	}

	/**
	 * 获取去除首尾空白后的输入内容
	 */
	public final String getText() {
		// Leading and trailing whitespace is removed, so "  hi  " comes back as "hi", and input
		// made only of spaces comes back as an empty string.
		return contentInput.getText().toString().trim();
	}

	/**
	 * 设置回复按钮监听
	 * 
	 * @param listener
	 *            外部监听输入内容与发送动作
	 */
	public final void setOnSendClickListener(final View.OnClickListener listener) {
		// The caller's listener is not attached directly; it is wrapped together with this dialog.
		// A later call replaces the earlier wrapper on the button.
		sendButton.setOnClickListener(new CommentReplySubmitListener(this, listener));
	}

	/**
	 * Values other than READY, SENDING and SENT match no case and leave every view unchanged.
	 */
	public final void setState(final int state) {		
		switch (state) {
			// SENDING disables both views so the text cannot change and the send cannot be pressed
			// again while a reply is in flight.
			case DialogState.SENDING:
				// 锁定输入框和回复按钮
				contentInput.setEnabled(false);
				sendButton.setEnabled(false);
				// 回复按钮背景与文字颜色
				sendButton.setBackgroundResource(R.drawable.sel_btn_dialog_reply_send_enable);
				sendButton.setTextColor(context.getResources().getColor(R.color.white));
				// 回复按钮文字更新为“发送中”
				sendButton.setText(R.string.public_sending);
				// 等待发送指示标显示，并转动动画
				sendingIndicator.setVisibility(View.VISIBLE);
				Animation rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate);
				sendingIndicator.startAnimation(rotateAnim);
				break;
			// READY and SENT share one branch, so both states restore the same idle look.
			case DialogState.READY:
			case DialogState.SENT:
				// 恢复输入框和回复按钮
				contentInput.setEnabled(true);
				// The button is re-enabled here whatever the current length is; the enabled state
				// is only recomputed from the length on the next text change in
				// CommentTextWatcher.
				sendButton.setEnabled(true);
				// 结束发送，恢复回复按钮背景色
				sendButton.setBackgroundResource(R.drawable.sel_btn_dialog_reply_send_enable);
				sendButton.setTextColor(context.getResources().getColor(R.color.white));
				// 回复按钮文字更新为当前已输入长度及最大长度
				int len = contentInput.getText().toString().trim().length();
				// The length is counted on trimmed text, the same way CommentTextWatcher counts
				// it, so the label agrees with the watcher's label.
				sendButton.setText(context.getString(R.string.track_comment_reply_btn,len, maxLength));
				// 等待发送指示标隐藏
				sendingIndicator.setVisibility(View.GONE);
				
				// This stops the rotation started in the SENDING branch; hiding the indicator
				// alone would leave that animation attached to it.
				sendingIndicator.clearAnimation();
				break;
		}
	}
}
