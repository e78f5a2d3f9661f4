/*
 * Plays a track from an album page on Wi-Fi and then shares it through each of the five targets in
 * the player's share grid. For each target, it checks what the stubbed SDK recorded. As the
 * asserts show, position 0 opens a Weibo compose screen, positions 1 and 2 send through WeChat,
 * and positions 3 and 4 send through Tencent. The share helper opens the panel and picks a target,
 * idling the main looper after each click so posted work runs before the next lookup. Each SDK
 * stub keeps a static SENT list that the test reads.
 */
package com.lannorix.fm.activity;

import static com.lannorix.fm.StartApp.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.RealTabHost;
import com.lannorix.fm.services.PlayerService;
import com.lannorix.fm.wxapi.WXEntryActivity;
import com.lannorix.stub.server.ApiStandIn;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.tencent.tauth.Tencent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Sharing the playing track from the player's "more" panel. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ShareTest {

    @BeforeClass
    public static void startStandIn() {
        ApiStandIn.start();
    }

    @Test
    public void playingTrackIsSharedToEachTarget() throws Exception {
        AlbumTrackListActivity album = AlbumTrackListActivityTest.openFromHome("Morning Sonatas", "Sonata in C, first movement");
        // Drains the services started while the album opened, so the next poll returns the one
        // caused by the tap.
        while (shadowOf(album).getNextStartedService() != null) {
        }
        // On Wi-Fi a tap plays at once.
        ConnectivityManager cm = (ConnectivityManager) album.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the active network as connected Wi-Fi, so the tap starts PlayerService directly
        // rather than asking first.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AlbumTrackListActivityTest.tapRow(album, "Sonata in C, first movement");
        Intent play = shadowOf(album).getNextStartedService();
        // The service is built and started by hand with the play intent, using no flags and start
        // id 1.
        Robolectric.buildService(PlayerService.class, play).create().startCommand(0, 1);
        // The condition never becomes true, so this simply waits the full second before the player
        // screen is built.
        runUntil(() -> false, 1000);
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        // Every target's payload must contain this path, built from the current track's id.
        String link = "content_id/" + player.getCurrentTrack().getId();

        // The property gives the stubbed WeiboAuth an account to send as. The finally block clears
        // it even if the send fails, so it does not carry over to other tests in the same JVM.
        System.setProperty(WeiboAuth.ACCOUNT_PROPERTY, "5001:Mia");
        try {
            share(player, 0);
            // Position 0 starts ShareActivity, which is built from the intent queued on the
            // player.
            ShareActivity weibo = Robolectric.buildActivity(ShareActivity.class, shadowOf(player).getNextStartedActivity()).setup().get();
            weibo.textInput.setText("Lovely! ");
            weibo.findViewById(R.id.common_menu_major_text_button).performClick();
            assertTrue(runUntil(() -> !WeiboShareSDK.SENT.isEmpty(), 10000));
        } finally {
            System.clearProperty(WeiboAuth.ACCOUNT_PROPERTY);
        }
        // The posted status must start with the typed text and also hold the track title and link.
        String status = (String) ((WeiboParameters) WeiboShareSDK.SENT.get(0)).get("status");
        assertTrue(status, status.startsWith("Lovely! ") && status.contains("Sonata in C, first movement") && status.contains(link));

        share(player, 1);
        share(player, 2);
        // Positions 1 and 2 both go through WXAPIFactory, so exactly two requests are awaited.
        assertTrue(runUntil(() -> WXAPIFactory.SENT.size() == 2, 10000));
        for (BaseReq req : WXAPIFactory.SENT) {
            WXMediaMessage message = ((SendMessageToWX.Req) req).message;
            assertEquals("Sonata in C, first movement", message.title);
            assertTrue(((WXMusicObject) message.mediaObject).musicUrl.endsWith(link));
        }
        Intent answer;
        // Skips started activities until one targets WXEntryActivity. Building that activity is
        // what shows the result toast checked below.
        while (!(answer = shadowOf(player).getNextStartedActivity()).getComponent().getClassName().endsWith("WXEntryActivity")) {
        }
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        TextView said = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals("分享成功", said.getText().toString());

        share(player, 3);
        share(player, 4);
        // The count is checked at once with no wait, so both Tencent sends are expected to be
        // recorded synchronously.
        assertEquals(2, Tencent.SENT.size());
        for (Bundle sent : Tencent.SENT) {
            assertEquals("Sonata in C, first movement", sent.getString("title"));
            assertTrue(sent.getString("targetUrl").endsWith(link));
        }
    }

    /** Opens the player's "more" panel, taps share and then the target at the position. */
    private static void share(PlayerActivity player, int position) throws Exception {
        player.findViewById(R.id.common_menu_major_text_button).performClick();
        // Idles the main looper so the panel's posted work finishes before the share button is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        player.findViewById(R.id.player_details_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView targets = (GridView) popup.getContentView().findViewById(R.id.share_gridview);
        // Passes a null view and uses the position as the id too. The grid's item listener picks
        // the target from these.
        targets.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
