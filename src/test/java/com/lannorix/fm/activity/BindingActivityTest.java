/*
 * Checks that the binding screen links and unlinks two social accounts. System properties choose
 * the accounts that the sign-in SDK stubs return. Each row label's text colour shows its state:
 * gray for unbound, black for bound.
 */
package com.lannorix.fm.activity;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.StartApp;
import com.lannorix.stub.server.ApiStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BindingActivityTest {

    /**
     * Starts the API server once for all tests of the class.
     */
    @BeforeClass
    public static void startStandIn() {
        ApiStandIn.start();
    }

    /** Binds Weibo and QQ through the sign-in stand-ins, then unbinds both through the confirm dialogs. */
    @Test
    public void bindsAndUnbindsWeiboAndQq() throws Exception {
        // Set before the activity is built, so the stubs find them at the first click. Both are
        // cleared at the end of the test.
        System.setProperty("sdkstub.weibo.account", "1001:Mia");
        System.setProperty("sdkstub.qq.account", "OPENQQ:MiaQQ");
        BindingActivity binding = Robolectric.buildActivity(BindingActivity.class).setup().get();
        TextView weibo = (TextView) binding.findViewById(R.id.sina_weibo_text);
        TextView qq = (TextView) binding.findViewById(R.id.tencent_weibo_text);
        // Gray is the unbound colour that both labels start with.
        assertEquals(Color.GRAY, weibo.getCurrentTextColor());

        // Both rows are clicked before any wait. The wait is on the second label turning black,
        // and the first label is checked only after that.
        binding.findViewById(R.id.sina_weibo_layout).performClick();
        binding.findViewById(R.id.qzone_layout).performClick();
        StartApp.runUntil(() -> qq.getCurrentTextColor() == Color.BLACK, 3000);
        assertEquals(Color.BLACK, weibo.getCurrentTextColor());
        // The latest toast must be the bind success message.
        assertEquals(binding.getString(R.string.bind_author_success), ShadowToast.getTextOfLatestToast());

        // Clicking a bound row opens a confirm dialog. Each OK is pressed on the latest dialog
        // right after its click, before the next click replaces that dialog.
        binding.findViewById(R.id.sina_weibo_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        binding.findViewById(R.id.qzone_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // Waits on the first label turning gray, then checks both labels.
        StartApp.runUntil(() -> weibo.getCurrentTextColor() == Color.GRAY, 3000);
        assertEquals(Color.GRAY, weibo.getCurrentTextColor());
        assertEquals(Color.GRAY, qq.getCurrentTextColor());
        System.clearProperty("sdkstub.weibo.account");
        System.clearProperty("sdkstub.qq.account");
    }
}
