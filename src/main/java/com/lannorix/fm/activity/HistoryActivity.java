/*
 * Shows the stored play history in an expandable list and lets the user play an entry or delete
 * several at once. The rows are read from HistoryDatabase synchronously in onCreate.
 * LoadHistoryTask reads them again on every resume and after each delete. historyList is the
 * backing list that the adapter renders, and it is cleared and refilled in place. Tapping the edit
 * icon toggles the adapter's edit mode, which changes what a child tap does (select instead of
 * play) and shows the select-all/delete bar. Deletion is confirmed through a dialog, and
 * DeleteSelectedTask removes the selected rows and then reloads.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.adapters.HistoryAdapter;
import com.lannorix.fm.downloadmgr.storage.DownloadChecker;
import com.lannorix.fm.storage.HistoryDatabase;
import com.lannorix.fm.stats.StatisticsReporter;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.fm.widget.MessageDialog;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.ApiTask;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.util.PlaybackHelper;
import com.lannorix.lib.util.ToastUtils;
import com.lannorix.lib.util.TrackFiles;
import com.lannorix.statistics.EventTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class HistoryActivity extends BaseStatActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener {
	private ExpandableListView listView;
	private HistoryDatabase historyManager;
	private HistoryAdapter adapter;
	/**
	 * Never reassigned after construction, so the reference passed to HistoryAdapter is the one
	 * that the loads clear and refill.
	 */
	private List<Track> historyList = new ArrayList<Track>();
	private Button deleteMoreButton;
	private Button checkAllButton;

	private ImageView editButton;
	private LannoRixApplication app;
	private PlayerEngine playerEngine;
	private View ctrlLayout;
	private DTActionBar.ButtonContent editItem;
	private DTActionBar actionBar;

	/**
	 * Logs a page event for the history page before launching, so each entry through this helper
	 * is counted.
	 */
	public static void start(Context context) {
		StatisticsReporter.reportPageEvent(context, StatisticsReporter.PageEventType.ActionBar, "HistoryPage");
		context.startActivity(new Intent(context, HistoryActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		app = LannoRixApplication.getInstance();
		playerEngine = app.getPlayerControllerImpl();
		historyManager = HistoryDatabase.getInstance();
		// Loaded synchronously here so the adapter built below has rows on first layout; onResume
		// then reloads it through LoadHistoryTask.
		historyList.clear();
		historyList.addAll(historyManager.listAllHistory());

		setContentView(R.layout.activity_history);
		actionBar = (DTActionBar) findViewById(R.id.header);
		actionBar.setTitle((CharSequence) getString(R.string.history_actionbar_title));

		View.OnClickListener backClickListener = new HistoryBackClickListener(this);

		editItem = new DTActionBar.ButtonContent(getString(R.string.public_edit), null);

		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back);
		DTActionBar.ButtonContent backItem = new DTActionBar.ButtonContent(getString(R.string.public_back), bitmap);

		actionBar.setOptionMinorButton(backItem, backClickListener);
		new PlayingActionBarHelper(actionBar, "history page").refreshPlayingButton();
		listView = (ExpandableListView) findViewById(R.id.listview);

		adapter = new HistoryAdapter(this, historyList);
		View empty = findViewById(R.id.empty_view);

		// The empty view appears whenever the adapter reports nothing to show.
		listView.setEmptyView(empty);

		ctrlLayout = (View) findViewById(R.id.ctrl_layout);
		checkAllButton = (Button) findViewById(R.id.check_all);
		deleteMoreButton = (Button) findViewById(R.id.delete_more);
		editButton = (ImageView) findViewById(R.id.edit);

		deleteMoreButton.setOnClickListener(this);
		checkAllButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		listView.setOnChildClickListener(this);
		listView.setAdapter(adapter);
		// Groups start expanded so every history entry is visible without tapping a header.
		expandAllGroups();
		super.onCreate(savedInstanceState);
	}

	/**
	 * Expands groups 0 through getGroupCount()-1; it also runs when entering edit mode, so no
	 * selectable child stays hidden in a collapsed group.
	 */
	private void expandAllGroups() {
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			listView.expandGroup(i);
		}
	}

	/**
	 * Deletes the selected entries, keyed by each track's getAlbumId value, and always reloads the
	 * list afterwards.
	 */
	final class DeleteSelectedTask extends ApiTask {
		@Override
		protected final Object doInBackground(Object[] params) {
			// Selected tracks become their album ids because deleteHistory takes a list of those
			// ids; two selected tracks sharing an album id add that id twice.
			ArrayList<Integer> seleted = new ArrayList<Integer>();

			for (Track track : adapter.getSelected()) {
				seleted.add(Integer.valueOf(track.getAlbumId()));
			}

			return historyManager.deleteHistory(seleted);
		}

		@Override
		protected final void onPostExecute(Object result) {
			// A null result skips both the toast and the edit-mode change, but the reload at the
			// end still runs.
			Boolean re = (Boolean) result;
			// Once the activity is finishing, all UI work and the reload are skipped.
			if (isFinishing()) {
				return;
			}
			if (re != null) {
				if (re) {
					ToastUtils.showBottomToast(getApplicationContext(), getString(R.string.public_toast_delete_success));
					adapter.setEditMode(false);
					adapter.notifyDataSetChanged();
					// On success the edit state is fully reset: controls hidden and the edit label
					// restored on the action bar.
					ctrlLayout.setVisibility(View.GONE);
					editItem.text = getString(R.string.public_edit);
					actionBar.refresh();


				} else {
					// On failure edit mode is turned off, but the control bar visibility is left
					// as it was.
					adapter.setEditMode(false);
					ToastUtils.showBottomToast(getApplicationContext(), getString(R.string.public_toast_delete_fail));
				}
			}
			// Reloads from the database so the list shows what was actually removed rather than
			// what was selected.
			new LoadHistoryTask().executeOnExecutor(Executors.newCachedThreadPool(), new Long[0]);
		}
	}

	private final class LoadHistoryTask extends ApiTask {
		@Override
		protected final Object doInBackground(Object[] params) {
			return historyManager.listAllHistory();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected final void onPostExecute(Object result) {
			// A null result keeps the previous rows, but the adapter is still notified.
			List<Track> tracks = (List<Track>) result;
			if (isFinishing()) {
				return;
			}
			if (tracks != null) {
				historyList.clear();
				historyList.addAll(tracks);
			}
			adapter.notifyDataSetChanged();
			// The edit icon is offered only when there is at least one entry.
			if (historyList.size() == 0) {
				editButton.setVisibility(View.GONE);
			} else {
				editButton.setVisibility(View.VISIBLE);
			}
			// The icon mirrors the adapter's current edit mode, using the same pair of drawables
			// as onClick.
			if(adapter.isEditMode()){
				editButton.setImageResource(R.drawable.ic_download_complete);
			}else{
				editButton.setImageResource(R.drawable.ic_download_manager);
			}

			super.onPostExecute(tracks);
		}
	}

	@Override
	protected void onResume() {
		// Reloads on every resume so the list picks up history written while this activity was in
		// the background.
		new LoadHistoryTask().executeOnExecutor(Executors.newCachedThreadPool(), new Long[0]);
		super.onResume();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		Track track = (Track) adapter.getTrack(groupPosition, childPosition);
		// In edit mode a tap only toggles selection; playback and event tracking happen only
		// outside edit mode.
		if (adapter.isEditMode()) {
			if (adapter.isSelected(track)) {
				adapter.deselect(track);
			} else {
				adapter.select(track);
			}
			// The label switches to "unselect all" only when every entry is selected, e.g. 5 of 5;
			// at 4 of 5 it reads "select all".
			if (adapter.getSelected().size() == adapter.getTotalCount()) {
				checkAllButton.setText(getString(R.string.public_all_unselect));
			} else {
				checkAllButton.setText(getString(R.string.public_all_select));
			}
		} else {
			// Outside edit mode a missing track ends handling with no tracking and no playback.
			if (track == null) {
				return false;
			}

			// Event payload: the entry's position in historyList (-1 if not found), a fixed
			// "content" tag and the track's history seconds.
			ArrayList<String> list = new ArrayList<String>();
			list.add(historyList.indexOf(track) + "");
			list.add("content");
			list.add(track.getHistorySeconds() + "");
			EventTracker.recordEvent(v.getContext(), "history page", "history_clik", list);
			
			// When the network is down and a cached file exists, the track is played with type 1.
			// In every other case, including offline without a cache, the track's album type is
			// used.
			if(DownloadChecker.isNetworkAvailable(this) || !TrackFiles.hasCachedTrack(track)){
				PlaybackHelper.playTrackOfType(this, track, null, track.getAlbumType());
			}else{
				PlaybackHelper.playTrackOfType(this, track, null, 1);
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.edit:
				// The icon is chosen from the mode before the toggle below: leaving edit mode
				// shows the manager icon; entering it shows the complete icon and expands all
				// groups.
				if (adapter.isEditMode()) {
					editButton.setImageResource(R.drawable.ic_download_manager);
				} else {
					editButton.setImageResource(R.drawable.ic_download_complete);
					expandAllGroups();
				}
				
				adapter.setEditMode(!adapter.isEditMode());

				adapter.notifyDataSetChanged();
				// The select/delete bar is visible only while edit mode is on.
				ctrlLayout.setVisibility(adapter.isEditMode() ? View.VISIBLE : View.GONE);
				break;

			case R.id.check_all:
				// Compares with >= so the button clears whenever the selected count reaches the
				// total; e.g. 3 of 3 selected clears, 2 of 3 selects all.
				if (adapter.getSelected().size() >= adapter.getTotalCount()) {
					this.adapter.clearSelection();
					checkAllButton.setText(getString(R.string.public_all_select));
				} else {
					this.adapter.selectAll();
					checkAllButton.setText(getString(R.string.public_all_unselect));
				}
				break;

			case R.id.delete_more:
				// Deletion needs at least one selected entry; the dialog's positive action is
				// handled by HistoryClearClickListener.
				if (adapter.getSelected().size() > 0) {
					new MessageDialog.Builder(HistoryActivity.this)
							.title(getString(R.string.public_edit_batch_delete))
							.message(getString(R.string.history_dialog_delete_content))
							.positiveText(getString(R.string.public_delete))
							.negativeText(getString(R.string.public_cancel))
							.positiveListener(new HistoryClearClickListener(this))
							.show();
				} else {
					Toast.makeText(this, getString(R.string.history_toast_delete_content), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}

	}

}
