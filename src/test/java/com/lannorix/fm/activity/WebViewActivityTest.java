package com.lannorix.fm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TabWidget;

import com.lannorix.fm.R;
import com.lannorix.fm.RealTabHost;
import com.lannorix.fm.StartApp;
import com.lannorix.stub.server.ApiStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class WebViewActivityTest {

    // Runs once before any test, so the row and the page can be fetched.
    @BeforeClass
    public static void startStandIn() {
        ApiStandIn.start();
    }

    /** The settings tab's server-added row opens its page, which the stand-in serves, under the row's title. */
    @Test
    public void settingsRowOpensTheServedPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(4).performClick();
        assertTrue(StartApp.runUntil(() -> StartApp.texts(main).contains("User guide"), 5000));
        ((ViewGroup) main.findViewById(R.id.items_form_net_layout)).getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Robolectric records the started intent but does not launch it, so the activity is built
        // from it by hand.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        assertTrue(StartApp.texts(web).contains("User guide"));
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // start() is called here for its return value, which forms the host part of the expected
        // URL.
        assertEquals("http://" + ApiStandIn.start() + "/files/page/guide.html", url);
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>guide</h1>"));
        }
    }
}
