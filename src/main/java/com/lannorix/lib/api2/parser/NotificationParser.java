/*
 * Parses a notification response into a ShelfData. It holds two unread counts from "nums" and
 * three paged lists: replies, comments and system messages. Each list is built from its section's
 * "page" object by JsonParsers.parsePage, then filled from that section's "data_list". A missing
 * "data" object still yields an empty ShelfData. A failure inside a section leaves data unset,
 * because the ShelfData is attached last.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.ResponseParser;
import com.lannorix.lib.api2.model.ContentBundle;
import com.lannorix.lib.api2.model.Detail;
import com.lannorix.lib.api2.model.PagedList;
import com.lannorix.lib.api2.model.ShelfData;

import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationParser implements ResponseParser {

    @Override
    public final ApiResult parse(String responseBody) {
        ApiResult apiResult = new ApiResult();
        try {
            JSONObject json = new JSONObject(responseBody);

            apiResult.setCode(json.optInt("error_code", -1));
            apiResult.setMessage(json.optString("error_msg"));

            JSONObject dataObj = json.optJSONObject("data");

            final ShelfData contents = new ShelfData();
            // Sections absent from the response stay null and are stored as null.
            PagedList<Detail> replys = null;
            PagedList<Detail> comments = null;
            PagedList<ContentBundle> messages = null;
            if(dataObj!=null){
                JSONObject numsObj = dataObj.optJSONObject("nums");
                if(numsObj!=null){
                    // The unread counts reuse the paging fields: replay_unread goes to pageIndex
                    // and system_unread to pageSize.
                    contents.setPageIndex(numsObj.optInt("replay_unread"));
                    contents.setPageSize(numsObj.optInt("system_unread"));
                }

                JSONObject replyListObj = dataObj.optJSONObject("reply_list");
                if(replyListObj!=null){
                    // The page metadata comes first, so the list has its paging values before its
                    // items are added.
                    replys = JsonParsers.parsePage(replyListObj.optJSONObject("page"));
                    replys.addAll(JsonParsers.parseDynamics(replyListObj.optJSONArray("data_list")));
                }

                JSONObject commentListObj = dataObj.optJSONObject("comment_list");
                if(commentListObj!=null){
                    comments = JsonParsers.parsePage(commentListObj.optJSONObject("page"));
                    comments.addAll(JsonParsers.parseDynamics(commentListObj.optJSONArray("data_list")));
                }

                JSONObject messageObj = dataObj.optJSONObject("system_message_list");
                if(messageObj!=null){
                    messages = JsonParsers.parsePage(messageObj.optJSONObject("page"));
                    // System messages are built by FeedParser.parseFeedItems rather than
                    // parseDynamics.
                    messages.addAll(FeedParser.parseFeedItems(messageObj.optJSONArray("data_list")));
                }

                // Replies are stored as sections, comments as pinned and system messages as
                // banners.
                contents.setSections(replys);
                contents.setPinned(comments);
                contents.setBanners(messages);
            }
            apiResult.setData(contents);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return apiResult;
    }
}
