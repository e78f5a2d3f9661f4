/*
 * Drives the in-app update flow under Robolectric against the local API server that ApiStandIn
 * starts. The first test follows the start-up offer through the download service to the install
 * intent and the finished notification. It then relaunches to check that "never show again" holds.
 * The second test sets the installed version to the offered one and uses the settings tab's manual
 * check, once with the server up and once with it stopped. Both tests read dialogs through
 * ShadowDialog's latest dialog, so each wait and reset decides which dialog an assertion sees.
 */
package com.lannorix.fm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.RealTabHost;
import com.lannorix.fm.StartApp;
import com.lannorix.fm.services.DownloadAppService;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.lib.api2.model.AppItem;
import com.lannorix.stub.server.ApiStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Runs with the RealTabHost shadows in place of Robolectric's own shadows for TabHost and its tab
 * specs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class AppUpdateTest {

    // Runs once before all tests of the class. The second test stops the server and restarts it in
    // a finally block, so the server is up again for whatever runs after it.
    @BeforeClass
    public static void startStandIn() {
        ApiStandIn.start();
    }

    // Returns the text of the view with the given id in the most recently shown dialog. Throws if
    // no dialog has been shown since the last reset, or if the view is not a TextView.
    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** The stand-in offers 9.0.0 to the app's 1.0: the start shows it, "update now" fetches and installs it. */
    @Test
    public void startOffersTheNewerVersionAndDownloadsIt() throws Exception {
        MainActivity main = StartApp.launch();
        // Waits up to 5000 ms for the offer dialog. runUntil's result is ignored here, so a
        // timeout shows up as a failure inside dialogText.
        StartApp.runUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        assertEquals("Faster start and a new player screen.", dialogText(R.id.dialog_content));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(android.view.View.VISIBLE, dialog.findViewById(R.id.checkbox).getVisibility());
        // The box is ticked before OK, so the choice is already set when the dialog confirms.
        dialog.findViewById(R.id.checkbox).performClick(); // never show again
        dialog.findViewById(R.id.ok).performClick();

        Application app = main.getApplication();
        Intent download;
        // Skips every other started service until the download service's intent turns up. If none
        // was started, getNextStartedService returns null and the loop fails with a
        // NullPointerException.
        while (!(download = shadowOf(app).getNextStartedService()).getComponent().getClassName()
                .equals(DownloadAppService.class.getName())) {
        }
        // A longer file of an earlier try has the apk's name: the download replaces it whole.
        AppItem item = (AppItem) download.getSerializableExtra("extra_download_app");
        // Builds the apk path in the update folder from the item's id, an underscore, its title
        // and ".apk": the file the download must overwrite.
        File apk = new File(StoragePaths.getInstance().getUpdateDir(), item.getId() + "_" + item.getTitle() + ".apk");
        apk.getParentFile().mkdirs();
        // Writes 100000 zero bytes. A download that kept this file or appended to it would leave a
        // length different from the server's.
        java.nio.file.Files.write(apk.toPath(), new byte[100000]);
        // Robolectric does not run a service on startService, so the test builds the service from
        // the captured intent and starts it by hand with flags 0 and start id 1.
        Robolectric.buildService(DownloadAppService.class, download).create().startCommand(0, 1);
        // A one-slot array lets the lambda store the intent it finds.
        final Intent[] install = new Intent[1];
        StartApp.runUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null, 10000);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(new File(install[0].getData().getPath()).length() > 0);
        // The apk's final length must equal the Content-Length that the install address reports,
        // which shows the 100000-byte file was replaced.
        assertEquals(new java.net.URL(item.getInstallAddress()).openConnection().getContentLength(), apk.length());
        Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(667660);
        assertEquals("LannoRix FM 9.0.0", done.extras.getString(Notification.EXTRA_TITLE));

        // "Never show again" is kept: the next start offers nothing.
        ShadowDialog.reset();
        StartApp.launch();
        // A condition that is never true just lets the app run for 3000 ms, long enough for an
        // offer dialog to appear if one were coming.
        StartApp.runUntil(() -> false, 3000);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * With the app at the offered version, the settings tab's manual check says it is the latest;
     * with the server out of reach, it says the check failed.
     */
    @Test
    public void manualCheckSaysTheAppIsLatestOrThatTheCheckFailed() throws Exception {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // Sets the installed versionName to 9.0.0, the version the server offers, before
        // MainActivity is built, so the check finds nothing newer.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "9.0.0";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(4).performClick();
        // Tab 4 is the settings tab. The 500 ms run lets its content load before the check button
        // is looked up.
        StartApp.runUntil(() -> false, 500);
        main.findViewById(R.id.check_new_version).performClick();
        StartApp.runUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        assertEquals(main.getString(R.string.public_dialog_no_update_is_latest), dialogText(R.id.dialog_content));

        // Clears the first dialog, so the wait below only ends on a new one.
        ShadowDialog.reset();
        ApiStandIn.stop();
        // The server is restarted in finally, so a failed wait does not leave it down. The
        // assertion runs only after the server is back.
        try {
            main.findViewById(R.id.check_new_version).performClick();
            StartApp.runUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        } finally {
            ApiStandIn.start();
        }
        assertEquals(main.getString(R.string.public_dialog_no_update_get_error), dialogText(R.id.dialog_content));
    }
}
