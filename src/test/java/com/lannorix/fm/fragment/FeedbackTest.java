/*
 * Checks that a developer reply queued before launch lights the unread dots on the main screen and
 * that the feedback conversation shows it next to a newly sent message. The reply is fed in
 * through the feedback library's receiving class, MainActivity is launched by StartApp, and the
 * conversation is built from the intent that the feedback row starts.
 */
package com.lannorix.fm.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TabWidget;

import com.lannorix.fm.R;
import com.lannorix.fm.RealTabHost;
import com.lannorix.fm.StartApp;
import com.lannorix.fm.activity.MainActivity;
import com.lannorix.stub.server.ApiStandIn;
import com.umeng.fb.ConversationActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class FeedbackTest {

    @BeforeClass
    public static void startStandIn() {
        ApiStandIn.start();
    }

    /** A queued reply sets the unread dots at the start; the feedback row opens the conversation, which sends and shows. */
    @Test
    public void replySetsTheDotAndTheConversationSends() throws Exception {
        // Queued before launch, so the dots must come from the check made at startup.
        com.umeng.fb.a.a_2.receiveDevReply("Thanks, fixed in 9.0");
        MainActivity main = StartApp.launch();
        TabWidget tabs = (TabWidget) main.findViewById(android.R.id.tabs);
        assertTrue(StartApp.runUntil(() -> tabs.getChildTabViewAt(3).findViewById(R.id.tab_dot).getVisibility() == View.VISIBLE, 5000));
        // The tab at index 4 holds the settings, where the feedback row has its own red dot.
        tabs.getChildTabViewAt(4).performClick();
        StartApp.runUntil(() -> false, 500);
        assertEquals(View.VISIBLE, main.findViewById(R.id.red_dot).getVisibility());

        main.findViewById(R.id.feed_back).performClick();
        ConversationActivity feedback = Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The conversation's views are not looked up by id here; the input field and the send
        // button are taken by position, as children 1 and 2 of the content's root view.
        android.view.ViewGroup screen = (android.view.ViewGroup)
                ((android.view.ViewGroup) feedback.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) screen.getChildAt(1)).setText("The player stops after a minute");
        screen.getChildAt(2).performClick();
        // The never-true condition only waits 300 ms for the sent message to be shown.
        StartApp.runUntil(() -> false, 300);
        assertTrue(StartApp.texts(feedback).containsAll(java.util.Arrays.asList(
                "Thanks, fixed in 9.0", "The player stops after a minute")));
    }
}
