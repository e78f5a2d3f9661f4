/*
 * Holds the bound band's type, color, address, name and version. The setters are protected in a
 * final class, so only code in this package can fill it, and toString is the only way shown to
 * read it back.
 */
package cn.evlera.android.sdk;

/**
 * 设备信息: the band bound to the user
 */
public final class DeviceInfo {
    private int bongType;
    private int color;
    private String address;
    private String name;
    private String version;

    protected final void setBongType(int bongType) {
        this.bongType = bongType;
    }

    protected final void setColor(int color) {
        this.color = color;
    }

    protected final void setAddress(String address) {
        this.address = address;
    }

    protected final void setName(String name) {
        this.name = name;
    }

    protected final void setVersion(String version) {
        this.version = version;
    }

    @Override
    public final String toString() {
        // Fields that were never set print as null, inside the quotes for the strings.
        return "DeviceInfo{bongType=" + bongType + ", color=" + color + ", address='" + address + "', name='" + name
                + "', version='" + version + "'}";
    }
}
