/*
 * Shows the albums of one topic in a pull-to-refresh list and opens an album's track list when a
 * row is tapped. The topic travels as a serializable extra written by start() and read back in
 * onCreate(). loadAlbums() requests page `page` of that topic's albums through the API client and
 * hands the result to a callback object that holds this activity. A pull-up either shows an
 * end-of-list or no-network label and schedules a delayed task, or relabels the footer and calls
 * loadAlbums(). Callback classes set endReached through markEndReached(), which sends later pulls
 * down the end-of-list branch.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.adapters.AlbumListAdapter2;
import com.lannorix.fm.downloadmgr.storage.DownloadChecker;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.fm.widget.ProgressBarText;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Program;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.util.ListEmptyViews;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 主题节目列表
 */
public class TopicAlbumListActivity extends BaseStatActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener2<ListView>{
    
    /**
     * Page index passed to loadTopicAlbums on every request; this class only reads it.
     */
    int page = 1;
    /**
     * Set here only through markEndReached(); once true, onPullUpToRefresh no longer requests data
     * and shows the bottom label instead.
     */
    boolean endReached = false;
    
    AlbumListAdapter2 adapter;
    PullToRefreshListView albumListView;
    ProgressBarText progressBar;
    private PlayerEngine dataManager ;
    
    /**
     * The adapter is built on this list, and onItemClick indexes into it after subtracting the
     * list's header rows.
     */
    ArrayList<Album> albums = new ArrayList<Album>();
    private DTActionBar actionBar;
    
    private Program topic;
    
    // 供回调类标记已加载到最后一页
    static boolean markEndReached(TopicAlbumListActivity activity) {
        // Always returns true, so a caller can set the flag and use the result in the same
        // expression.
        activity.endReached = true;
        return true;
    }
    
    public static void start(Context context, Program topic) {
    	Intent intent = new Intent(context, TopicAlbumListActivity.class);
    	// The key must match the one read in onCreate, or topic stays null and loadAlbums sends
    	// nothing.
    	intent.putExtra("get_extra_data_topic", topic);
    	
    	context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	dataManager = LannoRixApplication.getInstance().getPlayerControllerImpl();
        setContentView(R.layout.activity_topic_albumlist);
        
        Intent intent = getIntent();
        if(intent!=null){
            Serializable s = intent.getSerializableExtra("get_extra_data_topic");
            if((s!=null) && (s instanceof Object)){
            	topic = (Program) intent.getSerializableExtra("get_extra_data_topic");
            }
        }
        
        //初始化组件
        actionBar = (DTActionBar) this.findViewById(R.id.header);
        albumListView = (PullToRefreshListView) findViewById(R.id.topic_album_list);
        progressBar = (ProgressBarText) findViewById(R.id.progressbar_text);
        adapter = new AlbumListAdapter2(this, albums);
        albumListView.setAdapter(adapter);
        // PULL_FROM_END allows only the pull-up gesture, so pull-up is the only gesture that
        // triggers a load.
        albumListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        albumListView.setOnRefreshListener(this);
        albumListView.setOnLastItemVisibleListener(this);
        
        //设置监听
        albumListView.setOnItemClickListener(this);
        
        //显示空页面
        ListEmptyViews.showNoNetwork(this, albumListView, new TopicAlbumRetryListener(this));
        
        //开始加载专辑列表
        loadAlbums();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
    	
    	// The title is set only when a topic arrived; otherwise the action bar keeps whatever
    	// title the layout gave it.
    	if(topic != null){
    		actionBar.setTitle(topic.getTitle());
    	}
        // The back and playing buttons are rebuilt on every resume, so they match the current
        // state after returning from another screen.
        DTActionBar.ButtonContent back = new DTActionBar.ButtonContent(getString(R.string.public_back), BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back));
        actionBar.setOptionMinorButton(back, new TopicAlbumBackListener(this));
        new PlayingActionBarHelper(actionBar, "topic inner").refreshPlayingButton();
        super.onResume();
    }

	@Override
	public final void onPullDownToRefresh(
			PullToRefreshBase<ListView> paramPullToRefreshBase) {
	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase) {
		// Three outcomes: already at the end, network available (load), or no network; only the
		// middle one requests data.
		if (endReached) {
			albumListView.setLoadingDrawable(getResources().getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
			albumListView.a(getResources().getString(R.string.pull_to_refresh_bottom));
			albumListView.setRefreshingLabel(getString(R.string.pull_to_refresh_bottom));
			albumListView.setReleaseLabel(getString(R.string.pull_to_refresh_bottom));
			
			// Runs the task after 1000 ms, so the end-of-list label stays visible for a moment
			// first.
			albumListView.postDelayed(new TopicAlbumRefreshTask(this), 1000);
		} else {
			// With a network, the footer gets the normal loading drawable and labels before
			// loadAlbums() sends the request.
			if (DownloadChecker.isNetworkAvailable(this)) {
				albumListView
						.setLoadingDrawable(getResources().getDrawable(R.drawable.ic_loading));
				albumListView.a(getString(R.string.pull_to_refresh_pull_label));
				albumListView.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
				albumListView.setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_label));
				loadAlbums();
			} else {
				albumListView.setLoadingDrawable(getResources().getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
				albumListView.a(getResources().getString(R.string.pull_to_refresh_no_net));
				albumListView.setRefreshingLabel(getString(R.string.pull_to_refresh_no_net));
				albumListView.setReleaseLabel(getString(R.string.pull_to_refresh_no_net));
				// Same one-second delay as the end-of-list branch, here keeping the no-network
				// label on screen.
				albumListView.postDelayed(new TopicAlbumDelayedRefresh(this), 1000);
			}
		}
	}

	@Override
	public final void onLastItemVisible() {
	}
    
    final void loadAlbums() {
        // Without a topic no request is made, so the list stays empty behind the no-network view.
        if (topic != null) {
            ApiConfig.initClient().loadTopicAlbums(this, page, topic.getId(), new TopicAlbumPageCallback(this));
        }
    }

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		
		// The list may add header rows, so the header count is subtracted from the position; with
		// one header, position 1 maps to albums.get(0).
		int index = paramInt - ((ListView)albumListView.getRefreshableView()).getHeaderViewsCount();
		AlbumTrackListActivity.startTotalTracks(this,albums.get(index));
	}
}
