/*
 * Lists the albums of one category, given by the "cate_id" and "title" extras. onCreate reads the
 * extras, sets up the back button and the list, and loads once. a() requests again through the
 * same loadData path, and SecondaryPageRequestCallback handles every response.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.lannorix.fm.R;
import com.lannorix.fm.adapters.AlbumListAdapter;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.model.Program2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class SecondaryPageActivity extends BaseStatActivity implements PullToRefreshBase.e {

	private DTActionBar actionBar;
	PullToRefreshListView listView;
	
	com.lannorix.fm.adapters.AlbumListAdapter adapter;
	
	private String title;
	/**
	 * -1 when the Intent has no "cate_id".
	 */
	private int categoryId;
	/**
	 * In this class page is only set by its initializer; it is package-visible.
	 */
	int page = 1;
	private int pageSize = 20;
	private int startPage = 1;
	
	ArrayList<Program2> items = new ArrayList<Program2>();
	
	public static void start(Context context, int categoryId, String title) {
		Intent intent = new Intent(context, SecondaryPageActivity.class);
		intent.putExtra("cate_id", categoryId);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		if (intent != null) {
			categoryId = intent.getIntExtra("cate_id", -1);
			title = intent.getStringExtra("title");
		}
		
		setContentView(R.layout.activity_secondary_page);
		
		actionBar = (DTActionBar)findViewById(R.id.danxinben_secondary_header);
		listView = (PullToRefreshListView)findViewById(R.id.danxinben_secondary_list);
		listView.a(PullToRefreshBase.b_2.PULL_FROM_END);
		actionBar.setOptionMinorButton(
				new DTActionBar.ButtonContent(getString(R.string.public_back),BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back)),
				new SecondaryPageCloseListener(this));
		
		actionBar.setTitle((CharSequence) title);
		// startPage is passed to the adapter together with the shared items list.
		adapter = new AlbumListAdapter(this, items, startPage);
		listView.a(adapter);
		listView.a(this);
		listView.a(new SecondaryPageItemClickListener(this));
		
		loadData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void loadData() {
		// Sends the current page with a fixed size of 20.
		ApiConfig.initClient().loadDanxinbenAlbums(this, categoryId, page, pageSize, new SecondaryPageRequestCallback(this));
	}
	
	@Override
	public final void a(PullToRefreshBase pullToRefreshBase) {
		// Sends the same request as onCreate, with whatever page holds at the time.
		loadData();
	}
}
