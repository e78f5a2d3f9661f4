/*
 * Shared static helpers that map org.json objects from the API into model objects, plus a
 * category-to-JSON writer for serialising a category list. The response parsers call the list
 * helpers (albums, tracks, tags, categories, topics, feed items, dynamics), which walk an array
 * and hand each entry to a single-object mapper. Most helpers accept a null array or object and
 * return an empty list or a default model instead of throwing. The exceptions are parseAlbum,
 * parseTopic's inner topic object and parseUser, which returns null. Fields are read with opt
 * calls, so absent keys fall back to 0, false or an empty string.
 */
package com.lannorix.lib.api2.parser;

import android.text.TextUtils;

import java.util.ArrayList;

import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.AlbumInfo;
import com.lannorix.lib.api2.model.Category;
import com.lannorix.lib.api2.model.Detail;
import com.lannorix.lib.api2.model.PagedList;
import com.lannorix.lib.api2.model.Program;
import com.lannorix.lib.api2.model.ProgramInfo;
import com.lannorix.lib.api2.model.ProgramInfo2;
import com.lannorix.lib.api2.model.Tag;
import com.lannorix.lib.api2.model.Thumbnail;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.model.Value;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonParsers {

    /**
     * 首页推荐对象
     */
    protected static ProgramInfo2 parseBanner(JSONObject o) {
        ProgramInfo2 info = new ProgramInfo2();
        if (o != null) {
            info.setId(o.optInt("id", 0));
            // item id
            info.setTitle(o.optString("title", ""));
            // 名称
            info.setImageUrl(o.optString("image_url", ""));
            // 图片
            info.setPosition(o.optInt("type", 0));
            // 类型
            info.setSubtitle(o.optString("sub_title", ""));
            info.setCount(o.optInt("item_value"));
            info.setFlag(o.optInt("is_fixed", 0) != 0);
            info.setCover(o.optString("href", ""));
            if (o.has("describe")) {
                info.setBanner(o.optString("describe", ""));
            }
            info.setCaption(o.optString("subhead", ""));
            // subhead
            if (o.has("play_num")) {
                // 播放数
                info.setTotal(o.optInt("play_num", 0));
            }

        }
        return info;
    }
    /**
     * Builds one Value per object entry, dispatching on type: 1 carries an Album with id and track
     * count, 2 a Track with id and album id, and 4 the web page href string. Non-object entries
     * are skipped entirely. An unknown type or an absent nested object still adds a Value with
     * title and image but no payload or code.
     */
    protected static  ArrayList<Value> parseFeedItems(JSONArray array) {
        ArrayList<Value> items = new ArrayList<Value>();
        if(array != null){
            for(int i = 0 ; i < array.length() ;i++){
                JSONObject o = array.optJSONObject(i);
                Value v = new Value();
                if (o != null) {
                    // For example, an entry with type 2 and content {id: 7, album_id: 3} yields
                    // code 2 and a Track with id 7 and album id 3.
                    switch (o.optInt("type", 0)) {
                        case 1: // 1,专辑
                            JSONObject album = o.optJSONObject("album");
                            if (album != null) {
                                Album a = new Album();
                                a.setId(album.optInt("id"));
                                a.setTrackCount(album.optInt("play_num"));
                                v.setPayload(a);
                                v.setCode(1);
                            }
                            break;
                        case 2: // 2,节目
                            JSONObject content = o.optJSONObject("content");
                            if (content != null) {
                                Track t = new Track();
                                t.setAlbumId(content.optInt("album_id", 0));
                                t.setId(content.optInt("id", 0));
                                v.setPayload(t);
                                v.setCode(2);
                            }
                            break;
                        case 4: // 4,网页
                            JSONObject webpage = o.optJSONObject("web");
                            if (webpage != null) {
                                v.setPayload(webpage.optString("href"));
                                v.setCode(4);
                            }
                            break;
                        default:
                            break;
                    }
                    // key and type are set for every object entry, even when the switch set no
                    // payload.
                    v.setKey(o.optString("title"));
                    v.setType(o.optString("image_url"));
                    items.add(v);
                }
            }
        }
        return items;
    }
    /**
     * 翻页专辑列表
     */
    protected static PagedList<Album> parsePagedAlbums(JSONObject obj) {
        PagedList<Album> list = JsonParsers.parsePage(obj.optJSONObject("page"));
        list.addAll(JsonParsers.parseAlbums(obj.optJSONArray("data_list")));
        return list;
    }

    /**
     * 翻页
     */
    protected static <T> PagedList<T> parsePage(JSONObject obj) {
        PagedList<T> page = new PagedList<T>();
        if (obj != null) {
            page.setPageCount(obj.optInt("total_page"));  // 最大页数
            page.setPageSize(obj.optInt("page"));// 当前页
            page.setTotalCount(obj.optInt("page_size")); // 每页条目数
            page.setPageIndex(obj.optInt("total_count")); // 条目总数
            // hasMore compares the stored total_page and page values. For example, total_page 5
            // and page 3 gives true, while 5 and 5 gives false.
            if (page.getPageCount() > page.getPageSize()) {
                page.setHasMore(true);
            } else {
                page.setHasMore(false);
            }
        }
        return page;
    }

    /**
     * 专辑列表
     */
    protected static ArrayList<Album> parseAlbums(JSONArray array) {
        ArrayList<Album> list = new ArrayList<Album>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject album = array.optJSONObject(i);
                if (album != null) {
                    list.add(parseAlbum(album));
                }
            }
        }
        return list;
    }

    /**
     * 专辑
     */
    protected static Album parseAlbum(JSONObject album) {
        Album a = new Album();
        a.setId(album.optInt("id")); // 专辑ID
        a.setTitle(album.optString("title"));// 专辑标题
        a.setImageUrl(album.optString("image_url"));// 图片
        a.setDescribe(album.optString("describe"));// 描述
        a.setTrackCount(album.optInt("play_num")); // 播放数
        a.setPlayCount(album.optInt("content_num")); // 内容条目数
        a.setNewContentCount(album.optInt("new_content_num")); // 新内容条目数
        a.setSubscribeCount(album.optInt("subscribe_num")); // 订阅数
        a.setFavorited(album.optInt("is_subscribe") != 0); // 本人订阅标志
        a.setDisplayOrder(album.optInt("display_order")); // 显示顺序
        a.setCreated(album.optString("created"));
        // 创建时间
        a.setTags(parseTags(album.optJSONArray("tags")));
        a.setTagImageUrl(album.optString("tag_image_url"));
        // 标签图片
        a.setUpdatedStatus(album.optInt("updated_status", 0));
        //更新状态
        a.setLastUpdatedTime(album.optString("last_updated_time"));
        return a;
    }

    /**
     * 解析节目列表
     *
     * @param array  列表
     * @param parent 所在专辑，不为null且标题非空时，其标题写入每个节目
     * @return 节目列表
     */
    protected static ArrayList<Track> parseTracks(JSONArray array, Album parent) {
        ArrayList<Track> list = new ArrayList<Track>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject track = array.optJSONObject(i);
                // Non-object entries are not skipped here. parseTrack turns null into a default
                // Track, so the list length equals the array length.
                Track t = parseTrack(track);
                // A non-empty parent title overwrites the album_title that parseTrack read; a null
                // parent or an empty title leaves it as parsed.
                if (parent != null && !TextUtils.isEmpty(parent.getTitle())) {
                    t.setAlbumTitle(parent.getTitle());
                }
                list.add(t);
            }
        }
        return list;
    }

    /**
     * 解析用户
     */
    protected static AlbumInfo parseUser(JSONObject user) {
        // Returns null rather than an empty object for a null user, so callers must check the
        // result.
        if (user == null) {
            return null;
        }
        AlbumInfo a = new AlbumInfo();
        // The id is read with optInt before the widening to long, so ids beyond the int range are
        // narrowed first.
        a.setAlbumId((long) user.optInt("id"));
        // 用户ID
        a.setTitle(user.optString("real_name"));
        // 真实姓名
        a.setDescription(user.optString("image_url"));
        // 图片
        a.setFinished(user.optInt("is_v") == 1);
        // 是否加v
        a.setRank(user.optInt("followed_num"));
        // 被关注数
        a.setPlayCount(user.optInt("content_num"));
        // 内容数
        a.setFree(user.optInt("is_followed") == 1);
        // 是否关注
        a.setCoverUrl(user.optString("wechat_id"));// 微信号
        return a;
    }

    /**
     * 解析节目
     */
    protected static Track parseTrack(JSONObject o) {
        Track t = new Track();
        if (o != null) {
            t.setId(o.optInt("id"));
            // ID
            t.setAlbumId(o.optInt("album_id"));
            // 专辑ID
            t.setAlbumTitle(o.optString("album_title"));
            t.setTitle(o.optString("title"));
            // 标题
            t.setPlayCount(o.optInt("play_num"));
            // 播放量
            t.setImageUrl(o.optString("image_url"));
            // 图片
            t.setCommentCount(o.optInt("comment_num"));
            // 评论数
            t.setDurationText(o.optString("duration"));
            // 时长
            t.setUpdated(o.optString("updated"));
            // 更新时间
            t.setAudioUrl(o.optString("audio_32_url"));
            // 音频
            t.setAudioHqUrl(o.optString("audio_64_url"));
            // 高清音频
            t.setFileSize(o.optInt("audio_32_size"));
            // 文件大小
            t.setFileSizeHq((long) o.optInt("audio_64_size"));

            // 文件大小（高清）
            t.setRank(o.optInt("display_order"));
            // 显示顺序
            t.setDescribe(o.optString("describe"));
            // 状态
            t.setLyrics(o.optString("described"));
            // 描述
            t.setNew(o.optInt("is_new") == 1);
            // 是否为新
            t.setLiked(o.optInt("is_collect") == 1);
            // 是否被收藏

            JSONArray wonderfulParts = o.optJSONArray("wonderful_parts");
            // One Highlight is added per entry, including an empty one for a non-object entry, so
            // positions line up with wonderful_parts. With no array, the attachments are an empty
            // list, never null.
            ArrayList<Track.Highlight> highlights = new ArrayList<Track.Highlight>();
            Track.Highlight highlight;
            if (wonderfulParts != null) {
                for (int i = 0; i < wonderfulParts.length(); i++) {
                    JSONObject highlightObject = wonderfulParts.optJSONObject(i);
                    highlight = new Track.Highlight();
                    if (highlightObject != null) {
                        highlight.setDescribe(highlightObject.optString("describe"));
                        highlight.setProgress(highlightObject.optString("progress"));
                    }
                    highlights.add(highlight);
                }
            }
            t.setAttachments(highlights);
            t.setLongDescription(o.optString("long_description"));
            t.setName(o.optString("artist"));
        }
        return t;
    }

    /**
     * 解析tags
     */
    protected static ArrayList<Tag> parseTags(JSONArray array) {
        ArrayList<Tag> list = new ArrayList<Tag>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject tag = array.optJSONObject(i);
                Tag t = new Tag();
                if (tag != null) {
                    t.setId(tag.optInt("id"));
                    t.setName(tag.optString("name"));
                }
                list.add(t);
            }
        }
        return list;
    }

    /**
     * 解析用户
     */
    protected static ProgramInfo parseProfile(JSONObject o) {
        ProgramInfo info = new ProgramInfo();
        if (o != null) {
            info.setName(o.optString("email"));
            info.setNickname(o.optString("real_name"));
            info.setId(o.optInt("sex"));
            info.setAvatar(o.optString("qq"));
            info.setIntro(o.optString("mobile"));
            info.setWebsite(o.optString("image_url"));
            info.setEmail(o.optString("signature"));
            info.setPhone(o.optString("user_key"));
            info.setVerifiedLevel(o.optInt("is_podcaster"));
            // verified is true only when is_v equals 1; any other number gives false.
            info.setVerified(o.optInt("is_v") == 1);
            info.setToken(o.optString("platform"));
        }
        return info;
    }

    /**
     * is_owner goes through optBoolean, which accepts a JSON boolean or a "true"/"false" string,
     * so a numeric 1 gives false. has_read is instead compared with 1.
     */
    private static Thumbnail parseComment(JSONObject o) {
        Thumbnail t;
        t = new Thumbnail();
        if (o != null) {
            t.setId(o.optInt("id"));
            t.setText(o.optString("content"));
            t.setOwner(o.optBoolean("is_owner"));
            t.setTime(o.optString("created"));
            t.setRead(o.optInt("has_read") == 1);
        }
        return t;
    }

    /**
     * 解析分类
     */
    protected static ArrayList<Category> parseCategories(JSONArray array) {
        ArrayList<Category> list = new ArrayList<Category>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject tag = array.optJSONObject(i);
                Category t = new Category();
                if (tag != null) {
                    t.setId(tag.optInt("id"));
                    t.setName(tag.optString("title"));
                    t.setTitle(tag.optString("image_url"));
                    t.setOrder(tag.optInt("type"));
                    t.setCount(tag.optInt("display_order"));
                }
                list.add(t);
            }
        }
        return list;
    }

    /**
     * 解析话题
     */
    protected static ArrayList<Program> parseTopics(JSONArray array) {
        ArrayList<Program> list = new ArrayList<Program>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject junk = array.optJSONObject(i);
                list.add(parseTopic(junk));
            }
        }
        return list;
    }

    /**
     * 解析话题
     */
    protected static Program parseTopic(JSONObject obj) {
        Program p = new Program();
        if (obj != null) {
            // Only the outer object is null-checked. An entry without a topic object throws
            // NullPointerException on the next line, and it propagates to the caller.
            JSONObject topic = obj.optJSONObject("topic");
            p.setId(topic.optInt("id"));
            // 主题ID
            p.setSize(topic.optInt("album_id"));
            // ALBUM ID
            p.setCount(topic.optInt("album_num"));
            // ALBUM NUM
            p.setTitle(topic.optString("title"));
            // 标题
            p.setSummary2(topic.optString("describe"));
            // 描述
            p.setImageUrl(topic.optString("image_url"));
            // 图片
            p.setLikes(topic.optInt("comment_num"));
            // 评论数
            p.setRating(topic.optInt("concern_num"));
            // 关注数
        }
        return p;
    }

    /**
     * 解析动态
     */
    public static ArrayList<Detail> parseDynamics(JSONArray response) {
        ArrayList<Detail> details = new ArrayList<Detail>();
        if (response != null) {
            Detail detail;
            for (int i = 0; i < response.length(); i++) {
                JSONObject o = response.optJSONObject(i);
                detail = new Detail();
                if (o != null) {
                    detail.setHead(parseComment(o.optJSONObject("comment")));
                    detail.setTail(parseComment(o.optJSONObject("from_comment")));
                    detail.setAlbumInfo(parseProfile(o.optJSONObject("user")));
                    detail.setPlayerInfo(parseProfile(o.optJSONObject("critics")));
                    // The album object is passed to parseAlbum without a null check, so an entry
                    // lacking album throws NullPointerException to the caller. The other mappers
                    // here accept null.
                    detail.setAlbum(JsonParsers.parseAlbum(o.optJSONObject("album")));
                    detail.setTrack(parseTrack(o.optJSONObject("content")));
                }
                details.add(detail);
            }
        }
        return details;
    }
    /**
     * A null list gives an empty array. A null element becomes an empty object, because toJson
     * skips the puts for it.
     */
    protected static JSONArray toJsonArray(ArrayList<Category> categories) {
        JSONArray array = new JSONArray();
        if(categories != null){
            for(int i = 0 ; i < categories.size();i++){
                JSONObject o = toJson(categories.get(i));
                array.put(o);
            }
        }
        return array;
    }
    /**
     * Writes the five keys parseCategories reads, with name going to title and title going to
     * image_url, so parsing the output sets the same fields again.
     */
    private static JSONObject toJson(Category category) {JSONObject obj = new JSONObject();
        if(category != null){

            try {
                obj.put("id", category.getId());
                obj.put("title", category.getName());
                obj.put("image_url", category.getTitle());
                obj.put("type", category.getOrder());
                obj.put("display_order", category.getCount());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

}
