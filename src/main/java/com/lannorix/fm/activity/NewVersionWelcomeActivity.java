/*
 * Shows a one-button welcome screen and sets the "2.2_new_version_welcome" flag in the "welcom"
 * preferences on back press, onStop and onDestroy, so leaving through any of these paths records
 * it; the button's action lives in WelcomeDismissListener.
 */
package com.lannorix.fm.activity;

import android.os.Bundle;
import android.widget.ImageButton;

import com.lannorix.fm.R;
import com.lannorix.fm.storage.StoragePaths;

public class NewVersionWelcomeActivity extends BaseStatActivity{
    private ImageButton welcomeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_newversion_welcome);
        welcomeButton = (ImageButton) findViewById(R.id.welcome_button);
        welcomeButton.setOnClickListener(new WelcomeDismissListener(this));
        super.onCreate(savedInstanceState);
    }

    /**
     * Writing true again is harmless, so this runs on each of the three exit paths.
     */
    private static void markWelcomeSeen() {
        StoragePaths.getPrefs("welcom").putBoolean("2.2_new_version_welcome", true).apply();
    }

    @Override
    public void onBackPressed() {
        markWelcomeSeen();
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        markWelcomeSeen();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        markWelcomeSeen();
        super.onDestroy();
    }
}
