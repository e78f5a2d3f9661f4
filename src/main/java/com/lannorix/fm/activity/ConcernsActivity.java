/*
 * Shows the user's subscribed albums in a pull-to-refresh grid and opens an album's track list on
 * tap. Each onResume loads the page computed from the last tapped position, and a pull from the
 * grid's end loads pageNum again unless the adapter is in edit mode or isEnd is set. Edit mode,
 * read from the adapter, blocks taps and pulls, and the back key leaves it before leaving the
 * screen. Unsubscribing goes through removeSubscription, whose result is handled by
 * ConcernCancelCallback.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.adapters.ConcernAdapter;
import com.lannorix.fm.downloadmgr.storage.DownloadChecker;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.fm.model.UserInfo;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.fm.widget.ProgressBarText;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.util.ListEmptyViews;
import com.lannorix.statistics.EventTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public class ConcernsActivity extends BaseStatActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.e<GridView> {
	
	private PlayerEngine apiCache;
	private UserInfo database;
	private StoragePaths manager;
	private LannoRixApplication app;
	private DTActionBar actionBar;
	ImageView editButton;
	private DTActionBar.ButtonContent backButton;
	PullToRefreshGridView pullList;
	ProgressBarText progressBar;
	View placeholderView;
	
	ConcernAdapter subscribeAdapter;
	
	/**
	 * Starts at 0 and is set to 2 only when a pull from the end issues a request.
	 */
	private int loadMode = 0;

	public ConcernsActivity() {
		super();
	}

	public static void start(Context ctx){
		Intent intent = new Intent(ctx, ConcernsActivity.class);
		ctx.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		app = LannoRixApplication.getInstance();
		manager = StoragePaths.getInstance();
		apiCache = app.getPlayerControllerImpl();
		database = app.loadUserInfo();
		setContentView(R.layout.activity_concern);
		actionBar = (DTActionBar) findViewById(R.id.header);
		editButton = (ImageView) findViewById(R.id.edit);
		pullList = (PullToRefreshGridView) findViewById(R.id.pull_list);
		progressBar = (ProgressBarText) findViewById(R.id.progressbar_text);
		actionBar.setTitle(getString(R.string.concern_actionbar_title));
		backButton = new DTActionBar.ButtonContent(getString(R.string.public_back), 
				BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back));
		actionBar.setOptionMinorButton(backButton, new ConcernsBackClickListener(this));
		new PlayingActionBarHelper(actionBar, "Subscribe page").refreshPlayingButton();
		
        // albums is assigned at construction even though it is declared further down, so the
        // adapter receives the same list instance that onItemClick indexes.
        subscribeAdapter = new ConcernAdapter(this, albums);
        pullList.a(subscribeAdapter);
        subscribeAdapter.setRemoveListener(new ConcernItemClickListener(this));
        editButton.setOnClickListener(new ConcernsToggleClickListener(this));
        // The casts pick the overload of a, since this activity implements both listener
        // interfaces.
        pullList.a((AdapterView.OnItemClickListener) this); 
        pullList.a((PullToRefreshBase.e<GridView>) this);
        ((GridView) pullList.getRefreshableView()).setBackgroundColor(getResources().getColor(R.color.common_background));
        // The no-network empty view is installed up front with ConcernsRefreshClickListener as its
        // click action.
        ListEmptyViews.showNoNetwork(this, pullList, new ConcernsRefreshClickListener(this));
        pullList.a(PullToRefreshBase.b_2.PULL_FROM_END);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		// Recomputed on every resume from the last tapped position: position 0 gives page 1 and
		// 250 gives page 3, so returning from an album reloads the page holding that album.
		pageNum = (position / 100) + 1;
		loadPage(pageNum);
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back in edit mode only turns edit mode off and consumes the key; otherwise the
				// default back handling runs.
				if (subscribeAdapter.isEditMode()) {
					subscribeAdapter.setEditMode(false);
					return true;
				}
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * isEnd is checked by a before any request; position, saved on tap, feeds onResume's page
	 * calculation.
	 */
	boolean  isEnd = false;
	int pageNum = 1, position = 0;
	List<Album> albums = new ArrayList<Album>();
	/**
	 * 刷新数据
	 */
	@Override
	public final void a(PullToRefreshBase<GridView> refreshView) {
		// In edit mode, pulling loads nothing and calls refreshView.onRefreshComplete() at once.
		if (subscribeAdapter.isEditMode()) {
			refreshView.onRefreshComplete();
			return;
		}
		// An exhausted list shows the bottom label and posts ConcernsStopRefreshRunnable after 1 s
		// without a request; isEnd is tested before the network.
		if (isEnd) {
			pullList.a(getResources().getDrawable(
					R.drawable.anim_frame_pulltorefresh_bottom_warning));
			pullList.a(getResources().getString(
					R.string.pull_to_refresh_bottom));
			pullList.setRefreshingLabel(getString(R.string.pull_to_refresh_bottom));
			pullList.setReleaseLabel(getString(R.string.pull_to_refresh_bottom));
			pullList.postDelayed(new ConcernsStopRefreshRunnable(this), 1000);
		} else if (DownloadChecker.isNetworkAvailable(this)) {
			pullList.a(getResources().getDrawable(
					R.drawable.ic_loading));
			pullList.a(getString(R.string.pull_to_refresh_pull_label));
			pullList.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
			pullList.setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_label));
			loadMode = 2;
			loadPage(pageNum);
		 } else {
			pullList.a(getResources().getDrawable(
					R.drawable.anim_frame_pulltorefresh_bottom_warning));
			pullList.a(getResources().getString(
					R.string.pull_to_refresh_no_net));
			pullList.setRefreshingLabel(getString(R.string.pull_to_refresh_no_net));
			pullList.setReleaseLabel(getString(R.string.pull_to_refresh_no_net));
			// Without network, ConcernsRefreshCompleteRunnable is posted after 1 s instead of
			// loading.
			pullList.postDelayed(new ConcernsRefreshCompleteRunnable(this), 1000);
		}
	}
	
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(this.subscribeAdapter.isEditMode()){
            return;
        }
        
        // The grid position indexes albums directly and is stored for onResume.
        final Album album = albums.get(position);
        this.position = position;
        if (album != null) {
        	List<String> extraList = new ArrayList<String>();
        	// Extras are position / 2, position % 2, the type and the id: position 5 gives "2",
        	// "1", "album" and the album id.
        	extraList.add(position / 2 + "");
        	extraList.add((position % 2) + "");
        	extraList.add("album");
        	extraList.add(album.getId() + "");
			EventTracker.recordEvent(view.getContext(), "Subscribe page", "album_clik", extraList);
        	AlbumTrackListActivity.startTotalTracks(this, album);
        	// resetPageIndex runs after the track list activity has been started.
        	album.resetPageIndex();
        }
    }

    /**
     * 取消订阅指定的album
     */
    void removeSubscription(Album album) {
        // A null album is sent as id 0, while the album itself still goes to
        // ConcernCancelCallback.
        ApiConfig.initClient().unsubscribeAlbum(this,
                album == null ? 0L : album.getId(), new ConcernCancelCallback(this, album));
    }

    /**
     * 获取用户已经订阅的album
     */
 	void loadPage(final int page) {
 		// Each page request gets a new ConcernsLoadCallback.
 		ApiConfig.initClient().loadSubscribedAlbums(this, 
 				page, new ConcernsLoadCallback(this));
 	}

}
