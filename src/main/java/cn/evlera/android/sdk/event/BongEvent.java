package cn.evlera.android.sdk.event;

/**
 * 事件基类: the time of an event and its type (1 touch, 2 long touch, 3 acceleration)
 */
public abstract class BongEvent {
    private final long time;
    private final int type;

    protected BongEvent(long time, int type) {
        this.time = time;
        this.type = type;
    }

    public final long getTime() {
        return time;
    }

    public final int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "BongEvent{time=" + time + ", type=" + type + "}";
    }
}
