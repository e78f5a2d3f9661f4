/*
 * Hosts a three-tab message center whose tabs are radio buttons inflated into a custom action bar
 * title and whose content is a fragment swapped into R.id.fragment_container. onCreate wires the
 * views, reads the optional "which" extra, and starts loadNotifications with statListener, whose
 * callback class can reach the package-private fields and the static helpers below. showInitialTab
 * picks the first fragment from which, and radio clicks swap fragments afterwards. The fragments
 * call back through the ReplyListener and SystemMessageListener methods to hide unread badges or
 * flag the comments tab for reload. The activity is pushed onto ActivityStack in onCreate and
 * popped in onDestroy.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lannorix.fm.ActivityStack;
import com.lannorix.fm.R;
import com.lannorix.fm.fragment.MessageMeFragment;
import com.lannorix.fm.fragment.MessageReplyFragment;
import com.lannorix.fm.fragment.MessageSystemFragment;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.fm.widget.ProgressBarText;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.util.CommonUtils;
import com.lannorix.statistics.EventTracker;

public class MessageCenterActivity extends FragmentActivity implements View.OnClickListener, MessageReplyFragment.ReplyListener, MessageSystemFragment.SystemMessageListener {

    private DTActionBar actionBar;
    private View indicatorView;
    RadioButton replyRadio;
    RadioButton meRadio;
    RadioButton systemRadio;
    TextView replyTipNum;
    TextView systemTipNum;
    ViewGroup fragmentContainer;
    MessageReplyFragment replyFragment;
    MessageMeFragment meFragment;
    MessageSystemFragment systemFragment;
    ProgressBarText progressBar;

    /**
     * 启动时要显示的tab：0 回复我的，1 评论我的，3 系统消息，-1 不指定
     */
    public int which = -1;

    boolean fragmentsShown = false;

    /**
     * Receives the loadNotifications result requested at the end of onCreate; it is built at field
     * initialisation, so it already exists when onCreate runs.
     */
    TaskCallback statListener = new MessageCenterApiCallback(this);

    /**
     * Sets fragmentsShown on the given activity and always returns true.
     */
    static boolean markFragmentsShown(MessageCenterActivity activity) {
        activity.fragmentsShown = true;
        return true;
    }

    // 根据 which 显示对应的tab并同步选中状态
    static void showInitialTab(MessageCenterActivity activity) {
        // Only 0, 1 and 3 select a tab; for -1 or any other value no fragment is committed and no
        // radio is changed, so a launch through start() leaves the container empty here.
        switch (activity.which) {
            case 0:
                activity.showReplyFragment();
                activity.replyRadio.setChecked(true);
                activity.meRadio.setChecked(false);
                activity.systemRadio.setChecked(false);
                break;
            case 1:
                activity.showMeFragment();
                activity.replyRadio.setChecked(false);
                activity.meRadio.setChecked(true);
                activity.systemRadio.setChecked(false);
                break;
            case 3:
                activity.showSystemFragment();
                activity.systemRadio.setChecked(true);
                activity.replyRadio.setChecked(false);
                activity.meRadio.setChecked(false);
                break;
            default:
                break;
        }
        // Runs for every value of which, so the radios become clickable even when no tab was
        // chosen.
        activity.replyRadio.setClickable(true);
        activity.meRadio.setClickable(true);
        activity.systemRadio.setClickable(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance();
        ActivityStack.pushActivity(this);
        setContentView(R.layout.activity_message);
        // Inflated with no parent because it is attached below as the action bar's custom title
        // view, sized 220dp wide by full height.
        indicatorView = LayoutInflater.from(this).inflate(R.layout.message_indicator_on_actionbar, null);
        // All three fragments are created up front; the show methods recreate one only if its
        // field is null.
        replyFragment = new MessageReplyFragment();
        meFragment = new MessageMeFragment();
        systemFragment = new MessageSystemFragment();
        Intent intent = getIntent();
        // Without a "which" extra, which stays at -1.
        if (intent != null) {
            which = intent.getIntExtra("which", -1);
        }
        actionBar = (DTActionBar) findViewById(R.id.header);

        replyRadio = (RadioButton) indicatorView.findViewById(R.id.message_reply);
        meRadio = (RadioButton) indicatorView.findViewById(R.id.message_me);
        systemRadio = (RadioButton) indicatorView.findViewById(R.id.message_system);
        replyTipNum = (TextView) indicatorView.findViewById(R.id.new_reply_tip_num);
        systemTipNum = (TextView) indicatorView.findViewById(R.id.new_system_tip_num);
        fragmentContainer = (ViewGroup) findViewById(R.id.fragment_container);
        progressBar = (ProgressBarText) findViewById(R.id.progressbar_text);

        replyRadio.setOnClickListener(this);
        meRadio.setOnClickListener(this);
        systemRadio.setOnClickListener(this);

        //Update action bar
        actionBar.setCustomTitleView(indicatorView, new ViewGroup.LayoutParams(CommonUtils.dpToPx(220.0F), ViewGroup.LayoutParams.MATCH_PARENT));
        DTActionBar.ButtonContent contentBack = new DTActionBar.ButtonContent(getString(R.string.public_back), BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back));
        actionBar.setOptionMinorButton(contentBack, new MessageCenterBackListener(this));
        new PlayingActionBarHelper(actionBar, "replay page").refreshPlayingButton();
        actionBar.showCustomTitle();

        // Sent after all views and fragments are set up; the result arrives at statListener.
        ApiConfig.getApiClient().loadNotifications(this, statListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each analytics call here has a matching call in onPause, so enter and exit are recorded
        // in pairs.
        com.umeng.a.f.b(this);
        StatService.onResume(this);
        EventTracker.trackEnter(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.a.f.a(this);
        StatService.onPause(this);
        EventTracker.trackExit(this);
    }

    @Override
    public final void showReplyPanel() {
        // ReplyListener callback that only marks meFragment to reload; it changes no view in this
        // activity.
        meFragment.needsRefresh = true;
    }

    @Override
    public final void hideReplyPanel() {
        // Hides the reply unread-count label inside the action bar indicator.
        replyTipNum.setVisibility(View.GONE);
    }

    @Override
    public final void hideSystemPanel() {
        // Hides the system-message unread-count label inside the action bar indicator.
        systemTipNum.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The click event and fragment swap run only when which is not -1, while unchecking the
        // other two radios always happens; the clicked RadioButton checks itself on click.
        switch (v.getId()) {
            case R.id.message_reply:
                if (which != -1) {
                    EventTracker.recordEvent(v.getContext(), "replay page",
                            "nav_replay", null);
                    showReplyFragment();
                }
                systemRadio.setChecked(false);
                meRadio.setChecked(false);
                break;
            case R.id.message_me:
                if (which != -1) {
                    EventTracker.recordEvent(v.getContext(), "replay page",
                            "nav_comments", null);
                    showMeFragment();
                }
                replyRadio.setChecked(false);
                systemRadio.setChecked(false);
                break;
            case R.id.message_system:
                if (which != -1) {
                    EventTracker.recordEvent(v.getContext(), "replay page",
                            "nav_message", null);
                    showSystemFragment();
                }
                replyRadio.setChecked(false);
                meRadio.setChecked(false);
                break;
            default:
                break;
        }
    }

    /**
     * Recreates the fragment only if it is null, then replaces whatever the container holds;
     * commitAllowingStateLoss lets the commit go through even after the activity has saved its
     * state, at the cost of that change not being restored.
     */
    final void showReplyFragment() {
        if (replyFragment == null) {
            replyFragment = new MessageReplyFragment();
        }
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.fragment_container, replyFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Same pattern as showReplyFragment, for the comments tab.
     */
    final void showMeFragment() {
        if (meFragment == null) {
            meFragment = new MessageMeFragment();
        }
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.fragment_container, meFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Same pattern as showReplyFragment, for the system-message tab.
     */
    final void showSystemFragment() {
        if (systemFragment == null) {
            systemFragment = new MessageSystemFragment();
        }
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.fragment_container, systemFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance();
        // Pairs with the push in onCreate so the stack drops this instance.
        ActivityStack.popActivity(this);
    }

    /**
     * 显示消息中心
     *
     * @param context the launching context
     */
    public static void start(Context context) {
        // No "which" extra is added, so the activity opens with which = -1.
        Intent intent = new Intent(context, MessageCenterActivity.class);
        context.startActivity(intent);
    }

    /**
     * 显示消息中心，有指定tab的场合
     *
     * @param context the launching context
     * @param which   the tab to show
     */
    public static void startWithTab(Context context, int which) {
        Intent intent = new Intent(context, MessageCenterActivity.class);
        // Values follow the which field: 0, 1 or 3 select a tab, anything else selects none.
        intent.putExtra("which", which);
        context.startActivity(intent);
    }
}
