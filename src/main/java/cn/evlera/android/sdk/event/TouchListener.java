package cn.evlera.android.sdk.event;

/**
 * 触摸事件监听器: told of each short and long touch of the band
 */
public interface TouchListener {
    void onTouch(TouchEvent event);

    void onLongTouch(TouchEvent event);
}
