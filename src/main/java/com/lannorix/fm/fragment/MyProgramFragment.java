/*
 * Lists the albums stored by the download manager, with a tip counting active downloads and, when
 * nothing is stored or downloading, an empty-state guide plus an optional banner ad. onCreate
 * picks the banner from ad JSON saved in preferences, and onCreateView builds and wires the view
 * once, then reuses it. onResume registers broadcast receivers and download-manager listeners,
 * refreshes the list and asks the API which albums changed since the last check; onPause undoes
 * those registrations. Edit mode is driven by action-bar listeners and a bottom popup whose icons
 * follow the adapter's selection count, and deletion runs as a task on a thread pool.
 */
package com.lannorix.fm.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.DownloadManagerActivity;
import com.lannorix.fm.adapters.AlbumDownloadAdapter;
import com.lannorix.fm.ads.AdConfig;
import com.lannorix.fm.downloadmgr.DownloadDbHelper;
import com.lannorix.fm.downloadmgr.DownloadManager;
import com.lannorix.fm.downloadmgr.DownloadManager.AlbumListener;
import com.lannorix.fm.downloadmgr.DownloadManager.RefreshListener;
import com.lannorix.fm.downloadmgr.DownloadService;
import com.lannorix.fm.database.BannerMapper;
import com.lannorix.fm.storage.PrefsStore;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.fm.widget.DTActionBar.ButtonContent;
import com.lannorix.fm.widget.DTActionBar.MenuMode;
import com.lannorix.fm.widget.LoadingDialog;
import com.lannorix.fm.widget.ProgramDeletePopupWindow;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Notice;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.api2.task.ImageLoader;
import com.lannorix.lib.api2.task.ImageLoader.DisplayOptions;

import java.util.ArrayList;
import java.util.concurrent.Executors;

/**
 * 我的节目
 *
 */
public class MyProgramFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Its menu button is swapped between the edit handler (setupActionBarEdit) and the cancel
	 * handler (setupActionBarCancel).
	 */
	DTActionBar actionBar;
	DownloadManager downloadManager;
	private LannoRixApplication app;
	/**
	 * Backing list shared with albumAdapter; refreshAlbums clears and refills it in place so the
	 * adapter keeps seeing the same list object.
	 */
	ArrayList<Album> albums = new ArrayList<Album>();
	AlbumDownloadAdapter albumAdapter;

	View emptyViewLayout;
	private ListView albumList;
	private TextView downloadingCountText;
	private View downloadingTipLayout;

	/**
	 * Reset to false in onStop and pushed to the adapter, so the fragment always comes back out of
	 * edit mode.
	 */
	boolean editMode = false;
	View adEmptyLayout;
	/**
	 * Created lazily by showDeletePopup and reused on later shows.
	 */
	ProgramDeletePopupWindow deletePopup;
	/**
	 * Two receivers are kept in fields so onPause can unregister each one it registered in
	 * onResume.
	 */
	private DownloadUiReceiver updateReceiver;
	private DownloadUiReceiver downloadProcessReceiver;
	/**
	 * Cached so later onCreateView calls return the already wired view tree instead of inflating
	 * again.
	 */
	private View rootView;
	private View albumLayout;
	private ImageView adImage;
	LoadingDialog menuPopup;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = LannoRixApplication.getInstance();
		downloadManager = DownloadService.getInstance(app);

		//广告
		String json = StoragePaths.getPrefs("ad_list_json").getString("ad_list", "");
		// An empty saved value means no banners; if several banners match the slot type, the loop
		// keeps the last one.
		if(json!=null&&!TextUtils.isEmpty(json)){
			ArrayList<Notice> list = BannerMapper.parseBanners(json);
			if(!list.isEmpty()){
				for (Notice item : list) {
					if(item.getType().equals(AdConfig.zhanAdSlot2)){
						adItem = item;
					}
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation and wiring happen only on the first call; later calls skip straight to
		// detaching and returning the cached view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_my_program, null);
			actionBar = (DTActionBar) rootView.findViewById(R.id.danxinben_actionbar_my_program);
			actionBar.setTitle(getString(R.string.danxinben_my_program_actionbar_title));
			actionBar.setMenuButton(MenuMode.TEXT_ONLY, new ButtonContent(getString(R.string.danxinben_my_program_actionbar_edit),null), new EditModeToggleListener(this));
			actionBar.setOptionMajorButton(new ButtonContent(getString(R.string.danxinben_my_program_actionbar_setting),null), new SettingsClickListener(this));
			
			albumLayout = rootView.findViewById(R.id.album_layout);
			adLayout = rootView.findViewById(R.id.ad_layout);
			adImage = (ImageView) rootView.findViewById(R.id.ad_image);
			adEmptyLayout = rootView.findViewById(R.id.ad_empty_layout);
			emptyViewLayout = (View) rootView.findViewById(R.id.danxinben_my_program_empty_view_layout);
			downloadingTipLayout = rootView.findViewById(R.id.downloading_count_tip_layout);
			downloadingCountText = (TextView) rootView.findViewById(R.id.danxinben_my_program_downloading_count_text_view);
			albumList = (ListView) rootView.findViewById(R.id.danxinben_my_program_album_list);

			albumAdapter = new AlbumDownloadAdapter(getActivity(), albums);
			albumList.setAdapter(albumAdapter);
			albumAdapter.setFlagClickListener(new AlbumClickListener(this));
			
			downloadingCountText.setOnClickListener(this);
			downloadingTipLayout.setOnClickListener(this);
			albumList.setOnItemClickListener(new TrackItemClickListener(this));
			
			// Initial fill from the download manager; onResume refreshes it again through
			// refreshAlbums.
			albums.addAll(downloadManager.getAlbums());
			albumAdapter.notifyDataSetChanged();

			albumAdapter.setChangeListener(new FragmentDismissCallback(this));
		}

		// A view can have only one parent, so the cached view is detached from its previous
		// container before the framework attaches it to the new one.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	final void setupActionBarEdit() {
		actionBar.setMenuButton(MenuMode.TEXT_ONLY, new ButtonContent(getString(R.string.danxinben_my_program_actionbar_edit),null), new EditModeSwitchListener(this));
	}

	final void updateSelectionState() {
		int total = albumAdapter.getCount();
		int selected = albumAdapter.getSelectedIds().size();

		// "All selected" means selected >= total, which also holds when total is 0; that case
		// still shows the plain select-all state since there is nothing to unselect. Example:
		// total 3, selected 3 gives the unselect-all text and active icons; selected 1 gives the
		// select-all text.
		if (selected >= total) {
			if (deletePopup != null && deletePopup.isShowing()) {
				if (total == 0) {
					deletePopup.setSelectAllText(getString(R.string.public_all_select));
					deletePopup.setSelectAllIcon(R.drawable.ic_my_program_choose_normal);
					deletePopup.setDeleteIcon(R.drawable.sel_my_program_del);
				} else {
					deletePopup.setSelectAllText(getString(R.string.public_all_unselect));
					deletePopup.setSelectAllIcon(R.drawable.ic_my_program_choose_active);
					deletePopup.setDeleteIcon(R.drawable.sel_my_program_choose);
				}
			}
		} else {
			if (deletePopup != null && deletePopup.isShowing()) {
				deletePopup.setSelectAllText(getString(R.string.public_all_select));
				deletePopup.setSelectAllIcon(R.drawable.ic_my_program_choose_normal);
				deletePopup.setDeleteIcon(R.drawable.sel_my_program_del);
			}
		}

		// The delete button background depends only on whether anything is selected: with 1 of 3
		// selected it uses the choose drawable, with 0 the plain delete drawable.
		if (selected > 0) {
			if (deletePopup != null && deletePopup.isShowing()) {
				deletePopup.setDeleteBackground(R.drawable.sel_my_program_choose);
			}
		} else {
			if (deletePopup != null && deletePopup.isShowing()) {
				deletePopup.setDeleteBackground(R.drawable.sel_my_program_del);
			}
		}
	}

	// 显示底部的全选/删除弹窗
	static void showDeletePopup(MyProgramFragment fragment) {
		if (fragment.deletePopup == null) {
			fragment.deletePopup = new ProgramDeletePopupWindow(fragment.getActivity());
		}
		// Anchored to the activity's layout_main, full width at the bottom; listeners and icons
		// are set on every show, so the popup always opens in the nothing-selected look.
		fragment.deletePopup.showAtLocation((View) fragment.getActivity().findViewById(R.id.layout_main), Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
		fragment.deletePopup.setSelectAllListener(fragment.selectAllListener);
		fragment.deletePopup.setDeleteListener(fragment.deleteListener);
		fragment.deletePopup.setSelectAllIcon(R.drawable.ic_my_program_choose_normal);
		fragment.deletePopup.setDeleteIcon(R.drawable.sel_my_program_del);
		fragment.deletePopup.setDeleteBackground(R.drawable.sel_my_program_del);
	}

	static void setupActionBarCancel(MyProgramFragment fragment) {
		fragment.actionBar.setMenuButton(MenuMode.TEXT_ONLY, new ButtonContent(fragment.getString(R.string.public_cancel),null), new CancelEditListener(fragment));
	}

	static void deleteSelectedAlbums(MyProgramFragment fragment) {
		// Each call creates a new cached thread pool for the delete task.
		new DeleteTracksTask(fragment).executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
	}

	private final class DownloadUiReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
            // Intents without an action are ignored.
            if(intent == null || intent.getAction() == null) {
				return;
			}
            if ("com.lannorix.fm.download.DownloadService.UpdateUi.DownloadProcess".equals(intent.getAction())) {
                intent.getIntExtra("type", -1);
                return;
            }
            if("com.lannorix.fm.download.DownloadService.UpdateUi".equals(intent.getAction())) {
				// Only type 20 triggers a refresh of the list and the downloading tip; any other
				// type is ignored.
				switch(intent.getIntExtra("type", -1)) {
                    case 20:
						refreshAlbums();
						updateDownloadingTip();
                        break;
				}
			}
		}
	}

	@Override
	public void onResume() {

        updateReceiver = new DownloadUiReceiver();
        IntentFilter intentFilter = new IntentFilter(
                "com.lannorix.fm.download.DownloadService.UpdateUi");
        // On API 33 and above the receivers are registered as not exported, so broadcasts from
        // other apps do not reach them.
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(updateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(updateReceiver, intentFilter);
        }

        downloadProcessReceiver = new DownloadUiReceiver();
        IntentFilter intentFilter2 = new IntentFilter("com.lannorix.fm.download.DownloadService.UpdateUi.DownloadProcess");
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(downloadProcessReceiver, intentFilter2, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(downloadProcessReceiver, intentFilter2);
        }

		// Paired with clearListener and removeListener in onPause, so the manager never calls back
		// into a paused fragment.
		downloadManager.setListener(downloadListener);
		downloadManager.addListener(downloadProcessListener);
		// Refreshing the list first lets updateDownloadingTip then override the empty state when
		// downloads are running.
		refreshAlbums();
		updateDownloadingTip();
		updateSelectionState();
		
		//获取下载表中的节目，请求专辑是否有更新
		ArrayList<Track> trackList = DownloadDbHelper.getInstance().getAllTrackList();
		final PrefsStore putAlbumPrefs = StoragePaths.getPrefs("download_album_update");
		if(!trackList.isEmpty()){
			// The previous check time (0 on first run) is read before the current time in seconds
			// is stored, so the request covers the span since the last check; e.g. stored 1000
			// sends 1000 and saves the current seconds.
			long time = putAlbumPrefs.getLong("check_album_update_time", 0L);
			Log.i("check_album_update_tiem", String.valueOf(time));
			putAlbumPrefs.putLong("check_album_update_time", System.currentTimeMillis()/1000L).apply();
			ApiConfig.initClient().loadUpdatedAlbums(getActivity(), time, trackList, new PlayRecordCallback(this,trackList, putAlbumPrefs));
		}

		// Restores the Edit button in case the fragment was left showing Cancel.
		setupActionBarEdit();

		super.onResume();
	}

	@Override
	public void onPause() {
		// unregisterReceiver throws when a receiver is not registered, so failures are caught and
		// logged instead of crashing the pause.
		try {
			getActivity().unregisterReceiver(updateReceiver);
			getActivity().unregisterReceiver(downloadProcessReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		downloadManager.clearListener();
		downloadManager.removeListener(downloadProcessListener);

		super.onPause();
	}

	@Override
	public void onStop() {
		editMode = false;
		albumAdapter.setEditMode(editMode);
		if (deletePopup != null && deletePopup.isShowing()) {
			deletePopup.dismiss();
		}
		super.onStop();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	// Handle download list change events.
	private RefreshListener downloadListener = new DownloadChangedHandler(this);

	Handler handler = new Handler();

	final void loadAd() {
		
		if(adItem !=null){// 加载广告
			// The banner is shown only when the schedule check on its times and date passes;
			// otherwise, or with no banner, the ad layout is hidden.
			if(FormatUtils.isWithinSchedule(adItem.getEndTime(), adItem.getEndDate(), adItem.getBeginTime(), adItem.getEndTime())){
				adLayout.setVisibility(View.VISIBLE);
				String color = adItem.getImpressionUrl();
				if(!TextUtils.isEmpty(color)){
					// The impression URL is requested whenever it is non-empty, each time the ad
					// is shown.
					ApiConfig.initClient().loadFromUrl(getActivity(), color, new EmptyApiCallback(this));
				}
				// The image is sized to the screen width with half that as height; e.g. 1080 px
				// wide gives 1080 x 540.
				int heightPixels = getActivity().getResources().getDisplayMetrics().widthPixels,heightPixel= heightPixels;
				heightPixel =heightPixel /2;
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(heightPixels,Float.valueOf(heightPixel).intValue());
				adImage.setLayoutParams(params);
				// 广告 图片
				String des = adItem.getSummary();
				if(!TextUtils.isEmpty(des)){
					// The summary field holds the image URL; defaultCover supplies the placeholder
					// while it loads.
					ImageLoader.display(des, adImage, defaultCover);
				}
				adImage.setOnClickListener(new ProgramActionClickListener(this));
			}else{
				adLayout.setVisibility(View.GONE);
			}

		}else{
			adLayout.setVisibility(View.GONE);

		}
	}
	View adLayout;
	Notice adItem;
	//加载广告中的图片
	DisplayOptions defaultCover = new DisplayOptions(R.drawable.ic_track_default,AdConfig.adHeightTiny);

	public final void refreshAlbums() {
		albums.clear();
		albums.addAll(downloadManager.getAlbums());

		albumAdapter.notifyDataSetChanged();

		int downloadingCount = downloadManager.getDownloadTaskList().size();

		// 如果没有缓存数据并且没有下载内容, 显示引导界面
		if(albumAdapter.isEmpty() ) { 
			if(downloadingCount == 0) {
				adEmptyLayout.setVisibility(View.VISIBLE);
				emptyViewLayout.setVisibility(View.VISIBLE);
				boolean empty = adItem==null?true:false;
				Log.i("mZhan2",empty+"");
				loadAd();
			} else {
				adEmptyLayout.setVisibility(View.GONE);
				adLayout.setVisibility(View.GONE);
			}
		} else {
			adEmptyLayout.setVisibility(View.GONE);
			emptyViewLayout.setVisibility(View.GONE);
			albumLayout.setVisibility(View.VISIBLE);
			adLayout.setVisibility(View.GONE);

		}
	}

	final void updateDownloadingTip() {
		if(downloadManager == null) {
			downloadingTipLayout.setVisibility(View.GONE);
		}
		int count = downloadManager.getDownloadTaskList().size();
		// Running downloads override the empty state: guide and ad are hidden and the list shows
		// with the tip; e.g. 2 tasks format 2 into the downloading-count string.
		if (count > 0) {
			adEmptyLayout.setVisibility(View.GONE);
			emptyViewLayout.setVisibility(View.GONE);
			adLayout.setVisibility(View.GONE);
			albumLayout.setVisibility(View.VISIBLE);
			downloadingTipLayout.setVisibility(View.VISIBLE);
			downloadingCountText.setVisibility(View.VISIBLE);
			downloadingCountText.setText(getString(R.string.danxinben_my_program_downloading_count,count));
		} else { 
			downloadingTipLayout.setVisibility(View.GONE);
			downloadingCountText.setVisibility(View.GONE);
		}
	}

	// Download changed events.
	private AlbumListener downloadProcessListener = new DownloadStateListener(this);

	@Override
	public void onClick(View v) {
		// Both the count text and its surrounding tip layout open the download manager's track
		// list.
		switch (v.getId()) {
		case R.id.danxinben_my_program_downloading_count_text_view:
			DownloadManagerActivity.launchTracks(getActivity());
			break;
		case R.id.downloading_count_tip_layout:
			DownloadManagerActivity.launchTracks(getActivity());
			break;
		}
	}

	/**
	 * Handed to the delete popup on every showDeletePopup call.
	 */
	View.OnClickListener selectAllListener = new SelectAllClickListener(this);
	View.OnClickListener deleteListener = new BatchDeleteClickListener(this);
	
}
