/*
 * Sends analytics and listen history. Event helpers pass a name plus parameters to EventTracker or
 * f. Listen history goes to the API client's reportPlayHistory, with callbacks that delete logs
 * after an offline upload succeeds or store tracks after a live report fails. Without a context,
 * tracks go straight into HistoryDatabase instead.
 */
package com.lannorix.fm.stats;

import android.content.Context;

import com.lannorix.fm.storage.HistoryDatabase;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.DeviceInfo;
import com.lannorix.statistics.EventTracker;
import com.umeng.a.f;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public final class StatisticsReporter {
    /**
     * reportPageEvent sends the constant's name as the event id, so renaming a constant changes
     * the reported id.
     */
    public enum PageEventType {
        TabBar,
        ActionBar,
        RecommendPage,
        ChannelPage,
        DownloadPage,
        UserCenterPage,
        SettingPage,

        RecommendPageItemClick,
        RecommendPageSeeMore,
        UserCenterPageLogin,
        PlayerPage,
        AlbumTrackListPage,
        SearchPage,
        Notification,
        FloatWindow,
        FeedItemClick,
        ChannelItemClick,
        ChannelEdit,
        PodcasterHomePage, Podcast,
    }

    public static void reportEventWithDeviceInfo(String strEvent, Context context) {
        SimpleDateFormat sdfTime0 = new SimpleDateFormat("HHmmss"); // 时间格式
        SimpleDateFormat sdfTime1 = new SimpleDateFormat("yyyyMMdd"); // 时间格式
        Date now = new Date();

        // Entries are date (yyyyMMdd), time (HHmmss), device id and channel id, in that order; a
        // call at 14:05:09 puts "140509" second. strEvent is passed as both of the first two
        // string arguments.
        ArrayList<String> listInfo = new ArrayList<String>();
        listInfo.add("" + sdfTime1.format(now));
        listInfo.add("" + sdfTime0.format(now));
        listInfo.add(DeviceInfo.getDeviceId(context));
        listInfo.add(DeviceInfo.getChannelId(context));
        EventTracker.recordEvent(context, strEvent, strEvent, listInfo);
    }

    /**
     * synchronized serializes listing the logs and starting the request; deletion happens later in
     * OfflineLogsCallback.
     */
    public static synchronized void uploadOfflineLogs(Context context) {
        ArrayList<Track> listenLogs = HistoryDatabase.getInstance().listListenLogs();
        if (listenLogs.size() > 0) {
            ApiConfig.initClient().reportPlayHistory(context, listenLogs, new OfflineLogsCallback(listenLogs));
        }
    }

    public static void reportTrackCompleted(Context context, Track... tracks) {

        if (context != null) {
            List<Track> trackList = Arrays.asList(tracks);
            ApiConfig.initClient().reportPlayHistory(context, trackList, new TrackCompletedCallback(tracks));
        } else {
            // 数据库作为持久层，如果顺利上传完了，就可以清除了
            for(int index = 0; index <= 0; index++) {
                if (tracks[index] != null) {
                    HistoryDatabase.getInstance().addListenLog(
                            tracks[index].getId(),
                            HistoryDatabase.ListenLogType.START,
                            System.currentTimeMillis(),
                            tracks[index].getHistorySeconds());
                }
            }
        }
    }

    public static void reportPageEvent(Context context, PageEventType eventType, String eventParam) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The parameter is stored under the key EventParam; reportEvent below uses the same key
        // with a raw event name.
        map.put("EventParam", eventParam);
        f.a(context, eventType.toString(), map);
    }

    public static void reportEvent(Context context, String eventType, String eventParam) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("EventParam", eventParam);
        f.a(context, eventType, map);
    }

}
