/*
 * Shows the tracks of one downloaded album and lets the user play them or delete a selection of
 * them. A negative album id shows the favorite album from the download manager; any other id shows
 * an online album whose tracks are loaded in the background. onCreate picks the mode and binds a
 * LocalTrackAdapter to one of two track lists. onResume registers a broadcast receiver, rereads
 * the saved sort order and starts LoadTracksTask. DeleteTracksTask copies both lists, removes the
 * selected tracks from the download manager off the main thread, and trims the visible list
 * through progress updates before the screen refreshes or closes.
 */
package com.lannorix.fm.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.adapters.LocalTrackAdapter;
import com.lannorix.fm.downloadmgr.DownloadManager;
import com.lannorix.fm.downloadmgr.DownloadService;
import com.lannorix.fm.model.PlayQueue;
import com.lannorix.fm.storage.HistoryDatabase;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.fm.widget.LoadingDialog;
import com.lannorix.fm.widget.MessageDialog;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.ApiTask;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.util.FileUtils;
import com.lannorix.lib.util.PlaybackHelper;
import com.lannorix.lib.util.ToastUtils;
import com.lannorix.lib.util.TrackFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Handles the check-all and batch-delete buttons and the list row taps itself; the other buttons
 * get small listener objects that receive this activity. The album id decides which adapter and
 * track list are live: negative ids use offlineAdapter and offlineTracks, and all other ids use
 * onlineAdapter and onlineTracks. Several handlers test the id again, while LoadTracksTask tests
 * offlineMode instead.
 */
public class DownloadedAblumActivity extends BaseStatActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = DownloadedAblumActivity.class.getSimpleName();

    private DTActionBar actionBar;

    /**
     * A new instance is registered in every onResume and unregistered in onPause, so it only
     * receives broadcasts while the activity is resumed.
     */
    private PlayingReceiver playingReceiver;

    /**
     * Adapter for online albums; it stays null in offline mode and when the intent carries no
     * album.
     */
    LocalTrackAdapter onlineAdapter;

    private ListView listView;

    View ctrlLayout;

    /**
     * Backing list of onlineAdapter. In online mode the album is given this same list, and
     * LoadTracksTask replaces its contents in place so that the adapter keeps its reference.
     */
    ArrayList<Track> onlineTracks = new ArrayList<Track>();

    /**
     * Backing list of offlineAdapter, filled once in onCreate from the download manager's favorite
     * album.
     */
    ArrayList<Track> offlineTracks = new ArrayList<Track>();

    ImageButton managerButton;

    ImageButton sortButton;

    private ImageButton downloadAllButton;

    Button checkAllButton;

    Button deleteMoreButton;

    private TextView updateTrackCountText;

    DownloadManager downloadManager;

    /**
     * Created in DeleteTracksTask.onPreExecute and dismissed in its onPostExecute;
     * onProgressUpdate writes the running count into it.
     */
    private LoadingDialog progressDialog;

    /**
     * 0 shows the descending sort icon and any other value shows the ascending one; onResume
     * reloads it from HistoryDatabase for the album id each time.
     */
    int sortOrder = 0;

    /**
     * Set only when the album id is negative; LoadTracksTask reads it to choose which adapter to
     * redraw.
     */
    private boolean offlineMode;

    private View spaceInfoLayout;
    private TextView lannorixUseSpaceText;
    private TextView systemFreeSpaceText;

    private View updateInfoLayout;

    LocalTrackAdapter offlineAdapter;

    /**
     * Storage path holder that supplies the external or internal tracks folder whose size is shown
     * at the top.
     */
    private StoragePaths appConfig;

    /**
     * 该 Activity 所在的专辑。
     */

    Album album;

    /**
     * Receives both actions registered in onResume but redraws the online list only for the
     * playing-item action; in offline mode onlineAdapter is null and nothing happens.
     */
    private final class PlayingReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.lannorix.fm.playing.item")) {
                if (onlineAdapter != null) {
                    onlineAdapter.notifyDataSetChanged();
                }
            }
        }
    }
    /**
     * Opens the screen for the given album with request code 983485, so the caller gets a result
     * callback, and plays a slide-in-from-bottom animation. The album travels as a Serializable
     * extra under EXTRA_DATA_ALBUM, which is the key onCreate reads back.
     */
    public static void start(Activity context, Album album) {
        Intent in = new Intent(context, DownloadedAblumActivity.class);
        in.putExtra("EXTRA_DATA_ALBUM", album);
        context.startActivityForResult(in, 983485);
        context.overridePendingTransition(R.anim.activity_slide_in_from_bottom_with_fade_in, R.anim.activity_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without an intent or an extra, album stays null. The views are still bound and the space
        // figures shown, but no adapter or row click listener is installed.
        Intent intent = getIntent();
        if (intent != null) {
            album = (Album) intent
                    .getSerializableExtra("EXTRA_DATA_ALBUM");
        }
        downloadManager = DownloadService.getInstance(this);
        appConfig = StoragePaths.getInstance();
        setContentView(R.layout.activity_downloaded_album);

        spaceInfoLayout = findViewById(R.id.space_info);
        lannorixUseSpaceText = (TextView) findViewById(R.id.lannorix_use_space);
        systemFreeSpaceText = (TextView) findViewById(R.id.system_free_space);

        ctrlLayout = findViewById(R.id.ctrl_layout);
        checkAllButton = (Button) this.findViewById(R.id.check_all);
        deleteMoreButton = (Button) this.findViewById(R.id.delete_more);
        deleteMoreButton.setOnClickListener(this);
        checkAllButton.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.listview);
        updateInfoLayout = findViewById(R.id.update_info_layout);
        managerButton = (ImageButton) findViewById(R.id.manger_tracks);
        sortButton = (ImageButton) findViewById(R.id.sort_tracks);
        updateTrackCountText = (TextView) findViewById(R.id.update_track_count);
        downloadAllButton = (ImageButton) findViewById(R.id.download_all_tracks);
        actionBar = (DTActionBar) findViewById(R.id.header);

        // When external storage is enabled and usable, free space is measured on the secondary
        // storage root and app usage on the external tracks folder. Otherwise free space comes
        // from the external root and usage from the internal tracks folder. In both cases the
        // figures go through FileUtils.formatSize into two labels, and each label is skipped when
        // its view is missing from the layout.
        if (StoragePaths.isExternalStorageEnabled() && StoragePaths.isExternalStorageUsable()) {
            StoragePaths sp = StoragePaths.getInstance();
            String root = sp.getSecondaryStoragePath();
            long usable = FileUtils.availableSpace(new File(root).getAbsoluteFile());
            long appUse = FileUtils.folderSize(new File(appConfig.getExternalTracksDir()));
            if(lannorixUseSpaceText != null) {
                lannorixUseSpaceText.setText(getString(R.string.download_new_user_size, FileUtils.formatSize(appUse)));
            }
            if(systemFreeSpaceText != null) {
                systemFreeSpaceText.setText(getString(R.string.download_new_free_size, FileUtils.formatSize(usable)));
            }
        } else {
            long usable = FileUtils.availableSpace(new File(StoragePaths.getExternalRoot()).getAbsoluteFile());
            long appUse = FileUtils.folderSize(new File(appConfig.getInternalTracksDir()));
            if(lannorixUseSpaceText != null) {
                lannorixUseSpaceText.setText(getString(R.string.download_new_user_size, FileUtils.formatSize(appUse)));
            }
            if(systemFreeSpaceText != null) {
                systemFreeSpaceText.setText(getString(R.string.download_new_free_size, FileUtils.formatSize(usable)));
            }
        }

        setupActionBar();

        if (album != null) {

            // A negative id selects offline mode. The update banner is hidden, and the list gets
            // the favorite album's tracks only when the download manager, that album and its track
            // list are all non-null; otherwise the list stays empty.
            if (album.getId() < 0) {
                offlineMode = true;

                this.updateInfoLayout.setVisibility(View.GONE);
                this.actionBar.setTitle("离线喜欢专辑");

                if (downloadManager != null
                        && downloadManager.getFavoriteAlbum() != null
                        && downloadManager.getFavoriteAlbum().getTracks() != null) {
                    offlineTracks.addAll(downloadManager.getFavoriteAlbum()
                            .getTracks());
                }

                if (sortOrder == 1) {
                    Collections.reverse(offlineTracks);
                }

                offlineAdapter = new LocalTrackAdapter(this, offlineTracks);
                listView.setAdapter(offlineAdapter);
            } else {
                actionBar.setTitle(getString(R.string.me_my_download_manager_strings));

                // The online list starts empty here and is filled after LoadTracksTask runs from
                // onResume. Giving the same list to the album means the album later passed to
                // PlaybackHelper holds the rows the adapter displays.
                onlineAdapter = new LocalTrackAdapter(this, onlineTracks);

                listView.setAdapter(onlineAdapter);
                album.setTracks(onlineTracks);
            }

            listView.setOnItemClickListener(this);
        }
        // Each of these five listener objects receives this activity, and they are attached
        // whether or not an album was passed.
        managerButton.setOnClickListener(new ToggleViewClickListener(this));
        sortButton.setOnClickListener(new SortOrderClickListener(this));
        updateInfoLayout.setOnClickListener(new NoOpClickListener(this));
        updateTrackCountText.setOnClickListener(new NoOpClickListener2(this));
        downloadAllButton.setOnClickListener(new NoOpClickListener3(this));


        // The selection callback is wired only for the online adapter.
        if (onlineAdapter != null) {
            onlineAdapter.setSelectionListener(new SelectionStateCallback(this));
        }
        // The batch-delete label starts at a count of 0 and is rewritten with the selected count
        // whenever a row is toggled in onItemClick.
        deleteMoreButton.setText(getString(
                R.string.download_edit_batch_delete_track,
                0));
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        // super.finish runs first; the exit animation then reverses the bottom slide used by
        // start.
        super.finish();
        this.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_slide_out_to_bottom_with_fade_out);
    }

    /**
     * Installs the close button with its listener and refreshes the now-playing button.
     * DeleteTracksTask calls this again after a deletion, so the action bar is rebuilt.
     */
    private void setupActionBar() {
        actionBar.setOptionMinorButton(
                new DTActionBar.ButtonContent(
                        getString(R.string.public_back),
                        BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_close)),
                new CloseDownloadedClickListener(this));
        final PlayingActionBarHelper playingActionBarHelper = new PlayingActionBarHelper(actionBar, "local album");
        playingActionBarHelper.refreshPlayingButton();
    }

    @Override
    protected void onPause() {
        // Must stay paired with the registration in onResume, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        unregisterReceiver(playingReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // A fresh receiver is created on each resume and listens for the download UI update action
        // and the playing-item action.
        playingReceiver = new PlayingReceiver();

        IntentFilter filter = new IntentFilter("com.lannorix.fm.download.DownloadService.UpdateUi");
        filter.addAction("com.lannorix.fm.playing.item");
        // From API 33 the not-exported flag keeps broadcasts from other apps away from the
        // receiver; older releases use the plain overload.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(playingReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(playingReceiver, filter);
        }

        if (album != null) {
            // On each resume the sort order for this album is reread and the icon updated. The
            // tracks are then reloaded on a newly created cached thread pool, with the album id as
            // the single parameter; LoadTracksTask casts that parameter to Integer[].
            sortOrder = HistoryDatabase.getInstance().getAlbumSort(album.getId());
            sortButton.setImageResource(sortOrder == 0 ? R.drawable.ic_sort_desc : R.drawable.ic_sort_asc);
            new LoadTracksTask().executeOnExecutor(Executors.newCachedThreadPool(), new Integer[]{album.getId()});
        }

        // Redraws at once with the current rows; the loaded rows arrive later in
        // LoadTracksTask.onPostExecute.
        if (onlineAdapter != null) {
            onlineAdapter.notifyDataSetChanged();
        }

        updateInfoVisibility();
        super.onResume();
    }
     
    /**
     * The update banner shows only when the new track count is positive, the album id is not -123, and neither
     * adapter is in edit mode.
     */
    final void updateInfoVisibility() {
        if (album != null && album.getNewTrackCount() > 0) {
            updateInfoLayout.setVisibility(View.VISIBLE);
            // It is shown as the count of updated tracks, followed by the hint text.
            updateTrackCountText.setText(album.getNewTrackCount() + getString(R.string.downloaded_album_hint_update));
            if (album.getId() == -123) {
                updateInfoLayout.setVisibility(View.GONE);
            } else {
                if((offlineAdapter != null && offlineAdapter.isEditMode()) ||
                        (onlineAdapter != null && onlineAdapter.isEditMode())) {
                    updateInfoLayout.setVisibility(View.GONE);
                } else {
                    updateInfoLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            updateInfoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Any negative id takes the offline branch. In edit mode a tap toggles the row's selection
        // instead of playing it.
        if (album.getId() < 0) {
            if (offlineAdapter.isEditMode()) {

                if (offlineAdapter.isPositionSelected(position)) {
                    offlineAdapter.deselectPosition(position);
                } else {
                    offlineAdapter.selectPosition(position);
                }

                // When every row is selected, the check-all button turns into unselect-all: 4 of 4
                // selected shows unselect, and 3 of 4 shows select all. The delete button then
                // shows the new count.
                if (offlineAdapter.getSelected().size() == offlineAdapter.getCount()) {
                    checkAllButton.setText(getString(R.string.public_all_unselect));
                } else {
                    checkAllButton.setText(getString(R.string.public_all_select));
                }

                deleteMoreButton.setText(getString(
                        R.string.download_edit_batch_delete_track,
                        offlineAdapter.getSelected().size()));
            } else {
                // Outside edit mode a track plays only if one of its candidate files is a
                // non-empty file. Otherwise a dialog opens, and its positive and negative buttons
                // get listeners built from this activity and the track.
                final Track track = offlineTracks.get(position);

                if(DownloadedAblumActivity.isTrackDownloaded(track)) {
                    playTrack(track);
                } else {
                    MessageDialog.Builder builder = new MessageDialog.Builder(
                            DownloadedAblumActivity.this);
                    builder.titleRes(R.string.downloaded_album_dialog_disappear_title);
                    builder.disappearContent();
                    builder.positiveTextRes(R.string.downloaded_album_dialog_disappear_positive);
                    builder.negativeTextRes(R.string.downloaded_album_dialog_disappear_negtive);
                    
                    builder.positiveListener(new QueueTrackClickListener(DownloadedAblumActivity.this, track))
                            .negativeListener(new RemoveTrackClickListener(DownloadedAblumActivity.this, track));
                    builder.show();
                }
            }
        } else {

            // Same selection toggle and label updates as the offline branch, applied to
            // onlineAdapter.
            if (onlineAdapter.isEditMode()) {
                if (onlineAdapter.isPositionSelected(position)) {
                    onlineAdapter.deselectPosition(position);
                } else {
                    onlineAdapter.selectPosition(position);
                }

                if (onlineAdapter.getSelected().size() == onlineAdapter.getCount()) {
                    checkAllButton.setText(getString(R.string.public_all_unselect));
                } else {
                    checkAllButton.setText(getString(R.string.public_all_select));
                }

                deleteMoreButton.setText(getString(
                        R.string.download_edit_batch_delete_track,
                        onlineAdapter.getSelected().size()));
            } else {
                final Track track = onlineTracks.get(position);

                // A track with a blank album title takes the activity album's title before it is
                // played or handed to the dialog listener.
                if (album != null) {
                    if (FormatUtils.isBlank(track.getAlbumTitle())) {
                        track.setAlbumTitle(album.getTitle());
                    }
                }

                if(DownloadedAblumActivity.isTrackDownloaded(track)) {
                    playTrack(track);
                } else {
                    MessageDialog.Builder builder = new MessageDialog.Builder(
                            DownloadedAblumActivity.this);
                    builder.titleRes(R.string.downloaded_album_dialog_disappear_title);
                    builder.disappearContent();
                    builder.positiveTextRes(R.string.downloaded_album_dialog_disappear_positive);
                    builder.negativeTextRes(R.string.downloaded_album_dialog_disappear_negtive);
                    
                    // Unlike the offline branch, the negative listener receives the row position
                    // rather than the track.
                    builder.positiveListener(new ItemOptionClickListener(DownloadedAblumActivity.this, track))
                            .negativeListener(new RemoveItemClickListener(DownloadedAblumActivity.this, position));
                    builder.show();
                }
            }
        }
    }

    /**
     * Queue mode 3 is used only when the album's sort order is 3; any other order, or a null
     * album, plays with mode 1. For example, sort order 3 passes 3 and sort order 0 passes 1.
     */
    private void playTrack(Track track) {
        int queueMode = 1;
        if(album != null) {
            int order = album.getSortOrder();
            if(order == 3) {
                queueMode = 3;
            } else {
                queueMode = 1;
            }
        }
        PlaybackHelper.playTrackOfType(this, track, album, queueMode);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_all:
                // Album id -123 selects offlineAdapter here. If the selected count has reached the
                // row count, the selection is cleared and the label reset; otherwise every row is
                // selected. An empty list, where 0 >= 0, takes the clear path.
                if (album.getId() == -123) {
                    if (offlineAdapter.getSelected().size() >= offlineAdapter.getCount()) {
                        offlineAdapter.clearSelection();
                        checkAllButton.setText(getString(R.string.public_all_select));
                        break;
                    }
                    offlineAdapter.selectAll();
                    checkAllButton.setText(getString(R.string.public_all_unselect));
                    break;
                }
                if (onlineAdapter.getSelected().size() >= onlineAdapter.getCount()) {
                    onlineAdapter.clearSelection();
                    checkAllButton.setText(getString(R.string.public_all_select));
                    break;
                }
                onlineAdapter.selectAll();
                checkAllButton.setText(getString(R.string.public_all_unselect));
                break;
            case R.id.delete_more:
                // The same -123 test picks which adapter's selection is counted. With nothing
                // selected only a toast is shown; otherwise a confirmation dialog opens, and its
                // positive listener receives this activity.
                int selectedCount = album.getId() == -123
                        ? offlineAdapter.getSelected().size()
                        : onlineAdapter.getSelected().size();
                if (selectedCount > 0) {
                    new MessageDialog.Builder(this)
                            .title(getString(R.string.public_edit_batch_delete))
                            .message(getString(R.string.download_dialog_track_content))
                            .positiveText(getString(R.string.public_delete))
                            .negativeText(getString(R.string.public_cancel))
                            .positiveListener(new FinishAndDeleteClickListener(this))
                            .show();
                    break;
                }
                Toast.makeText(this, getString(R.string.download_toast_track_content), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Performs a batch delete in four steps: onPreExecute on the main thread, doInBackground,
     * onProgressUpdate once per track, and onPostExecute. The progress dialog and the two list
     * copies are created in onPreExecute, before any background work reads them.
     */
    final class DeleteTracksTask extends ApiTask {
        private final List<Track> onlineSnapshot = new ArrayList<Track>();
        private final List<Track> offlineSnapshot = new ArrayList<Track>();

        @Override
        protected final Object doInBackground(Object[] params) {
            return collectSelectedTracks();
        }

        @Override
        protected final void onPostExecute(Object result) {
            // Nothing is touched if the activity is already finishing.
            if (!isFinishing()) {
                final Set<Track> selectedTracks = (Set<Track>)result;

                progressDialog.dismiss();
                setupActionBar();
                // Tracks still present in the live list are removed from the download manager
                // again and then dropped from the list. Each removal uses an album whose id is the
                // negated absolute album id of the track, so 57 and -57 both give -57. The manager
                // icon follows the edit state, and when no rows remain the screen closes instead
                // of showing the success toast.
                if (album.getId() < 0) {
                    for (Track track : selectedTracks) {
                        final int index = offlineTracks.indexOf(track);
                        if (index >= 0) {
                        	final Album albumtemp = new Album(0 - Math.abs(track.getAlbumId()));
                            albumtemp.setTitle(track.getAlbumTitle());
                            downloadManager.removeTrackFromAlbum(offlineTracks.get(index), albumtemp);
                        }
                        offlineTracks.remove(track);
                    }

                    managerButton.setImageResource(offlineAdapter.isEditMode() ? R.drawable.ic_download_complete
                            : R.drawable.ic_download_manager);

                    if (offlineAdapter.getCount() == 0) {
                        finish();
                        return;
                    }
                } else {
					// Same per-track removal for the online album, using the activity's album
					// rather than a per-track one.
					for (Track track : selectedTracks) {
						final int index = onlineTracks.indexOf(track);
						if (index >= 0) {
							downloadManager.removeTrackFromAlbum(onlineTracks.get(index), album);
						}
						onlineTracks.remove(track);
					}

                    managerButton.setImageResource(onlineAdapter.isEditMode() ? R.drawable.ic_download_complete
                            : R.drawable.ic_download_manager);

                    if (onlineAdapter.getCount() == 0) {
                        finish();
                        return;
                    }
                }

                ToastUtils.showCenterToast(getApplicationContext(), true, getString(R.string.public_download_toast_delete_success));
                super.onPostExecute(selectedTracks);
            }
        }

        @Override
        protected final void onPreExecute() {
            // The copies are taken before the dialog appears. The background loop looks tracks up
            // in these copies because onProgressUpdate removes tracks from the live lists while
            // the loop runs.
            onlineSnapshot.addAll(onlineTracks);
            offlineSnapshot.addAll(offlineTracks);
            progressDialog = new LoadingDialog(DownloadedAblumActivity.this, getString(R.string.download_progressdialog_delete));
            progressDialog.show();
        }

        private Set<Track> collectSelectedTracks() {

            // A HashSet drops duplicate selections, so each track is removed and reported once;
            // only tracks still in the live list are kept.
            final Set<Track> selectedTracks = new HashSet<Track>();

            if (album.getId() < 0) {

                for (Track t : offlineAdapter.getSelected()) {
                    if (offlineTracks.indexOf(t) >= 0) {
                        selectedTracks.add(t);
                    }
                }
            } else {

                for (Track t : onlineAdapter.getSelected()) {
                    if (onlineTracks.indexOf(t) >= 0 && !selectedTracks.contains(t)) {
                        selectedTracks.add(t);
                    }
                }
            }

            // count starts at 1, so with three selected tracks the updates carry 1/3, 2/3 and 3/3.
            // Each step sleeps 100 ms, which keeps dialog updates at least that far apart; an
            // interrupt only prints the stack trace, and the loop carries on.
            int count = 1;
            int total = selectedTracks.size();
            if (album.getId() < 0) {
                for (Track track : selectedTracks) {
                    final int index = offlineSnapshot.indexOf(track);
                    if (index >= 0) {
                        final Track offlineTrack = offlineSnapshot.get(index);
                        // Offline tracks come from different albums, so each removal builds an
                        // album from that track's negated absolute album id and its album title.
                        final Album indexalbum = new Album(0 - Math
                                .abs(offlineTrack.getAlbumId()));

                        indexalbum.setTitle(offlineTrack.getAlbumTitle());
						downloadManager.removeTrackFromAlbum(offlineTrack, indexalbum);
                    }
                    publishProgress(count ++, total, track);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {

                // 使用playerController内部的播放列表。
                Iterator<Track> iterator = selectedTracks.iterator();
                // The player engine and its queue are read once before the loop; list is the
                // queue's track list, or null if either of them is missing.
                final PlayerEngine engine = LannoRixApplication.getInstance().getPlayerControllerImpl();

                PlayQueue queue = engine.getQueue();
                final List<Track> list = engine != null && queue != null ?
                        engine.getQueue().getTracks() : null;

                while (iterator.hasNext()) {
                    final Track currentTrack = iterator.next();
                    if(engine != null) {
                        if(queue != null) {
                            final Track current = queue.getCurrentTrack();
                            // If the track being deleted is the one currently playing, playback
                            // stops and the queue gets an empty list. Separately, the track is
                            // removed from the queue track list read before the loop whenever it
                            // is in that list.
                            if(current != null && current.equals(currentTrack)) {
                                engine.stop();
                                queue.setTracks(new ArrayList<Track>());
                            }
                        }
                    }
                    if(list != null && list.contains(currentTrack)) {
                        list.remove(currentTrack);
                    }
					final int index = onlineSnapshot.indexOf(currentTrack);
					if (index >= 0) {
						if (index < onlineSnapshot.size()) {
							final Track onlineTrack = onlineSnapshot.get(index);
							downloadManager.removeTrackFromAlbum(onlineTrack, album);
						}
					}
                    publishProgress(count ++, total, currentTrack);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // When no rows remain, the album is deleted from the download manager.
                if(selectedTracks.containsAll(onlineSnapshot)) {
                    // For example, a copy of 3 tracks with all 3 selected deletes the album
                    // through the download service, while 2 of 3 keeps it.
                    DownloadService.getInstance(LannoRixApplication.getInstance()).deleteAlbum(album);
                }
            }

            return selectedTracks;
        }

        @Override
        protected final void onProgressUpdate(Object... params) {
            // params arrive as count, total and track from publishProgress. The first two fill the
            // dialog text, and the track is removed from the live list of the current mode, so
            // rows disappear one by one as the background loop advances.
            if (params.length > 1) {
                progressDialog.setProgressText(String.format(
                        getString(R.string.download_progressdialog_delete_content),
                        params[0], params[1]));
            }

            if (params.length > 2) {
                if (album.getId() < 0) {
                    offlineTracks.remove((Track) params[2]);
                } else {
                    onlineTracks.remove((Track) params[2]);
                }
            }

            if (album.getId() < 0) {
                offlineAdapter.notifyDataSetChanged();
            } else {
                onlineAdapter.notifyDataSetChanged();
            }

            super.onProgressUpdate(params);
        }
    }

    /**
     * Runs in the background to get the album's tracks from the download manager. It copies each
     * track's saved play position from the listening history, sorts the tracks, and hands a new
     * list to the main thread.
     */
    private final class LoadTracksTask extends ApiTask {

        @SuppressWarnings({
                "cast", "unchecked"
        })
        @Override
        protected final Object doInBackground(Object[] params) {
            Integer[] p = (Integer[]) params;
            List<Track> result = new ArrayList<Track>();

            if (p.length > 0) {
                // This local album hides the field; it is whatever the download manager returns
                // for the id passed from onResume.
                Album album = downloadManager.findAlbum(p[0]);
                if (album != null && album.getTracks() != null) {

                    List<Track> list = HistoryDatabase.getInstance().listHistoryByAlbum(p[0]);
                    for (Track track : album.getTracks()) {
                        // Tracks are matched with indexOf, so Track equality decides which history
                        // entry applies; tracks without a history entry keep their current value.
                        int index = list.indexOf(track);
                        if (index >= 0) {
                            track.setHistorySeconds(list.get(index).getHistorySeconds());
                        }
                    }

                    List<Track> tracks = album.getTracks();
                    if (tracks != null) {
                        // The album's list is sorted in place with a comparator built from this
                        // activity and then set back on the album.
                        Collections.sort(tracks,
                                new SortComparator(DownloadedAblumActivity.this));
                        album.setTracks(tracks);
                    }
                    result.addAll(album.getTracks());
                }
            }

            return result;
        }

        @SuppressWarnings("cast")
        @Override
        protected final void onPostExecute(Object result) {
            if (!isFinishing()) {
                List<Track> tracks = (List<Track>) result;
                // An empty or null result leaves the existing rows in place rather than clearing
                // them.
                if (tracks != null && tracks.size() > 0) {
                    onlineTracks.clear();
                    onlineTracks.addAll(tracks);
                }

                // offlineMode picks which adapter is redrawn.
                if (offlineMode) {
                    offlineAdapter.notifyDataSetChanged();
                } else {
                    onlineAdapter.notifyDataSetChanged();
                }
                super.onPostExecute(tracks);
            }
        }
    }

    /**
     * Whether any candidate file of the track exists and is not empty.
     */
    private static boolean isTrackDownloaded(Track track) {

        // An empty candidate list returns false, and the loop stops at the first matching file.
        boolean isDownloaded = false;
        List<File> candidates = TrackFiles.listCandidateFiles(track);
        for (File file : candidates) {
            if (file.isFile() && file.exists() && file.length() > 0) {
                isDownloaded = true;
                break;
            }
        }
        return isDownloaded;
    }
}
