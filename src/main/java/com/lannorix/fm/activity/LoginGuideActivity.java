/*
 * Hosts the login flow in one fragment container: it opens on LoginHomeFragment and swaps in
 * DTLoginFragment or DTRegistFragment on request. It also offers helpers for a loading dialog and
 * for reporting login results. Callers launch it with start for a result. onLoginSuccess hands the
 * program info to the application, registers the device token, returns RESULT_OK and finishes. The
 * activity adds itself to ActivityStack in onCreate and removes itself in onDestroy, and analytics
 * enter/exit calls are paired in onResume and onPause.
 */
package com.lannorix.fm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lannorix.fm.ActivityStack;
import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.fragment.DTLoginFragment;
import com.lannorix.fm.fragment.DTRegistFragment;
import com.lannorix.fm.fragment.LoginHomeFragment;
import com.lannorix.fm.widget.LoadingDialog;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.model.ProgramInfo;
import com.lannorix.statistics.EventTracker;

public class LoginGuideActivity extends FragmentActivity {
    private LoginHomeFragment homeFragment;
    private DTLoginFragment loginFragment;
    private DTRegistFragment registFragment;

    private ViewGroup fragmentContainer;
    private LoadingDialog loadingDialog;


    /**
     * Uses startActivityForResult so the caller's onActivityResult receives RESULT_OK after a
     * successful login; a null caller is ignored.
     */
    public static void start(Activity context, int requestCode) {
        if (context != null) {
            Intent intent = new Intent(context, LoginGuideActivity.class);
            context.startActivityForResult(intent, requestCode);
            context.overridePendingTransition(R.anim.activity_slide_in_from_bottom_with_fade_in, R.anim.activity_fade_out);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance();
		ActivityStack.pushActivity(this);
        setContentView(R.layout.activity_login_guide);
        fragmentContainer = (ViewGroup) findViewById(R.id.fragment_container);
        if (fragmentContainer != null) {
            // The home fragment is shown with replace and no back stack entry, so pressing back
            // from it leaves the activity.
            if (homeFragment == null) {
                homeFragment = new LoginHomeFragment();
            }
            try {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                //设置系统默认的转场动画无效果
                transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                transaction.replace(R.id.fragment_container, homeFragment);
                // commitAllowingStateLoss avoids the IllegalStateException raised after state is
                // saved, but this change can then be lost if the activity is recreated; any
                // failure here closes the activity.
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                finish();
            }
        }
        loadingDialog = new LoadingDialog(this, getString(R.string.me_dialog_loading_content));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public final void showLoginFragment() {
        // Each fragment is created once and reused on later calls.
        if (loginFragment == null) {
            loginFragment = new DTLoginFragment();
        }
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left,
                    R.anim.umeng_fb_slide_in_from_left, R.anim.umeng_fb_slide_out_from_right);

            // Adding to the back stack makes back pop to the previous fragment, using the last two
            // animations given to setCustomAnimations as the reverse transition.
            transaction.replace(R.id.fragment_container, loginFragment).addToBackStack("DTLogin");
            transaction.commitAllowingStateLoss();
            Log.d("showDTLoginFragment", " showDTLoginFragment  " + loginFragment.isHidden() + "  &&  " + !loginFragment.isVisible());
        } catch (Exception e) {
            finish();
        }
    }

    public final void showRegisterFragment() {
        if (registFragment == null) {
            registFragment = new DTRegistFragment();
        }
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left,
                    R.anim.umeng_fb_slide_in_from_left, R.anim.umeng_fb_slide_out_from_right);
            // Same back-stack behaviour as the login fragment: back from register returns to
            // whichever fragment was shown before it.
            transaction.replace(R.id.fragment_container, registFragment).addToBackStack("DTRegist");
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            finish();
        }
    }

    public final void showLoadingDialog() {
        // The isShowing check makes repeated calls harmless; a failure to show is only printed.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            try {
                loadingDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void hideLoadingDialog() {
        // Dismisses only a dialog that is showing, so it can be called when none is open.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The application is updated first and the token is read afterwards. The result is then set
     * before finish so the caller receives it.
     */
    public final void onLoginSuccess(ProgramInfo programInfo) {
        LannoRixApplication.getInstance().onLoginSuccess(programInfo);
        ApiConfig.getApiClient().registerDeviceToken(LannoRixApplication.getInstance(), LannoRixApplication.getInstance().getUserToken(), com.umeng.message.r.d(this), null);
        this.setResult(Activity.RESULT_OK);
        this.finish();
    }

    public final void showLoginFailure() {
        Toast.makeText(this, R.string.login_toast_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after every finish, including those triggered by failed fragment transactions.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_slide_out_to_bottom_with_fade_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Intent intent = getIntent();

		// Only one request code is handled: its data goes to the home fragment's SSO handler, and
		// this activity's result code is set to that request code with the launching intent. Other
		// codes only reach the superclass.
		switch (requestCode) {
		// result of the SSO authorization started from the home fragment
		case 32973: {
			if (homeFragment != null) {
				homeFragment.getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
			}
			setResult(requestCode, intent);
			break;
		}
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onDestroy() {
		// Removes the entry pushed in onCreate.
		super.onDestroy();
        ActivityStack.getInstance();
        ActivityStack.popActivity(this);
	}

}
