/*
 * Converts a paged activity feed into a PagedList of ContentBundle items. parse reads error_code
 * and error_msg, builds the list from data.page, then appends the entries that parseFeedItems
 * makes from data.data_list. Each entry reuses generic models: an Image holds the publisher's name
 * and avatar URL, and a Banner holds the activity's fields plus, depending on its type, a small
 * model object or an int in its extra slot. parseFeedItems is public and static, so it can be used
 * without a parser instance.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.AlbumInfo;
import com.lannorix.lib.api2.model.Banner;
import com.lannorix.lib.api2.model.ContentBundle;
import com.lannorix.lib.api2.model.Image;
import com.lannorix.lib.api2.model.PagedList;
import com.lannorix.lib.api2.model.Program;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeedParser implements ResponseParser {
    @Override
    public final ApiResult parse(String jsonString) {
        ApiResult result = new ApiResult();
        try {
            JSONObject json = new JSONObject(jsonString);
            result.setCode(json.optInt("error_code", -1));
            result.setMessage(json.optString("error_msg"));

            JSONObject response = json.optJSONObject("data");
            PagedList<ContentBundle> feeds = JsonParsers
                    .parsePage(response.optJSONObject("page"));
            feeds.addAll(parseFeedItems(response.optJSONArray("data_list")));

            result.setData(feeds);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch ( NullPointerException e ){
            e.printStackTrace();
        }

        return result;
    }

    public static ArrayList<ContentBundle> parseFeedItems(JSONArray jsonFeeds) {
        // Returns null, not an empty list, when the input array is null, so callers must allow for
        // that.
        ArrayList<ContentBundle> feeds = null;
        if (jsonFeeds != null) {
            feeds = new ArrayList<ContentBundle>();
            for (int i = 0; i < jsonFeeds.length(); ++i) {
                ContentBundle feed = new ContentBundle();
                // Each element must be a JSON object. For a non-object element, optJSONObject(i)
                // returns null and the chained call throws a NullPointerException, which this
                // method does not catch.
                JSONObject publisher = jsonFeeds.optJSONObject(i).optJSONObject("publisher");
                Image image = new Image();
                if (publisher != null) {
                    image.setSmall(publisher.optString("name"));// 名字
                    image.setLarge(publisher.optString("image_url"));// 头像图片
                }
                feed.setImage(image);
                JSONObject content = jsonFeeds.optJSONObject(i).optJSONObject("content");
                Banner banner = new Banner();
                if (content != null) {
                    banner.setId(content.optLong("id"));// 动态ID
                    banner.setSubtitle(content.optString("content"));// 动态内容
                    banner.setTitle(content.optString("title"));// 动态标题
                    banner.setType(content.optInt("type"));// 动态类型
                    // has_read equal to 1 marks the banner enabled; anything else, including
                    // absence, leaves it false.
                    banner.setEnabled(content.optInt("has_read") == 1);// 是否已读
                    banner.setTargetUrl(content.optString("created"));// 创建时间
                    JSONObject remark = content.optJSONObject("remark");
                    // extra stays unset when remark is missing, even for a known type.
                    if (remark != null) {
                        // The type is read again from content and matches the value stored on the
                        // banner above; types other than 2 to 7 fall through and leave extra
                        // unset.
                        switch (content.optInt("type")) {
                            case 2:// 单曲
                                Track track = new Track();
                                track.setId(remark.optInt("id"));
                                banner.setExtra(track);
                                break;
                            case 3:// 专辑
                                Album album = new Album();
                                album.setId(remark.optInt("id"));
                                banner.setExtra(album);
                                break;
                            case 4:// 专辑章节
                                Program program = new Program();
                                program.setId(remark.optInt("id"));
                                // For chapter entries, the owning album_id is kept in the
                                // Program's size field.
                                program.setSize(remark.optInt("album_id"));
                                banner.setExtra(program);
                                break;
                            case 5:// 主播
                                AlbumInfo albumInfo = new AlbumInfo();
                                albumInfo.setAlbumId((long) remark.optInt("id"));
                                banner.setExtra(albumInfo);
                                break;
                            case 6:// 应用内部跳转
                                // For the two redirect types, extra is a boxed Integer, not a
                                // model object, so consumers must check its runtime type.
                                banner.setExtra(remark.optInt("inner_redirect"));
                                break;
                            case 7:// 应用外部跳转
                                banner.setExtra(remark.optInt("outer_redirect"));
                                break;
                        }
                    }
                }
                feed.setLink(banner);
                feeds.add(feed);
            }
        }

        return feeds;
    }

}
