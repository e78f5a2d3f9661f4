/*
 * Parses a podcast detail response into an AlbumDetail. The "podcast" object becomes its
 * AlbumInfo, and each "album_list" entry becomes an Album with its own tracks. parsePodcast is
 * public, and PagedPodcastParser2 also uses it to read list entries.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.AlbumDetail;
import com.lannorix.lib.api2.model.AlbumInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PodcastParser implements ResponseParser {

    @Override
    public final ApiResult parse(String responseBody) {
        final ApiResult apiResult = new ApiResult();
        try {
            final JSONObject json = new JSONObject(responseBody);
            // A missing error_code becomes 0 here.
            apiResult.setCode(json.optInt("error_code", 0));
            apiResult.setMessage(json.optString("error_msg", ""));
            final JSONObject jsonObj = json.optJSONObject("data");
            // A missing "data" object makes parseAlbumSection throw a NullPointerException, which
            // is caught below, so data stays unset.
            final AlbumDetail albumDetail = parseAlbumSection(jsonObj);

            apiResult.setData(albumDetail);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return apiResult;
    }

    /**
     * Requires both "podcast" and "album_list"; if either is missing, a NullPointerException is
     * thrown.
     */
    private static AlbumDetail parseAlbumSection(JSONObject json) {
        final AlbumDetail albumDetail = new AlbumDetail();
        final JSONObject podcastObj = json.optJSONObject("podcast");
        AlbumInfo podcast = parsePodcast(podcastObj);

        albumDetail.setAlbum(podcast);

        final JSONArray albumsArray = json.optJSONArray("album_list");

        final ArrayList<Album> albums = new ArrayList<Album>();

        for (int i = 0; i < albumsArray.length(); ++i) {
            // Each list entry wraps the album fields in "album", next to its "content_list" of
            // tracks.
            JSONObject albumObj = albumsArray.optJSONObject(i).optJSONObject("album");
            Album album = new Album();
            album.setId(albumObj.optInt("id"));
            album.setTitle(albumObj.optString("title"));
            // content_num is stored as the play count.
            album.setPlayCount(albumObj.optInt("content_num"));
            album.setImageUrl(albumObj.optString("image_url"));
            album.setTracks(
                    JsonParsers.parseTracks(albumsArray.optJSONObject(i).optJSONArray("content_list"), album));
            albums.add(album);
        }

        albumDetail.setEpisodes(albums);
        return albumDetail;
    }

    /**
     * obj must be non-null. Flags count only the value 1 as true: is_v sets finished and
     * is_followed sets free. The other keys map as written: real_name to title, image_url to
     * description, describe to author, play_num to track count, followed_num to rank,
     * new_content_num to comment count and content_num to play count.
     */
    public static AlbumInfo parsePodcast(JSONObject obj){
        final AlbumInfo album = new AlbumInfo();
        album.setAlbumId((long) obj.optInt("id"));
        album.setFinished(obj.optInt("is_v") ==1);
        album.setTitle(obj.optString("real_name"));
        album.setDescription(obj.optString("image_url"));
        album.setAuthor(obj.optString("describe"));
        album.setTrackCount(obj.optInt("play_num"));
        album.setFree(obj.optInt("is_followed") == 1);
        album.setRank(obj.optInt("followed_num"));
        album.setCommentCount(obj.optInt("new_content_num"));
        album.setPlayCount(obj.optInt("content_num"));
        album.setTags(JsonParsers.parseTags(obj.optJSONArray("tags")));

        return album;
    }
}
