package com.lannorix.fm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.StartApp;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.Detail;
import com.lannorix.lib.api2.model.ProgramInfo;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.stub.server.ApiStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.widget.PopupWindow;

@RunWith(RobolectricTestRunner.class)
public class TrackCommentActivityTest {

    @BeforeClass
    public static void startStandIn() {
        ApiStandIn.start();
    }

    /** The comment screen of track 1001, as the player opens it. */
    private static TrackCommentActivity open() {
        Track track = new Track();
        track.setId(1001);
        Intent intent = new Intent(LannoRixApplication.getInstance(), TrackCommentActivity.class)
                .putExtra("extra_track", track).putExtra("extra_open_dialog", false);
        return Robolectric.buildActivity(TrackCommentActivity.class, intent).setup().get();
    }

    private static boolean shows(TrackCommentActivity activity, String text) throws InterruptedException {
        return StartApp.runUntil(() -> {
            // Draws on each pass so newly loaded rows are laid out before their texts are
            // collected.
            StartApp.draw(activity);
            return StartApp.texts(activity).contains(text);
        }, 10000);
    }

    /** Whether the comment is in the list (new rows may sit above the rows on screen). */
    private static boolean listed(TrackCommentActivity activity, String text) {
        // Checks the activity's list data rather than drawn views, so a comment counts even when
        // its row is off screen. Head texts must match exactly.
        for (Detail comment : activity.comments) {
            if (comment.getHead().getText().equals(text)) {
                return true;
            }
        }
        return false;
    }

    private static String toast() {
        // Reads the text view inside the toast's own layout, so a toast must have been shown
        // before this is called.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    private static void send(String text) {
        // Uses whichever dialog opened last, so the caller must have opened the comment or reply
        // dialog first.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_content)).setText(text);
        dialog.findViewById(R.id.dialog_send).performClick();
    }

    private static void menu(TrackCommentActivity activity, String comment, int item) throws InterruptedException {
        // Tapping the row that shows the comment opens its popup, and the item id picks reply,
        // copy or delete.
        AlbumTrackListActivityTest.tapRow(activity.getWindow().getDecorView(), comment);
        PopupWindow popup = shadowOf(LannoRixApplication.getInstance()).getLatestPopupWindow();
        popup.getContentView().findViewById(item).performClick();
    }

    @Test
    public void writeReplyCopyAndDeleteComments() throws Exception {
        // One-slot array so the callback, which runs later, can report success to the polling
        // lambda.
        final boolean[] in = new boolean[1];
        // Logs in directly through the API client and hands the result to the application, so the
        // comment screen finds a signed-in user.
        ApiConfig.initClient().login(LannoRixApplication.getInstance(), "mia@example.com", "secret123", new TaskCallback() {
            @Override
            public void onSuccess(ApiResult result) {
                LannoRixApplication.getInstance().onLoginSuccess((ProgramInfo) result.getData());
                in[0] = true;
            }

            @Override
            public void onFailure(ApiResult result) {
            }
        });
        assertTrue(StartApp.runUntil(() -> in[0], 10000));
        TrackCommentActivity comments = open();
        assertTrue(shows(comments, "My baby falls asleep at the second minute every time."));

        comments.showCommentDialog();
        // Whitespace only is refused with the too-short toast. The next send then types into the
        // latest dialog again.
        send("   ");
        assertEquals(comments.getString(R.string.track_comment_reply_too_short), toast());
        send("A calm first movement.");
        assertTrue("the written comment is not listed", StartApp.runUntil(() -> listed(comments, "A calm first movement."), 10000));

        menu(comments, "My baby falls asleep at the second minute every time.", R.id.comment_reply);
        send("Ours too.");
        assertTrue("the reply is not listed", StartApp.runUntil(() -> listed(comments, "Ours too."), 10000));

        menu(comments, "Lovely playing, thank you.", R.id.comment_copy);
        ClipboardManager clipboard = (ClipboardManager) comments.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy action puts the comment's text as the first item of the primary clip.
        assertEquals("Lovely playing, thank you.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        menu(comments, "A calm first movement.", R.id.comment_delete);
        assertTrue("the deleted comment is still listed", StartApp.runUntil(() -> !listed(comments, "A calm first movement."), 10000));
    }

    @Test
    public void notLoggedInLeavesTheScreen() {
        // Logs out first, so a login left by the other test cannot keep the screen open.
        LannoRixApplication.getInstance().onLogout();
        TrackCommentActivity comments = open();
        // The screen finishes during setup and explains why in a toast.
        assertTrue(comments.isFinishing());
        assertEquals(comments.getString(R.string.public_user_unlogin), toast());
    }
}
