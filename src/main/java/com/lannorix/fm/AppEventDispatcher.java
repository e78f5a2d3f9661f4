/*
 * Implements PlayerListener by passing each player event on to every non-null entry in the
 * application's listeners collection. canStart is the exception. It reads the queue mode, the
 * network type and the mobile download setting, and then either allows the start at once or shows
 * a confirmation dialog and refuses it. Accepting that dialog runs PlayDialogClickListener, which
 * sets the mobile flag and calls PlaybackHelper.playOrPause, so playback starts again from there
 * and not from this method.
 */
package com.lannorix.fm;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import com.lannorix.fm.model.PlayQueue;
import com.lannorix.fm.widget.MessageDialog;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.player.PlayerListener;

final class AppEventDispatcher implements PlayerListener {
	/**
	 * The shared application; every call reads its playerController, listeners, network type or
	 * static settings.
	 */
	final LannoRixApplication application;

	AppEventDispatcher(LannoRixApplication application) {
		this.application = application;
	}

	@Override
	public final boolean canStart() {
		// 判断是否使用数据流量
		boolean result = false;
		Context mCtx = application;
		PlayQueue playQueue = application.playerController.getQueue();
		int mode;
		// A missing queue counts as mode 0, so the start still goes through the network and
		// setting checks below.
		if (playQueue == null) {
			mode = 0;
		} else {
			mode = playQueue.getMode();
		}
		// Because && binds tighter than ||, the start is allowed if the mode is neither 2 nor 0,
		// or the network type is neither 3 nor 2, or the mobile setting is on. Example: mode 2,
		// network type 3 and the setting off fail all three checks, so the dialog path runs.
		if (mode != 2 && mode != 0
				|| application.getNetworkType() != 3 && application.getNetworkType() != 2
				|| LannoRixApplication.getMobileDownloadSetting()) {
			result = true;
		} else {
			MessageDialog.Builder builder = new MessageDialog.Builder(mCtx);
			builder.title(mCtx.getString(R.string.public_hint))
					.message(mCtx.getString(R.string.public_play_dialog_content))
					.positiveText(mCtx.getString(R.string.public_play_dialog_play))
					.negativeText(mCtx.getString(R.string.public_cancel))
					.positiveListener(new PlayDialogClickListener(this));
			Dialog mUpdateDialog = builder.create();
			// A dialog on an Application context has no activity window token, so it needs the
			// system alert window type to be shown at all (the overlay type from API 26 on).
			mUpdateDialog.getWindow().setType(Build.VERSION.SDK_INT >= 26
					? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			mUpdateDialog.show();
		}
		// Returns false whenever the dialog was shown, so the caller gets no start; play begins
		// later only if the positive button is pressed.
		return result;
	}

	@Override
	public final void onBuffering(Track track, int percent) {
		// Each forwarding method walks the live listeners collection in its iteration order and
		// passes the arguments on unchanged; a null entry is skipped and does not stop the loop.
		for (PlayerListener listener : application.listeners) {
			if (listener != null)
				listener.onBuffering(track, percent);
		}
	}

	@Override
	public final void onCompleted(Track track) {
		for (PlayerListener listener : application.listeners) {
			if (listener != null)
				listener.onCompleted(track);
		}
	}

	@Override
	public final void onEdgeReached(Edge edge) {
		for (PlayerListener listener : application.listeners) {
			if (listener != null)
				listener.onEdgeReached(edge);
		}
	}

	@Override
	public final void onError(Track track, int errorType, int errorExtra) {
		for (PlayerListener listener : application.listeners) {
			if (listener != null)
				listener.onError(track, errorType, errorExtra);
		}
	}

	@Override
	public final void onLoading() {
		for (PlayerListener listener : application.listeners) {
			if (listener != null)
				listener.onLoading();
		}
	}

	@Override
	public final void onPaused(Track track) {
		for (PlayerListener listener : application.listeners) {
			if (listener != null)
				listener.onPaused(track);
		}
	}

	@Override
	public final void onPrepared(Track track) {
		for (PlayerListener listener : application.listeners) {
			if (listener != null)
				listener.onPrepared(track);
		}
	}

	@Override
	public final void onProgress(Track track, int position) {
		for (PlayerListener listener : application.listeners) {
			if (listener != null)
				listener.onProgress(track, position);
		}
	}

	@Override
	public final void onTrackSourceChanged(Track track, Album album) {
		for (PlayerListener listener : application.listeners) {
			if (listener != null)
				listener.onTrackSourceChanged(track, album);
		}
	}

	@Override
	public final void onTrackStarted(Track track) {
		for (PlayerListener listener : application.listeners) {
			if (listener != null)
				listener.onTrackStarted(track);
		}
	}

	@Override
	public final void onTrackStopped(Track track) {
		for (PlayerListener listener : application.listeners) {
			if (listener != null)
				listener.onTrackStopped(track);
		}
	}

	@Override
	public final void onTrackSwitched(Track oldTrack, Track newTrack) {
		for (PlayerListener listener : application.listeners) {
			if (listener != null)
				listener.onTrackSwitched(oldTrack, newTrack);
		}
	}

	@Override
	public final void onQueueEmpty() {
		for (PlayerListener listener : application.listeners) {
			if (listener != null)
				listener.onQueueEmpty();
		}
	}
}
