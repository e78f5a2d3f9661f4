/*
 * Builds the channel home page: an action bar with search and history buttons, a header of entry
 * tiles that each log statistics and start an activity, and a grid of subscribed categories ending
 * with an add cell. loadChannelList supplies category data, either from a per-user preference
 * entry or from text loaded through AssetDataLoader, which it then saves into preferences. When
 * that data is empty or a user is logged in, onResume asks the API client instead through
 * ChannelRequestCallback. showPodcastSummary fills the podcast header, and the nested
 * ChannelJsonParser turns the loaded JSON into a CategoryGroup.
 */
package com.lannorix.fm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.ads.AdConfig;
import com.lannorix.fm.activity.AddChannelActivity;
import com.lannorix.fm.activity.ClassifyAlbumListActivity;
import com.lannorix.fm.activity.MoreListenerActivity;
import com.lannorix.fm.activity.PlayingActionBarHelper;
import com.lannorix.fm.activity.PodcastActivity;
import com.lannorix.fm.activity.RankActivity;
import com.lannorix.fm.activity.RecentAddActivity;
import com.lannorix.fm.activity.TopicListActivity;
import com.lannorix.fm.adapters.ChannelAdapter;
import com.lannorix.fm.stats.StatisticsReporter;
import com.lannorix.fm.storage.PrefsStore;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.fm.widget.HeightAtMostGridView;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.model.Category;
import com.lannorix.lib.api2.model.CategoryGroup;
import com.lannorix.lib.api2.model.PodcastSummary;
import com.lannorix.lib.api2.model.Podcaster;
import com.lannorix.lib.api2.parser.CategorySubscriptionParser;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.api2.task.ImageLoader;
import com.lannorix.lib.api2.task.ImageLoader.ImageDisplayOptions;
import com.lannorix.lib.api2.task.ImageLoader.ImageLoadConfig;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.util.AssetDataLoader;
import com.lannorix.statistics.EventTracker;
import com.umeng.fb.k;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener
{
    private View rootView;
    /**
     * Grid whose adapter reads the categories list below.
     */
    private HeightAtMostGridView channelGrid;

    private View podcastRadioLayout;
    private View podcastRadioLeft;
    private View podcastRadioRight;
    private View hotTopicLayout;
    private View rankLayout;
    private View recentAddLayout;
    private View allListenLayout;
    /**
     * Package-private and read by the static showPodcastSummary through its fragment argument.
     */
    TextView podcastNumText;
    ImageView podcastOneImage;
    ImageView podcastTwoImage;
    ImageView podcastThreeImage;

    private DTActionBar actionBar;
    private ChannelAdapter channelAdapter;
    private static final SparseIntArray categoryCounts = new SparseIntArray();

    /** 动态显示图片时需要的配置 */
    ImageDisplayOptions avatarImageOptions;
    /**
     * Created in onCreate and passed together with avatarImageOptions to every avatar load.
     */
    ImageLoadConfig avatarTransform;

    /**
     * Last group shown by showCategories; it is handed to AddChannelActivity when the add cell is
     * tapped.
     */
    private CategoryGroup subscribedCategories;
    /**
     * List shared with ChannelAdapter; showCategories refills it in place so the adapter keeps the
     * same reference.
     */
    private ArrayList<Category> categories = new ArrayList<Category>();

    private PlayerEngine channelService;
    private LannoRixApplication app;

    /**
     * Sets the podcast count text and loads up to three podcaster avatars by list size: with 2
     * podcasters only the first two image views are set, and with none or more than three no
     * avatar is loaded, leaving the image views as they were.
     */
    static void showPodcastSummary(ChannelFragment fragment, PodcastSummary summary) {
        fragment.podcastNumText.setText(String.format(fragment.getString(R.string.channel_header_podcast_hint),
                summary.getPodcastCount()));
        ArrayList<Podcaster> podcasters = summary.getPodcasters();
        if (podcasters != null) {
            switch (podcasters.size()) {
                case 1:
                    ImageLoader.displayImage(podcasters.get(0).getAvatarUrl(), fragment.podcastOneImage,
                            fragment.avatarImageOptions, fragment.avatarTransform);
                    break;
                case 2:
                    ImageLoader.displayImage(podcasters.get(0).getAvatarUrl(), fragment.podcastOneImage,
                            fragment.avatarImageOptions, fragment.avatarTransform);
                    ImageLoader.displayImage(podcasters.get(1).getAvatarUrl(), fragment.podcastTwoImage,
                            fragment.avatarImageOptions, fragment.avatarTransform);
                    break;
                case 3:
                    ImageLoader.displayImage(podcasters.get(0).getAvatarUrl(), fragment.podcastOneImage,
                            fragment.avatarImageOptions, fragment.avatarTransform);
                    ImageLoader.displayImage(podcasters.get(1).getAvatarUrl(), fragment.podcastTwoImage,
                            fragment.avatarImageOptions, fragment.avatarTransform);
                    ImageLoader.displayImage(podcasters.get(2).getAvatarUrl(), fragment.podcastThreeImage,
                            fragment.avatarImageOptions, fragment.avatarTransform);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created here, before onCreateView runs, so showPodcastSummary finds both set.
        avatarImageOptions = new ImageDisplayOptions(R.drawable.ic_channal_default_avatar, AdConfig
                .adHeightMini);
        avatarTransform = new ImageLoadConfig(true);

        app = LannoRixApplication.getInstance();
        channelService = app.getPlayerControllerImpl();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // initHeader also runs in onCreateView, so the first display sets up the header twice, and
        // every resume requests a fresh search hint.
        initHeader();

        final CategoryGroup categories = loadChannelList();
        // Cached categories are shown only when they are non-empty and no user is logged in; a
        // logged-in user or an empty cache always triggers a server request.
        if (!isCategoryEmpty(categories) && !(LannoRixApplication.getInstance().isLoggedIn())) {
            showCategories(categories);
        } else {
            ApiConfig.initClient().loadSubscribedCategories(getActivity(), new ChannelRequestCallback(this));
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_channel, container, false);
        actionBar = (DTActionBar)rootView.findViewById(R.id.header);
        initHeader();

        podcastRadioLayout = rootView.findViewById(R.id.channel_layout_podcastradio);
        podcastRadioLeft = rootView.findViewById(R.id.channel_layout_podcastradio_left);
        podcastRadioRight = rootView.findViewById(R.id.channel_layout_podcastradio_right);
        hotTopicLayout = rootView.findViewById(R.id.channel_layout_hot_topic);
        rankLayout = rootView.findViewById(R.id.channel_layout_rank);
        recentAddLayout = rootView.findViewById(R.id.channel_layout_recent_add);
        allListenLayout = rootView.findViewById(R.id.channel_layout_all_listen);
        podcastNumText = (TextView) rootView.findViewById(R.id.podcast_num);
        podcastOneImage = (ImageView) rootView.findViewById(R.id.podcast_one);
        podcastTwoImage = (ImageView) rootView.findViewById(R.id.podcast_two);
        podcastThreeImage = (ImageView) rootView.findViewById(R.id.podcast_three);
        // Default count text, shown until the podcast summary is applied.
        podcastNumText.setText(getString(R.string.channel_header_podcast_hint, getString(R.string.channel_header_podcast_default)));

        podcastRadioLeft.setOnClickListener(this);
        podcastRadioRight.setOnClickListener(this);
        hotTopicLayout.setOnClickListener(this);
        rankLayout.setOnClickListener(this);
        recentAddLayout.setOnClickListener(this);
        allListenLayout.setOnClickListener(this);

        channelGrid = (HeightAtMostGridView)rootView.findViewById(R.id.channel_gridview);
        // The adapter shares the categories list, so showCategories only has to call
        // notifyDataSetChanged.
        channelAdapter = new ChannelAdapter(getActivity(), categories);
        channelGrid.setAdapter(channelAdapter);
        channelGrid.setOnItemClickListener(this);

        // Podcast header data is requested once per view creation, not on each resume.
        ApiConfig.initClient().loadPodcastLatest(getActivity(), new ChannelCallback(this));

        return rootView;
    }

    /**
     * Search title text; when it is null or empty, setupSearchAction falls back to the default
     * guide text.
     */
    String searchHint;
    final void setupSearchAction() {

        if(searchHint==null|| TextUtils.isEmpty(searchHint))
        {
            searchHint = getResources().getString(R.string.home_search_guide_tip_text);
        }

        actionBar.setLongTextTitle(new DTActionBar.ButtonContent(searchHint, null),
                                        new ChannelFragmentSearchClickListener(this),
                                        DTActionBar.TitleMode.LONG_TEXT);
    }


    /**
     * Sets the search title, requests a new search hint, refreshes the playing button and installs
     * the history button with its icon.
     */
    private void initHeader() {
        setupSearchAction();
        ApiConfig.initClient().loadSearchBoxTip(getActivity(), new ChannelInfoCallback(this));
        new PlayingActionBarHelper(actionBar, "channel page").refreshPlayingButton();
        SoftReference<Bitmap> iconRef;


        Bitmap historyBitmap = null;
        Bitmap searchBitmap = null;
        // Decoding can run out of memory; the bitmaps then stay null and the history button is set
        // with a null icon.
        try {
            historyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_history);
            searchBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_search);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        iconRef=new SoftReference<Bitmap>(historyBitmap);
        SoftReference<Bitmap> actionBarSearchBitmap=new SoftReference<Bitmap>(searchBitmap);
        actionBar.setOptionMinorButton(new DTActionBar.ButtonContent(getResources().getString(R.string.public_actionbar_history),
                iconRef.get()), new ChannelHistoryClickListener(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        new k(this.getActivity()).b();
        if (parent != null) {
            // The last grid cell is the add cell appended by showCategories, so tapping it opens
            // channel editing instead of a category.
            if (position == parent.getCount() - 1) {
                StatisticsReporter.reportPageEvent(this.getActivity(), StatisticsReporter.PageEventType.ChannelPage,
                        "EditChannel");

                AddChannelActivity.start(this, subscribedCategories);
            } else {
                Category category = channelAdapter.getChannel(position);
                if (category != null) {
                    StatisticsReporter.reportPageEvent(this.getActivity(), StatisticsReporter.PageEventType
                            .ChannelItemClick, category.getName());

                    // Event payload is a fixed tag followed by the category name and id as
                    // strings; concatenating with an empty string turns a null name into the text
                    // null instead of failing.
                    List<String> list = new ArrayList<String>();
                    list.add("hot");
                    list.add(""+category.getName());
                    list.add(""+category.getId());
                    EventTracker.recordEvent(view.getContext(), "channel page", "channel_click",list);

                    ClassifyAlbumListActivity.start(getActivity(), category);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result is handled; request code 1 is read as a CategoryGroup under the
        // extra added_category_list.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        CategoryGroup category = (CategoryGroup)data.getSerializableExtra
                                ("added_category_list");
                        // A missing extra gives null, which showCategories ignores through its
                        // empty check.
                        showCategories(category);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Ignores empty groups, leaving the current grid unchanged; otherwise shows only the hot list
     * followed by one add cell, so 4 hot categories give 5 cells.
     */
    final void showCategories(CategoryGroup category) {
        if (isCategoryEmpty(category)) {
            return;
        }
        subscribedCategories = category;
        categories.clear();
        ArrayList<Category> hotC = subscribedCategories.getHot();
        if (hotC != null) {
            categories.addAll(hotC);
        }

        // Category with only a name set; onItemClick recognises it by its last position, not by
        // its content.
        Category c = new Category();
        c.setName(getResources().getString(R.string.channel_category_add));
        categories.add(c);

        channelAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.channel_layout_podcastradio_left:
                StatisticsReporter.reportPageEvent(getActivity(), StatisticsReporter.PageEventType
                        .ChannelItemClick, getResources().getString(R.string.channel_header_podcast_radio));
                EventTracker.recordEvent(v.getContext(), "channel page","podcast", null);
                PodcastActivity.start(getActivity());
                break;
            case R.id.channel_layout_podcastradio_right:
                StatisticsReporter.reportPageEvent(getActivity(), StatisticsReporter.PageEventType
                        .ChannelItemClick, getResources().getString(R.string.channel_header_podcast_radio)+"-点击播客头像");
                EventTracker.recordEvent(v.getContext(), "channel page","podcast", null);
                PodcastActivity.start(getActivity());
                break;
            case R.id.channel_layout_hot_topic:
                StatisticsReporter.reportPageEvent(getActivity(), StatisticsReporter.PageEventType
                        .ChannelItemClick, getResources().getString(R.string.channel_header_hot_topic));
                EventTracker.recordEvent(v.getContext(), "channel page","topic", null);
                TopicListActivity.start(getActivity());
                break;
            case R.id.channel_layout_rank:
                StatisticsReporter.reportPageEvent(getActivity(), StatisticsReporter.PageEventType
                        .ChannelItemClick, getResources().getString(R.string.channel_header_rank));
                EventTracker.recordEvent(v.getContext(), "channel page","rank", null);
                RankActivity.start(getActivity());
                break;
            case R.id.channel_layout_recent_add:
                StatisticsReporter.reportPageEvent(getActivity(), StatisticsReporter.PageEventType
                        .ChannelItemClick, getResources().getString(R.string.channel_header_recent_add));
                EventTracker.recordEvent(v.getContext(), "channel page","new_add", null);
                RecentAddActivity.start(getActivity());
                break;
            case R.id.channel_layout_all_listen:
                StatisticsReporter.reportPageEvent(getActivity(), StatisticsReporter.PageEventType
                        .ChannelItemClick, getResources().getString(R.string.channel_header_all_listen));
                EventTracker.recordEvent(v.getContext(), "channel page","people_listening", null);
                MoreListenerActivity.start(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Preference file name, also used as the prefix of the per-user key.
     */
    private static final String PREFS_NAME = "subscribe_channel_list_save";
    /**
     * Name of the file checked in the app's files directory and base name of the text loaded
     * through AssetDataLoader.
     */
    private static final String NORMAL_CATEGORY = "all_category";

    /**
     * If no file named all_category exists, the group is parsed from the per-user preference
     * entry. Otherwise the JSON is loaded through AssetDataLoader, parsed, the file is deleted and
     * the result is saved to preferences, so later calls take the first branch. Blank JSON returns
     * null.
     */
    private CategoryGroup loadChannelList()
    {
        CategoryGroup gson = new CategoryGroup();
        String name = NORMAL_CATEGORY;
        File f = getActivity().getFileStreamPath(name);
        Log.d("file", "file path = " + f.getAbsolutePath());
        String uid = LannoRixApplication.getInstance().getUserToken();
        if(!f.exists())
        {
            PrefsStore pre = StoragePaths.getPrefs(PREFS_NAME);
            // The key is per user: token abc gives subscribe_channel_list_save_abc, and a missing
            // entry passes the empty default to the parser.
            String data =  pre.getString(PREFS_NAME+"_"+ uid, "");
            CategorySubscriptionParser parser = new CategorySubscriptionParser();
            ApiResult categoryResult = parser.parse(data);
            // Only result code 0 counts as success; any other code returns the empty group created
            // above.
            if (categoryResult.getCode() == 0) {
                gson = (CategoryGroup) categoryResult.getData();
            }
        }
        else
        {
            String cachedCategoryJson = null;
            if(TextUtils.isEmpty(uid))
            {
                // Without a token the base name is loaded; with token abc the name becomes
                // all_category_abc.
                cachedCategoryJson = AssetDataLoader.loadText(name);
            }
            else
            {
                name = new StringBuilder().append(NORMAL_CATEGORY).append("_").append(uid).toString();
                cachedCategoryJson = AssetDataLoader.loadText(name);
            }
            if (FormatUtils.isBlank(cachedCategoryJson)) {
                gson = null;
            } else {
                try {
                    // On a JSONException gson stays the empty group created above, and that empty
                    // group is still saved.
                    gson = ChannelJsonParser.parse(new JSONObject(cachedCategoryJson));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Deleting the file makes later calls read from preferences instead.
                if (f.exists() & f.isFile()) {
                    f.delete();
                }
                String userToken = LannoRixApplication.getInstance().getUserToken();
                // Saved under the current token's key, which is the same key the first branch
                // reads.
                StoragePaths.getPrefs(PREFS_NAME).putString(PREFS_NAME + "_" + userToken , CategorySubscriptionParser.toJson(gson)).apply();
            }
        }
        return gson;
    }

    /**
     * True when the group or either list is null, or when both lists are empty; one non-empty list
     * is enough to count as not empty.
     */
    private static boolean isCategoryEmpty(CategoryGroup category) {
        return category == null || category.getNormal() == null || category.getHot() == null || (category
                .getNormal().isEmpty() && category.getHot().isEmpty());
    }

    /**
     * Expects error_code to be present and 0; then data.user_category_list becomes the hot list
     * and data.unsubscribe_category_list the normal list. Without error_code 0 the returned group
     * has neither list set.
     */
    static final class ChannelJsonParser {
        static CategoryGroup parse(JSONObject jsonCategories) throws JSONException {
            CategoryGroup categories = new CategoryGroup();
            boolean hasCategory = false;
            hasCategory = jsonCategories.has("error_code") && jsonCategories.getInt("error_code") == 0;
            if(hasCategory)
            {
                // Starts as an empty object so that a missing data key yields no lists rather than
                // an exception.
                JSONObject jsonData = new JSONObject();
                if(jsonCategories.has("data"))
                {
                    jsonData = jsonCategories.getJSONObject("data");
                }
                if(jsonData.has("user_category_list"))
                {
                    categories.setHot(parseChannels(jsonData.optJSONArray("user_category_list")));
                }
                if(jsonData.has("unsubscribe_category_list"))
                {
                    categories.setNormal(parseChannels(jsonData.optJSONArray("unsubscribe_category_list")));
                }
            }
            return categories;
        }

        /**
         * A null array gives an empty list; elements that are not objects throw inside the loop
         * and are skipped, while the others each add one Category.
         */
        private static ArrayList<Category> parseChannels(JSONArray jsonHot) {
            ArrayList<Category> out = new ArrayList<Category>();
            if (jsonHot != null) {
                for (int i = 0; i < jsonHot.length(); i++) {
                    try {
                        JSONObject jsonObject = jsonHot.getJSONObject(i);
                        Category category = new Category();
                        if (jsonObject != null) {
                            JSONObject jsonMetaItem = getObjectOrEmpty(jsonObject, "category");
                            if(jsonMetaItem==null)
                            {
                                jsonMetaItem = getObjectOrEmpty(jsonObject, "category");
                            }
                            // Fields come from the nested category object when it has any content,
                            // otherwise from the element itself, so both wrapped and flat items
                            // parse.
                            if (jsonMetaItem == null || jsonMetaItem.length() <= 0) {
                                jsonMetaItem = jsonObject;
                            }
                            category.setId(jsonMetaItem.optInt("id"));
                            // An id that is missing or 0 falls back to recommend_category_id.
                            if(category.getId()==0)
                            {
                                category.setId(jsonMetaItem.optInt("recommend_category_id"));
                            }
                            category.setName(jsonMetaItem.optString("title"));
                            category.setTitle(jsonMetaItem.optString("image_url"));
                            // FormatUtils.toInt converts the string values: type becomes the order
                            // and data_order the count.
                            category.setOrder(FormatUtils.toInt(jsonMetaItem.optString("type")));
                            category.setCount(FormatUtils.toInt(jsonMetaItem.optString("data_order")));
                        }
                        out.add(category);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return out;
        }

        /**
         * Never returns null: a missing key or a value that is not an object gives an empty
         * object.
         */
        private static JSONObject getObjectOrEmpty(JSONObject object, String name) {
            JSONObject out = new JSONObject();
            if (object != null && object.has(name)) {
                try {
                    out = object.getJSONObject(name);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return out;
        }
    }

}
