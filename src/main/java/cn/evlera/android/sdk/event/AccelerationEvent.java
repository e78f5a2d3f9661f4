/*
 * One acceleration sample: the event time plus the x, y and z readings. The base class records it
 * with type 3, its acceleration code.
 */
package cn.evlera.android.sdk.event;

/**
 * 加速度事件: the band's acceleration on its three axes
 */
public final class AccelerationEvent extends BongEvent {
    private final int x;
    private final int y;
    private final int z;

    public AccelerationEvent(long time, int x, int y, int z) {
        super(time, 3);
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public final String toString() {
        return "AccelerationEvent{x=" + x + ", y=" + y + ", z=" + z + "} " + super.toString();
    }
}
