package cn.evlera.android.sdk.event;

/**
 * A TouchListener under its short method names: a(d) is told of a touch, b(d) of a long touch.
 */
public interface e extends TouchListener {
    void a(d event);

    void b(d event);

    @Override
    default void onTouch(TouchEvent event) {
        a(event);
    }

    @Override
    default void onLongTouch(TouchEvent event) {
        b(event);
    }
}
