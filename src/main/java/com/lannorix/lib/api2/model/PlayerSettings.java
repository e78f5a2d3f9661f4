package com.lannorix.lib.api2.model;

/** The setters of UserCenterInfo, as UserMessageParser names them. */
public class PlayerSettings extends UserCenterInfo {
    public static class MessageInfo extends UserCenterInfo.MessageStat {
        public void setUpdateNum(int updateNum) { this.updateNum = updateNum; }
        public void setNum(int num) { this.num = num; }
    }

    public void setFirst(MessageInfo first) { this.first = first; }
    public void setSecond(MessageInfo second) { this.second = second; }
    public void setThird(MessageInfo third) { this.third = third; }
    public void setFourth(MessageInfo fourth) { this.fourth = fourth; }
    public void setPlayer(ProgramInfo player) { this.player = player; }
}
