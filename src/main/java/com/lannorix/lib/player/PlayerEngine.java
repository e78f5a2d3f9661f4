/*
 * Contract for an audio player driven by a queue. seekTo takes milliseconds, while
 * setStartPosition and the two get methods work in whole seconds.
 */
package com.lannorix.lib.player;

import com.lannorix.fm.model.PlayQueue;

public interface PlayerEngine {

    void playPrevious();

    void setQueue(PlayQueue queue);

    void play();

    void playNext();

    void stop();

    PlayQueue getQueue();

    boolean isPlaying();

    boolean isPreparing();

    boolean isLoaded();

    boolean isLocalSource();

    void setListener(PlayerListener listener);

    int getCurrentSeconds();

    int getDurationSeconds();

    void seekTo(int msec);

    void setStartPosition(int seconds);

	void pause();

}
