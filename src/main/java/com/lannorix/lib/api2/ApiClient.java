/*
 * Builds and sends the requests of a remote HTTP API. Each public request method fills a map of
 * string parameters, joins its path to a host taken from the shared ApiConfig, and gives the
 * request to a new HttpTask along with a response parser and the caller's TaskCallback. Only one
 * ApiClient is made, lazily, by getInstance, and it keeps the config from that first call. The
 * class also implements ApiConfig by passing each of those calls on to the same config. Request
 * methods share no state beyond that config and the static enabled flag, because each call builds
 * its own task.
 */
package com.lannorix.lib.api2;

import android.content.Context;
import android.text.TextUtils;

import com.lannorix.lib.api2.model.Category;
import com.lannorix.lib.api2.model.ProgramInfo;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.parser.AlbumDetailParser;
import com.lannorix.lib.api2.parser.AlbumDetailParser2;
import com.lannorix.lib.api2.parser.AlbumTitleListParser;
import com.lannorix.lib.api2.parser.AppUpdateParser;
import com.lannorix.lib.api2.parser.CategoryDetailParser;
import com.lannorix.lib.api2.parser.CategorySubscriptionParser;
import com.lannorix.lib.api2.parser.ColumnListParser;
import com.lannorix.lib.api2.parser.ContentDetailParser;
import com.lannorix.lib.api2.parser.ContentListParser;
import com.lannorix.lib.api2.parser.DanxinbenHomeParser;
import com.lannorix.lib.api2.parser.FeedParser;
import com.lannorix.lib.api2.parser.HomeModuleParser;
import com.lannorix.lib.api2.parser.HomePageParser;
import com.lannorix.lib.api2.parser.ItemDetailParser;
import com.lannorix.lib.api2.parser.ItemListParser;
import com.lannorix.lib.api2.parser.JsonResponseParser;
import com.lannorix.lib.api2.parser.LinkListParser;
import com.lannorix.lib.api2.parser.ListResponseParser;
import com.lannorix.lib.api2.parser.NotificationParser;
import com.lannorix.lib.api2.parser.ObjectParser;
import com.lannorix.lib.api2.parser.PagedContentListParser;
import com.lannorix.lib.api2.parser.PagedFeedParser;
import com.lannorix.lib.api2.parser.PagedItemParser;
import com.lannorix.lib.api2.parser.PagedItemParser2;
import com.lannorix.lib.api2.parser.PagedPodcastParser;
import com.lannorix.lib.api2.parser.PagedPodcastParser2;
import com.lannorix.lib.api2.parser.PagedUserContentParser;
import com.lannorix.lib.api2.parser.PageAlbumParser;
import com.lannorix.lib.api2.parser.PodcastListParser;
import com.lannorix.lib.api2.parser.PodcastParser;
import com.lannorix.lib.api2.parser.RawResponseParser;
import com.lannorix.lib.api2.parser.SearchPageParser;
import com.lannorix.lib.api2.parser.ShareContentParser;
import com.lannorix.lib.api2.parser.StatusParser;
import com.lannorix.lib.api2.parser.StringListParser;
import com.lannorix.lib.api2.parser.TagListParser;
import com.lannorix.lib.api2.parser.TypedPagedParser;
import com.lannorix.lib.api2.parser.UpdatedAlbumsParser;
import com.lannorix.lib.api2.parser.UserInfoParser;
import com.lannorix.lib.api2.parser.UserMessageParser;
import com.lannorix.lib.api2.parser.WordsResponseParser;
import com.lannorix.lib.api2.task.FormatUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request facade and an ApiConfig at once. Every request goes through buildUrl, except
 * loadAdImages and loadFromUrl, which build or take their own URL. All requests use the same
 * config, which is handed to each HttpTask.
 */
public class ApiClient
implements ApiConfig {
    /**
     * Set once, under the class lock, by the first getInstance call, and never reset anywhere in
     * this class.
     */
    private static ApiClient instance;
    /**
     * Public and mutable from outside the class. enable can only set it to true, and isEnabled
     * only reports it. None of the request methods here read it, so it does not stop requests from
     * being sent.
     */
    public static boolean enabled = true;
    /**
     * Holds the config from the first getInstance call. It supplies the URL host and is passed to
     * every HttpTask, so replacing it changes where all requests go.
     */
    private ApiConfig config;

    /**
     * Private so that getInstance is the only way to build a client.
     */
    private ApiClient(ApiConfig apiConfig) {
        this.config = apiConfig;
    }

    private String buildUrl(String string) {
        return "http://" + this.config.getAppSecret() + string;
    }

    /**
     * Creation is guarded by the class lock, so racing first calls still produce one instance. The
     * config passed on any later call is ignored. A first call with a null config stores null, and
     * buildUrl would then fail on every request.
     */
    public static ApiClient getInstance(ApiConfig apiConfig) {
        // The check and the assignment both sit inside the lock; without it, two threads could
        // each see null and build separate clients with different configs.
        synchronized (ApiClient.class) {
            if (instance == null) {
                instance = new ApiClient(apiConfig);
            }
        }
        return instance;
    }

    /**
     * Reports the static flag only. Nothing in this class changes its own behaviour based on it.
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * No method here sets the flag back to false, so calling this only undoes a direct write to
     * the public field.
     */
    public static void enable() {
        enabled = true;
    }

    /**
     * Sends the same endpoint as loadDanxinbenHomePage, but without a fallback URL or the cache
     * flags. A null or empty type leaves the parameter map empty.
     */
    public final void loadDanxinbenDiscover(Context context, String string, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // TextUtils.isEmpty is true for both null and "". Either one leaves the "type" key out
        // instead of sending an empty value.
        if (!TextUtils.isEmpty((CharSequence)string)) {
            hashMap.put("type", string);
        }
        new HttpTask(context, this.config).configure(this.buildUrl("/danxinben/discover"), hashMap).setParser(new ColumnListParser()).execute(taskCallback);
    }

    /**
     * Same request as loadDanxinbenDiscover, plus a fallback path and both cache flags set on the
     * task before configure.
     */
    public final void loadDanxinbenHomePage(Context context, String string, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty((CharSequence)string)) {
            hashMap.put("type", string);
        }
        // The builder calls are chained on one new task. The fallback and cache settings are made
        // before configure here and after it in some other methods, which keeps both orders in
        // use.
        new HttpTask(context, this.config).setFallbackUrl("data/home_page").enableCacheRead().enableCacheWrite().configure(this.buildUrl("/danxinben/discover"), hashMap).setParser(new ColumnListParser()).execute(taskCallback);
    }

    /**
     * Forwards to the wrapped config, so the value can change between calls if the config returns
     * a different one.
     */
    @Override
    public final String getAppSecret() {
        return this.config.getAppSecret();
    }

    @Override
    public final Map<String, String> getExtraParams() {
        return this.config.getExtraParams();
    }

    @Override
    public final String getMobileKey() {
        return this.config.getMobileKey();
    }

    @Override
    public final String getUserKey() {
        return this.config.getUserKey();
    }

    /**
     * Sends no parameters (null map) and sets a fallback path. Unlike loadSubscribedCategories, it
     * does not turn on caching.
     */
    public final void loadRecommendCategories(Context context, TaskCallback taskCallback) {
        new HttpTask(context, this.config).setFallbackUrl("data/subcribe_list").configure(this.buildUrl("/recommend/Categories"), null).setParser(new ItemListParser()).execute(taskCallback);
    }

    /**
     * The type string is put into the map even when null, since HashMap takes null values. Page
     * size is fixed at "20". For example, category 5, page 2, type "a" sends
     * recommend_category_id=5, page=2, page_size=20, type=a.
     */
    public final void loadRecommendMore(Context context, TaskCallback taskCallback, String string, int n, int n2) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("recommend_category_id", String.valueOf(n));
        hashMap.put("page", String.valueOf(n2));
        hashMap.put("page_size", "20");
        hashMap.put("type", string);
        new HttpTask(context, this.config).configure(this.buildUrl("/recommend/more"), hashMap).setParser(new TypedPagedParser()).execute(taskCallback);
    }

    /**
     * Sets the cache flags and a fallback path after configure, the reverse of the order used in
     * loadDanxinbenHomePage.
     */
    public final void loadSubscribedCategories(Context context, TaskCallback taskCallback) {
        new HttpTask(context, this.config).configure(this.buildUrl("/user/subscribecategories"), null).enableCacheRead().enableCacheWrite().setFallbackUrl("data/all_category").setParser(new CategorySubscriptionParser()).execute(taskCallback);
    }

    /**
     * Turns the category list into a JSON array of {category_id, displayorder} and sends it as one
     * string parameter. It uses the four-argument configure with a null file map and a last
     * argument of 1.
     */
    public final void saveCategorySubscription(Context context, ArrayList<Category> arrayList, TaskCallback taskCallback) {
        JSONArray jSONArray = new JSONArray();
        // A null list counts as empty, so the loop is skipped and "category_ids" is sent as "[]".
        int n = arrayList != null ? arrayList.size() : 0;
        for (int i = 0; i < n; ++i) {
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("category_id", arrayList.get(i).getId());
                // The order counts down from the list size, so the first category gets the highest
                // value. With three categories, indexes 0, 1 and 2 get displayorder 3, 2 and 1.
                jSONObject.put("displayorder", n - i);
            }
            catch (JSONException jSONException) {
                jSONException.printStackTrace();
            }
            // Added outside the try, so a JSONException still adds the object with whatever keys
            // were set before the failure.
            jSONArray.put((Object)jSONObject);
        }
        // The whole array is sent as a single form value, in JSONArray's compact text form.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("category_ids", jSONArray.toString());
        new HttpTask(context, this.config).configure(this.buildUrl("/subscribe/category"), hashMap, null, 1).setParser(new StatusParser()).execute(taskCallback);
    }

    /**
     * No parameters. Both cache flags are set before configure.
     */
    public final void loadPodcastLatest(Context context, TaskCallback taskCallback) {
        new HttpTask(context, this.config).enableCacheRead().enableCacheWrite().configure(this.buildUrl("/podcast/latest"), null).setParser(new PodcastListParser()).execute(taskCallback);
    }

    /**
     * This method and the two rank methods after it build the same period_type/page/page_size map
     * and differ only in path and parser.
     */
    public final void loadSubscribeRank(Context context, String string, int n, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("period_type", string);
        hashMap.put("page", String.valueOf(n));
        hashMap.put("page_size", "20");
        new HttpTask(context, this.config).configure(this.buildUrl("/rank/subscribe"), hashMap).setParser(new PageAlbumParser()).execute(taskCallback);
    }

    /**
     * Same parameters as loadSubscribeRank, parsed as a paged content list instead of a page of
     * albums.
     */
    public final void loadListenRank(Context context, String string, int n, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("period_type", string);
        hashMap.put("page", String.valueOf(n));
        hashMap.put("page_size", "20");
        new HttpTask(context, this.config).configure(this.buildUrl("/rank/listen"), hashMap).setParser(new PagedContentListParser()).execute(taskCallback);
    }

    /**
     * Same as loadListenRank apart from the path.
     */
    public final void loadCommentRank(Context context, String string, int n, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("period_type", string);
        hashMap.put("page", String.valueOf(n));
        hashMap.put("page_size", "20");
        new HttpTask(context, this.config).configure(this.buildUrl("/rank/comment"), hashMap).setParser(new PagedContentListParser()).execute(taskCallback);
    }

    /**
     * Fixed page size of 20. The page number is sent exactly as passed, with no range check.
     */
    public final void loadTopicList(Context context, int n, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("page", String.valueOf(n));
        hashMap.put("page_size", "20");
        new HttpTask(context, this.config).configure(this.buildUrl("/topic/list"), hashMap).setParser(new PagedPodcastParser()).execute(taskCallback);
    }

    /**
     * Sends an empty map rather than null. Other no-argument requests pass null, so code that
     * changes one should keep the difference in mind.
     */
    public final void loadExtraOptions(Context context, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        new HttpTask(context, this.config).configure(this.buildUrl("/setting/extraOptions"), hashMap).setParser(new LinkListParser()).execute(taskCallback);
    }

    /**
     * Same paged request shape as the rank methods, without a period_type.
     */
    public final void loadLatestAlbums(Context context, int n, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("page", String.valueOf(n));
        hashMap.put("page_size", "20");
        new HttpTask(context, this.config).configure(this.buildUrl("/album/latest"), hashMap).setParser(new PageAlbumParser()).execute(taskCallback);
    }

    /**
     * Paged at 20 per page and parsed with PagedUserContentParser.
     */
    public final void loadUserListening(Context context, int n, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("page", String.valueOf(n));
        hashMap.put("page_size", "20");
        new HttpTask(context, this.config).configure(this.buildUrl("/userListening"), hashMap).setParser(new PagedUserContentParser()).execute(taskCallback);
    }

    /**
     * The long id is turned into decimal text with String.valueOf. No check is made for zero or
     * negative ids.
     */
    public final void loadCategorySubcategories(Context context, long l, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("category_id", String.valueOf(l));
        new HttpTask(context, this.config).configure(this.buildUrl("/category/subcategories"), hashMap).setParser(new AlbumTitleListParser()).execute(taskCallback);
    }

    /**
     * Both ids, the page and the sort type are sent as given. The page size stays fixed at 20.
     */
    public final void loadCategoryContent(Context context, long l, long l2, int n, int n2, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("category_id", String.valueOf(l));
        hashMap.put("sub_category_id", String.valueOf(l2));
        hashMap.put("page", String.valueOf(n));
        hashMap.put("page_size", "20");
        hashMap.put("sort_type", String.valueOf(n2));
        new HttpTask(context, this.config).configure(this.buildUrl("/category/content"), hashMap).setParser(new CategoryDetailParser()).execute(taskCallback);
    }

    /**
     * No parameters. The result is parsed with ListResponseParser.
     */
    public final void loadDownloadAlbums(Context context, TaskCallback taskCallback) {
        new HttpTask(context, this.config).configure(this.buildUrl("/download/albumslist"), null).setParser(new ListResponseParser()).execute(taskCallback);
    }

    /**
     * Sends the album and content ids of the given tracks as a JSON array, plus a last_date in
     * epoch seconds.
     */
    public final void loadUpdatedAlbums(Context context, long l, Collection<Track> collection, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        JSONArray jSONArray = new JSONArray();
        // A null collection sends "album_info" as "[]".
        if (collection != null) {
            for (Track track : collection) {
                JSONObject jSONObject = new JSONObject();
                try {
                    // A null track still produces an entry, but an empty "{}" one, because the
                    // finally block adds the object either way.
                    if (track != null) {
                        jSONObject.put("id", track.getAlbumId());
                        jSONObject.put("content_id", track.getId());
                    }
                }
                catch (JSONException jSONException) {
                    jSONException.printStackTrace();
                }
                finally {
                    // an entry is added even when a track is null or could not be serialized
                    jSONArray.put((Object)jSONObject);
                }
            }
        }
        // The JSON array is sent as a single string value.
        hashMap.put("album_info", jSONArray.toString());
        // Zero means "now": the current time in milliseconds is divided by 1000 with integer
        // division. For example, 5,000,999 ms gives "5000". Any other value, negative included, is
        // sent unchanged.
        String string = l == 0 ? String.valueOf(System.currentTimeMillis() / 1000) : String.valueOf(l);
        hashMap.put("last_date", String.valueOf(string));
        new HttpTask(context, this.config).configure(this.buildUrl("/album/updatedAlbums"), hashMap).setParser(new UpdatedAlbumsParser()).execute(taskCallback);
    }

    /**
     * Takes the content and album ids as ints, unlike the long ids used elsewhere. The last_date
     * rule is the same zero-means-now rule as loadUpdatedAlbums.
     */
    public final void loadLatestUpdatedContents(Context context, long l, int n, int n2, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("content_id", String.valueOf(n));
        hashMap.put("album_id", String.valueOf(n2));
        String string = l == 0 ? String.valueOf(System.currentTimeMillis() / 1000) : String.valueOf(l);
        hashMap.put("last_date", String.valueOf(string));
        new HttpTask(context, this.config).configure(this.buildUrl("/album/LatestUpdatedContents"), hashMap).setParser(new ContentListParser()).execute(taskCallback);
    }

    /**
     * Passes a null callback, so the caller gets nothing back from this method about the outcome.
     */
    public final void downloadContent(Context context, long l, long l2) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("content_id", String.valueOf(l));
        hashMap.put("album_id", String.valueOf(l2));
        new HttpTask(context, this.config).configure(this.buildUrl("/download/content"), hashMap).setParser(new StatusParser()).execute((TaskCallback) null);
    }

    /**
     * Also fire-and-forget: only the album id is sent, and the callback is null.
     */
    public final void deleteDownload(Context context, long l) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("album_id", String.valueOf(l));
        new HttpTask(context, this.config).configure(this.buildUrl("/download/del"), hashMap).setParser(new StatusParser()).execute((TaskCallback) null);
    }

    /**
     * No parameters. Parsed into a home page structure by HomePageParser.
     */
    public final void loadRadioIndex(Context context, TaskCallback taskCallback) {
        new HttpTask(context, this.config).configure(this.buildUrl("/radio/index"), null).setParser(new HomePageParser()).execute(taskCallback);
    }

    /**
     * Unlike most methods, the callback comes before the page number here.
     */
    public final void loadRadioMoreHot(Context context, TaskCallback taskCallback, int n) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("page", String.valueOf(n));
        hashMap.put("page_size", "20");
        new HttpTask(context, this.config).configure(this.buildUrl("/radio/morehot"), hashMap).setParser(new ObjectParser()).execute(taskCallback);
    }

    /**
     * The tag id is an int, and it is sent after the page fields. Map order has no effect here,
     * because a HashMap is used.
     */
    public final void searchByTag(Context context, TaskCallback taskCallback, int n, int n2) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("page", String.valueOf(n));
        hashMap.put("page_size", "20");
        hashMap.put("tag_id", String.valueOf(n2));
        new HttpTask(context, this.config).configure(this.buildUrl("/tag/search"), hashMap).setParser(new ObjectParser()).execute(taskCallback);
    }

    /**
     * Same shape as loadRadioMoreHot, with a different path.
     */
    public final void loadNewAlbums(Context context, TaskCallback taskCallback, int n) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("page", String.valueOf(n));
        hashMap.put("page_size", "20");
        new HttpTask(context, this.config).configure(this.buildUrl("/album/new"), hashMap).setParser(new ObjectParser()).execute(taskCallback);
    }

    /**
     * No parameters, and no cache or fallback.
     */
    public final void loadTagList(Context context, TaskCallback taskCallback) {
        new HttpTask(context, this.config).configure(this.buildUrl("/tag/list"), null).setParser(new TagListParser()).execute(taskCallback);
    }

    /**
     * One podcast id is sent, and the result goes through PodcastParser.
     */
    public final void loadPodcastIndex(Context context, long l, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("podcast_id", String.valueOf(l));
        new HttpTask(context, this.config).configure(this.buildUrl("/podcast/index"), hashMap).setParser(new PodcastParser()).execute(taskCallback);
    }

    /**
     * This and unsubscribePodcast share a parameter shape and differ only in path. Both report
     * success through StatusParser.
     */
    public final void subscribePodcast(Context context, long l, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("podcast_id", String.valueOf(l));
        new HttpTask(context, this.config).configure(this.buildUrl("/subscribe/podcast"), hashMap).setParser(new StatusParser()).execute(taskCallback);
    }

    /**
     * This is the reverse of subscribePodcast. The podcast id is sent as its decimal text.
     */
    public final void unsubscribePodcast(Context context, long l, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("podcast_id", String.valueOf(l));
        new HttpTask(context, this.config).configure(this.buildUrl("/subscribe/cancelpodcast"), hashMap).setParser(new StatusParser()).execute(taskCallback);
    }

    /**
     * Page size is fixed at 100 for album listings, not the usual 20. Both cache flags are set
     * after configure.
     */
    public final void loadAlbumDetail(Context context, long l, int n, int n2, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("album_id", String.valueOf(l));
        hashMap.put("page_size", "100");
        hashMap.put("page", String.valueOf(n));
        hashMap.put("sort_type", String.valueOf(n2));
        new HttpTask(context, this.config).configure(this.buildUrl("/album"), hashMap).enableCacheWrite().enableCacheRead().setParser(new AlbumDetailParser()).execute(taskCallback);
    }

    /**
     * Same parameters as loadAlbumDetail, but parsed as a paged content list.
     */
    public final void loadAlbumContents(Context context, long l, int n, int n2, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("album_id", String.valueOf(l));
        hashMap.put("page_size", "100");
        hashMap.put("page", String.valueOf(n));
        hashMap.put("sort_type", String.valueOf(n2));
        new HttpTask(context, this.config).configure(this.buildUrl("/album/content"), hashMap).enableCacheWrite().enableCacheRead().setParser(new PagedContentListParser()).execute(taskCallback);
    }

    /**
     * Pages by content id instead of page number: no "page" key is sent, only the content id to
     * anchor on, with a page size of 100.
     */
    public final void loadAlbumPage(Context context, long l, long l2, int n, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("album_id", String.valueOf(l));
        hashMap.put("sort_type", String.valueOf(n));
        hashMap.put("content_id", String.valueOf(l2));
        hashMap.put("page_size", "100");
        new HttpTask(context, this.config).configure(this.buildUrl("/album/page"), hashMap).enableCacheWrite().enableCacheRead().setParser(new AlbumDetailParser2()).execute(taskCallback);
    }

    /**
     * No parameters. Parsed with ShareContentParser.
     */
    public final void loadShareContent(Context context, TaskCallback taskCallback) {
        new HttpTask(context, this.config).configure(this.buildUrl("/share/content"), null).setParser(new ShareContentParser()).execute(taskCallback);
    }

    public final void register(Context context, String string, String string2, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("username", string);
        hashMap.put("password", string2);
        new HttpTask(context, this.config).configure(this.buildUrl("/register/index"), hashMap).setParser(new UserInfoParser()).execute(taskCallback);
    }

    /**
     * Sends both the current and the new password. This request carries no username; any identity
     * comes from whatever HttpTask adds from the config.
     */
    public final void resetPassword(Context context, String string, String string2, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("password", string);
        hashMap.put("new_password", string2);
        new HttpTask(context, this.config).configure(this.buildUrl("/user/passwordreset"), hashMap).setParser(new StatusParser()).execute(taskCallback);
    }

    /**
     * Only the username is sent. The result is read as a plain status.
     */
    public final void findPassword(Context context, String string, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("username", string);
        new HttpTask(context, this.config).configure(this.buildUrl("/user/passwordfind"), hashMap).setParser(new StatusParser()).execute(taskCallback);
    }

    /**
     * Caching is on both ways, so the task may return stored message data.
     */
    public final void loadMessageCenter(Context context, TaskCallback taskCallback) {
        new HttpTask(context, this.config).enableCacheRead().enableCacheWrite().configure(this.buildUrl("/Message/usercenter"), null).setParser(new UserMessageParser()).execute(taskCallback);
    }

    /**
     * Same parameter shape as register, but with a different path. Both results are parsed with
     * UserInfoParser.
     */
    public final void login(Context context, String string, String string2, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("username", string);
        hashMap.put("password", string2);
        new HttpTask(context, this.config).configure(this.buildUrl("/login"), hashMap).setParser(new UserInfoParser()).execute(taskCallback);
    }

    /**
     * All five third-party profile values are put in as given, nulls included.
     */
    public final void authLogin(Context context, String string, String string2, String string3, String string4, String string5, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("open_id", string);
        hashMap.put("real_name", string2);
        hashMap.put("sex", string3);
        hashMap.put("open_platform", string4);
        hashMap.put("image_url", string5);
        new HttpTask(context, this.config).configure(this.buildUrl("/login/authlogin"), hashMap).setParser(new UserInfoParser()).execute(taskCallback);
    }

    /**
     * No parameters. Both cache flags are set after configure.
     */
    public final void loadUserInfo(Context context, TaskCallback taskCallback) {
        new HttpTask(context, this.config).configure(this.buildUrl("/user/get"), null).enableCacheRead().enableCacheWrite().setParser(new UserInfoParser()).execute(taskCallback);
    }

    /**
     * Uploads through the file map of the four-argument configure. The string map is null and the
     * last argument is 1.
     */
    public final void uploadImage(Context context, File file, TaskCallback taskCallback) {
        HashMap<String, File> hashMap = new HashMap<String, File>();
        // A null path, a missing path or a directory leaves the file map empty. The request is
        // still sent with no file.
        if (file != null && file.isFile()) {
            hashMap.put("uploadImage", file);
        }
        // The response goes through UserInfoParser, the same parser used by login and
        // loadUserInfo.
        new HttpTask(context, this.config).configure(this.buildUrl("/upload/image"), null, hashMap, 1).setParser(new UserInfoParser()).execute(taskCallback);
    }

    /**
     * Reads six values from programInfo and sends them under user-profile keys. The argument must
     * not be null, because it is read without a check. The id is sent as its decimal text.
     */
    public final void updateUserInfo(Context context, ProgramInfo programInfo, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("real_name", programInfo.getNickname());
        hashMap.put("sex", String.valueOf(programInfo.getId()));
        hashMap.put("qq", programInfo.getAvatar());
        hashMap.put("mobile", programInfo.getIntro());
        hashMap.put("image_url", programInfo.getWebsite());
        hashMap.put("signature", programInfo.getEmail());
        new HttpTask(context, this.config).configure(this.buildUrl("/user/update"), hashMap).setParser(new StatusParser()).execute(taskCallback);
    }

    /**
     * The user key is taken as an argument here, not read from the config.
     */
    public final void registerDeviceToken(Context context, String string, String string2, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("user_key", string);
        hashMap.put("device_token", string2);
        new HttpTask(context, this.config).configure(this.buildUrl("/Message/token"), hashMap).setParser(new StatusParser()).execute(taskCallback);
    }

    /**
     * Page size is 100, as with the album listings. Parsed with ContentDetailParser.
     */
    public final void loadSubscribedAlbums(Context context, int n, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("page", String.valueOf(n));
        hashMap.put("page_size", "100");
        new HttpTask(context, this.config).configure(this.buildUrl("/user/subscribealbums"), hashMap).setParser(new ContentDetailParser()).execute(taskCallback);
    }

    /**
     * Paged at 20 per page and parsed with the second paged podcast parser.
     */
    public final void loadUserPodcasts(Context context, int n, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("page", String.valueOf(n));
        hashMap.put("page_size", "20");
        new HttpTask(context, this.config).configure(this.buildUrl("/user/PodcastList"), hashMap).setParser(new PagedPodcastParser2()).execute(taskCallback);
    }

    /**
     * This and unsubscribeAlbum send only the album id, and both read the result as a status.
     */
    public final void subscribeAlbum(Context context, long l, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("album_id", String.valueOf(l));
        new HttpTask(context, this.config).configure(this.buildUrl("/subscribe/album"), hashMap).setParser(new StatusParser()).execute(taskCallback);
    }

    /**
     * This is the reverse of subscribeAlbum.
     */
    public final void unsubscribeAlbum(Context context, long l, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("album_id", String.valueOf(l));
        new HttpTask(context, this.config).configure(this.buildUrl("/subscribe/cancelalbum"), hashMap).setParser(new StatusParser()).execute(taskCallback);
    }

    /**
     * Same paged shape and parser as loadListenRank, with a different path.
     */
    public final void loadLikeList(Context context, int n, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("page", String.valueOf(n));
        hashMap.put("page_size", "20");
        new HttpTask(context, this.config).configure(this.buildUrl("/user/likelist"), hashMap).setParser(new PagedContentListParser()).execute(taskCallback);
    }

    /**
     * Sends the position inside an album's content. The long position goes through
     * FormatUtils.formatClock after an int cast.
     */
    public final void updateProgress(Context context, long l, long l2, long l3, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("album_id", String.valueOf(l));
        hashMap.put("content_id", String.valueOf(l2));
        // The cast keeps only the low 32 bits, so positions above Integer.MAX_VALUE wrap before
        // they are formatted.
        hashMap.put("progress", FormatUtils.formatClock((int)l3));
        new HttpTask(context, this.config).configure(this.buildUrl("/subscribe/content"), hashMap).setParser(new StatusParser()).execute(taskCallback);
    }

    /**
     * Same ids as updateProgress, without the progress value.
     */
    public final void unsubscribeContent(Context context, long l, long l2, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("album_id", String.valueOf(l));
        hashMap.put("content_id", String.valueOf(l2));
        new HttpTask(context, this.config).configure(this.buildUrl("/subscribe/cancelcontent"), hashMap).setParser(new StatusParser()).execute(taskCallback);
    }

    /**
     * This and the next two search methods send the same word/page/page_size map. They differ only
     * in path and in the number passed to HomeModuleParser.
     */
    public final void searchContent(Context context, String string, int n, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("search_word", string);
        hashMap.put("page", String.valueOf(n));
        hashMap.put("page_size", "20");
        new HttpTask(context, this.config).configure(this.buildUrl("/search/content"), hashMap).setParser(new HomeModuleParser(1)).execute(taskCallback);
    }

    public final void searchAlbum(Context context, String string, int n, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("search_word", string);
        hashMap.put("page", String.valueOf(n));
        hashMap.put("page_size", "20");
        new HttpTask(context, this.config).configure(this.buildUrl("/search/album"), hashMap).setParser(new HomeModuleParser(2)).execute(taskCallback);
    }

    /**
     * Same search parameters as searchContent and searchAlbum, but sent to the all-results path
     * with parser argument 3.
     */
    public final void searchAll(Context context, String string, int n, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("search_word", string);
        hashMap.put("page", String.valueOf(n));
        hashMap.put("page_size", "20");
        new HttpTask(context, this.config).configure(this.buildUrl("/search/all"), hashMap).setParser(new HomeModuleParser(3)).execute(taskCallback);
    }

    /**
     * Sends only the search word, with no paging. Parsed as a list of strings.
     */
    public final void suggestSearch(Context context, String string, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("search_word", string);
        new HttpTask(context, this.config).configure(this.buildUrl("/search/suggest"), hashMap).setParser(new StringListParser()).execute(taskCallback);
    }

    /**
     * Sends an empty map with both cache flags set.
     */
    public final void loadSearch(Context context, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        new HttpTask(context, this.config).configure(this.buildUrl("/search"), hashMap).enableCacheWrite().enableCacheRead().setParser(new SearchPageParser()).execute(taskCallback);
    }

    /**
     * Uses WordsResponseParser, like loadSearchBoxTip, but sends an empty map and does no caching.
     */
    public final void loadSearchEmptyImage(Context context, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        new HttpTask(context, this.config).configure(this.buildUrl("/search/emptyImage"), hashMap).setParser(new WordsResponseParser()).execute(taskCallback);
    }

    /**
     * Passes a null map and uses the cache, unlike loadSearchEmptyImage, which shares the same
     * parser.
     */
    public final void loadSearchBoxTip(Context context, TaskCallback taskCallback) {
        new HttpTask(context, this.config).configure(this.buildUrl("/search/SearchBoxTip"), null).enableCacheWrite().enableCacheRead().setParser(new WordsResponseParser()).execute(taskCallback);
    }

    /**
     * Builds a JSON-style array by hand and sends it without a callback.
     */
    public final void submitRecommendCategories(Context context, ArrayList<Integer> arrayList) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // An empty or null list sends no "recommend_category_ids" key at all, unlike
        // saveCategorySubscription, which sends "[]".
        if (arrayList != null && arrayList.size() != 0) {
            // The first element is written before the loop, so a comma goes only between elements.
            // For [3, 7, 9] the result is "[3,7,9]". A null element would throw on toString.
            StringBuilder stringBuilder = new StringBuilder("[");
            stringBuilder.append(arrayList.get(0).toString());
            for (int i = 1; i < arrayList.size(); ++i) {
                stringBuilder.append("," + arrayList.get(i).toString());
            }
            stringBuilder.append("]");
            hashMap.put("recommend_category_ids", stringBuilder.toString());
        }
        // Uses the four-argument configure with a last argument of 0, while the other list
        // submissions pass 1.
        new HttpTask(context, this.config).configure(this.buildUrl("/subscribe/recommendcategory"), hashMap, null, 0).setParser(new StatusParser()).execute((TaskCallback) null);
    }

    /**
     * The topic id comes after the page. Results are parsed as a page of albums.
     */
    public final void loadTopicAlbums(Context context, int n, long l, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("page", String.valueOf(n));
        hashMap.put("page_size", "20");
        hashMap.put("topic_id", String.valueOf(l));
        new HttpTask(context, this.config).configure(this.buildUrl("/topic/albums"), hashMap).setParser(new PageAlbumParser()).execute(taskCallback);
    }

    /**
     * Sends listen history as a JSON array of content id, listen time and progress. It uses the
     * four-argument configure with a last argument of 1.
     */
    public final void reportPlayHistory(Context context, List<Track> list, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // A null or empty list sends an empty map, with no "contents" key.
        if (list != null && !list.isEmpty()) {
            JSONArray jSONArray = new JSONArray();
            // A new formatter is made for each call, using the device's default locale and time
            // zone. Times are therefore sent as local wall-clock text, such as "yyyy-MM-dd
            // HH:mm:ss".
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (Track track : list) {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("content_id", track.getId());
                    // getListenTime is passed to Date(long), which treats it as epoch
                    // milliseconds.
                    jSONObject.put("listened", simpleDateFormat.format(new Date(track.getListenTime())));
                    // The same int cast as updateProgress applies, so history seconds beyond the
                    // int range wrap.
                    jSONObject.put("progress", FormatUtils.formatClock((int)track.getHistorySeconds()));
                    // Added inside the try, so an entry whose fields fail to serialize is left
                    // out. This differs from loadUpdatedAlbums, which keeps such entries.
                    jSONArray.put((Object)jSONObject);
                }
                catch (JSONException jSONException) {
                    jSONException.printStackTrace();
                }
            }
            hashMap.put("contents", jSONArray.toString());
        }
        // Sent even when no "contents" key was added.
        new HttpTask(context, this.config).configure(this.buildUrl("/history/playStart"), hashMap, null, 1).setParser(new StatusParser()).execute(taskCallback);
    }

    /**
     * No parameters. The response is parsed as generic JSON.
     */
    public final void loadRecommendApps(Context context, TaskCallback taskCallback) {
        new HttpTask(context, this.config).configure(this.buildUrl("/recommend/apps"), null).setParser(new JsonResponseParser()).execute(taskCallback);
    }

    /**
     * Sends the channel as from_channel text.
     */
    public final void checkVersion(Context context, String string, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // String.valueOf of a null String gives the four-character text "null", so a null channel
        // is sent as that word and not left out.
        hashMap.put("from_channel", String.valueOf(string));
        new HttpTask(context, this.config).configure(this.buildUrl("/version"), hashMap).setParser(new AppUpdateParser()).execute(taskCallback);
    }

    /**
     * This and loadComments differ only in path; both page at 20 and use PagedItemParser.
     */
    public final void loadReplies(Context context, int n, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("page", String.valueOf(n));
        hashMap.put("page_size", "20");
        new HttpTask(context, this.config).configure(this.buildUrl("/message/Replies"), hashMap).setParser(new PagedItemParser()).execute(taskCallback);
    }

    public final void loadComments(Context context, int n, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("page", String.valueOf(n));
        hashMap.put("page_size", "20");
        new HttpTask(context, this.config).configure(this.buildUrl("/message/comments"), hashMap).setParser(new PagedItemParser()).execute(taskCallback);
    }

    /**
     * This and loadContentAttachment send the same content id and share ItemDetailParser,
     * differing only in path.
     */
    public final void loadContent(Context context, long l, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("content_id", String.valueOf(l));
        new HttpTask(context, this.config).configure(this.buildUrl("/content"), hashMap).setParser(new ItemDetailParser()).execute(taskCallback);
    }

    public final void loadContentAttachment(Context context, long l, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("content_id", String.valueOf(l));
        new HttpTask(context, this.config).configure(this.buildUrl("/content/attachment"), hashMap).setParser(new ItemDetailParser()).execute(taskCallback);
    }

    /**
     * The caller picks the page size here, and sort_type is always "1".
     */
    public final void loadLastComments(Context context, int n, int n2, int n3, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("content_id", String.valueOf(n));
        hashMap.put("page", String.valueOf(n2));
        hashMap.put("page_size", String.valueOf(n3));
        // The sort type is fixed in code. Callers cannot change it through this method.
        hashMap.put("sort_type", "1");
        new HttpTask(context, this.config).configure(this.buildUrl("/comment/lastComments"), hashMap).setParser(new PagedItemParser()).execute(taskCallback);
    }

    /**
     * Paged at 20 per page, and parsed with FeedParser.
     */
    public final void loadSystemMessages(Context context, int n, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("page", String.valueOf(n));
        hashMap.put("page_size", "20");
        new HttpTask(context, this.config).configure(this.buildUrl("/message/system"), hashMap).setParser(new FeedParser()).execute(taskCallback);
    }

    /**
     * Sends a page size but no page number, and both cache flags are set.
     */
    public final void loadNotifications(Context context, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("page_size", "20");
        new HttpTask(context, this.config).configure(this.buildUrl("/Message/notify"), hashMap).enableCacheRead().enableCacheWrite().setParser(new NotificationParser()).execute(taskCallback);
    }

    /**
     * Sends the comment text under "content" alongside the content id.
     */
    public final void postComment(Context context, long l, String string, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("content_id", String.valueOf(l));
        // As with checkVersion, a null comment is sent as the text "null".
        hashMap.put("content", String.valueOf(string));
        new HttpTask(context, this.config).configure(this.buildUrl("/comment/content"), hashMap).setParser(new StatusParser()).execute(taskCallback);
    }

    /**
     * Only the comment id is sent, and the result is read as a status.
     */
    public final void deleteComment(Context context, long l, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("comment_id", String.valueOf(l));
        new HttpTask(context, this.config).configure(this.buildUrl("/comment/del"), hashMap).setParser(new StatusParser()).execute(taskCallback);
    }

    /**
     * Takes the content id as an int. The reply text is put in unchanged, so a null text goes in
     * as a null value here, not as "null".
     */
    public final void replyComment(Context context, int n, String string, long l, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("content_id", String.valueOf(n));
        hashMap.put("content", string);
        hashMap.put("comment_id", String.valueOf(l));
        new HttpTask(context, this.config).configure(this.buildUrl("/comment/reply"), hashMap).setParser(new StatusParser()).execute(taskCallback);
    }

    /**
     * A fire-and-forget clear: a null callback, and the target string is sent as given.
     */
    public final void clearMessages(Context context, String string) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("target", string);
        new HttpTask(context, this.config).configure(this.buildUrl("/message/clear"), hashMap).setParser(new StatusParser()).execute((TaskCallback) null);
    }

    /**
     * The only request with a page size of 8.
     */
    public final void loadDesktopMore(Context context, int n, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("page", String.valueOf(n));
        hashMap.put("page_size", "8");
        new HttpTask(context, this.config).configure(this.buildUrl("/desktop/more"), hashMap).setParser(new PagedFeedParser()).execute(taskCallback);
    }

    /**
     * Sends the title as given. Parsed with DanxinbenHomeParser.
     */
    public final void loadDanxinbenByTitle(Context context, String string, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("title", string);
        new HttpTask(context, this.config).configure(this.buildUrl("/danxinben/homepage"), hashMap).setParser(new DanxinbenHomeParser()).execute(taskCallback);
    }

    /**
     * Category, page and page size all come from the caller as ints.
     */
    public final void loadDanxinbenAlbums(Context context, int n, int n2, int n3, TaskCallback taskCallback) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("cate_id", String.valueOf(n));
        hashMap.put("page", String.valueOf(n2));
        hashMap.put("page_size", String.valueOf(n3));
        new HttpTask(context, this.config).configure(this.buildUrl("/danxinben/albums"), hashMap).setParser(new PagedItemParser2()).execute(taskCallback);
    }

    /**
     * Does not use buildUrl. The host comes from the "lannorix.ad.host" system property, and the
     * built-in default is used when that property is unset.
     */
    public final void loadAdImages(Context context, TaskCallback taskCallback) {
        // Sends no string or file parameters, and uses the four-argument configure with a last
        // argument of 1.
        new HttpTask(context, this.config).configure("http://" + System.getProperty("lannorix.ad.host", "api.example") + "/api/ad/image/plan", null, null, 1).setParser(new RawResponseParser()).execute(taskCallback);
    }

    /**
     * Sends the caller's URL exactly as given, with no host joined on. The parser is explicitly
     * null, so any handling of the raw response is left to HttpTask.
     */
    public final void loadFromUrl(Context context, String string, TaskCallback taskCallback) {
        new HttpTask(context, this.config).configure(string, null, null, 1).setParser(null).execute(taskCallback);
    }

    /**
     * Passes the session string on to the wrapped config, which owns where and how it is stored.
     */
    @Override
    public final void storeSession(String string) {
        this.config.storeSession(string);
    }
}
