package com.ui.animation;

import android.view.animation.Interpolator;

import java.util.ArrayList;

/**
 * This is the superclass for classes which provide basic support for
 * animations which can be started, ended, and have <code>AnimatorListener</code>s
 * added to them.
 */
public abstract class BaseAnimator implements Cloneable{

    /**
     * The set of listeners to be sent events through the life of an animation.
     */
    ArrayList<AnimatorListener> listeners = null;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Starts this animation.
     */
    public void start() {};

    /**
     * Ends the animation.
     */
    public void end() {};

    /**
     * Adds a listener to the set of listeners that are sent events through the life of an
     * animation.
     *
     * @param listener the listener to be added to the current set of listeners for this animation.
     */
    public final void addListener(AnimatorListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<AnimatorListener>();
        }
        listeners.add(listener);
    }

    /**
     * Removes a listener from the set listening to this animation.
     *
     * @param listener the listener to be removed from the current set of listeners for this
     * animation.
     */
    public final void removeListener(AnimatorListener listener) {
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);
        if (listeners.size() == 0) {
            listeners = null;
        }
    }

    /**
     * Removes all listeners from the set listening to this animation.
     */
    public final void removeAllListeners() {
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
    }

    /**
     * Returns a shallow copy of this animator that holds its own copy of the
     * listener list.
     */
    public BaseAnimator copy() {
        try {
            BaseAnimator anim = (BaseAnimator) super.clone();
            if (listeners != null) {
                ArrayList<AnimatorListener> oldListeners = listeners;
                anim.listeners = new ArrayList<AnimatorListener>();
                int numListeners = oldListeners.size();
                for (int i = 0; i < numListeners; ++i) {
                    anim.listeners.add(oldListeners.get(i));
                }
            }
            return anim;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    public void setTarget(Object target) {

    };

    public abstract BaseAnimator setDuration(long duration);
    public abstract void setInterpolator(Interpolator interpolator);

    public interface AnimatorListener {

        /**
         * <p>Notifies the start of the animation.</p>
         *
         * @param animation The started animation.
         */
        public void onAnimationStart(BaseAnimator animation);

        /**
         * <p>Notifies the end of the animation.</p>
         *
         * @param animation The animation which reached its end.
         */
        public void onAnimationEnd(BaseAnimator animation);

        /**
         * <p>Notifies the cancellation of the animation.</p>
         */
        public void onAnimationCancel();
    }
}
