package com.lannorix.lib.api2.model;

/** 个人中心: the four message counters and the user (UserMessageParser fills a PlayerSettings). */
public class UserCenterInfo {
    PlayerSettings.MessageInfo first;  // subscribe
    PlayerSettings.MessageInfo second; // follow
    PlayerSettings.MessageInfo third;  // like
    PlayerSettings.MessageInfo fourth; // notify
    ProgramInfo player;

    public static class MessageStat {
        int updateNum;
        int num;

        public int getUnreadCount() { return updateNum; }
        public int getNewCount() { return updateNum; }
        public int getTotal() { return num; }
    }

    public MessageStat getSubscribeStat() { return first; }
    public MessageStat getFollowStat() { return second; }
    public MessageStat getFavoriteStat() { return third; }
    public MessageStat getMessageStat() { return fourth; }
    public ProgramInfo getUser() { return player; }
}
