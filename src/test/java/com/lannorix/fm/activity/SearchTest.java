/*
 * Exercises search both from the SearchActivity that the categories tab opens and from
 * SearchableActivity reached by an ACTION_SEARCH intent, against the ApiStandIn data. Static
 * helpers open the screen, type a query and press the search key, tap list rows by their text, and
 * switch the result ViewPager to a tab and return its list. Most checks poll drawn texts through
 * StartApp.runUntil. The result tabs are used by index: 0 for all results, 1 for podcasters, 2 for
 * albums and 3 for tracks. Two tests point the lannorix.api.host property at loopback port 1 so
 * that requests fail, and they restore it in finally, because later requests read the same
 * property.
 */
package com.lannorix.fm.activity;

import static com.lannorix.fm.StartApp.runUntil;
import static com.lannorix.fm.StartApp.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lannorix.fm.R;
import com.lannorix.fm.RealTabHost;
import com.lannorix.fm.StartApp;
import com.lannorix.fm.fragment.SearchResultChildFragment;
import com.lannorix.fm.services.PlayerService;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Label;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.stub.server.ApiStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class SearchTest {

    @BeforeClass
    public static void startStandIn() {
        // Runs once for the class, before any search request.
        ApiStandIn.start();
    }

    /** The search entry of the categories tab opens SearchActivity. */
    static SearchActivity open() throws Exception {
        MainActivity main = StartApp.launch();
        // Index 5 is the categories tab. Its fragment is tagged "channel" and holds the search
        // entry.
        main.tabHost.getTabWidget().getChildTabViewAt(5).performClick();
        runUntil(() -> main.getSupportFragmentManager().findFragmentByTag("channel") != null, 5000);
        main.getSupportFragmentManager().findFragmentByTag("channel").getView().findViewById(R.id.long_text_title_layout).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric starts no activity itself, so the search screen is built from the intent
        // that the entry started.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        // Robolectric's activity reports only the focus that a test hands it: the window's, as on a device.
        shadowOf(search).setCurrentFocus(search.getWindow().getCurrentFocus());
        return search;
    }

    static boolean shows(Activity activity, String text) throws Exception {
        // Redraws on each poll and gives up after 10 seconds, returning false.
        return runUntil(() -> { StartApp.draw(activity); return texts(activity).contains(text); }, 10000);
    }

    /** Types the word, then presses the keyboard's search key. */
    static void type(SearchActivity search, String word) throws Exception {
        EditText editor = search.mActionBar.getSearchEditor();
        editor.setText(word);
        // Waits 500 ms between setting the text and pressing the search key.
        runUntil(() -> false, 500);
        editor.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Taps the row of the list that shows the text. */
    static void tap(AbsListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<View>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                // Child indexes count from the first visible row. For example, child 2 with first
                // visible position 3 is adapter position 5.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // Fails the test when no visible row shows the text.
        throw new AssertionError("no row shows " + text);
    }

    /** The result tab at the index, shown. */
    static SearchResultChildFragment tab(SearchActivity search, int index) throws Exception {
        ViewPager pager = (ViewPager) search.findViewById(R.id.viewpager);
        pager.setCurrentItem(index);
        runUntil(() -> false, 500);
        // Returns the pager adapter's fragment for the index after the page has been switched and
        // given 500 ms.
        return (SearchResultChildFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    static AbsListView list(SearchResultChildFragment tab) {
        return (AbsListView) tab.getView().findViewById(android.R.id.list);
    }

    static View find(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Returns the first view showing the text. It throws IndexOutOfBoundsException when no
        // view does.
        return found.get(0);
    }

    /** The list row that shows the text loads its cover into the image view of that id. */
    static boolean showsCover(Activity activity, String text, int coverId) throws Exception {
        View row = find(activity, text);
        // Climbs from the text's view to the list row, whose parent is the AdapterView. The text
        // must sit inside such a row.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        ImageView cover = (ImageView) row.findViewById(coverId);
        // Polls until the row's image view holds a BitmapDrawable, for up to 10 seconds.
        return runUntil(() -> cover.getDrawable() instanceof BitmapDrawable, 10000);
    }

    /** Hot words and history (the newest three) show; a tap on either searches. */
    @Test
    public void startPageHotWordsAndHistorySearch() throws Exception {
        SearchActivity search = open();
        assertTrue(shows(search, "lullaby"));
        // Tapping the "piano" hot word searches it.
        tap((AbsListView) search.findViewById(R.id.list_view), "piano");
        assertTrue(shows(search, "Moonlight Piano"));
        for (String word : new String[] {"harp", "cello", "ocean"}) {
            type(search, word);
            // Each query is expected to yield two results in all. The wait ends once the all tab's
            // count label reads so.
            runUntil(() -> texts(search).contains("全部(2)"), 10000);
        }

        SearchActivity again = open();
        assertTrue(shows(again, "ocean"));
        List<String> shown = texts(again);
        // History lists the newest first: ocean, then cello, then harp.
        assertTrue(shown.toString(), shown.indexOf("ocean") < shown.indexOf("cello") && shown.indexOf("cello") < shown.indexOf("harp"));
        assertEquals("piano stays only as a hot word", 1, shown.stream().filter("piano"::equals).count());
        tap((AbsListView) again.findViewById(R.id.list_view), "harp");
        assertTrue(shows(again, "Harp Evenings"));
    }

    /** An empty query starts no search. */
    @Test
    public void emptyQueryDoesNotSearch() throws Exception {
        SearchActivity search = open();
        // A query made only of spaces.
        type(search, "   ");
        runUntil(() -> false, 1000);
        // No result pager is inflated, and the search history preference stays empty.
        assertNull(search.findViewById(R.id.viewpager));
        assertEquals("", search.getSharedPreferences("lannorix_search_history", 0).getString("search_history_key", ""));
    }

    /** Four tabs with counts; a tab pages on pull-up; taps open a track, an album, a podcaster. */
    @Test
    public void resultTabsPageAndOpen() throws Exception {
        SearchActivity search = open();
        type(search, "part");
        // All tab shows 28 results, made of 0 podcasters, 0 albums and 28 tracks.
        assertTrue(shows(search, "全部(28)"));
        assertTrue(texts(search).containsAll(List.of("主播(0)", "专辑(0)", "节目(28)")));
        SearchResultChildFragment tracks = tab(search, 3);
        PullToRefreshBase<?> pull = (PullToRefreshBase<?>) tracks.getView().findViewById(R.id.pull_refresh_list_view);
        // More tracks remain after the first page, so pulling from the end is enabled.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, pull.getMode());
        tracks.onPullUpToRefresh(pull);
        // After the pull, group 0 holds all 28 tracks, and pulling is disabled because nothing is
        // left.
        assertTrue(runUntil(() -> ((ExpandableListView) list(tracks)).getExpandableListAdapter().getChildrenCount(0) == 28, 10000));
        assertEquals(PullToRefreshBase.Mode.DISABLED, pull.getMode());

        // Drains earlier service intents, so the next one read is the play started by the tap.
        while (shadowOf(search).getNextStartedService() != null) {
        }
        tap(list(tracks), "Cello Dreams, part 1");
        Intent play = shadowOf(search).getNextStartedService();
        assertEquals(PlayerService.class.getName(), play.getComponent().getClassName());
        assertEquals("Cello Dreams, part 1", ((Track) play.getSerializableExtra("extra_play_track")).getTitle());

        type(search, "piano");
        assertTrue(shows(search, "Moonlight Piano"));
        tap(list(tab(search, 2)), "Moonlight Piano");
        Intent album = shadowOf(search).getNextStartedActivity();
        assertEquals(AlbumTrackListActivity.class.getName(), album.getComponent().getClassName());
        // Album "Moonlight Piano" opens with album id 2.
        assertEquals(2, album.getIntExtra("extra_data_album_id", 0));

        type(search, "clara");
        assertTrue(shows(search, "主播(1)"));
        tap(list(tab(search, 1)), "Clara Keys");
        Intent podcaster = shadowOf(search).getNextStartedActivity();
        assertEquals(PodcastHomePageActivity.class.getName(), podcaster.getComponent().getClassName());
        // The podcaster id travels as a long extra, 11 here.
        assertEquals(11, podcaster.getLongExtra("extra_podcaster_id", 0));
    }

    /** All tab with a topic, an album and tracks, but no podcaster: the album group comes before the tracks. */
    @Test
    public void allTabListsTheAlbumGroupAfterTheTopic() throws Exception {
        SearchActivity search = open();
        type(search, "evenings");
        assertTrue(shows(search, "全部(3)"));
        ExpandableListView all = (ExpandableListView) list(tab(search, 0));
        // Expects three groups: the topic, the album group and the tracks, with no podcaster
        // group.
        assertTrue(runUntil(() -> all.getExpandableListAdapter().getGroupCount() == 3, 10000));
        assertEquals("专辑", all.getExpandableListAdapter().getGroup(1));
        assertEquals("Harp Evenings", ((Album) all.getExpandableListAdapter().getChild(1, 0)).getTitle());
        assertEquals("节目", all.getExpandableListAdapter().getGroup(2));
    }

    /** No match: the empty view shows the help words and hot-word tags; a tag searches again. */
    @Test
    public void noMatchShowsHelpWordsAndTags() throws Exception {
        SearchActivity search = open();
        type(search, "zzzz");
        assertTrue(shows(search, "Nothing found. Try another word."));
        // Switches to the all tab and waits. The returned list is not needed.
        list(tab(search, 0));
        find(search, "birds").performClick();
        assertTrue(shows(search, "Birds at Dawn"));
        // The tag's word replaces the query in the search bar.
        assertEquals("birds", search.mActionBar.getSearchText());
    }

    /** A failed request shows the no-network view; its retry searches again. */
    @Test
    public void noNetworkViewRetries() throws Exception {
        SearchActivity search = open();
        type(search, "piano");
        assertTrue(shows(search, "Moonlight Piano"));
        String host = System.getProperty("lannorix.api.host");
        // Requests go to port 1 on loopback while the property is changed, so the search fails.
        System.setProperty("lannorix.api.host", "127.0.0.1:1");
        try {
            type(search, "harp");
            assertTrue(shows(search, "网络不可用，点击重试"));
        } finally {
            // Restores the host even when the assertion fails, so later requests reach ApiStandIn
            // again.
            System.setProperty("lannorix.api.host", host);
        }
        ((View) find(search, "网络不可用，点击重试").getParent()).performClick();
        assertTrue(shows(search, "Harp Evenings"));
        // A successful retry removes the no-network view.
        assertFalse(texts(search).contains("网络不可用，点击重试"));
    }

    /** An ACTION_SEARCH intent opens SearchableActivity on the query; typing suggests; "more" lists the albums. */
    @Test
    public void searchableSuggestsAndListsAlbums() throws Exception {
        StartApp.launch();
        Intent intent = new Intent(Intent.ACTION_SEARCH).setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(SearchManager.QUERY, "sea");
        // Resolves through the manifest's intent filters, checking that ACTION_SEARCH within the
        // app's package reaches SearchableActivity.
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        assertEquals(SearchableActivity.class.getName(), name);
        ActivityController<SearchableActivity> controller = Robolectric.buildActivity(SearchableActivity.class, intent.setClassName(RuntimeEnvironment.getApplication(), name));
        // Robolectric's activity reports only the focus that a test hands it (on a device, the editor focused in onCreate).
        shadowOf(controller.get()).setCurrentFocus(new View(controller.get()));
        SearchableActivity searchable = controller.setup().get();
        assertTrue(shows(searchable, "Tales of the Sea, part 1"));
        // The first result's cover must load into its search_result_image view.
        assertTrue(showsCover(searchable, "Tales of the Sea, part 1", R.id.search_result_image));

        AutoCompleteTextView editor = searchable.actionBar.getSearchEditor();
        // Clears the text first, so setting "harp" is a fresh change of text.
        editor.setText("");
        editor.setText("harp");
        // Waits until suggestions are bound and their popup shows.
        assertTrue(runUntil(() -> editor.getAdapter() != null && editor.isPopupShowing(), 10000));
        assertEquals("Harp Evenings", ((Label) editor.getAdapter().getItem(0)).getLabel());
        // Selects the first suggestion and completes with it, which searches that label.
        editor.setListSelection(0);
        editor.performCompletion();
        assertTrue(shows(searchable, "Harp Evenings, part 1"));

        searchable.findViewById(R.id.album_more).performClick();
        SearchAlbumResultActivity albums = Robolectric.buildActivity(SearchAlbumResultActivity.class, shadowOf(searchable).getNextStartedActivity()).setup().get();
        assertTrue(shows(albums, "Harp Evenings"));
        // Pages load on Wi-Fi (the app's setting keeps mobile data off).
        ConnectivityManager cm = (ConnectivityManager) albums.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The pages load on Wi-Fi, so the active network is set to a connected Wi-Fi network
        // first.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        albums.b(albums.listView);
        assertTrue("the next page answers that there is no more", runUntil(() -> albums.hasMore, 10000));
        tap((AbsListView) albums.listView.getRefreshableView(), "Harp Evenings");
        // The album row opens album id 10.
        assertEquals(10, shadowOf(albums).getNextStartedActivity().getIntExtra("extra_data_album_id", 0));

        // After "harp" (one page), a search of 28 tracks pages on pull-up.
        editor.setText("part");
        editor.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The first page of "part" holds 20 of the 28 tracks.
        assertTrue(runUntil(() -> searchable.searchResults.size() == 20, 10000));
        searchable.b(searchable.listView);
        assertTrue(runUntil(() -> searchable.searchResults.size() == 28, 10000));
        // A failed page is asked for again on the next pull.
        editor.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(runUntil(() -> searchable.searchResults.size() == 20, 10000));
        String host = System.getProperty("lannorix.api.host");
        System.setProperty("lannorix.api.host", "127.0.0.1:1");
        try {
            searchable.b(searchable.listView);
            // Waits one second while requests fail, before the host is restored.
            runUntil(() -> false, 1000);
        } finally {
            System.setProperty("lannorix.api.host", host);
        }
        searchable.b(searchable.listView);
        // With the host restored, the results reach all 28.
        assertTrue(runUntil(() -> searchable.searchResults.size() == 28, 10000));
    }
}
