/*
 * Stand-in for the pull-to-refresh library com.handmark.pulltorefresh.library (called partly under obfuscated
 * names): a vertical container holding a header LoadingLayout, the refreshable view (getRefreshableView()) in a
 * FrameLayout, and a footer LoadingLayout. Dragging down while the view sits at its start (or up while it sits
 * at its end) opens the header (footer); releasing it past its full height sets the REFRESHING state and calls the
 * refresh listener: pull-down / pull-up to an OnRefreshListener2 (f), onRefresh to an OnRefreshListener (e).
 * onRefreshComplete() closes it again. setRefreshing() shows the refreshing state without calling the listener, as
 * the callers load by themselves after it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Mode, under its obfuscated name. */
    public enum b_2 {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY
    }

    /**
     * Lacks the library's MANUAL_REFRESHING and OVERSCROLLING states, so a refresh started by
     * setRefreshing() reads as plain REFRESHING in this stub.
     */
    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /** State, under its obfuscated name. */
    public enum j {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        default void onRefresh(PullToRefreshBase<V> refreshView) {
        }

        /** onRefresh, under its obfuscated name. */
        default void a(PullToRefreshBase<V> refreshView) {
            onRefresh(refreshView);
        }
    }

    /** OnRefreshListener, under its obfuscated name. */
    public interface e<V extends View> extends OnRefreshListener<V> {
    }

    public interface OnRefreshListener2<V extends View> {
        default void onPullDownToRefresh(PullToRefreshBase<V> refreshView) {
        }

        default void onPullUpToRefresh(PullToRefreshBase<V> refreshView) {
        }

        /** onPullDownToRefresh, under its obfuscated name. */
        default void a(PullToRefreshBase<V> refreshView) {
            onPullDownToRefresh(refreshView);
        }

        /** onPullUpToRefresh, under its obfuscated name. */
        default void b(PullToRefreshBase<V> refreshView) {
            onPullUpToRefresh(refreshView);
        }
    }

    /** OnRefreshListener2, under its obfuscated name. */
    public interface f<V extends View> extends OnRefreshListener2<V> {
    }

    public interface OnLastItemVisibleListener {
        default void onLastItemVisible() {
        }

        /** onLastItemVisible, under its obfuscated name. */
        default void a() {
            onLastItemVisible();
        }
    }

    /** OnLastItemVisibleListener, under its obfuscated name. */
    public interface c extends OnLastItemVisibleListener {
    }

    /** Told each state the view enters, under either of the state enum's names. */
    public interface d<V extends View> {
        default void a(State state) {
        }

        default void a(j state) {
        }
    }

    private static final float FRICTION = 2.0f;

    T refreshableView;
    final FrameLayout refreshableViewWrapper;
    /** The header loading layout. */
    public final LoadingLayout g;
    final LoadingLayout footer;
    private final int touchSlop;
    private final int fullHeight;
    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private d<T> stateListener;
    private boolean beingDragged;
    private float initialY;
    private float lastY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A fixed 60 dp pull threshold and open height; the library uses the measured size of its
        // loading layout instead.
        fullHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        g = new LoadingLayout(context);
        footer = new LoadingLayout(context);
        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(g);
        addView(refreshableViewWrapper, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer);
        g.setState(State.RESET);
        footer.setState(State.RESET);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }


    public final LoadingLayoutProxy getLoadingLayoutProxy() {
        return new LoadingLayoutProxy(g, footer);
    }


    public final void setMode(Mode mode) {
        this.mode = mode;
        if (state != State.REFRESHING) {
            currentMode = mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
        }
    }

    /** setMode */
    public final void a(Mode mode) {
        setMode(mode);
    }

    /** setMode */
    public final void a(b_2 mode) {
        setMode(Mode.valueOf(mode.name()));
    }

    public final Mode getMode() {
        return mode;
    }

    public final State getState() {
        return state;
    }

    /** getState (the caller ignores the answer). */
    public final State a() {
        return state;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING;
    }


    public final boolean isPullToRefreshEnabled() {
        return mode.permitsPullFromStart() || mode.permitsPullFromEnd();
    }


    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /** setOnRefreshListener */
    public final void a(OnRefreshListener<T> listener) {
        setOnRefreshListener(listener);
    }

    /** setOnRefreshListener */
    public final void a(OnRefreshListener2<T> listener) {
        setOnRefreshListener(listener);
    }

    /** Sets the listener told of each state change. */
    public final void a(d<T> listener) {
        stateListener = listener;
    }

    public final void setLoadingDrawable(Drawable drawable) {
        g.setLoadingDrawable(drawable);
        footer.setLoadingDrawable(drawable);
    }

    /** setLoadingDrawable */
    public final void a(Drawable drawable) {
        setLoadingDrawable(drawable);
    }

    public final void setPullLabel(CharSequence label) {
        g.pullLabel = label;
        footer.pullLabel = label;
        g.refreshLabel();
        footer.refreshLabel();
    }

    /** setPullLabel */
    public final void a(CharSequence label) {
        setPullLabel(label);
    }

    public final void setRefreshingLabel(CharSequence label) {
        g.refreshingLabel = label;
        footer.refreshingLabel = label;
        g.refreshLabel();
        footer.refreshLabel();
    }


    public final void setReleaseLabel(CharSequence label) {
        g.releaseLabel = label;
        footer.releaseLabel = label;
        g.refreshLabel();
        footer.refreshLabel();
    }


    /** Shows the refreshing state without calling the refresh listener. */
    public final void setRefreshing() {
        // Unlike this stub, the library's setRefreshing() also calls the refresh listener once the
        // header is shown.
        currentMode = mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
        setState(State.REFRESHING);
    }



    public final void onRefreshComplete() {
        // Resets from any state, a pull in progress included; the library resets only while
        // refreshing.
        if (state != State.RESET) {
            setState(State.RESET);
        }
    }


    final void setState(State newState) {
        state = newState;
        LoadingLayout active = currentMode == Mode.PULL_FROM_END ? footer : g;
        LoadingLayout other = active == g ? footer : g;
        other.setState(State.RESET);
        other.setHeight(0);
        active.setState(newState);
        // The strips are resized at once here; the library keeps their size and scrolls the whole
        // view by the pull distance, animating the way back.
        if (newState == State.RESET) {
            active.setHeight(0);
        } else if (newState == State.REFRESHING) {
            active.setHeight(fullHeight);
        }
        if (stateListener != null) {
            stateListener.a(newState);
            stateListener.a(j.valueOf(newState.name()));
        }
    }

    private void callRefreshListener() {
        if (onRefreshListener != null) {
            onRefreshListener.a(this);
        } else if (onRefreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_END) {
                onRefreshListener2.b(this);
            } else {
                onRefreshListener2.a(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled() || state == State.REFRESHING) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                if (!beingDragged && Math.abs(dy) > touchSlop) {
                    if (dy > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
                        currentMode = Mode.PULL_FROM_START;
                        beingDragged = true;
                    } else if (dy < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                        currentMode = Mode.PULL_FROM_END;
                        beingDragged = true;
                    }
                    lastY = event.getY();
                }
                break;
            default:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled() || state == State.REFRESHING) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (beingDragged) {
                    lastY = event.getY();
                    int pull = Math.round((currentMode == Mode.PULL_FROM_END ? initialY - lastY : lastY - initialY)
                            / FRICTION);
                    LoadingLayout active = currentMode == Mode.PULL_FROM_END ? footer : g;
                    active.setHeight(Math.max(0, pull));
                    State next = pull >= fullHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
                    if (next != state) {
                        setState(next);
                    }
                    return true;
                }
                return onInterceptTouchEvent(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    if (state == State.RELEASE_TO_REFRESH) {
                        setState(State.REFRESHING);
                        callRefreshListener();
                    } else {
                        setState(State.RESET);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
