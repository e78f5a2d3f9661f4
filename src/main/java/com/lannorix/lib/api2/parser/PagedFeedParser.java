/*
 * Parses a paged feed into a PayloadList. Paging numbers come from "data.page". Each "data_list"
 * entry becomes a Payload whose code is its type; the type also picks its data, either an id-only
 * model or a URL. A missing "data" object, a non-object list entry, or a missing nested object for
 * types 1, 2, 3 or 5 throws. The catch then leaves the result without data.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;
import com.lannorix.lib.api2.model.AlbumInfo;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.PagedList;
import com.lannorix.lib.api2.model.Payload;
import com.lannorix.lib.api2.model.PayloadList;
import com.lannorix.lib.api2.model.Program;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PagedFeedParser implements ResponseParser {

    @Override
    public final ApiResult parse(String responseBody) {
        ApiResult apiResult = new ApiResult();
        try {
            final JSONObject json = new JSONObject(responseBody);

            apiResult.setCode(json.optInt("error_code", -1));
            apiResult.setMessage(json.optString("error_msg", ""));

            final JSONObject dataObj = json.optJSONObject("data");
            final JSONObject pageObj = dataObj.optJSONObject("page");
            final PayloadList p2List = new PayloadList();
            // Without a "page" object, the paging fields keep the PayloadList defaults.
            if(pageObj!=null){
                // Values are stored as the code maps them: total_page into pageCount, page into
                // pageSize and page_size into totalCount.
                p2List.setPageCount(pageObj.optInt("total_page"));
                p2List.setPageSize(pageObj.optInt("page"));
                p2List.setTotalCount(pageObj.optInt("page_size"));
                // hasMore is true when the total page count exceeds the value read from "page".
                // With total_page 5 and page 2 it is true; with page 5 it is false.
                if(p2List.getPageCount() > p2List.getPageSize()){
                    p2List.setHasMore(true);
                }else{
                    p2List.setHasMore(false);
                }
            }
            p2List.addAll(parseFeedItems(dataObj.optJSONArray("data_list")));
            apiResult.setData(p2List);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return apiResult;
    }

    private static List<Payload> parseFeedItems(JSONArray array) throws JSONException,
            NullPointerException
    {

        final List<Payload> p2List = new ArrayList<Payload>();
        JSONObject p2Obj;
        Payload payload;
        // A null array skips the loop and returns an empty list.
        for (int i = 0; (array != null) && (i < array.length()); ++i) {
            p2Obj = array.getJSONObject(i);
            payload = new Payload();
            payload.setMessage(p2Obj.optString("title"));
            payload.setLink(p2Obj.optString("image_url"));
            // The type is stored as the payload code and picks the branch below; a missing type
            // gives 0.
            payload.setCode(p2Obj.optInt("type", 0));
            // Each typed branch keeps only the id of its nested object.
            if (payload.getCode() == 1) {
                Album album = new Album();
                JSONObject contentObj = p2Obj.optJSONObject("album");
                album.setId(contentObj.optInt("id", 0));
                payload.setData(album);
            }
            else if (payload.getCode() == 2) {
                Track track = new Track();
                JSONObject contentObj = p2Obj.optJSONObject("content");
                track.setId(contentObj.optInt("id", 0));
                payload.setData(track);
            }
            else if (payload.getCode() == 3) {
                Program program = new Program();
                JSONObject contentObj = p2Obj.optJSONObject("topic");
                program.setId(contentObj.optInt("id", 0));
                payload.setData(program);
            } else if (payload.getCode() == 5) {
                AlbumInfo program = new AlbumInfo();
                JSONObject contentObj = p2Obj.optJSONObject("podcast");
                program.setAlbumId(contentObj.optInt("id", 0));
                payload.setData(program);
            } else if (payload.getCode() == 4) {
                JSONObject contentObj = p2Obj.optJSONObject("web");
                payload.setData(contentObj.optString("url"));
            }
            // Payloads of any other type are still added, with message and link but no data.
            p2List.add(payload);
        }
        return p2List;
    }
}
