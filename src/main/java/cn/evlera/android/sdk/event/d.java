package cn.evlera.android.sdk.event;

/**
 * A touch event (TouchEvent) under its short accessor names: a() time, b() type, c() name, d() address, e() rssi,
 * f() user name, g() user id, h() band type.
 */
public interface d {
    long getTime();

    int getType();

    String getName();

    String getAddress();

    int getRssi();

    String getUserName();

    long getUserId();

    int getBongType();

    default long a() {
        return getTime();
    }

    default int b() {
        return getType();
    }

    default String c() {
        return getName();
    }

    default String d() {
        return getAddress();
    }

    default int e() {
        return getRssi();
    }

    default String f() {
        return getUserName();
    }

    default long g() {
        return getUserId();
    }

    default int h() {
        return getBongType();
    }
}
