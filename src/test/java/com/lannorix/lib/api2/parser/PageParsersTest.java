/*
 * Checks the api2 parsers by feeding literal JSON strings and reading the ApiResult code and the
 * model fields mapped from them. Bodies use the envelope error_code, error_msg and data, with code
 * 0 for success. PAGE and ALBUM are spliced into several bodies, so the shared paging and album
 * fields are tested in each context. The last test covers refused, code-less and unparseable
 * bodies.
 */
package com.lannorix.lib.api2.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.AppItem;
import com.lannorix.lib.api2.model.Category2;
import com.lannorix.lib.api2.model.Collection2;
import com.lannorix.lib.api2.model.PagedList;
import com.lannorix.lib.api2.model.Tag;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** One parser per page shape, fed JSON in the shape the API stand-in answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PageParsersTest {
    /**
     * Describes page 1 of 3, with 20 per page and 41 items in all; the tests show which of these
     * numbers each parser uses.
     */
    private static final String PAGE = "\"page\":{\"total_page\":3,\"page\":1,\"page_size\":20,\"total_count\":41}";
    private static final String ALBUM = "{\"id\":7,\"title\":\"Birds at Dawn\",\"image_url\":\"/img/7.png\","
            + "\"describe\":\"A dawn chorus.\",\"play_num\":900,\"content_num\":12,\"is_subscribe\":1,"
            + "\"tags\":[{\"id\":4,\"name\":\"nature\"}]}";

    @Test
    public void pagedAlbumList() {
        ApiResult result = new PageAlbumParser().parse(
                "{\"error_code\":0,\"data\":{" + PAGE + ",\"data_list\":[" + ALBUM + "]}}");
        assertEquals(0, result.getCode());
        PagedList<Album> albums = result.getData();
        // With page 1 of total_page 3, the list reports more to come.
        assertTrue(albums.getHasMore());
        assertEquals(41, albums.getPageIndex()); // the screens sum it as the item count
        Album album = albums.get(0);
        assertEquals(7, album.getId());
        assertEquals("Birds at Dawn", album.getTitle());
        assertEquals("/img/7.png", album.getImageUrl());
        assertEquals("A dawn chorus.", album.getDescribe());
        // is_subscribe 1 reads back as favorited.
        assertTrue(album.isFavorited());
        assertEquals("nature", album.getTags().get(0).getName());
    }

    @Test
    public void albumDetailWithTracks() {
        ApiResult result = new AlbumDetailParser().parse("{\"error_code\":0,\"data\":{\"album\":" + ALBUM
                + ",\"podcast\":{\"id\":11,\"real_name\":\"Ann\"},\"content_list\":{" + PAGE
                + ",\"data_list\":[{\"id\":70,\"album_id\":7,\"title\":\"Robin\",\"duration\":\"3:05\","
                + "\"audio_32_url\":\"/audio/70.mp3\",\"audio_32_size\":2048,\"play_num\":5,"
                + "\"wonderful_parts\":[{\"describe\":\"song\",\"progress\":\"1:10\"}]}]}}}");
        // Paging here comes from the page inside content_list, giving pageCount 3 and pageIndex 1.
        // The author comes from podcast's real_name.
        Album album = result.getData();
        assertEquals(3, album.getPageCount());
        assertEquals(1, album.getPageIndex());
        assertEquals("Ann", album.getAuthor());
        Track track = album.getTracks().get(0);
        assertEquals(70, track.getId());
        assertEquals(7, track.getAlbumId());
        // The track takes its album title from the enclosing album, since its own fields carry
        // only album_id.
        assertEquals("Birds at Dawn", track.getAlbumTitle());
        assertEquals("/audio/70.mp3", track.getAudioUrl()); // the URL the player streams
        assertEquals("3:05", track.getDurationText());
        assertEquals(2048, track.getFileSize());
        assertEquals(5, track.getPlayCount());
        // The attachment's position reads 70, the track id, not the wonderful part's progress of
        // 1:10.
        assertEquals(70, track.getAttachments().get(0).getPosition());
    }

    @Test
    public void homeColumns() {
        ApiResult result = new ColumnListParser().parse("{\"error_code\":0,\"data\":[{\"column\":{\"id\":1,"
                + "\"title\":\"For you\",\"type\":\"grid\",\"column\":3},\"data_list\":[{\"id\":2,\"title\":\"Rain\","
                + "\"image_url\":\"/img/2.png\",\"type\":1,\"href\":\"lannorix://forward/album/2\"}]}]}");
        List<Collection2> columns = result.getData();
        Collection2 column = columns.get(0);
        assertEquals("For you", column.getTitle());
        assertEquals("grid", column.getType());
        // The inner "column":3 becomes the column count. On the item, href comes back from
        // getCover and type 1 from getPosition.
        assertEquals(3, column.getColumnCount());
        assertEquals("/img/2.png", column.getItems().get(0).getImageUrl());
        assertEquals("lannorix://forward/album/2", column.getItems().get(0).getCover());
        assertEquals(1, column.getItems().get(0).getPosition());
    }

    @Test
    public void plainLists() {
        // Each of these parsers reads data as a bare array: of numbers, of strings, of tags whose
        // title becomes the name, and of app items with their install_address.
        ArrayList<Integer> ids = new UpdatedAlbumsParser().parse("{\"error_code\":0,\"data\":[3,5]}").getData();
        assertEquals(5, (int) ids.get(1));
        PagedList<String> words = new SearchPageParser().parse("{\"error_code\":0,\"data\":[\"rain\"]}").getData();
        assertEquals("rain", words.get(0));
        ArrayList<Tag> tags = new TagListParser().parse("{\"error_code\":0,\"data\":[{\"id\":4,\"title\":\"nature\"}]}").getData();
        assertEquals(4, tags.get(0).getId());
        assertEquals("nature", tags.get(0).getName());
        ArrayList<AppItem> apps = new JsonResponseParser().parse("{\"error_code\":0,\"data\":[{\"id\":1,"
                + "\"title\":\"Radio\",\"install_address\":\"/files/app/radio.apk\"}]}").getData();
        assertEquals("Radio", apps.get(0).getTitle());
        assertEquals("/files/app/radio.apk", apps.get(0).getInstallAddress());
    }

    @Test
    public void envelopeFailures() {
        // A non-zero error_code and its error_msg pass through. A body without error_code, or one
        // that is not JSON at all, gives -1, and the non-JSON one also gives null data.
        ApiResult refused = new PageAlbumParser().parse("{\"error_code\":3,\"error_msg\":\"no\",\"data\":null}");
        assertEquals(3, refused.getCode());
        assertEquals("no", refused.getMessage());
        ApiResult missingCode = new PageAlbumParser().parse("{\"data\":{}}");
        assertEquals(-1, missingCode.getCode());
        ApiResult broken = new JsonResponseParser().parse("");
        assertEquals(-1, broken.getCode());
        assertNull(broken.getData());
        // An empty data object yields no Album. The podcast list keeps podcast_num from extra as
        // the string 3 even without a podcaster list.
        assertFalse(new AlbumDetailParser().parse("{\"error_code\":0,\"data\":{}}").getData() instanceof Album);
        // The channel header's podcaster count stands without a podcaster list.
        Category2 podcasts = new PodcastListParser().parse(
                "{\"error_code\":0,\"data\":{\"extra\":{\"podcast_num\":\"3\"}}}").getData();
        assertEquals("3", podcasts.getPodcastCount());
    }
}
