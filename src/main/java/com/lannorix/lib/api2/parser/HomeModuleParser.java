/*
 * Parses home-page and related module responses into a ContentBundle2, choosing which sections to
 * read by the mode given at construction. Mode 3 reads the full home layout (interventions,
 * albums, contents, podcasts) from named sub-objects of "data". Modes 1, 2, 4, 5 and 7 treat
 * "data" itself as one section, and mode 6 replaces the bundle with a single Track. Each section
 * helper writes a list and a count into the shared bundle. Only JSONException is caught, silently.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.AlbumInfo;
import com.lannorix.lib.api2.model.ContentBundle2;
import com.lannorix.lib.api2.model.PagedList;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HomeModuleParser implements ResponseParser {
    /**
     * The default 3 is always replaced by the only constructor; the field is public and checked on
     * each parse call, so changing it between calls switches the layout read.
     */
    public int mode = 3;

    public HomeModuleParser(int mode) {
        this.mode = mode;
    }

    @Override
    public final ApiResult parse(String jsonString) {
        ContentBundle2 bundle = new ContentBundle2();

        ApiResult result = new ApiResult("");
        try {
            JSONObject json = new JSONObject(jsonString);
            result.setCode(json.optInt("error_code", -1));
            result.setMessage(json.optString("error_msg", ""));
            // Data is set before any section is parsed, so if a JSONException interrupts a
            // section, the result still carries the partly filled bundle (except in mode 6).
            result.setData(bundle);

            JSONObject response = json.optJSONObject("data");

            // Only mode 3 checks response for null. The other modes pass it straight on, and
            // parseContents, parseAlbums, parseContentList and parsePodcasts each do nothing when
            // given null.
            if (mode == 3) {
                if (response != null) {
                    JSONArray jsonInterventionList = response.optJSONArray("intervention_list");
                    parseInterventions(jsonInterventionList, bundle);

                    JSONObject jsonAlbumList = response.optJSONObject("album_list");
                    parseAlbums(jsonAlbumList, bundle);

                    JSONObject jsonContentList = response.optJSONObject("content_list");
                    parseContents(jsonContentList, bundle);

                    JSONObject jsonPodcastList = response.optJSONObject("podcast_list");
                    parsePodcasts(jsonPodcastList, bundle);
                }
            } else if (mode == 1) {
                JSONObject jsonContentList = response;
                parseContents(jsonContentList, bundle);
            } else if (mode == 2) {
                JSONObject jsonAlbumList = response;
                parseAlbums(jsonAlbumList, bundle);
            } else if (mode == 4) {
                JSONObject jsonContentList = response;
                parseContentList(jsonContentList, bundle);
            } else if (mode == 5) {
                JSONObject jsonAlbumList = response;
                parseAlbums(jsonAlbumList, bundle);
            } else if (mode == 6) {
                JSONObject jsonTrack = response;
                Track track = JsonParsers.parseTrack(jsonTrack);
                // In mode 6 the data becomes a single Track, replacing the bundle set earlier.
                result.setData(track);
            } else if (mode == 7) {
                JSONObject jsonAlbumList = response;
                parsePodcasts(jsonAlbumList, bundle);
            }
        } catch (JSONException e) {
        }

        return result;
    }

    /**
     * Reads a section made of page metadata and a data_list of tracks. getJSONObject throws for a
     * non-object element, which abandons the section before the bundle is updated.
     */
    private static void parseContents(JSONObject jsonContentList, ContentBundle2 bundle) throws JSONException {
        if (jsonContentList != null) {
            PagedList<Track> tracks = JsonParsers
                    .parsePage(jsonContentList.optJSONObject("page"));
            JSONArray data = jsonContentList.optJSONArray("data_list");
            if (data != null) {
                for (int i = 0; i < data.length(); ++i) {
                    tracks.add(JsonParsers.parseTrack(data.getJSONObject(i)));
                }
            }

            // The stored count is the list size after appending, not any total from the page
            // object, and it goes into albumCount.
            bundle.setAlbumCount(tracks.size());
            bundle.setRecommendations(tracks);
        }
    }

    /**
     * Parses a podcaster section: each data_list element becomes an AlbumInfo through parseUser,
     * collected into a paged list that is stored as the bundle's albums, with its size in
     * bannerCount.
     */
    private static void parsePodcasts(JSONObject jsonPodcastList, ContentBundle2 bundle) throws JSONException {
        if (jsonPodcastList != null) {

            // users
            PagedList<AlbumInfo> users = JsonParsers.parsePage(jsonPodcastList.optJSONObject("page"));
            JSONArray userList = jsonPodcastList.optJSONArray("data_list");
            if (userList != null) {
                for (int i = 0; i < userList.length(); ++i) {
                    users.add(JsonParsers.parseUser(userList.getJSONObject(i)));
                }
            }

            bundle.setBannerCount(users.size());
            bundle.setAlbums(users);
        }
    }

    /**
     * Builds a mixed list whose element type depends on each item's "type": 1 album, 2 track, 3
     * topic, 5 user. Other types, including a missing type read as 0, are dropped. Unlike the
     * other helpers it catches JSONException per item, so one bad element is skipped and the rest
     * still parse.
     */
    private static void parseInterventions(JSONArray array, ContentBundle2 bundle) {
        // interventions
        if (array != null) {
            List<Object> intervention_list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); ++i) {
                try {
                    JSONObject item = array.getJSONObject(i);
                    int type = item.optInt("type", 0);
                    switch (type) {
                        case 1:
                            intervention_list.add(JsonParsers.parseAlbum(item));
                            break;
                        case 2:
                            intervention_list.add(JsonParsers.parseTrack(item));
                            break;
                        case 3:
                            intervention_list.add(JsonParsers.parseTopic(item));
                            break;
                        case 5:
                            intervention_list.add(JsonParsers.parseUser(item));
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            bundle.setItems(intervention_list);
            // sectionCount counts only the items that were kept, so dropped types lower it.
            bundle.setSectionCount(intervention_list.size());
        }
    }

    /**
     * Accepts two shapes: data_list as an object carrying total_count and a nested data_list
     * array, or data_list directly as an array. Either way the albums are parsed into episodes.
     */
    private static void parseAlbums(JSONObject jsonAlbumList, ContentBundle2 bundle) throws JSONException {
        // albums
        if (jsonAlbumList != null) {
            PagedList<Album> episodes = JsonParsers
                    .parsePage(jsonAlbumList.optJSONObject("page"));
            JSONObject data = jsonAlbumList.optJSONObject("data_list");
            JSONArray albums;
            if (data != null) {
                bundle.setEpisodeCount(data.optInt("total_count"));
                albums = data.optJSONArray("data_list");
            } else {
                albums = jsonAlbumList.optJSONArray("data_list");
            }
            if (albums != null) {
                for (int i = 0; i < albums.length(); ++i) {
                    episodes.add(JsonParsers.parseAlbum(albums.getJSONObject(i)));
                }
            }
            bundle.setEpisodeCount(episodes.size());
            bundle.setEpisodes(episodes);
        }
    }

    /**
     * Works like parseContents but ignores any page object and sets no count, so only the
     * recommendations change.
     */
    private static void parseContentList(JSONObject jsonContentList, ContentBundle2 bundle) throws JSONException {

        if (jsonContentList != null) {
            PagedList<Track> tracks = new PagedList<>();
            JSONArray data = jsonContentList.optJSONArray("data_list");
            if (data != null) {
                for (int i = 0; i < data.length(); ++i) {
                    tracks.add(JsonParsers.parseTrack(data.getJSONObject(i)));
                }
            }
            bundle.setRecommendations(tracks);
        }
    }

}
