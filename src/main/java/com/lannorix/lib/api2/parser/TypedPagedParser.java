/*
 * Parses a paged mixed list. JsonParsers.parsePage builds a PagedList of Program2 from
 * "data.page". Each "data_list" entry then becomes a Track, Album or Program chosen by its type,
 * each holding a title, an image URL and the id from its nested object.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.PagedList;
import com.lannorix.lib.api2.model.Program;
import com.lannorix.lib.api2.model.Program2;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TypedPagedParser implements ResponseParser {

    @Override
    public final ApiResult parse(String responseBody) {

        // A placeholder, replaced by the list parsePage returns.
        PagedList<Program2> p2List = new PagedList<Program2>();
        ApiResult apiResult = new ApiResult();
        try {
            final JSONObject json = new JSONObject(responseBody);

            apiResult.setCode(json.optInt("error_code", -1));
            apiResult.setMessage(json.optString("error_msg"));

            final JSONObject dataObj = json.optJSONObject("data");
            // A missing "data" object throws here, and the catch leaves the result without data.
            final JSONObject pageObj = dataObj.optJSONObject("page");
            p2List = JsonParsers.parsePage(pageObj);
            p2List.addAll(parseTypedItems(dataObj.optJSONArray("data_list")));
            apiResult.setData(p2List);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return apiResult;
    }

    private static List<Program2> parseTypedItems(JSONArray array) throws JSONException,
            NullPointerException
    {

        final List<Program2> p2List = new ArrayList<Program2>();
        JSONObject p2Obj;
        int p2Type;
        // A null array skips the loop and yields an empty list.
        for (int i = 0; (array != null) && (i < array.length()); ++i) {
            p2Obj = array.optJSONObject(i);
            // Non-object entries are skipped instead of failing the parse.
            if(p2Obj!=null) {
                p2Type = p2Obj.optInt("type", 0);
                // Types without a case, including the default 0, are dropped. For example, entries
                // of types 1, 4 and 2 give an Album and a Track.
                switch (p2Type) {
                    case 2:
                        Track track = new Track();
                        track.setTitle(p2Obj.optString("title"));
                        track.setImageUrl(p2Obj.optString("image_url"));
                        // A type 2 entry without a "content" object throws and aborts the whole
                        // parse; the same holds for "album" and "topic" below.
                        track.setId(p2Obj.optJSONObject("content").optInt("id"));
                        p2List.add(track);
                        break;
                    case 1:
                        Album album = new Album();
                        album.setTitle(p2Obj.optString("title"));
                        album.setImageUrl(p2Obj.optString("image_url"));
                        album.setId(p2Obj.optJSONObject("album").optInt("id"));
                        p2List.add(album);
                        break;
                    case 3:
                        Program program = new Program();
                        program.setTitle(p2Obj.optString("title"));
                        program.setImageUrl(p2Obj.optString("image_url"));
                        program.setId(p2Obj.optJSONObject("topic").optInt("id"));
                        p2List.add(program);
                        break;
                }
            }
        }
        return p2List;
    }
}
