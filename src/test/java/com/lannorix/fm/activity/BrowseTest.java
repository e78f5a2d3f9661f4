/*
 * End-to-end browsing tests under Robolectric against the ApiStandIn server, starting from the
 * main screen's categories tab. Shared helpers set Wi-Fi, launch the main screen, sign in and open
 * a tapped screen. Robolectric only records started activities, so open pops the next recorded
 * intent and builds the activity from it. Every tap that starts a screen must therefore be
 * followed by exactly one open, in the same order. Results from child screens are delivered by
 * hand, either to a fragment or through receiveResult. Tests that sign in log out at the end so
 * the next test starts signed out.
 */
package com.lannorix.fm.activity;

import static com.lannorix.fm.activity.AlbumTrackListActivityTest.find;
import static com.lannorix.fm.activity.AlbumTrackListActivityTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.RealTabHost;
import com.lannorix.fm.StartApp;
import com.lannorix.fm.fragment.ChannelFragment;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.ProgramInfo;
import com.lannorix.stub.server.ApiStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Browsing from the categories tab: categories, channel editing, rank, lists, podcasts and podcasters; the welcome's category choice. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class BrowseTest {

    // Starts the API server once for the class. The podcaster test stops it and starts it again
    // partway through.
    @BeforeClass
    public static void startStandIn() {
        ApiStandIn.start();
    }

    /** Builds the screen that the last tap on {@code from} started, and waits until it shows the text. */
    static <T extends Activity> T open(Activity from, Class<T> type, String text) throws Exception {
        // Pops the oldest start recorded on from, so each call consumes one start. A null here
        // means the tap started nothing.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("the tap opened nothing", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Builds and sets up the activity from the recorded intent, so its extras reach the new
        // screen.
        T shown = Robolectric.buildActivity(type, next).setup().get();
        assertShows(shown, text);
        return shown;
    }

    static void assertShows(Activity activity, String text) throws Exception {
        // Draws before each look, so texts bound after the last layout count. Fails after 10000 ms
        // with the texts that were showing.
        assertTrue(text + " does not show: " + StartApp.texts(activity), StartApp.runUntil(() -> {
            StartApp.draw(activity);
            return StartApp.texts(activity).contains(text);
        }, 10000));
    }

    static MainActivity categories() throws Exception {
        // The categories tab shows Music once its data has loaded.
        return categories("Music");
    }

    /** The main screen on its categories tab (5), on Wi-Fi, once it shows the text. */
    static MainActivity categories(String shown) throws Exception {
        // A connected Wi-Fi network is set before launch, so the screens see a network from their
        // first load.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = StartApp.launch();
        // Tab 5 is the categories tab. This wait allows 15000 ms.
        main.tabHost.getTabWidget().getChildTabViewAt(5).performClick();
        assertTrue(StartApp.runUntil(() -> {
            StartApp.draw(main);
            return StartApp.texts(main).contains(shown);
        }, 15000));
        return main;
    }

    /** Signs in as the login screen does. */
    static void signIn() throws Exception {
        // Uses the same client call as the login screen and hands the returned ProgramInfo to the
        // application. onFailure does nothing, so a failed login shows up as the 10000 ms wait
        // below timing out.
        ApiConfig.initClient().login(RuntimeEnvironment.getApplication(), "mia@example.com", "secret123", new TaskCallback() {
            @Override public void onSuccess(ApiResult r) { LannoRixApplication.getInstance().onLoginSuccess((ProgramInfo) r.getData()); }
            @Override public void onFailure(ApiResult r) { }
        });
        assertTrue(StartApp.runUntil(() -> LannoRixApplication.getInstance().isLoggedIn(), 10000));
    }

    @Test
    public void categoryAlbumsBySubCategorySortAndPage() throws Exception {
        MainActivity main = categories();
        assertTrue(StartApp.texts(main).contains("3位播客入驻"));
        tapRow(main, "Music");
        ClassifyAlbumListActivity music = open(main, ClassifyAlbumListActivity.class, "Morning Sonatas");
        // The absence of the no-network retry text means the first page loaded.
        assertFalse(StartApp.texts(music).contains("网络不可用，点击重试"));
        // The whole category holds nine albums before any filter.
        assertEquals(9, music.albums.size());
        // Tapping a subcategory replaces the list: the Piano albums show and the earlier Music
        // album is gone.
        tapRow(music, "Piano");
        assertShows(music, "Music Box Tunes");
        assertFalse(StartApp.texts(music).contains("Morning Sonatas"));
        ((android.widget.RadioButton) music.headerView.findViewById(R.id.new_recomment)).performClick();
        // The sort button reloads the list. It ends at the three Piano albums, with Guitar
        // Lullabies first in the new order.
        assertTrue(StartApp.runUntil(() -> music.albums.size() == 3, 10000));
        assertEquals("Guitar Lullabies", music.albums.get(0).getTitle());
        // The three Piano albums are the last page: no pull-up for more.
        assertEquals(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED, music.listView.getMode());
    }

    @Test
    public void editedChannelsShowBackOnTheTab() throws Exception {
        MainActivity main = categories();
        // Signing in first lets the editor save the channels on the server, which the second
        // launch checks.
        signIn();
        tapRow(main, "添加");
        AddChannelActivity edit = open(main, AddChannelActivity.class, "Parenting");
        // These taps change which channels are chosen before the order is edited.
        tapRow(edit, "Music");
        tapRow(edit, "Parenting");
        // A long press holds Parenting; moved over Stories, it takes the first place.
        edit.dragGridView.getOnItemLongClickListener().onItemLongClick(edit.dragGridView, null, 1, 1);
        // Child 0 is the Stories cell. The move and the release both land one pixel inside its
        // top-left corner.
        View stories = edit.dragGridView.getChildAt(0);
        edit.dragGridView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, stories.getLeft() + 1, stories.getTop() + 1, 0));
        edit.dragGridView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, stories.getLeft() + 1, stories.getTop() + 1, 0));
        // Saving finishes the editor with a result.
        find(edit.getWindow().getDecorView(), "保存").performClick();
        assertTrue(StartApp.runUntil(edit::isFinishing, 10000));
        ChannelFragment tab = (ChannelFragment) main.getSupportFragmentManager().findFragmentByTag("channel");
        // The result is handed to the channel fragment by hand with request code 1, because the
        // editor was built apart from the main screen.
        tab.onActivityResult(1, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        StartApp.draw(main);
        // Texts 7 to 9 of the drawn main screen are the channel row: Parenting now comes before
        // Stories, followed by the add entry.
        assertEquals("[Parenting, Stories, 添加]", StartApp.texts(main).subList(7, 10).toString());
        // Saved on the server too: the next start's tab (logged in) lists them so.
        MainActivity next = categories("Parenting");
        assertEquals("[Parenting, Stories, 添加]", StartApp.texts(next).subList(7, 10).toString());
        // Logs out so later tests start signed out.
        LannoRixApplication.getInstance().onLogout();
    }

    @Test
    public void rankTabsAndSubscribeFromARow() throws Exception {
        MainActivity main = categories();
        find(main.getWindow().getDecorView(), "排行榜").performClick();
        // The rank pages sit in a ViewPager. Page 2 shows another list, and page 0 holds the
        // subscribe list.
        RankActivity rank = open(main, RankActivity.class, "Morning Sonatas");
        ((android.support.v4.view.ViewPager) rank.findViewById(R.id.play_viewpager)).setCurrentItem(2);
        assertShows(rank, "The Sleeping Princess");
        ((android.support.v4.view.ViewPager) rank.findViewById(R.id.play_viewpager)).setCurrentItem(0);
        signIn();
        android.widget.ListView list = rank.subscribeList.getRefreshableView();
        // Builds the first data row past the list headers through the adapter. Its subscribe
        // button's tag is that row's Album, so the test can wait on the album's favourited flag
        // turning on with the first click and off with the second.
        android.view.View button = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.subscr_image);
        com.lannorix.lib.api2.model.Album album = (com.lannorix.lib.api2.model.Album) button.getTag();
        button.performClick();
        assertTrue(StartApp.runUntil(album::isFavorited, 10000));
        button.performClick();
        assertTrue(StartApp.runUntil(() -> !album.isFavorited(), 10000));
        // Logs out so later tests start signed out.
        LannoRixApplication.getInstance().onLogout();
    }

    @Test
    public void recentTopicsListenersMoreAndSecondaryPage() throws Exception {
        MainActivity main = categories();
        // Each entry's click records one start, which the following open consumes before the next
        // click.
        find(main.getWindow().getDecorView(), "最近更新").performClick();
        open(main, RecentAddActivity.class, "Tales of the Sea");
        find(main.getWindow().getDecorView(), "大家都在听").performClick();
        open(main, MoreListenerActivity.class, "Rain on the Roof");
        find(main.getWindow().getDecorView(), "热门专题").performClick();
        TopicListActivity topics = open(main, TopicListActivity.class, "Calm evenings");
        tapRow(topics, "Calm evenings");
        TopicAlbumListActivity topicAlbums = open(topics, TopicAlbumListActivity.class, "Lullaby Collection");
        // The topic's album row must show its cover image.
        assertTrue(SearchTest.showsCover(topicAlbums, "Lullaby Collection", R.id.album_image));
        // Tabs 0 and 1 of the main screen lead to the more list and to the secondary page.
        main.tabHost.getTabWidget().getChildTabViewAt(0).performClick();
        assertShows(main, "More");
        find(main.getWindow().getDecorView(), "More").performClick();
        open(main, MoreListActivity.class, "Cello Dreams");
        main.tabHost.getTabWidget().getChildTabViewAt(1).performClick();
        assertShows(main, "Nature");
        tapRow(main, "Nature");
        open(main, SecondaryPageActivity.class, "Nature");
    }

    @Test
    public void podcastsTagsAndNewcomers() throws Exception {
        MainActivity main = categories();
        // The left podcast entry of the categories tab opens the podcast screen.
        main.findViewById(R.id.channel_layout_podcastradio_left).performClick();
        PodcastActivity podcasts = open(main, PodcastActivity.class, "2.1万次播放");
        // The hot list pages by 20: the pull-up brings the last two of the stand-in's 22 albums.
        assertEquals(20, podcasts.albums.size());
        // Calls the pull-up handler directly instead of performing a drag gesture.
        podcasts.onPullUpToRefresh(podcasts.podcastList);
        assertTrue(StartApp.runUntil(() -> podcasts.albums.size() == 22, 10000));
        podcasts.findViewById(R.id.podcast_new_podcast_more).performClick();
        open(podcasts, PodcastNewActivity.class, "Tales of the Sea");
        podcasts.findViewById(R.id.podcast_tag).performClick();
        PodcastTagsActivity tags = open(podcasts, PodcastTagsActivity.class, "Piano");
        tapRow(tags, "Piano");
        // Picking a tag finishes the tags screen at once. Its result goes back to the podcast
        // screen through receiveResult, together with the intent that opened it.
        assertTrue(tags.isFinishing());
        shadowOf(podcasts).receiveResult(tags.getIntent(), shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        // The tag's four albums replace the list.
        assertShows(podcasts, "Moonlight Piano");
        assertEquals(4, podcasts.albums.size());
        // A row shows the album's intro and its cover.
        assertShows(podcasts, "Slow piano pieces for the evening.");
        assertTrue(SearchTest.showsCover(podcasts, "Moonlight Piano", R.id.podcast_album_img));
        // Back to all recommended, after the ends of both lists: the pull-up loads the next page again.
        podcasts.findViewById(R.id.podcast_tag).performClick();
        PodcastTagsActivity all = open(podcasts, PodcastTagsActivity.class, "Piano");
        // The all-recommended entry returns a result that resets the list to the first page of 20.
        all.findViewById(R.id.tag_all_recomment).performClick();
        shadowOf(podcasts).receiveResult(all.getIntent(), shadowOf(all).getResultCode(), shadowOf(all).getResultIntent());
        assertTrue(StartApp.runUntil(() -> podcasts.albums.size() == 20, 10000));
        podcasts.onPullUpToRefresh(podcasts.podcastList);
        assertTrue(StartApp.runUntil(() -> podcasts.albums.size() == 22, 10000));
    }

    /** The first start's welcome goes on to choosing recommended categories; OK stores the choice and sends it. */
    @Test
    public void welcomeLeadsToChoosingRecommendedCategories() throws Exception {
        StartApp.launch();
        // The welcome screen is built from the StartApp.welcome intent after the launch.
        NewVersionWelcomeActivity welcome = Robolectric.buildActivity(NewVersionWelcomeActivity.class, StartApp.welcome).setup().get();
        // Signed in first, so the chosen categories can be sent to the server.
        signIn();
        welcome.findViewById(R.id.welcome_button).performClick();
        HomeSubcribeActivity choose = open(welcome, HomeSubcribeActivity.class, "Sounds of nature");
        // All chosen at first; the app leaves out category 1 of the stand-in's three.
        assertEquals("[2, 3]", choose.adapter.getSelectedIds().toString());
        // Tapping a chosen row unchooses it. Id 3 alone stays chosen, as the second screen shows.
        tapRow(choose, "Stories for nights");
        choose.findViewById(R.id.subcribe_ic_ok_button).performClick();
        // OK finishes the screen and starts MainActivity.
        assertTrue(choose.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        // Waits until the app's task executor has no running or queued task, so the choice has
        // been sent before the screen is built again.
        java.util.concurrent.ThreadPoolExecutor tasks = (java.util.concurrent.ThreadPoolExecutor) com.lannorix.lib.api2.task.TaskExecutor.getExecutor();
        assertTrue(StartApp.runUntil(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty(), 10000));
        // Shown again: the server lists the chosen category first, the stored choice leaves the other unchosen.
        HomeSubcribeActivity again = Robolectric.buildActivity(HomeSubcribeActivity.class).setup().get();
        assertShows(again, "Stories for nights");
        assertEquals("[Sounds of nature, Stories for nights]", StartApp.texts(again).subList(0, 2).toString());
        assertEquals("[3]", again.adapter.getSelectedIds().toString());
        LannoRixApplication.getInstance().onLogout();
    }

    @Test
    public void podcasterPageRetriesFollowsAndShowsTheAvatar() throws Exception {
        MainActivity main = categories();
        // With the server stopped, the podcaster page for id 11 fails its first load and shows the
        // retry text. The server is started again before the retry tap reloads the page.
        ApiStandIn.stop();
        PodcastHomePageActivity.launch(main, 11);
        PodcastHomePageActivity page = open(main, PodcastHomePageActivity.class, "网络不可用，点击重试");
        ApiStandIn.start();
        page.noNetView.performClick();
        assertShows(page, "Pianist playing calm classics.");
        assertFalse(StartApp.texts(page).contains("网络不可用，点击重试"));
        // Tapping the avatar starts the image viewer.
        page.avatarImage.performClick();
        Intent avatar = shadowOf(page).getNextStartedActivity();
        assertEquals(ImageShowerActivity.class.getName(), avatar.getComponent().getClassName());
        signIn();
        page.followButton.performClick();
        // Waits until the button is both checked and enabled, so the second click does not land on
        // a disabled button.
        assertTrue(StartApp.runUntil(() -> page.followButton.isChecked() && page.followButton.isEnabled(), 10000));
        page.followButton.performClick();
        assertTrue(StartApp.runUntil(() -> !page.followButton.isChecked() && page.followButton.isEnabled(), 10000));
        LannoRixApplication.getInstance().onLogout();
    }
}
