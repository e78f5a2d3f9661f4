/*
 * Shows the app's main album collection either as a list with a wide header image or as a
 * two-column grid, depending on viewMode. The view tree is built once and cached. The same build
 * step shows a one-time banner for the most recent history entry and schedules a RefreshTimerTask
 * five seconds later. onResume reapplies the mode, then either loads channels through
 * IndexRequestCallback when items is empty or rebinds the kept items. onStop hides the banner
 * again.
 */
package com.lannorix.fm.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.ads.AdConfig;
import com.lannorix.fm.adapters.AlbumListAdapter;
import com.lannorix.fm.storage.HistoryDatabase;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.model.Program2;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.ImageLoader;
import com.lannorix.lib.util.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Timer;

public class IndexFragment extends BaseFragment {

	private DTActionBar actionBar;
	PullToRefreshListView listView;
	PullToRefreshGridView gridView;
	View noPlayLayout;
	private ImageView noPlayCloseButton;
	private TextView noPlayText;
	ImageView headerImage;


	
	/**
	 * 1 selects the list and 2 the two-column grid. Any other value leaves both views without an
	 * adapter in onCreateView.
	 */
	int viewMode = 1;
	ArrayList<Program2> items = new ArrayList<Program2>();
	AlbumListAdapter adapter = null;
	private String lastTitle = "";
    ImageLoader.ImageDisplayOptions displayOptions = new ImageLoader.ImageDisplayOptions(R.drawable.ic_home_default, AdConfig.adHeightMedium);

	private View rootView;
	/**
	 * Messages sent to this handler are processed by IndexMessageHandler on the looper of the
	 * thread that constructs the fragment.
	 */
	Handler handler = new Handler(new IndexMessageHandler(this));
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		// Only the first call builds the views. The cached rootView keeps its adapter, listeners
		// and banner state across later calls.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_index, null);
			actionBar = (DTActionBar) rootView.findViewById(R.id.danxinben_index_header);
			listView = (PullToRefreshListView) rootView.findViewById(R.id.danxinben_index_list);
			listView.getLoadingLayoutProxy().setLoadingDrawable(
					getResources().getDrawable(R.drawable.ic_home_pulltorefresh_arrow));
			gridView = (PullToRefreshGridView) rootView.findViewById(R.id.danxinben_index_grid);
			headerImage = new ImageView(getActivity());
			// The header fills the screen width at half that height, for example 1080 by 540
			// pixels. Integer division drops the half pixel for odd widths.
			int width = getActivity().getResources().getDisplayMetrics().widthPixels;
			int height = width / 2;
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					width, Float.valueOf(height).intValue());
			headerImage.setLayoutParams(layoutParams);
			headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			((ListView) listView.getRefreshableView()).addHeaderView(headerImage);
			// A single adapter instance is created and handed only to the view that the current
			// viewMode shows.
			adapter = new AlbumListAdapter(getActivity(), items, viewMode);
			if (viewMode == 1) {
				listView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				listView.setAdapter(adapter);
			} else if (viewMode == 2) {
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				((GridView) gridView.getRefreshableView()).setNumColumns(2);
				GridView grid = (GridView) gridView.getRefreshableView();
				getActivity();
				// Grid columns are spaced 10dp apart, converted to pixels.
				grid.setHorizontalSpacing(CommonUtils.dpToPx(10f));
				gridView.setAdapter(adapter);
			}
            listView.a(new IndexPullDownListener(this));
            gridView.a(new IndexPullGridListener(this));
            listView.a(new IndexItemClickListener(this));
            gridView.a(new IndexItemClickListener2(this));

            // 最近播放记录提示
            noPlayLayout = rootView.findViewById(R.id.gonoplay_layout);
            noPlayCloseButton = (ImageView) rootView.findViewById(R.id.gonoplay_close_button);
            noPlayText = (TextView) rootView.findViewById(R.id.gonoplay_text);
            noPlayCloseButton.setOnClickListener(new HideClickListener(this));
        	final Track latest = HistoryDatabase.getInstance().getLatestHistory();
            // StoragePaths.storageMigrated is static and is set here before the banner shows.
            // Later view builds skip the banner while the flag stays true, and it never shows when
            // there is no history.
            if (!StoragePaths.storageMigrated && latest != null) {
                StoragePaths.storageMigrated = true;
                noPlayText.setText(latest.getDurationText());

                // Tapping the text or anywhere on the banner goes to the same PlayClickListener2,
                // which holds the latest track.
                PlayClickListener2 clickListener2 = new PlayClickListener2(this, latest);
                noPlayText.setOnClickListener(clickListener2);
                noPlayLayout.setOnClickListener(clickListener2);
                noPlayLayout.setVisibility(View.VISIBLE);

                RefreshTimerTask task = new RefreshTimerTask(this);
                // A daemon Timer does not keep the process alive. The task runs on the timer's own
                // thread, not the UI thread, five seconds after this point.
                Timer timer = new Timer(true);
                timer.schedule(task, 5000);
            }
		}
    	// The cached view must leave its earlier parent before it is returned, since a view can
    	// have only one parent.
    	ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent!=null) {
            parent.removeView(rootView);
        }
		return rootView;
	}
	

	@Override
	public void onResume() {
		actionBar.setTitle(getResources().getString(R.string.public_app_name));

		// Each resume reapplies only visibility and the column count. The adapter stays on
		// whichever view was chosen when the views were built.
		if (viewMode == 1) {
			listView.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
		} else if (viewMode == 2) {
			listView.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			((GridView) gridView.getRefreshableView()).setNumColumns(2);
		}
		// A null or empty list triggers a channel load. Otherwise the kept items are rebound
		// without a request.
		if (items == null || items.isEmpty()) {
			loadChannels();
		} else {
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onStop() {
        // The banner is made visible only while the views are first built, so hiding it here keeps
        // it from coming back when the fragment returns.
        noPlayLayout.setVisibility(View.GONE);
		super.onStop();
	}


	final void loadChannels() {
		// Results reach the fragment only through IndexRequestCallback, which is given this
		// fragment.
		ApiConfig.initClient().loadDanxinbenByTitle(getActivity(), "taijiaoyinyuejingxuan", new IndexRequestCallback(this));
	}

}
