/*
 * Lists home-page collections in a pull-to-refresh list and loads them from the API when nothing
 * is held yet. The items list outlives view recreation, while onCreateView builds a fresh view,
 * adapter and listeners each time. onResume either starts a home-page request with a
 * HomeRequestCallback or re-binds the kept items. A pull-down sends a discover request with a
 * HomeRefreshCallback. The static helpers push items, mode and the empty state into the views.
 */
package com.lannorix.fm.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lannorix.fm.R;
import com.lannorix.fm.adapters.HomePageAdapter;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.model.Collection2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private DTActionBar actionBar;
	PullToRefreshListView listView;
	HomePageAdapter adapter;
	/**
	 * Removed from items on any resume after the first stop, if the list still contains it.
	 */
	Collection2 playingItem;
	/**
	 * Passed to the adapter as its position whenever the list is rebound.
	 */
	int mode;
	List<Collection2> items = new ArrayList<Collection2>();
    boolean firstLoad = true;
	private View emptyView;

	/** Shows the items a request delivered. */
	static void updateHomeList(HomeFragment fragment) {
		fragment.adapter.setItems(fragment.items);
		fragment.adapter.setPosition(fragment.mode);
		fragment.adapter.notifyDataSetChanged();
		updateHomeEmptyState(fragment);
	}

	/**
	 * Treats a null list and an empty list alike. It needs emptyView, which exists only after
	 * onCreateView has run.
	 */
	static void updateHomeEmptyState(HomeFragment fragment) {
		boolean empty = fragment.items == null || fragment.items.isEmpty();
		fragment.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {

		LayoutInflater mInflater = inflater;
		// Inflated with a null parent, so the layout params of the root of fragment_home are not
		// resolved against the container.
		View view = mInflater.inflate(R.layout.fragment_home, null);
		listView = (PullToRefreshListView) view
				.findViewById(R.id.tmp_list);
		// The adapter starts with the kept items, so a recreated view shows earlier data at once.
		adapter = new HomePageAdapter(getActivity(), items);
		adapter.setPositionListener(new HomeCategoryListener(this));
		adapter.setPosition(mode);
		listView.setAdapter(adapter);

        HomeDeleteClickListener clickListener = new HomeDeleteClickListener(this);
		adapter.setClickListener(clickListener);


        // The logged time covers only the action bar, empty view and refresh setup below, not the
        // adapter work above.
        long ts = System.currentTimeMillis();
		actionBar = (DTActionBar) view.findViewById(R.id.header);
		emptyView = view.findViewById(R.id.home_empty);
		setActionBarTitle();

        listView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.ic_home_pulltorefresh_arrow));
        listView.setOnRefreshListener(this);
        Log.d("HomeFragment", "onCreateView "+" cost "+" time :" + (System.currentTimeMillis() - ts));
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	

	@Override
	public void onDetach() {
		super.onDetach();
	}

	private void setActionBarTitle() {
		actionBar.setTitle("发现");
	}

	@Override
	public void onResume() {
		setActionBarTitle();

		// A null or empty list means there is no data yet, so a request is sent. Otherwise the
		// kept items are shown again without a network call.
		if (items == null || items.isEmpty()) {
			ApiConfig.initClient().loadDanxinbenHomePage(getActivity(), "taijiaoyinyuejingxuan", new HomeRequestCallback(this));
		} else {
            if (!firstLoad) {
                if (playingItem != null && items.contains(playingItem) ) {
                    // after the first load, drop the stored item from the list
                    items.remove(playingItem);
                }
            }
			adapter.setItems(items);
			adapter.setPosition(mode);
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
        // Set on the first stop, so the removal of playingItem in onResume happens only on returns
        // after the fragment has been stopped once.
        firstLoad =false;
		super.onStop();
	}

	@Override
	public final void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
        // Pull-down always asks for the discover data. What then happens to items is left to
        // HomeRefreshCallback.
        ApiConfig.initClient().loadDanxinbenDiscover(getActivity(), "taijiaoyinyuejingxuan", new HomeRefreshCallback(this));
    }

	/**
	 * Left empty, so pulling up starts no request.
	 */
	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

}
