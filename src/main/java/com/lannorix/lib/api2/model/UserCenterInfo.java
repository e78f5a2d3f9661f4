/*
 * Holds the personal center data: four message counters and the user, read through getters typed
 * as MessageStat.
 */
package com.lannorix.lib.api2.model;

/** 个人中心: the four message counters and the user (UserMessageParser fills a PlayerSettings). */
public class UserCenterInfo {
    PlayerSettings.MessageInfo subscribeStat;
    PlayerSettings.MessageInfo followStat;
    PlayerSettings.MessageInfo favoriteStat; // like
    PlayerSettings.MessageInfo messageStat;  // notify
    ProgramInfo user;

    public static class MessageStat {
        int updateNum;
        int num;

        /**
         * Both the unread and the new count read updateNum, so they always agree; getTotal reads
         * num.
         */
        public int getUnreadCount() { return updateNum; }
        public int getNewCount() { return updateNum; }
        public int getTotal() { return num; }
    }

    public MessageStat getSubscribeStat() { return subscribeStat; }
    public MessageStat getFollowStat() { return followStat; }
    public MessageStat getFavoriteStat() { return favoriteStat; }
    public MessageStat getMessageStat() { return messageStat; }
    public ProgramInfo getUser() { return user; }
}
