package com.lannorix.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannorix.fm.activity.MainActivity;
import com.lannorix.fm.activity.NewVersionWelcomeActivity;
import com.lannorix.fm.activity.SplashActivity;
import com.lannorix.stub.server.ApiStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start: launches the app as Android does (the launcher's SplashActivity under
 * LannoRixApplication) against the API stand-in, runs the main looper until MainActivity shows the
 * home feed, prints the activity and the texts on screen, and writes target/screen.png.
 * Run with {@code mvn -q test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** The stand-in stays up for the whole run: the app reads its host once (ApiConfig). */
    @BeforeClass
    public static void startStandIn() {
        ApiStandIn.start();
    }


    /** Runs the main looper (and the clock) until the condition holds or the time is up. */
    public static boolean runUntil(java.util.function.BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return true;
    }

    /** Measures, lays out and draws the window of the activity into a bitmap. */
    public static Bitmap draw(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The texts of the visible TextViews in the activity's window, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The welcome that the last launch opened over the main screen (a first start), or null. */
    public static Intent welcome;

    /** Follows the splash screen to the main screen, as the launcher starts the app. */
    public static MainActivity launch() throws InterruptedException {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        final Intent[] next = new Intent[1];
        // Each round draws the screen, as frames do, which moves the splash fade on.
        runUntil(() -> {
            draw(splash);
            return (next[0] = shadowOf(splash).getNextStartedActivity()) != null;
        }, 10000);
        welcome = null;
        if (next[0] != null && NewVersionWelcomeActivity.class.getName().equals(next[0].getComponent().getClassName())) {
            welcome = next[0];
            next[0] = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the splash screen opened no screen", next[0]);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
    }

    @Test
    public void launchShowsTheHomeFeed() throws Exception {
        MainActivity main = launch();
        final List<String> shown = new ArrayList<String>();
        boolean loaded = runUntil(() -> {
            draw(main);
            shown.clear();
            shown.addAll(texts(main));
            return shown.contains("Morning Sonatas");
        }, 15000);
        // The covers come from the stand-in on the image loader's own threads: give them time to show.
        runUntil(() -> false, 3000);
        Bitmap screen = draw(main);
        File png = new File("target/screen.png");
        png.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Activity: " + main.getClass().getName());
        System.out.println("On screen: " + shown);
        System.out.println("Screenshot: " + png.getAbsolutePath());
        assertTrue("the home feed shows no album of the stand-in: " + shown, loaded);
    }
}
