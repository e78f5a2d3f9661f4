package com.lannorix.lib.util;

import android.content.Context;
import android.text.TextUtils;

import com.lannorix.fm.activity.AlbumTrackListActivity;
import com.lannorix.fm.activity.ClassifyAlbumListActivity;
import com.lannorix.fm.activity.MoreListActivity;
import com.lannorix.fm.activity.MoreListenerActivity;
import com.lannorix.fm.activity.PodcastActivity;
import com.lannorix.fm.activity.PodcastHomePageActivity;
import com.lannorix.fm.activity.RankActivity;
import com.lannorix.fm.activity.RecentAddActivity;
import com.lannorix.fm.activity.TopicAlbumListActivity;
import com.lannorix.fm.activity.TopicListActivity;
import com.lannorix.fm.activity.WebViewActivity;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Category;
import com.lannorix.lib.api2.model.Program;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.FormatUtils;

public class UrlRouter {

    /** URL的类型：无 */
    public final static int TYPE_NONE = 0;
    /** URL的类型：专辑 */
    public final static int TYPE_ALBUM = 1;
    /** URL的类型：单声 */
    public final static int TYPE_TRACK = 2;
    /** URL的类型：综艺编号 */
    public final static int TYPE_TOPIC = 3;
    /** URL的类型：网页 */
    public final static int TYPE_URL = 4;
    /** URL的类型：播客 */
    public final static int TYPE_PODCAST = 5;
    /** URL的类型：广播 */
    public final static int TYPE_RADIO = 6;
    /** URL的类型：排行 */
    public final static int TYPE_RANK = 7;
    /** URL的类型：最近添加 */
    public final static int TYPE_NEW_ADD = 8;
    /** URL的类型：大家都在听 */
    public final static int TYPE_PUBLIC_LISTEN = 9;
    /** URL的类型：热门频道 */
    public final static int TYPE_HOT_CHANNEL = 10;
    /** URL的类型：更多综艺页面 */
    public final static int TYPE_TOPICS = 11;
    
    /** 单例 */
    private static UrlRouter instance;
    
    /**
     * The instance is created on the first call, and later calls return the same object; every
     * other method here is static.
     */
    public static UrlRouter getInstance() {
        if (instance == null) {
            synchronized (UrlRouter.class) {
                if (instance == null) {
                    instance = new UrlRouter();
                }
            }
        }
        return instance;
    }
    
    /**
     * 根据URL的类型代码得到类型名称
     * @param type 类型代码
     * @return 类型名称，未知类型返回空字符串
     */
    public static String getTypeName(int type) {
        // Unknown codes, TYPE_NONE included, give the empty string.
        String typeName = "";
        switch (type) {
            case UrlRouter.TYPE_ALBUM:
                typeName = "album";
                break;
            case UrlRouter.TYPE_NEW_ADD:
                typeName = "new_add";
                break;
            case UrlRouter.TYPE_PUBLIC_LISTEN:
                typeName = "public_listen";
                break;
            case UrlRouter.TYPE_PODCAST:
                typeName = "podcast";
                break;
            case UrlRouter.TYPE_RADIO:
                typeName = "radio";
                break;
            case UrlRouter.TYPE_RANK:
                typeName = "rank";
                break;
            case UrlRouter.TYPE_TOPIC:
                typeName = "topic";
                break;
            case UrlRouter.TYPE_TRACK:
                typeName = "track";
                break;
            case UrlRouter.TYPE_URL:
                typeName = "url";
                break;
            case UrlRouter.TYPE_HOT_CHANNEL:
                typeName = "hot_channel";
                break;
            case UrlRouter.TYPE_TOPICS:
                typeName = "topics";
                break;
        }
        return typeName;
    }
    
    /**
     * url must not be null; openUrl checks for empty input first, but this method calls startsWith
     * directly.
     */
    public static String extractId(String url) {
        String id = "";
        if (url.startsWith("lannorix://")) { // 多听协议
            // replace removes every occurrence of the text, not just the leading one.
            String data = url.replace("lannorix://", "");
            if (data.startsWith("forward/")) { // 多听跳转协议
                data = data.replace("forward/", "");
                String[] array = data.split("/");
                if (array.length > 0) {
                    String type = array[0];
                    // Only these five types produce an id; any other type, such as "more" or
                    // "rank", returns "".
                    if ("album".equals(type)) { // 进入某个专辑
                        if (array.length > 1) {
                            if (!TextUtils.isEmpty(array[1])) {
                                id = array[1];
                            }
                        }
                    } else if ("content".equals(type)) { // 播放某个节目
                        if (array.length > 1) {
                            if (!TextUtils.isEmpty(array[1])) {
                                id = array[1];
                            }
                        }
                    } else if ("topic".equals(type)) { // 进入综艺
                        if (array.length > 1) {
                            if (!TextUtils.isEmpty(array[1])) {
                                id = array[1];
                            }
                        }
                    } else if ("podcast".equals(type)) { // 进入播客
                        if (array.length > 1) {
                            if (!TextUtils.isEmpty(array[1])) {
                                id = array[1];
                            }
                        }
                    } else if ("hotChannel".equals(type)) { // 进入热门频道
                        if (array.length > 1) {
                            if (!TextUtils.isEmpty(array[1])) {
                                id = array[1];
                            }
                        }
                    }
                }
            }
        } else if (url.startsWith("http://")) { // http协议
            id = url;
        }
        return id;
    }

    /**
     * 打开URL链接.
     * @param context 上下文
     * @param url URL地址
     * @param name 标题
     */
    public static void openUrl(Context context, String url, String name) {
        // Null or empty links are ignored.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("lannorix://")) { // 多听协议
            String data = url.replace("lannorix://", "");
            if (data.startsWith("forward/")) { // 多听跳转协议
                data = data.replace("forward/", "");
                String[] array = data.split("/");
                if (array.length > 0) {
                    String type = array[0];
                    if ("album".equals(type)) { // 进入某个专辑
                        if (array.length > 1) {
                            String id = array[1];
                            if (!TextUtils.isEmpty(id)) {
                                // A parse result of 0 counts as no id, so nothing is opened.
                                int albumId = FormatUtils.parseIntOrZero(id);
                                if (albumId != 0) {
                                    Album album = new Album();
                                    album.setId(albumId);
                                    // Only the id and title are set; the name argument becomes the
                                    // album title.
                                    album.setTitle(name);
                                    AlbumTrackListActivity.startTotalTracks(context, album);
                                }
                            }
                        }
                    } else if ("content".equals(type)) { // 播放某个节目
                        if (array.length > 1) {
                            String id = array[1];
                            if (!TextUtils.isEmpty(id)) {
                                int trackId = FormatUtils.parseIntOrZero(id);
                                if (trackId != 0) {
                                    Track track = new Track();
                                    track.setId(trackId);
                                    track.setTitle(name);
                                    // Going through playTrack means a cached track is sent with
                                    // type 1, and the player screen is opened.
                                    PlaybackHelper.playTrack(context, track);
                                }
                            }
                        }
                    } else if ("topic".equals(type)) { // 进入综艺
                        if (array.length > 1) {
                            String id = array[1];
                            if (!TextUtils.isEmpty(id)) {
                                int programId = FormatUtils.parseIntOrZero(id);
                                if (programId != 0) {
                                    Program program = new Program();
                                    program.setId(programId);
                                    program.setTitle(name);
                                    TopicAlbumListActivity.start(context, program);
                                }
                            }
                        }
                    } else if ("podcast".equals(type)) { // 进入播客
                        if (array.length > 1) {
                            String id = array[1];
                            if (!TextUtils.isEmpty(id)) {
                                int podCastId = FormatUtils.parseIntOrZero(id);
                                if (podCastId != 0) {
                                    // Only the id is passed, so name is not used for podcasts.
                                    PodcastHomePageActivity.launch(context, podCastId);
                                }
                            }
                        }
                    } else if ("web".equals(type)) { // 打开网页
                        // 暂未实现.
                    } else if ("radio".equals(type)) { // 打开播客列表
                        // These list screens need no id, and any segments after the type are
                        // ignored.
                        PodcastActivity.start(context);
                    } else if ("rank".equals(type)) { // 打开排行榜
                        RankActivity.start(context);
                    } else if ("albumLatestAdd".equals(type)) { // 最近添加
                        RecentAddActivity.start(context);
                    } else if ("publicListening".equals(type)) { // 大家都在听
                        MoreListenerActivity.start(context);
                    } else if ("hotChannel".equals(type)) { //热门频道
                        if (array.length > 1) {
                            String id = array[1];
                            if (!TextUtils.isEmpty(id)) {
                                int categoryID = FormatUtils.parseIntOrZero(id);
                                if (categoryID != 0) {
                                    Category category = new Category();
                                    category.setId(categoryID);
                                    // The category gets only its id, so name is not used here.
                                    ClassifyAlbumListActivity.start(context, category);
                                }
                            }
                        }
                    } else if("topics".equals(type)){ //更多综艺
                        TopicListActivity.start(context);
                            
                    } else if ("more".equals(type)) { // 打开更多列表
                        if (array.length > 1) {
                            String info = array[1];
                            if (!TextUtils.isEmpty(info)) {
                                int navigationID = FormatUtils.parseIntOrZero(info);
                                if (navigationID != 0) {
                                    // The segment after "more" is parsed as a navigation id.
                                    MoreListActivity.start(context, navigationID);
                                }
                            }
                        }
                    }
                }
            }
        } else if (url.startsWith("http://")) { // http协议
            WebViewActivity.WebViewParams params = new WebViewActivity.WebViewParams(url, name);
            params.setNetTitleEnable(true);
            WebViewActivity.start(context, params);
        }
    }
}
