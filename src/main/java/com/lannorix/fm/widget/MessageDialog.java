/*
 * A themed message dialog with a title, scrollable content, and ok and cancel buttons. The Builder
 * wraps one dialog and forwards each call to a setter, so chained calls configure that same
 * instance before create or show. Both buttons start out only dismissing; setting a listener
 * replaces that with a wrapper that dismisses and then runs the listener. The separate
 * DismissListener is told only about back-press closes, not button clicks.
 */
package com.lannorix.fm.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannorix.fm.R;

public final class MessageDialog extends Dialog {
    private Context context;
    private View buttonDivider;
    private TextView contentView;
    private Button negativeButton;
    private Button positiveButton;
    private TextView titleView;
    /**
     * Called from onBackPressed when set.
     */
    DismissListener dismissListener;

    public MessageDialog(Context context) {
        // The public constructor forwards to the private one; the byte argument only selects that
        // overload.
        this(context, (byte) 0);
    }

    private MessageDialog(Context context, byte unused) {
        super(context, R.style.Theme_DialogTheme);
        this.context = context;
        setContentView(R.layout.dialog_layout);
        contentView = (TextView) findViewById(R.id.dialog_content);
        titleView = (TextView) findViewById(R.id.dialog_title);
        positiveButton = (Button) findViewById(R.id.ok);
        negativeButton = (Button) findViewById(R.id.cancel);
        buttonDivider = findViewById(R.id.dialog_button_divider);
        // Default handlers just dismiss, so a dialog with no listeners set still closes on either
        // button.
        negativeButton.setOnClickListener(new CancelClickListener(this));
        positiveButton.setOnClickListener(new OkClickListener(this));
        // The scrolling movement method lets long content scroll inside the text view. The text
        // starts empty.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentView.setText("");
    }

    @Override
    public final void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public final void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public final void setContent(CharSequence content) {
        contentView.setText(content);
    }

    /**
     * Shows a fixed downloaded-album string resource instead of caller text.
     */
    public final void setDisappearContent() {
        contentView.setText(R.string.downloaded_album_dialog_disappear_content);
    }

    public final void setPositiveText(CharSequence text) {
        positiveButton.setText(text);
    }

    public final void setPositiveTextRes(int resId) {
        positiveButton.setText(resId);
    }

    public final void setNegativeText(CharSequence text) {
        negativeButton.setText(text);
    }

    public final void setNegativeTextRes(int resId) {
        negativeButton.setText(resId);
    }

    public final void setSingleButtonStyle() {
        // INVISIBLE keeps the divider's space, while GONE removes the negative button from layout.
        // That leaves the positive button alone with its bottom background.
        buttonDivider.setVisibility(View.INVISIBLE);
        positiveButton.setBackgroundResource(R.drawable.sel_dialog_btn_bottom);
        negativeButton.setVisibility(View.GONE);
    }

    public final void setPositiveClickListener(View.OnClickListener listener) {
        // Replaces the default dismiss-only handler. A null listener still dismisses, because the
        // wrapper checks it.
        positiveButton.setOnClickListener(wrapDismissListener(listener));
    }

    public final void setNegativeClickListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(wrapDismissListener(listener));
    }

    private View.OnClickListener wrapDismissListener(View.OnClickListener listener) {
        // Each call builds a new wrapper bound to this dialog.
        return new DismissingClickListener(this, listener);
    }

    public final void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public final void onBackPressed() {
        // The superclass call closes the dialog first, then the listener is told. Button clicks
        // never reach this path.
        super.onBackPressed();
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    public interface DismissListener {
        void onDismissed();
    }

    /**
     * Every method returns the same Builder and changes the dialog made in its constructor at
     * once. Order matters only where two calls set the same thing, such as title and titleRes, and
     * then the later call wins.
     */
    public static final class Builder {
        private MessageDialog dialog;

        public Builder(Context context) {
            dialog = new MessageDialog(context);
        }

        public final Builder title(CharSequence title) {
            dialog.setTitle(title);
            return this;
        }

        public final Builder titleRes(int resId) {
            dialog.setTitle(resId);
            return this;
        }

        public final Builder message(CharSequence message) {
            dialog.setContent(message);
            return this;
        }

        public final Builder disappearContent() {
            dialog.setDisappearContent();
            return this;
        }

        public final Builder positiveText(CharSequence text) {
            dialog.setPositiveText(text);
            return this;
        }

        public final Builder positiveTextRes(int resId) {
            dialog.setPositiveTextRes(resId);
            return this;
        }

        public final Builder negativeText(CharSequence text) {
            dialog.setNegativeText(text);
            return this;
        }

        public final Builder negativeTextRes(int resId) {
            dialog.setNegativeTextRes(resId);
            return this;
        }

        public final Builder positiveListener(View.OnClickListener listener) {
            dialog.setPositiveClickListener(listener);
            return this;
        }

        public final Builder negativeListener(View.OnClickListener listener) {
            dialog.setNegativeClickListener(listener);
            return this;
        }

        public final Builder singleButton() {
            dialog.setSingleButtonStyle();
            return this;
        }

        public final MessageDialog create() {
            // Returns the same instance on every call, so repeated create calls do not make new
            // dialogs.
            return dialog;
        }

        public final void show() {
            // Shows the dialog without returning it. Call create first when a reference is needed
            // later to dismiss it or set listeners.
            dialog.show();
        }
    }
}
