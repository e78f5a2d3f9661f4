/*
 * Holds one touch on a bong in read-only fields, built by BongDataReceiver from broadcast extras
 * with type 1 for a short touch or 2 for a long touch; time and type are passed to BongEvent.
 */
package cn.evlera.android.sdk.event;

/**
 * 触摸事件
 * 当触摸bong时触发
 */
public final class TouchEvent extends BongEvent implements d {
    private String name;
    private long userId;
    private int bongType;
    private String address;
    private int rssi;
    private String userName;

    /**
     * 构造器
     * @param time
     * @param type
     * @param name
     * @param address
     * @param rssi
     * @param userName
     * @param userId
     * @param bongType
     */
    public TouchEvent(long time, int type, String name, String address, int rssi, String userName, long userId, int bongType) {
        // The remaining arguments arrive in an order that differs from the field declarations, so
        // callers must pass name before address and userName before userId.
        super(time, type);
        this.name = name;
        this.address = address;
        this.rssi = rssi;
        this.userName = userName;
        this.userId = userId;
        this.bongType = bongType;
    }

    /**
     * 得到 bong的名称
     * @return
     */
    public final String getName() {
        return name;
    }

    /**
     * 得到 bong的MAC地址
     * @return
     */
    public final String getAddress() {
        return address;
    }

    /**
     * 得到蓝牙的信号强度
     * @return
     */
    public final int getRssi() {
        // Signal strength as received in the "rssi" extra; it reads 0 when that extra is missing.
        return rssi;
    }

    /**
     * 得到用户名
     * @return
     */
    public final String getUserName() {
        return userName;
    }

    public final long getUserId() {
        return userId;
    }

    public final int getBongType() {
        return bongType;
    }

    @Override
    public final String toString() {
        // Appends BongEvent's own toString after this class's fields.
        return "TouchEvent{" +
                "name='" + name + '\'' +
                ", userId=" + userId +
                ", bongType=" + bongType +
                ", address='" + address + '\'' +
                ", rssi=" + rssi +
                ", userName='" + userName + '\'' +
                "} " + super.toString();
    }
}
