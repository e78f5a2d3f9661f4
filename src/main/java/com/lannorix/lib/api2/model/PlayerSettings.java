/*
 * Adds setters for fields declared in UserCenterInfo. Those fields must be visible to this
 * subclass for these assignments to compile. MessageInfo does the same for the two counts of
 * UserCenterInfo.MessageStat.
 */
package com.lannorix.lib.api2.model;

/** The setters of UserCenterInfo, as UserMessageParser names them. */
public class PlayerSettings extends UserCenterInfo {
    /**
     * Static, so it can be created without a PlayerSettings instance.
     */
    public static class MessageInfo extends UserCenterInfo.MessageStat {
        public void setUpdateNum(int updateNum) { this.updateNum = updateNum; }
        public void setNum(int num) { this.num = num; }
    }

    /**
     * The stat setters accept only MessageInfo, not any MessageStat.
     */
    public void setSubscribeStat(MessageInfo subscribeStat) { this.subscribeStat = subscribeStat; }
    public void setFollowStat(MessageInfo followStat) { this.followStat = followStat; }
    public void setFavoriteStat(MessageInfo favoriteStat) { this.favoriteStat = favoriteStat; }
    public void setMessageStat(MessageInfo messageStat) { this.messageStat = messageStat; }
    public void setUser(ProgramInfo user) { this.user = user; }
}
