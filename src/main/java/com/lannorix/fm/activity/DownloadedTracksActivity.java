/*
 * Shows the tracks of one downloaded album and lets the user select and delete them in bulk.
 * onCreate reads the album from the intent extra that start writes, wires the list, action bar and
 * the two control buttons, and runs LoadTracksTask to fill the shared tracks list from the
 * download manager off the main thread. Between onResume and onPause, UpdateReceiver appends newly
 * finished tracks whose album id matches. DeleteTracksTask copies the selection and the list on
 * the main thread, removes the tracks from download storage in the background, then prunes the
 * shown list and closes the screen once it is empty.
 */
package com.lannorix.fm.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.fm.adapters.DownloadedTrackAdapter;
import com.lannorix.fm.downloadmgr.DownloadManager;
import com.lannorix.fm.downloadmgr.DownloadService;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.fm.widget.LoadingDialog;
import com.lannorix.fm.widget.MessageDialog;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.ApiTask;
import com.lannorix.lib.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;

public class DownloadedTracksActivity extends BaseStatActivity implements View.OnClickListener {
    DTActionBar actionBar;
    DownloadedTrackAdapter adapter;
    /**
     * Handed to the adapter in onCreate; every change here is made in place and followed by
     * notifyDataSetChanged so the list view matches it.
     */
    ArrayList<Track> tracks = new ArrayList<Track>();
    private ListView listView;
    private UpdateReceiver updateReceiver;
    private LoadingDialog progressDialog;
    View controlLayout;
    Button chooseAllButton;
    Button deleteMoreButton;
    private DownloadManager downloadService;
    private Album album;
    /**
     * Id of the album this screen shows, compared against the album of each download broadcast.
     */
    private int albumId;

    // 编辑状态下，actionBar按钮显示为取消
    void showCancelButton() {
        actionBar.setMenuButton(DTActionBar.MenuMode.TEXT_ONLY,
                new DTActionBar.ButtonContent(getString(R.string.public_cancel), null),
                new CancelSelectionClickListener(this));
    }

    // actionBar按钮恢复为编辑
    void showEditButton() {
        // Same label as the one set in onCreate, but the click goes to
        // ToggleSelectionBackgroundClickListener rather than the ToggleSelectClickListener
        // attached there.
        actionBar.setMenuButton(DTActionBar.MenuMode.TEXT_ONLY,
                new DTActionBar.ButtonContent(getString(R.string.danxinben_downloaded_tracks_actionbar_edit), null),
                new ToggleSelectionBackgroundClickListener(this));
    }

    /**
     * The album travels as a Serializable extra under "extra_data_album", the key onCreate reads
     * back.
     */
    public static void start(Context context, Album album) {
        Intent intent = new Intent(context, DownloadedTracksActivity.class);

        intent.putExtra("extra_data_album", album);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        if (intent != null) {
            this.album = (Album) intent.getSerializableExtra("extra_data_album");
            albumId = album.getId();
        }

        setContentView(R.layout.activity_downloaded_tracks);

        actionBar = (DTActionBar) findViewById(R.id.danxinben_downloaded_tracks_header);
        listView = (ListView) findViewById(R.id.danxinben_downloaded_tracks_listview);
        controlLayout = findViewById(R.id.danxinben_downloaded_tracks_control_layout);
        chooseAllButton = (Button) findViewById(R.id.danxinben_downloaded_tracks_choose_all);
        deleteMoreButton = (Button) findViewById(R.id.danxinben_downloaded_tracks_delete_more);
        adapter = new DownloadedTrackAdapter(this, tracks);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new TrackItemClickListener(this));

        // 设置actionBar
        actionBar.setTitle(getString(R.string.danxinben_downloaded_tracks_actionbar_title));
        // The generic title set just above stays only when there is no album or its title is
        // empty.
        if (album != null && !TextUtils.isEmpty(album.getTitle())) {
            actionBar.setTitle(album.getTitle());
        }

        actionBar.setOptionMinorButton(new DTActionBar.ButtonContent(getString(R.string.public_back),
                        BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back)),
                new CloseTracksClickListener(this));
        actionBar.setMenuButton(DTActionBar.MenuMode.TEXT_ONLY,
                new DTActionBar.ButtonContent(getString(R.string.danxinben_downloaded_tracks_actionbar_edit), null),
                new ToggleSelectClickListener(this));

        chooseAllButton.setOnClickListener(this);
        deleteMoreButton.setOnClickListener(this);
        adapter.setChangeListener(new SelectAllStateCallback(this));

        // The receiver is built here and again in onResume if missing, so registration always has
        // an instance.
        downloadService = DownloadService.getInstance(this);
        updateReceiver = new UpdateReceiver();
        // 初始化专辑信息
        if (album != null) {
            // The album id is the single task parameter; LoadTracksTask reads it as params[0], and
            // each launch gets its own cached thread pool.
            new LoadTracksTask().executeOnExecutor(Executors.newCachedThreadPool(), new Integer[]{album.getId()});
        }
    }

    @Override
    protected void onResume() {
        if (updateReceiver == null) {
            updateReceiver = new UpdateReceiver();
        }
        // This action string must match the one UpdateReceiver checks in onReceive, or every
        // broadcast is ignored.
        IntentFilter filter = new IntentFilter("com.lannorix.fm.download.DownloadService.UpdateUi");
        // On API 33 and later the receiver is registered with RECEIVER_NOT_EXPORTED, so only
        // broadcasts from the app itself reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(updateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(updateReceiver, filter);
        }
        // Redrawing on every resume picks up changes made while the screen was paused.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Unregistering here pairs with the registration in onResume, so updates arrive only while
        // the screen is in the foreground.
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
        }
        super.onPause();
    }

    private final class UpdateReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null || !"com.lannorix.fm.download.DownloadService.UpdateUi".equals(intent.getAction())) {
                return;
            }
            // A missing "type" extra reads as -1 and falls to the default branch, as does any type
            // other than 1.
            int type = intent.getIntExtra("type", -1);
            switch (type) {
                case 1:  // 新下载完成的track
                    Album album = (Album) intent.getSerializableExtra("data_album");
                    Track track = (Track) intent.getSerializableExtra("data_track");
                    if (album.getId() == albumId) {
                        // indexOf relies on Track.equals, so a repeated broadcast for a track
                        // already listed adds nothing.
                        int pos = tracks.indexOf(track);
                        if (pos < 0) {
                            if (DownloadedTracksActivity.this.album != null) {
                                // Gives the new track the album's download path as its play URL,
                                // the same value LoadTracksTask sets on loaded tracks.
                                track.setPlayUrl(DownloadedTracksActivity.this.album.getDownloadPath());
                            }
                            tracks.add(track);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.danxinben_downloaded_tracks_choose_all: {// 全选，或者全不选
                // With 5 of 5 selected the selection is cleared; with 3 of 5 all are selected; an
                // empty list (0 of 0) takes the clearing branch.
                if (adapter.getSelectedTracks().size() >= adapter.getCount()) { // 当前为全选状态，该为全不选
                    adapter.clearSelection();
                    chooseAllButton.setText(getString(R.string.public_all_select));
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_my_program_choose_normal);
                    chooseAllButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    chooseAllButton.setBackgroundResource(R.drawable.sel_my_program_del);
                    deleteMoreButton.setBackgroundResource(R.drawable.sel_my_program_del);
                } else {// 当前有未选状态，该为全选
                    adapter.selectAll();
                    chooseAllButton.setText(getString(R.string.public_all_unselect));
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_my_program_choose_active);
                    chooseAllButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    chooseAllButton.setBackgroundResource(R.drawable.sel_my_program_choose);
                    deleteMoreButton.setBackgroundResource(R.drawable.sel_my_program_choose);
                }
                break;
            }
            case R.id.danxinben_downloaded_tracks_delete_more: {// 批量删除
                // Deleting needs at least one selected track; with none, only a toast is shown.
                if (adapter.getSelectedTracks().size() > 0) {
                    new MessageDialog.Builder(DownloadedTracksActivity.this)
                            .title(getString(R.string.public_edit_batch_delete))
                            .message(getString(R.string.download_dialog_track_content))
                            .positiveText(getString(R.string.public_delete))
                            .negativeText(getString(R.string.public_cancel))
                            .positiveListener(new DeleteTracksClickListener(this)).show();
                } else {
                    Toast.makeText(DownloadedTracksActivity.this,
                            getString(R.string.download_toast_track_content), Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    final class DeleteTracksTask extends ApiTask {
        /**
         * Both snapshots are taken in onPreExecute on the main thread, so the background work
         * reads copies rather than the lists the UI keeps changing.
         */
        private List<Track> selectedSnapshot;
        private List<Track> tracksSnapshot;

        @Override
        protected final Object doInBackground(Object[] objects) {
            // Keeps each selected track once and only if it is still in the list; selection [A, A,
            // X] against list [A, B] gives {A}.
            Set<Track> trackSet = new HashSet<Track>();
            for (Track track : selectedSnapshot) {
                int pos = tracksSnapshot.indexOf(track);
                if (pos >= 0 && !trackSet.contains(track)) {
                    trackSet.add(track);
                }
            }
            for (Track track : trackSet) {
                int pos = tracksSnapshot.indexOf(track);
                if (pos >= 0 && pos < tracksSnapshot.size()) {
                    // Removed from download storage here; onPostExecute takes it off the shown list
                    // on the main thread.
                    downloadService.removeTrackFromAlbum(tracksSnapshot.get(pos), album);
                }
            }
            // 如果列表为空，删除该专辑
            if (trackSet.size() == tracksSnapshot.size()) {
                // When every listed track was removed (say 3 of 3), the album itself is deleted
                // from storage too.
                downloadService.deleteAlbum(album);
            }
            // The set reaches onPostExecute, which removes exactly these tracks from the shown
            // list.
            return trackSet;
        }

        @Override
        protected final void onPostExecute(Object result) {
            Set<Track> removeTracks = (Set<Track>) result;
            // If the activity is already finishing, none of the views are touched.
            if (!DownloadedTracksActivity.this.isFinishing()) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                tracks.removeAll(removeTracks);
                // The selection is cleared because the tracks it pointed at are gone.
                adapter.getSelectedTracks().clear();
                adapter.notifyDataSetChanged();
                // An empty list leaves nothing to show, so the screen closes; otherwise the bottom
                // controls stay visible.
                if (tracks.isEmpty()) {
                    controlLayout.setVisibility(View.GONE);
                    finish();
                } else {
                    controlLayout.setVisibility(View.VISIBLE);
                }
                ToastUtils.showCenterToast(getApplicationContext(), true,
                        getString(R.string.public_download_toast_delete_success));
                // Resets the delete button to its unselected background once the selection is
                // cleared.
                deleteMoreButton.setBackgroundResource(R.drawable.sel_my_program_del);
                super.onPostExecute(removeTracks);
            }
        }

        @Override
        protected final void onPreExecute() {
            selectedSnapshot = new ArrayList<Track>(adapter.getSelectedTracks());
            tracksSnapshot = new ArrayList<Track>(tracks);
            // The dialog is kept in a field so onPostExecute can dismiss it.
            progressDialog = new LoadingDialog(DownloadedTracksActivity.this, getString(R.string.download_progressdialog_delete));
            progressDialog.show();
        }
    }

    private final class LoadTracksTask extends ApiTask {

        @Override
        protected final Object doInBackground(Object[] objects) {
            Integer[] params = (Integer[]) objects;
            List<Track> result = new ArrayList<Track>();
            if (params.length > 0) {
                // Looks the album up by id; if there is no album or no track list, the result
                // stays empty.
                Album currentResult = downloadService.findAlbum(params[0]);
                if (currentResult != null && currentResult.getTracks() != null) {
                    result.addAll(currentResult.getTracks());
                    for (Track track : result) {
                        // Each loaded track plays from the album's download path.
                        track.setPlayUrl(currentResult.getDownloadPath());
                    }
                }
            }
            return result;
        }

        @Override
        protected final void onPostExecute(Object result) {
            List<Track> cachedTracks = (List<Track>) result;
            if (!DownloadedTracksActivity.this.isFinishing()) {
                // An empty result leaves the current list untouched, including tracks the receiver
                // may have added.
                if (cachedTracks != null && cachedTracks.size() > 0) {
                    tracks.clear();
                    tracks.addAll(cachedTracks);
                }
                adapter.notifyDataSetChanged();
                super.onPostExecute(cachedTracks);
            }
        }
    }
}
