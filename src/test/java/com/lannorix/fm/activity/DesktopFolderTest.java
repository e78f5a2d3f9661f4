/*
 * Covers the home-screen shortcut made at the first start and the folder screen it opens. The
 * shortcuts helper keeps only the install-shortcut broadcasts the app has sent, so two first-start
 * launches must yield exactly one. The folder is then built from the intent inside that broadcast.
 * It is paged with a synthetic pull-up on Wi-Fi and tapped to check the intent it starts for a
 * program.
 */
package com.lannorix.fm.activity;

import static com.lannorix.fm.StartApp.runUntil;
import static com.lannorix.fm.StartApp.texts;
import static com.lannorix.fm.StartApp.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListView;

import com.lannorix.fm.RealTabHost;
import com.lannorix.stub.server.ApiStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

/** The home-screen shortcut made once at the first start, and the desktop folder it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class DesktopFolderTest {

    @BeforeClass
    public static void startStandIn() {
        ApiStandIn.start();
    }

    // Returns the broadcasts sent so far that carry the launcher's install-shortcut action, in the
    // order they were sent.
    private static List<Intent> shortcuts() {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        sent.removeIf(i -> !"com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction()));
        return sent;
    }

    @Test
    public void shortcutIsMadeOnceAndOpensTheFolderWithPagedPrograms() throws Exception {
        // The first start.
        Intent fromSplash = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("fromGuide", true);
        Robolectric.buildActivity(MainActivity.class, fromSplash).setup();
        assertTrue(runUntil(() -> shortcuts().size() == 1, 10000));
        // A second first-start launch gets 1000 ms to send another shortcut, and the count must
        // stay at one.
        Robolectric.buildActivity(MainActivity.class, fromSplash).setup();
        runUntil(() -> false, 1000);
        assertEquals(1, shortcuts().size());

        // The shortcut's EXTRA_SHORTCUT_INTENT is what the home screen would start. Building the
        // folder from it opens the folder as a tap on the shortcut would.
        Intent open = shortcuts().get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        DesktopFolderActivity folder = Robolectric.buildActivity(DesktopFolderActivity.class, open).setup().get();
        assertTrue(runUntil(() -> { draw(folder); return texts(folder).contains("Lullaby Collection"); }, 10000));
        // On Wi-Fi, scrolled to the end, a pull up loads the next page of programs.
        ConnectivityManager cm = (ConnectivityManager) folder.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ListView sections = (ListView) folder.listView.getRefreshableView();
        // Selecting row 3 brings the list to its end, where a pull-up asks for more.
        sections.setSelection(3);
        draw(folder);
        // All four events share one down time. The pointer goes down at y 1500, moves to 1400 and
        // then to 900, and lifts at 900: an upward drag of 600 px at x 300.
        long t = android.os.SystemClock.uptimeMillis();
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 1500}, {MotionEvent.ACTION_MOVE, 1400}, {MotionEvent.ACTION_MOVE, 900},
                {MotionEvent.ACTION_UP, 900}}) {
            folder.listView.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 300, e[1], 0));
        }
        assertTrue(runUntil(() -> { draw(folder); return texts(folder).contains("River Songs"); }, 10000));
        // Prints the folder's texts to the test output.
        System.out.println("Folder: " + texts(folder));

        // A tap on a program opens it through the main screen.
        sections.setSelection(0);
        draw(folder);
        GridView more = (GridView) sections.getChildAt(2).findViewById(com.lannorix.fm.R.id.desktop_grid);
        more.performItemClick(more.getChildAt(0), 0, 0);
        Intent main = shadowOf(folder).getNextStartedActivity();
        // The folder starts the main screen with pushType album and album_id 3. getIntExtra's
        // default of 0 would mean the id is missing.
        assertEquals("album", main.getStringExtra("pushType"));
        assertEquals(3, main.getIntExtra("album_id", 0));
    }
}
