/*
 * Lists topics in a pull-to-refresh list and routes a tap by the topic's count: a count of 1 opens
 * tracks directly, while a count above 1 opens TopicAlbumListActivity. onCreate reads the category
 * extra, builds the adapter on the shared topics list and calls loadTopics(), which shows the
 * progress bar and hides the list before requesting page `page`. The single loadCallback instance
 * receives the results of both the first load and every pull-up load. A pull-up either shows an
 * end-of-list or no-network label with a delayed task, or requests `page` again. Callback classes
 * set endReached through markEndReached().
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannorix.fm.R;
import com.lannorix.fm.adapters.TopicAdapter;
import com.lannorix.fm.downloadmgr.storage.DownloadChecker;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.fm.widget.ProgressBarText;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Program;
import com.lannorix.lib.util.ListEmptyViews;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class TopicListActivity extends BaseStatActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{

    private int categoryId;
    
    ProgressBarText progressBar;
    PullToRefreshListView listView;
    
    TopicAdapter adapter;
    ArrayList<Program> topics = new ArrayList<Program>(); 
    private DTActionBar actionBar;
    
    /**
     * Gates the load-more path in onItemClick; this class never sets it to false.
     */
    boolean hasMore = true;
    int page = 1;
    boolean endReached = false;
    
    // 供回调类标记已加载到最后一页
    static boolean markEndReached(TopicListActivity activity) {
        // Always returns true, so a callback can mark the end and use the result as a value in one
        // expression.
        activity.endReached = true;
        return true;
    }
    
    public static void start(Context context) {
    	Intent intent = new Intent(context, TopicListActivity.class);
    	// start() always sends this fixed value; onCreate falls back to 0 when the extra is
    	// missing.
    	intent.putExtra("categoryId", 24);
    	
    	context.startActivity(intent);
    }

    /**
     * A field initializer, so the callback exists before onCreate runs and the same instance
     * serves every topic-list request of this activity.
     */
    TaskCallback loadCallback = new TopicListPageCallback(this);
    private View emptyView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_topiclist);
        
        Intent intent = getIntent();
        if(intent!=null){
            categoryId = intent.getIntExtra("categoryId", 0);
        }
        
        //初始化组件
        listView = (PullToRefreshListView) findViewById(R.id.topic_list);
        ((ListView)listView.getRefreshableView()).setDividerHeight(20);
        ((ListView)listView.getRefreshableView()).setPadding(10,0,10,0);
        actionBar = (DTActionBar) this.findViewById(R.id.header);
        progressBar = (ProgressBarText) this.findViewById(R.id.progressbar_text);
        adapter = new TopicAdapter(this, topics);
        // The adapter is built on the topics list, which onItemClick indexes into after removing
        // the header count.
        listView.setAdapter(adapter);
        //开启上拉刷新
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        //显示空页面
        ListEmptyViews.showNoNetwork(this, listView, new TopicListRetryListener(this));
        
        
        //注册监听事件
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        
        loadTopics();
        
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onResume() {
    	// The title, back button and playing button are rebuilt on each resume, so they reflect
    	// the state after returning from another screen.
    	DTActionBar.ButtonContent back = new DTActionBar.ButtonContent(getString(R.string.public_back), BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back));
        actionBar.setTitle(getString(R.string.topic_actionbar_title));
        actionBar.setOptionMinorButton(back, new TopicListBackListener(this));
        new PlayingActionBarHelper(actionBar, "topic page").refreshPlayingButton();
        super.onResume();
    }

	/**
	 * 下拉刷新事件
	 */
	@Override
	public final void onPullDownToRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase) {
	}

	/**
	 * 上拉刷新事件
	 */
	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase) {
		// Once the last page is reached, pulls only show the bottom label and never call the API.
		if (endReached) {
			listView.setLoadingDrawable(getResources().getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
			listView.a(getResources().getString(R.string.pull_to_refresh_bottom));
			listView.setRefreshingLabel(getString(R.string.pull_to_refresh_bottom));
			listView.setReleaseLabel(getString(R.string.pull_to_refresh_bottom));
			
			// The 1000 ms delay keeps the end-of-list label visible before the task runs.
			listView.postDelayed(new TopicListRefreshTask(this), 1000);
		} else {
			if (DownloadChecker.isNetworkAvailable(this)) {
				listView.setLoadingDrawable(getResources().getDrawable(R.drawable.ic_loading));
				listView.a(getString(R.string.pull_to_refresh_pull_label));
				listView.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
				listView.setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_label));
				
				// This reuses loadCallback with the current page, the same path as loadTopics()
				// but without toggling the progress bar and list visibility.
				ApiConfig.initClient().loadTopicList(this, page, loadCallback);
			} else {
				listView.setLoadingDrawable(getResources().getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
				listView.a(getResources().getString(R.string.pull_to_refresh_no_net));
				listView.setRefreshingLabel(getString(R.string.pull_to_refresh_no_net));
				listView.setReleaseLabel(getString(R.string.pull_to_refresh_no_net));
				// With no network, the no-network label shows for one second before the delayed
				// task runs.
				listView.postDelayed(new TopicListDelayedRefresh(this), 1000);
			}
		}		
	}

	final void loadTopics() {
		// The progress bar replaces the list during the request; INVISIBLE rather than GONE keeps
		// the list's layout space.
		progressBar.setVisibility(View.VISIBLE);
		listView.setVisibility(View.INVISIBLE);
		ApiConfig.initClient().loadTopicList(this, page, loadCallback);
	}

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
    	int count = ((ListView)listView.getRefreshableView()).getHeaderViewsCount();//获取Header个数
    	final int index = position-count;//减掉Header个数就是当前view在List中的真实位置
    	
    	// A position past the last topic, such as a footer row, falls to the load-more branch;
    	// with 10 topics and no header, position 10 gives index 10 and goes there.
    	if (index<topics.size()) {
    	    final Program topic = topics.get(index);
    	    // For a count of 1, a positive getSize() builds an Album directly; otherwise the
    	    // topic's albums are fetched from page 0 and TopicListLoadCallback handles them while
    	    // the progress bar shows. A count of 0 or less does nothing.
    	    if (topic.getCount()==1) {
				if (topic.getSize()>0) {
					AlbumTrackListActivity.startTotalTracks(this,
							new Album(topic.getSize()));
				} else {
					if(topic != null){
						progressBar.setVisibility(View.VISIBLE);
						ApiConfig.initClient().loadTopicAlbums(this, 0, topic.getId(), new TopicListLoadCallback(this, topic));
					}
				}
    	    } else if (topic.getCount()>1) {
    		// A count above 1 opens the album list screen for this topic.
    		TopicAlbumListActivity.start(this, topic);
    	    }
    	} else {
    	    //点击加载更多
    	    if (hasMore) {
    		emptyView.setVisibility(View.GONE);
    		// MANUAL_REFRESH_ONLY plus setRefreshing() puts the list into its refreshing state
    		// without a gesture, then the pull-up handler is run directly.
    		listView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
    		listView.setRefreshing();
    		onPullUpToRefresh(listView);
    	    }
    	}
    }
}
