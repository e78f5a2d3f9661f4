/*
 * Drives the account screens end to end under Robolectric: each test builds real activities, taps
 * their views and waits with runUntil for ApiStandIn's answers to show up as text. The helpers
 * chain in a fixed order. userCenter opens the main screen on the tab at index 3, guideFrom taps
 * an entry and builds the LoginGuideActivity it asked for, signIn fills and submits the guide
 * until it finishes, and back hands the guide's result code to the main screen. guideFrom stores
 * the started intent in the static started field and back reads it, so each back call answers the
 * most recent guideFrom. Login state is held by LannoRixApplication and carries from step to step
 * inside a test.
 */
package com.lannorix.fm.fragment;

import static com.lannorix.fm.StartApp.runUntil;
import static com.lannorix.fm.StartApp.texts;
import static com.lannorix.fm.StartApp.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.RealTabHost;
import com.lannorix.fm.activity.AlbumTrackListActivity;
import com.lannorix.fm.activity.ConcernsActivity;
import com.lannorix.fm.activity.DownloadManagerActivity;
import com.lannorix.fm.activity.FavoriteActivity;
import com.lannorix.fm.activity.FollowedActivity;
import com.lannorix.fm.activity.HistoryActivity;
import com.lannorix.fm.activity.ImageShowerActivity;
import com.lannorix.fm.activity.LoginGuideActivity;
import com.lannorix.fm.activity.MainActivity;
import com.lannorix.fm.activity.MessageCenterActivity;
import com.lannorix.fm.activity.UserInfoActivity;
import com.lannorix.lib.ApiConfig;
import com.lannorix.stub.server.ApiStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs from the user-center tab and the login guide, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class AccountTest {

    // Runs once for the class, before any test builds an activity that sends requests.
    @BeforeClass
    public static void startStandIn() {
        ApiStandIn.start();
    }

    /** Fills the form of the guide's login or register screen and taps its button. */
    public static void submit(Activity guide, int button, String name, String password) {
        ((EditText) guide.findViewById(R.id.username)).setText(name);
        ((EditText) guide.findViewById(R.id.password)).setText(password);
        // Both fields are filled before the click, so the screen's check reads this pair; the
        // tests also pass blank names here to see the rejection text.
        guide.findViewById(button).performClick();
    }

    /** Opens the guide's login or register screen and signs in there; the guide closes. */
    public static void signIn(LoginGuideActivity guide, boolean register, String name, String password)
            throws InterruptedException {
        // The open button may be absent, for example when the caller has already opened the form,
        // so only a button that is found gets clicked.
        android.view.View open = guide.findViewById(register ? R.id.go_dt_regist_btn : R.id.go_dt_login_btn);
        if (open != null) {
            open.performClick();
        }
        // Waits up to two seconds for the form's username field, which the submit below needs.
        runUntil(() -> guide.findViewById(R.id.username) != null, 2000);
        submit(guide, register ? R.id.do_dt_regist_btn : R.id.do_dt_login_btn, name, password);
        // A finishing guide is the sign of a successful login; on timeout the message lists the
        // guide's texts to show what it displayed instead.
        assertTrue("the login guide stays open: " + texts(guide), runUntil(guide::isFinishing, 5000));
    }

    /** Taps a user-center entry that asks for login; returns the guide that it starts. */
    static ShadowActivity.IntentForResult started;

    // Taps a login-gated entry, checks that it asked for a result with the expected request code
    // (201 for the subscribe entry and 206 for the login button in these tests), then builds the
    // guide from that same intent so it gets the same extras.
    static LoginGuideActivity guideFrom(MainActivity main, int entry, int requestCode) {
        main.findViewById(entry).performClick();
        // Kept in the static field, because back replays this intent as the request being
        // answered.
        started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(LoginGuideActivity.class, started.intent).setup().get();
    }

    /** The guide's answer reaches the main screen, which then resumes, as on return. */
    static void back(ActivityController<MainActivity> controller, LoginGuideActivity guide) {
        // Delivers the guide's result code to the main screen as the answer to the request started
        // in guideFrom; no data intent is passed.
        shadowOf(controller.get()).receiveResult(started.intent, shadowOf(guide).getResultCode(), null);
        // Pausing and resuming mimics the return to the main screen; the tests read the refreshed
        // user center only after this.
        controller.pause().resume();
    }

    // Builds MainActivity through its full lifecycle, taps the tab at index 3 and waits up to
    // three seconds for the login button, which shows that the user-center content is on screen.
    static ActivityController<MainActivity> userCenter() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((TabHost) controller.get().findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
        runUntil(() -> controller.get().findViewById(R.id.login_button) != null, 3000);
        return controller;
    }

    // Checks that the next started activity is of the given class and builds it from that intent,
    // so it receives the extras the app sent.
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // Polls for up to five seconds, since the server's answers arrive asynchronously and the text
    // appears only after them.
    static boolean shows(Activity activity, String text) throws InterruptedException {
        return runUntil(() -> texts(activity).contains(text), 5000);
    }

    // Registers through the user center, logs out on the user info screen, then logs in again
    // after one empty and one wrong attempt.
    @Test
    public void registerLogOutAndLogInAgain() throws Exception {
        ActivityController<MainActivity> controller = userCenter();
        MainActivity main = controller.get();
        LoginGuideActivity guide = guideFrom(main, R.id.login_button, 206);
        guide.findViewById(R.id.go_dt_regist_btn).performClick();
        runUntil(() -> guide.findViewById(R.id.do_dt_regist_btn) != null, 2000);
        // A name made of a single space must be rejected like an empty one, so whitespace alone
        // does not count as a name.
        submit(guide, R.id.do_dt_regist_btn, " ", "annpass1");
        assertTrue(texts(guide).contains("邮箱不能为空"));
        signIn(guide, true, "ann@example.com", "annpass1");
        back(controller, guide);
        assertTrue(texts(main).toString(), shows(main, "ann"));

        main.findViewById(R.id.user_image).performClick();
        UserInfoActivity info = next(main, UserInfoActivity.class);
        // The assertion right after the click shows that logout clears the application's login
        // state at once, without waiting for a server answer.
        info.findViewById(R.id.user_logout).performClick();
        assertFalse(LannoRixApplication.getInstance().isLoggedIn());
        // The user center is expected to show its login prompt again only after this resume.
        controller.pause().resume();
        assertTrue(texts(main).contains("登录"));

        LoginGuideActivity again = guideFrom(main, R.id.login_button, 206);
        again.findViewById(R.id.go_dt_login_btn).performClick();
        runUntil(() -> again.findViewById(R.id.do_dt_login_btn) != null, 2000);
        submit(again, R.id.do_dt_login_btn, "", "annpass1");
        assertTrue(texts(again).contains("账号不能为空"));
        // A well-formed address with a wrong password must reach the server, whose refusal is
        // polled for as text on the guide.
        submit(again, R.id.do_dt_login_btn, "ann@example.com", "wrong-one");
        assertTrue(shows(again, "用户名或密码错误"));
        // The same guide is reused after the failure; signIn copes with the form already being
        // open.
        signIn(again, false, "ann@example.com", "annpass1");
        back(controller, again);
        assertTrue(shows(main, "ann"));
    }

    // First, with no account preset, a third-party button ends in a cancelled-authorisation toast
    // and no login, and the trial button simply closes the guide. Then system properties give each
    // button an account; the part after the colon is the name the user info screen must show. The
    // properties are cleared in finally so the refused logins below and later tests see none.
    @Test
    public void qqAndWeiboLogInThroughTheBackend() throws Exception {
        LoginGuideActivity guide = Robolectric.buildActivity(LoginGuideActivity.class).setup().get();
        guide.findViewById(R.id.qq_login_btn).performClick();
        assertTrue(runUntil(() -> "授权已取消".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertFalse(LannoRixApplication.getInstance().isLoggedIn());
        guide.findViewById(R.id.trial_btn).performClick();
        assertTrue(guide.isFinishing());
        try {
            System.setProperty("sdkstub.qq.account", "QQ42:Qiu");
            System.setProperty("sdkstub.weibo.account", "777:Wei");
            for (int button : new int[] {R.id.qq_login_btn, R.id.weibo_login_btn}) {
                // Logging out before each button keeps the login from the previous turn of the
                // loop from carrying over.
                LannoRixApplication.getInstance().onLogout();
                LoginGuideActivity sso = Robolectric.buildActivity(LoginGuideActivity.class).setup().get();
                sso.findViewById(button).performClick();
                assertTrue(runUntil(sso::isFinishing, 5000));
                // A successful login is reported to the caller as RESULT_OK.
                assertEquals(Activity.RESULT_OK, shadowOf(sso).getResultCode());
                UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
                assertTrue(shows(info, button == R.id.qq_login_btn ? "Qiu" : "Wei"));
            }
        } finally {
            System.clearProperty("sdkstub.qq.account");
            System.clearProperty("sdkstub.weibo.account");
        }
        // The saved tokens are refused now: the spinner goes and the login fails.
        for (int button : new int[] {R.id.qq_login_btn, R.id.weibo_login_btn}) {
            LannoRixApplication.getInstance().onLogout();
            // Clearing the toast record means the check below can only match a toast from this
            // attempt.
            ShadowToast.reset();
            LoginGuideActivity refused = Robolectric.buildActivity(LoginGuideActivity.class).setup().get();
            refused.findViewById(button).performClick();
            assertTrue(runUntil(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
            // The progress dialog must be hidden again once the login has failed.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(LannoRixApplication.getInstance().isLoggedIn());
        }
    }

    // Signs up from the subscribe entry, creates data directly through the ApiConfig client, then
    // checks the counts in the user center and the screen each entry opens.
    @Test
    public void entriesAskForLoginThenOpenTheirScreens() throws Exception {
        ActivityController<MainActivity> controller = userCenter();
        MainActivity main = controller.get();
        LoginGuideActivity guide = guideFrom(main, R.id.subscribe_button_layout, 201);
        signIn(guide, true, "cai@example.com", "caipass1");
        // What the album and podcaster pages do: two subscriptions, a follow and a like.
        Context app = LannoRixApplication.getInstance();
        ApiConfig.initClient().subscribeAlbum(app, 1, null);
        ApiConfig.initClient().subscribeAlbum(app, 2, null);
        ApiConfig.initClient().subscribePodcast(app, 11, null);
        ApiConfig.initClient().updateProgress(app, 1, 1001, 0, null);
        // With a condition that is never true, runUntil waits the full three seconds, leaving time
        // for the four requests to be answered before the user center reloads.
        runUntil(() -> false, 3000);
        back(controller, guide);
        ConcernsActivity concerns = next(main, ConcernsActivity.class);
        assertTrue(shows(concerns, "Moonlight Piano"));
        assertTrue(texts(concerns).contains("Morning Sonatas"));
        // Edit mode brings up the remove buttons; draw lays out the list so its rows exist as
        // child views.
        concerns.findViewById(R.id.edit).performClick();
        draw(concerns);
        android.view.View first = ((android.view.ViewGroup) ((PullToRefreshBase<?>) concerns.findViewById(R.id.pull_list))
                .getRefreshableView()).getChildAt(0);
        // The title is read from the first laid-out row rather than assumed, so the check does not
        // depend on which album comes first.
        String removed = ((android.widget.TextView) first.findViewById(R.id.album_title)).getText().toString();
        first.findViewById(R.id.album_remove_button).performClick();
        // Each poll redraws before reading the texts, so a removed album also disappears from the
        // laid-out rows.
        assertTrue(runUntil(() -> { draw(concerns); return !texts(concerns).contains(removed); }, 5000));

        controller.pause().resume();
        MyUserCenterFragment center = (MyUserCenterFragment) main.getSupportFragmentManager().findFragmentByTag("my");
        // Two subscriptions minus the removed one leave 1; the follow and favourite counts come
        // from the single follow and the single progress update, and the message action is
        // expected to read 2.
        assertTrue(runUntil(() -> "1".equals(center.subscribeCountText.getText().toString()), 5000));
        assertEquals("1", center.followCountText.getText().toString());
        assertEquals("1", center.favoriteCountText.getText().toString());
        assertEquals("2", center.messageAction.text);
        main.findViewById(R.id.follow_button_layout).performClick();
        assertTrue(shows(next(main, FollowedActivity.class), "Clara Keys"));
        main.findViewById(R.id.favorite_button_layout).performClick();
        assertTrue(shows(next(main, FavoriteActivity.class), "Sonata in C, first movement"));
        main.findViewById(R.id.listen_button_layout).performClick();
        assertEquals(HistoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.downloading_count_tip_layout).performClick();
        assertEquals(DownloadManagerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.common_message_button).performClick();
        assertEquals(MessageCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A tap on the list's header opens no album.
        shadowOf(main).clearNextStartedActivities();
        draw(main);
        ListView feeds = (ListView) main.findViewById(R.id.feeds_list);
        // Item 0 of the feeds ListView is clicked with id 0; clearing the queue first ensures a
        // null result means this click started nothing.
        feeds.performItemClick(feeds.getChildAt(0), 0, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Taps a row of a message list and returns the menu that pops up over it. */
    static android.view.View menuOf(Activity activity, int list, int row) {
        // Draws first so the rows exist, clicks the row in the inner ListView of the pull list,
        // and returns the content of the application's latest popup window as that row's menu.
        draw(activity);
        ListView rows = (ListView) ((PullToRefreshBase<?>) activity.findViewById(list)).getRefreshableView();
        rows.performItemClick(rows.getChildAt(row), row, 0);
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    // Signs in, then on the reply tab copies and answers a reply and opens the sender's avatar,
    // deletes the new reply on the me tab, and opens an album from a system notice. Then it checks
    // that read state persists, that switching tabs during a reload, a push intent and an early
    // back all go through.
    @Test
    public void messageCenterRepliesCommentsAndNotices() throws Exception {
        signIn(Robolectric.buildActivity(LoginGuideActivity.class).setup().get(), false, "mia@example.com", "secret123");
        ActivityController<MessageCenterActivity> controller = Robolectric.buildActivity(MessageCenterActivity.class).setup();
        MessageCenterActivity center = controller.get();
        // The reply list shows a prefix before each reply's body, while the copy below must put
        // only the body on the clipboard.
        assertTrue(shows(center, "回复：Agreed, the minuet is my favourite."));
        menuOf(center, R.id.reply_list, 0).findViewById(R.id.comment_copy).performClick();
        ClipboardManager clip = (ClipboardManager) center.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Agreed, the minuet is my favourite.", clip.getPrimaryClip().getItemAt(0).getText().toString());
        menuOf(center, R.id.reply_list, 0).findViewById(R.id.comment_reply).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_content)).setText("Thanks Leo!");
        dialog.findViewById(R.id.dialog_send).performClick();
        // Waits up to five seconds for sending to close the dialog.
        assertTrue(runUntil(() -> !dialog.isShowing(), 5000));
        draw(center);
        // The avatar of the first drawn reply row must open ImageShowerActivity, which is then
        // polled until its image view holds a drawable.
        center.findViewById(R.id.user_avatar).performClick();
        ImageShowerActivity avatar = next(center, ImageShowerActivity.class);
        assertTrue(runUntil(() -> ((android.widget.ImageView) avatar.findViewById(R.id.user_imager)).getDrawable() != null, 5000));

        center.findViewById(R.id.message_me).performClick();
        // The reply sent above must appear on the me tab.
        assertTrue(shows(center, "Thanks Leo!"));
        menuOf(center, R.id.me_list, 0).findViewById(R.id.comment_delete).performClick();
        assertTrue(runUntil(() -> { draw(center); return !texts(center).contains("Thanks Leo!"); }, 5000));

        center.findViewById(R.id.message_system).performClick();
        assertTrue(shows(center, "Lullaby Collection now has over one hundred lullabies."));
        // Row 1 is tapped and no menu item is clicked, yet an album list must be started, so a
        // system notice opens its album directly.
        menuOf(center, R.id.system_list, 1);
        assertEquals(AlbumTrackListActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
        // The tabs seen are marked read on the server: no unread counts are left.
        MessageCenterActivity again = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        assertTrue(shows(again, "回复：Agreed, the minuet is my favourite."));
        // An empty text, not "0", is what the unread tip shows when no system notices are unread.
        assertEquals("", ((android.widget.TextView) again.findViewById(R.id.new_system_tip_num)).getText().toString());
        // The me tab reloads (the cached notices ask for it); it is left for the system tab before the reload ends.
        again.findViewById(R.id.message_me).performClick();
        // Runs the tab change now rather than on a later looper turn, so the second switch happens
        // while the me tab's reload is still running.
        again.getSupportFragmentManager().executePendingTransactions();
        again.findViewById(R.id.message_system).performClick();
        again.getSupportFragmentManager().executePendingTransactions();
        // Waits 1.5 seconds so the abandoned reload's answer is delivered within the test.
        runUntil(() -> false, 1500);

        // A push that names the system tab (nav 3) opens it, though the notices now come from the cache first.
        Intent push = new Intent(again, MainActivity.class).putExtra("fromPush", true)
                .putExtra("pushType", "message").putExtra("nav", "3");
        // MainActivity started with the push extras must go on to MessageCenterActivity, which is
        // then built from the intent it was given.
        MessageCenterActivity system = next(Robolectric.buildActivity(MainActivity.class, push).setup().get(), MessageCenterActivity.class);
        assertTrue(shows(system, "Lullaby Collection now has over one hundred lullabies."));
        // The nav value "3" must also leave the system tab's button checked, not just show its
        // notices.
        assertTrue(((RadioButton) system.findViewById(R.id.message_system)).isChecked());

        // Back before the notices arrive: they still come, to a closed screen.
        ActivityController<MessageCenterActivity> left = Robolectric.buildActivity(MessageCenterActivity.class).create().start().resume();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        // Lets the pending answer arrive after destroy, inside the test.
        runUntil(() -> false, 1500);
    }
}
