package com.lannorix.fm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.RealTabHost;
import com.lannorix.fm.StartApp;
import com.lannorix.fm.services.PlayerService;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.stub.server.ApiStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class AlbumTrackListActivityTest {

    @BeforeClass
    public static void startStandIn() {
        ApiStandIn.start();
    }

    /** The visible TextView that shows the text, or null. */
    static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list or grid row that shows the text, as a finger does. */
    static void tapRow(Activity activity, String text) {
        View row = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " is not on screen", row);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Opens album 1 from the home feed, as the user taps its cover. */
    static AlbumTrackListActivity openFromHome() throws Exception {
        MainActivity main = StartApp.launch();
        assertTrue(StartApp.runUntil(() -> {
            StartApp.draw(main);
            return StartApp.texts(main).contains("Morning Sonatas");
        }, 15000));
        tapRow(main, "Morning Sonatas");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("the tap opened nothing", next);
        assertEquals(AlbumTrackListActivity.class.getName(), next.getComponent().getClassName());
        AlbumTrackListActivity album = Robolectric.buildActivity(AlbumTrackListActivity.class, next).setup().get();
        assertTrue("the tracks did not show", StartApp.runUntil(() -> {
            StartApp.draw(album);
            return StartApp.texts(album).contains("Sonata in C, first movement");
        }, 15000));
        return album;
    }

    @Test
    public void homeAlbumOpensWithItsTracksAndATapPlaysAfterTheMobileDataPrompt() throws Exception {
        AlbumTrackListActivity album = openFromHome();
        assertFalse(StartApp.texts(album).contains("网络不可用，点击重试"));
        while (shadowOf(album).getNextStartedService() != null) {
            // the services that the app starts by itself
        }
        // Robolectric's network is mobile data, and the setting does not allow it: the tap asks first.
        tapRow(album, "Sonata in C, first movement");
        assertNull(shadowOf(album).getNextStartedService());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Intent play = shadowOf(album).getNextStartedService();
        assertEquals(PlayerService.class.getName(), play.getComponent().getClassName());
        assertEquals(1001, ((Track) play.getSerializableExtra("extra_play_track")).getId());
    }
}
