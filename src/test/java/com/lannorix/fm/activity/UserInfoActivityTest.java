package com.lannorix.fm.activity;

import static com.lannorix.fm.StartApp.runUntil;
import static com.lannorix.fm.StartApp.texts;
import static com.lannorix.fm.fragment.AccountTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.lannorix.fm.R;
import com.lannorix.stub.server.ApiStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The user info screen (profile, avatar, change password) and the forgotten password screen. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @BeforeClass
    public static void startStandIn() {
        ApiStandIn.start();
    }

    static boolean shows(Activity activity, String text) throws InterruptedException {
        // Polls the drawn texts for up to 5 seconds, since server replies arrive asynchronously.
        return runUntil(() -> texts(activity).contains(text), 5000);
    }

    @Test
    public void profileAvatarAndPasswordAreSaved() throws Exception {
        signIn(Robolectric.buildActivity(LoginGuideActivity.class).setup().get(), true, "dora@example.com", "dorapass1");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertTrue(shows(info, "dora"));
        ((EditText) info.findViewById(R.id.user_nickname)).setText("Dora D");
        info.findViewById(R.id.user_gender).performClick();
        // Item 1 of the gender list is the one later shown as 女 on the saved screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        // Two crop apps: the picker (app.selector) offers both.
        for (String crop : new String[] {"CropA", "CropB"}) {
            // Registers two activities that answer the crop action for image types, so a package
            // query finds both.
            ComponentName app = new ComponentName("example." + crop.toLowerCase(), "example." + crop);
            shadowOf(info.getPackageManager()).addActivityIfNotPresent(app);
            IntentFilter filter = new IntentFilter("com.android.camera.action.CROP");
            filter.addDataType("image/*");
            shadowOf(info.getPackageManager()).addIntentFilterForActivity(app, filter);
        }
        info.findViewById(R.id.user_image).performClick();
        // Item 0 of the avatar dialog starts the camera, whose intent carries the EXTRA_OUTPUT
        // file.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        // The test writes a 16 by 16 PNG to the file named by the camera intent, standing where
        // the camera's photo would be.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileOutputStream out = new FileOutputStream(photo.getPath());
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Returns OK with no data; the screen is expected to read the photo from the file it
        // named.
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // With two crop apps, the screen shows the app.selector chooser. The poll waits until the
        // latest dialog's list uses that adapter.
        assertTrue(runUntil(() -> ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter()
                instanceof app.selector.SelectorAdapter, 5000));
        assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
        // Item 1 picks the second registered app, so the crop intent must target CropB.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("example.CropB", crop.intent.getComponent().getClassName());
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertTrue(runUntil(() -> info.imageUrl != null && info.imageUrl.contains("/files/img/upload-"), 5000));
        info.findViewById(R.id.common_menu_major_text_button).performClick();
        // The save button finishes the screen once the server accepts the profile.
        assertTrue(runUntil(info::isFinishing, 5000));

        // A new instance loads the profile again, so the checks below see what the server stored
        // rather than what was typed.
        UserInfoActivity saved = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertTrue(shows(saved, "Dora D"));
        assertTrue(texts(saved).contains("女"));
        assertEquals(info.imageUrl, saved.imageUrl);

        saved.findViewById(R.id.user_change_password).performClick();
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class,
                shadowOf(saved).getNextStartedActivity()).setup().get();
        ((EditText) change.findViewById(R.id.old_password)).setText("not-mine");
        ((EditText) change.findViewById(R.id.new_password)).setText("dorapass2");
        ((EditText) change.findViewById(R.id.confirm_new_password)).setText("dorapass2");
        change.findViewById(R.id.submit_button).performClick();
        // The wrong old password is refused with the server's message, and the screen stays open.
        assertTrue(shows(change, "旧密码不正确"));
        ((EditText) change.findViewById(R.id.old_password)).setText("dorapass1");
        change.findViewById(R.id.submit_button).performClick();
        assertTrue(runUntil(change::isFinishing, 5000));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
    }

    /** Without a crop app, the image picked from the gallery is uploaded as it is. */
    @Test
    public void galleryImageIsUploadedWithoutACropApp() throws Exception {
        signIn(Robolectric.buildActivity(LoginGuideActivity.class).setup().get(), true, "gail@example.com", "gailpass1");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertTrue(shows(info, "gail"));
        info.findViewById(R.id.user_image).performClick();
        // Item 1 of the avatar dialog opens the gallery instead of the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
        File picked = new File(info.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(picked);
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The picked file goes back as the result's data URI. With no crop app registered, the
        // screen uploads it directly.
        shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(runUntil(() -> info.imageUrl != null && info.imageUrl.contains("/files/img/upload-"), 5000));
    }

    @Test
    public void forgottenPasswordLooksUpTheEmailAndCountsDown() throws Exception {
        LoginGuideActivity guide = Robolectric.buildActivity(LoginGuideActivity.class).setup().get();
        guide.findViewById(R.id.go_dt_login_btn).performClick();
        // The forgot-password button appears only after the login form opens, so the test polls
        // for it first.
        runUntil(() -> guide.findViewById(R.id.do_forget_pwd_btn) != null, 2000);
        guide.findViewById(R.id.do_forget_pwd_btn).performClick();
        Intent start = shadowOf(guide).getNextStartedActivity();
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, start).setup().get();
        // An empty email is refused before any lookup.
        forget.findViewById(R.id.submit_button).performClick();
        assertTrue(shows(forget, "请输入邮箱"));
        ((EditText) forget.findViewById(R.id.user_email)).setText("nobody@example.com");
        forget.findViewById(R.id.submit_button).performClick();
        assertTrue(shows(forget, "该邮箱不存在"));

        // A fresh instance from the same start intent, so the second lookup does not start from
        // the first attempt's state.
        ForgetPwdActivity again = Robolectric.buildActivity(ForgetPwdActivity.class, start).setup().get();
        ((EditText) again.findViewById(R.id.user_email)).setText("leo@example.com");
        again.findViewById(R.id.submit_button).performClick();
        assertTrue(shows(again, "重置密码的邮件已发送"));
        // After the send, the countdown is expected to reach the 58 second text within 5 seconds,
        // with the submit button disabled while it runs.
        assertTrue(runUntil(() -> texts(again).contains("58 秒后重试"), 5000));
        assertFalse(again.findViewById(R.id.submit_button).isEnabled());
    }
}
