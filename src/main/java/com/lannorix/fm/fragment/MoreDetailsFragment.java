/*
 * Shows a details panel on top of PlayerActivity, the only host it accepts, with an album info
 * section, a like button, a download button and more actions. The root view is inflated once and
 * reused, and it is detached from any old parent before being returned. onResume refreshes the
 * info section and both buttons from the player activity's current state. Each click records an
 * event where coded and calls one player activity method, and then the panel pops itself off the
 * back stack.
 */
package com.lannorix.fm.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.ads.AdConfig;
import com.lannorix.fm.activity.PlayerActivity;
import com.lannorix.fm.downloadmgr.DownloadManager;
import com.lannorix.fm.downloadmgr.DownloadService;
import com.lannorix.fm.widget.MessageDialog;
import com.lannorix.lib.api2.model.AlbumInfo;
import com.lannorix.lib.api2.task.ImageLoader;
import com.lannorix.lib.util.TrackFiles;
import com.lannorix.statistics.EventTracker;

public class MoreDetailsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach and cleared in onDetach. onResume and onClick dereference it, so they rely
     * on running while the fragment is attached.
     */
    PlayerActivity playerActivity;
    LannoRixApplication app;
    private View rootView;
    private View infoLayout;
    private TextView podcasterName;
    private TextView fansCountView;
    private ImageView avatarView;
    private Button likeButton;
    private Button downloadButton;
    /**
     * Taken from DownloadService in onCreate. onClick checks it for null before counting tasks.
     */
    private DownloadManager downloadManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The application and download manager are obtained before super.onCreate, so they are
        // already set when the base class runs.
        app = LannoRixApplication.getInstance();
        downloadManager = DownloadService.getInstance(app);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only once, and the child views are looked up only then, so later calls reuse
        // the same views and listeners.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_more_details, null);
            avatarView = (ImageView) findChildView(R.id.podcaster_avatar);
            podcasterName = (TextView) findChildView(R.id.podcaster_name);
            fansCountView = (TextView) findChildView(R.id.podcaster_fans_num);
            infoLayout = findChildView(R.id.podcaster_info_layout);
            likeButton = (Button) findChildView(R.id.player_details_like);
            downloadButton = (Button) findChildView(R.id.player_details_download);
            findChildView(R.id.cancel).setOnClickListener(this);
            findChildView(R.id.player_details_view_album).setOnClickListener(this);
            findChildView(R.id.player_details_report_track_incorrect).setOnClickListener(this);
            findChildView(R.id.player_details_share).setOnClickListener(this);
            infoLayout.setOnClickListener(this);
            likeButton.setOnClickListener(this);
            downloadButton.setOnClickListener(this);
        }
        // A reused root can still sit in the previous container, and Android refuses to add a view
        // that already has a parent, so it is removed first.
        ViewGroup wrapper = (ViewGroup) rootView.getParent();
        if (wrapper != null) {
            wrapper.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host is rejected with a message naming the required class.
        if (!(activity instanceof PlayerActivity)) {
            throw new ClassCastException(activity.toString() + " must be instance of "
                    + PlayerActivity.class.getName());
        }
        this.playerActivity = (PlayerActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        playerActivity = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        AlbumInfo album = playerActivity.getPlaybackQueue();
        // A null result hides the whole info section, and otherwise it is filled from the returned
        // AlbumInfo.
        if (album == null) {
            infoLayout.setVisibility(View.GONE);
        } else {
            infoLayout.setVisibility(View.VISIBLE);
            podcasterName.setText(album.getTitle());
            // The fans count text is R.string.podcaster_fans_num formatted with album.getRank().
            fansCountView.setText(getString(R.string.podcaster_fans_num, album.getRank()));
            ImageLoader.ImageDisplayOptions displayOptions = new ImageLoader.ImageDisplayOptions(
                    R.drawable.ic_default_avatar_round, AdConfig.adHeightMedium);
            ImageLoader.ImageLoadConfig loadConfig = new ImageLoader.ImageLoadConfig(true);
            // The avatar is loaded from album.getDescription(), showing the default round avatar
            // until it loads.
            ImageLoader.displayImage(
                    album.getDescription(), avatarView, displayOptions, loadConfig);
        }

        // The like button shows its active icon and text exactly when isCurrentTrackPlayable
        // returns true.
        if (playerActivity.isCurrentTrackPlayable()) {
            likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_track_liked_active, 0, 0, 0);
            likeButton.setText(R.string.player_details_like_active);
        } else {
            likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_track_like_nor, 0, 0, 0);
            likeButton.setText(R.string.player_details_like_nor);
        }

        // The download button shows the downloaded state only when TrackFiles reports a cached
        // copy of the current track.
        if (!TrackFiles.hasCachedTrack(playerActivity.getCurrentTrack())) {
            downloadButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_track_download_more_details, 0, 0, 0);
            downloadButton.setText(R.string.player_details_download_nor);
        } else {
            downloadButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_track_downloaded_more_details, 0, 0, 0);
            downloadButton.setText(R.string.player_details_download_active);
        }
    }

    /**
     * Valid only after rootView has been inflated in onCreateView.
     */
    private View findChildView(int viewId) {
        return rootView.findViewById(viewId);
    }

    @Override
    public void onClick(View view) {
        // Every break leaves only the switch, so every click, including cancel, ids not listed and
        // the early exits of the download case, reaches the popBackStack below.
        switch (view.getId()) {
            case R.id.podcaster_info_layout:
                EventTracker.recordEvent(view.getContext(),
                        "play page", "podcast", null);
                playerActivity.skipTrack();
                break;
            case R.id.player_details_like:
                EventTracker.recordEvent(view.getContext(),
                        "play page", "like", null);
                playerActivity.togglePlayback();
                break;
            case R.id.player_details_download:
                EventTracker.recordEvent(view.getContext(),
                        "play page", "download", null);

                // With 500 or more tasks queued, a toast is shown and nothing else happens. At 499
                // tasks the check passes.
                if (downloadManager == null || downloadManager.getAllTaskCount() >= 500) {
                    Toast.makeText(getActivity(), getString(R.string.public_download_toast_queue_full),
                            Toast.LENGTH_LONG).show();
                    break;
                }
                view.getTag();
                // Downloading over a mobile network asks for confirmation first
                if ((app.getNetworkType() == 3 || app.getNetworkType() == 2)
                        && !LannoRixApplication.isMobileDownloadAllowed()) {

                    // When that check holds, nothing starts here, and the dialog's positive button
                    // is handled by MoreDetailsClickListener holding this fragment.
                    new MessageDialog.Builder(getActivity())
                            .title(getString(R.string.public_hint))
                            .message(getString(R.string.public_download_dialog_content))
                            .positiveText(getString(R.string.public_download_dialog_start))
                            .negativeText(getString(R.string.public_cancel))
                            .positiveListener(new MoreDetailsClickListener(this))
                            .show();

                    break;
                }

                // Reached only when the queue has room and the network check did not ask for
                // confirmation.
                playerActivity.refreshAfterDelay();
                break;
            case R.id.player_details_share:
                playerActivity.runPendingUpdate();
                break;
            case R.id.player_details_view_album:
                EventTracker.recordEvent(view.getContext(),
                        "play page", "check_album", null);
                playerActivity.skipToNext();
                break;
            case R.id.player_details_report_track_incorrect:
                EventTracker.recordEvent(view.getContext(),
                        "play page", "feedback", null);
                playerActivity.skipToPrevious();
                break;
        }
        // This pops the panel off the host's back stack after whatever the switch did.
        playerActivity.getSupportFragmentManager().popBackStack();
    }
}
