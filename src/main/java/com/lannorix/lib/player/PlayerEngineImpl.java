/*
 * Plays a PlayQueue one track at a time through a single TrackPlayer, a MediaPlayer that also
 * carries its track and its preparation flags. play builds a player for the queue's current track
 * and prepares it asynchronously. The prepared, completion, error and buffering listeners call
 * back into this engine's package-visible fields, and ProgressTicker reports the position each
 * second through the shared Handler. All events leave through one PlayerListener, and play does
 * nothing until a listener is set.
 */
package com.lannorix.lib.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.model.PlayQueue;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.util.TrackFiles;

import java.io.File;
import java.io.IOException;

public final class PlayerEngineImpl implements PlayerEngine {

	private static PlayerEngineImpl instance;

	/**
	 * preparing starts true and is cleared by PreparedListener; pendingStart records a play
	 * request made while preparing, and pause can cancel it.
	 */
	final class TrackPlayer extends MediaPlayer {

		public Track track;
		public boolean preparing = true;
		public boolean pendingStart = false;
	}

	private Runnable progressTicker = new ProgressTicker(this);

	TrackPlayer mediaPlayer;
	PlayQueue queue = null;
	PlayerListener listener;
	Handler handler = new Handler();
	/**
	 * lastPosition is the start offset of the last started track and startPosition the number of
	 * seconds to seek to.
	 */
	private int lastPosition;
	private int startPosition;
	private boolean localSource = false;

	/**
	 * ErrorListener reads and writes these counters to detect repeated failures within one second.
	 */
	long failWindowStart = 0L;
	long failCount = 0L;

	private PlayerEngineImpl() {
	}

	public static PlayerEngineImpl getInstance() {
		if (instance == null) {
			instance = new PlayerEngineImpl();
		}
		return instance;
	}

	@Override
	public final void playNext() {
		if (queue != null) {
			// At the last entry the queue stays where it is, and the listener gets Edge.BOTTOM
			// instead.
			if (queue.isLast()) {
				if (listener != null)
					listener.onEdgeReached(PlayerListener.Edge.BOTTOM);
			} else {
				queue.moveToNext();
				play();
			}
		}
	}

	@Override
	public final void setQueue(PlayQueue queue) {
		this.queue = queue;
	}

	@Override
	public final void pause() {
		if (mediaPlayer != null) {
			if (mediaPlayer.preparing) {
				// Nothing is playing yet; clearing pendingStart stops PreparedListener from
				// starting playback.
				mediaPlayer.pendingStart = false;
			} else {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					if (listener != null)
						listener.onPaused(mediaPlayer.track);
				}
			}
		}
	}

	@Override
	public final void play() {
		if (listener == null)
			return;
		if (queue != null) {
			if (mediaPlayer == null) {
				mediaPlayer = createPlayer(queue.getCurrentTrack());
				Log.d("PlayerEngineImpl","mCurrentMediaPlayer == null  == build" + queue.getCurrentTrack());
			} else {
				// Tracks are compared by reference, so a different Track object always rebuilds
				// the player.
				if (mediaPlayer.track != queue.getCurrentTrack()) {
					release();
					mediaPlayer = createPlayer(queue.getCurrentTrack());
					Log.d("PlayerEngineImpl"," cleanUp   ~~~  build" + queue.getCurrentTrack());					
				}
			}

			if (mediaPlayer != null) {
				if (mediaPlayer.preparing) {
					Log.d("PlayerEngineImpl","mCurrentMediaPlayer.preparing   == " + mediaPlayer.preparing);					
					mediaPlayer.pendingStart = true;
				} else {
					if (!mediaPlayer.isPlaying() && listener.canStart()) {
						Log.d("PlayerEngineImpl","Player [playing] "+ mediaPlayer.track.getTitle());
						Log.d("PlayerEngineImpl","mCurrentMediaPlayer.start();");
						// Seeks only when the start position is positive and this track's start
						// offset differs from the one last started; a startPosition of 90 seeks to
						// 90000 ms.
						if (startPosition>0 && mediaPlayer.track.getStartOffset() != lastPosition) {
							mediaPlayer.seekTo(startPosition * 1000);
						}
						lastPosition = mediaPlayer.track.getStartOffset();
						mediaPlayer.start();
						mediaPlayer.track.setListenTime(System.currentTimeMillis());
						if (listener != null)
							listener.onTrackStarted(mediaPlayer.track);
						// Removing any pending tick before posting keeps a single progress loop
						// running.
						handler.removeCallbacks(progressTicker);
						handler.postDelayed(progressTicker, 1000L);
					}
				}
			}
		} else {
			listener.onQueueEmpty();
		}
	}

	@Override
	public final void playPrevious() {
		if (queue != null) {
			if (queue.isFirst()) {
				if (listener != null)
					listener.onEdgeReached(PlayerListener.Edge.TOP);
			} else {
				queue.moveToPrevious();
				play();
			}
		}
	}

	@Override
	public final void stop() {
		// The listener is told before release, because release clears the player's track.
		if (listener != null && mediaPlayer != null) {
			listener.onTrackStopped(mediaPlayer.track);
		}
		release();
	}

	@Override
	public final int getCurrentSeconds() {
		return (mediaPlayer == null) ? 0 : mediaPlayer.getCurrentPosition() / 1000;
	}

	final void release() {
		if (mediaPlayer != null) {
			try {
				// stop throws IllegalStateException in some player states. The exception is
				// swallowed and the position fields keep their values, but the finally block still
				// resets and releases the player, so the engine is left with no player.
				mediaPlayer.stop();
				lastPosition = 0;
				startPosition = 0;
			} catch (IllegalStateException ex) {
			} finally {
				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer.track = null;
				mediaPlayer = null;
			}
		}

	}

	/**
	 * Builds and starts preparing a player for the track; returns null when
	 * there is nothing to play or preparing fails.
	 */
	private TrackPlayer createPlayer(Track track) {
		TrackPlayer player = new TrackPlayer();
		if (queue != null && track != null) {
			Album album = queue.getAlbum();
			if (album != null) {
				// A negative album id makes the track's album id negative too: 7 becomes -7, and
				// -7 stays -7.
				if (album.getId() < 0) {
					track.setAlbumId(0 - Math.abs(track.getAlbumId()));
				} else {
					track.setAlbumId(album.getId());
					if (FormatUtils.isBlank(track.getAlbumTitle())) {
						track.setAlbumId(album.getId());
					}
				}
				String selectedPath = null;
				// The first candidate that is an existing, non-empty regular file is used and
				// marks the source as local; otherwise the track's audio URL is used.
				for (File file : TrackFiles.listCandidateFiles(track)) {
					if (file != null) {
						if (file.exists() && file.isFile()) {
							if (file.length() > 0) {
								selectedPath = file.getAbsolutePath();
								localSource = true;
								Log.d("PlayerEngineImpl", "playing local media.");
								break;
							}
						}
					}
				}
				if (FormatUtils.isBlank(selectedPath)) {
					selectedPath = track.getAudioUrl();
					localSource = false;
					Log.d("PlayerEngineImpl", "playing online media.");
				}
				if (FormatUtils.isBlank(selectedPath)) {
					if (listener != null) {
						// player.track is still null here. playNext then moves to the next
						// entry, which can repeat down the queue until an edge is reached.
						listener.onError(player.track, -1004, -1004);
						// playNext advances the queue and calls play, which may already install a
						// new player. The engine's current player is therefore returned, and the
						// outer play assigns that same player back to the field.
						playNext();
						player.release();
						return mediaPlayer;
					}
				} else {
					try {
						player.setDataSource(selectedPath == null ? "" : selectedPath);
						player.setWakeMode(LannoRixApplication.getInstance(), PowerManager.PARTIAL_WAKE_LOCK);
						player.track = track;
						player.setOnCompletionListener(new CompletionListener(this, player));
						player.setOnPreparedListener(new PreparedListener(this, player));
						player.setOnBufferingUpdateListener(new BufferingListener(this, player));
						player.setOnErrorListener(new ErrorListener(this, player));
						Log.i("PlayerEngineImpl", "Player [buffering] "+ player.track.getTitle());
						player.preparing = true;
						// PreparedListener clears preparing when this finishes and starts playback
						// if pendingStart is set.
						player.prepareAsync();

						if (listener != null)
							listener.onLoading();
						if (listener != null)
							listener.onTrackSwitched(queue.getPreviousTrack(),queue.getCurrentTrack());
						return player;
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Reached when there is no queue, track or album, when the source is blank and no listener
		// is set, or when setup threw; the unused player is released.
		player.release();
		return null;
	}

	@Override
	public final PlayQueue getQueue() {
		return queue;
	}

	@Override
	public final boolean isPreparing() {
		return mediaPlayer == null ? false : mediaPlayer.preparing;
	}

	@Override
	public final boolean isPlaying() {
		return mediaPlayer == null || mediaPlayer.preparing ? false: mediaPlayer.isPlaying();
	}

	@Override
	public final void setListener(PlayerListener listener) {
		this.listener = listener;
	}

	@Override
	public final void setStartPosition(int seconds) {
		this.startPosition = seconds;
	}

	@Override
	public final void seekTo(int msec) {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(msec);
		}
	}

	@Override
	public final boolean isLoaded() {
		return mediaPlayer != null;
	}

	@Override
	public final boolean isLocalSource() {
		return localSource;
	}

	@Override
	public final int getDurationSeconds() {
		// Returns 0 while paused or preparing, not only when no player exists.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			return mediaPlayer.getDuration() / 1000;
		} else {
			return 0;
		}
	}
}
