/*
 * Shows a vertical list of buttons, one per label from AutoExitTimer.getOptionLabels(), separated
 * by divider views, plus a cancel view, inside a host that must be a PlayerActivity. The view tree
 * is built once and reused across onCreateView calls. onResume recolours the button whose index
 * equals the timer's selected index, but only while the timer can auto-exit. Clicking an option
 * passes its index to playerActivity.selectTrackAt, and every click, cancel included, pops the
 * back stack to close the fragment.
 */
package com.lannorix.fm.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.PlayerActivity;
import com.lannorix.lib.util.AutoExitTimer;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来选择定时退出的时间.
 *
 * @see AutoExitTimer
 * @see PlayerActivity
 */
public class AutoExitFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Shared timer instance fetched in onCreate; onResume reads its selected index and whether it
     * can auto-exit.
     */
    private AutoExitTimer sleepTimer;
    private View rootView;
    private PlayerActivity playerActivity;

    /**
     * Buttons in label order; each button's tag holds its index into the labels array.
     */
    private List<Button> buttons;
    private LinearLayout buttonContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sleepTimer = AutoExitTimer.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated tree is kept in rootView, so the buttons are created only on the first call
        // and later calls return the same tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_auto_exit, null);

            buttonContainer = (LinearLayout) findViewInRoot(R.id.auto_exit_btn_container);

            String[] options = AutoExitTimer.getOptionLabels();
            buttons = new ArrayList<Button>(options.length);
            for (int i = 0, length = options.length; i < length; i++) {
                // Uses playerActivity as the context, so onAttach must already have run, which the
                // fragment lifecycle does before onCreateView.
                Button btn = new Button(playerActivity);
                btn.setText(options[i]);
                btn.setGravity(Gravity.CENTER);

                // The dimension is already in pixels, so the unit is PX to avoid scaling it a
                // second time.
                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_h2));

                btn.setBackgroundResource(R.color.transparent);

                btn.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.player_auto_exit_btn_height)));

                // The index is stored as the tag so onClick and onResume can map a button back to
                // its option.
                btn.setTag(i);
                btn.setOnClickListener(this);

                buttonContainer.addView(btn);

                // Dividers go only between buttons: with 3 labels, dividers follow buttons 0 and
                // 1, and the block below adds one more after the last button.
                if (i < (length-1)) {
                    View divider = new View(playerActivity);
                    divider.setBackgroundResource(R.color.player_common_divider);
                    buttonContainer.addView(divider, new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                            .MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen
                            .player_common_horizontal_divider_height)));
                }

                buttons.add(btn);
            }

            // Closing divider below the last option button, separating the list from what follows
            // in the container.
            View divider = new View(playerActivity);
            divider.setBackgroundResource(R.color.player_common_divider);
            buttonContainer.addView(divider, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.player_common_horizontal_divider_height)));

            View cancel = findViewInRoot(R.id.cancel);
            cancel.setOnClickListener(this);
        }

        // If the cached tree is still attached to an earlier parent it is detached first, because
        // a view can have only one parent.
        ViewGroup vg = (ViewGroup) rootView.getParent();
        if (vg != null) {
            vg.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a PlayerActivity; any other activity fails at once with a
        // ClassCastException.
        if (activity instanceof PlayerActivity) {
            playerActivity = (PlayerActivity)activity;
        } else {
            throw new ClassCastException(activity.toString() + " must be instance of " + PlayerActivity.class
                    .getName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment no longer holds the activity after detaching.
        playerActivity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // buttons is still null until the view has been built.
        if (buttons != null) {
            int currentSelect = sleepTimer.getSelectedIndex();
            for (Button btn : buttons) {
                Integer pos = (Integer)btn.getTag();
                // A button is highlighted only if its index matches the timer's selection and the
                // timer can auto-exit; every other button is reset, which clears a highlight left
                // from an earlier resume.
                if (pos != null && pos == currentSelect && sleepTimer.canAutoExit()) {
                    btn.setTextColor(getResources().getColor(R.color.orange));
                    btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_clock_selected, 0);
                } else {
                    btn.setTextColor(getResources().getColor(R.color.black));
                    btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                btn.invalidate();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private View findViewInRoot(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        // The cancel view carries no index and only closes; option buttons forward their index
        // first.
        if (v.getId() != R.id.cancel) {
            Integer pos = (Integer) v.getTag();
            if (pos != null) {
                playerActivity.selectTrackAt(pos);
            }
        }
        // Runs on every click, so choosing an option also closes the fragment.
        playerActivity.getSupportFragmentManager().popBackStack();
    }
}
