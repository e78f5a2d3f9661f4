/*
 * Lists system notifications with pull-up paging, and opens each one's link target when tapped.
 * The host activity must implement SystemMessageListener; onAttach throws if it does not, and
 * every onPause clears the server-side "system" messages and asks the host to hide its panel.
 * setMessages stores a copy of a first page, and onCreate builds the adapter from it and sets page
 * and endOfList from its hasMore flag. Pull-up either shows the bottom label, requests the next
 * page with the shared callback, or shows the no-network label.
 */
package com.lannorix.fm.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.AlbumTrackListActivity;
import com.lannorix.fm.activity.PodcastHomePageActivity;
import com.lannorix.fm.activity.TopicAlbumListActivity;
import com.lannorix.fm.activity.WebViewActivity;
import com.lannorix.fm.adapters.SystemMessageAdapter;
import com.lannorix.fm.downloadmgr.storage.DownloadChecker;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.AlbumInfo;
import com.lannorix.lib.api2.model.Banner;
import com.lannorix.lib.api2.model.ContentBundle;
import com.lannorix.lib.api2.model.PagedList;
import com.lannorix.lib.api2.model.Program;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.ListEmptyViews;
import com.lannorix.lib.util.PlaybackHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MessageSystemFragment extends BaseFragment
		implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	
	public interface SystemMessageListener {
		void hideSystemPanel();
	}

	/**
	 * Set in onAttach and used in onPause. It is non-null there, because onAttach throws
	 * otherwise.
	 */
	private SystemMessageListener listener;
	/**
	 * Created only while null, so a later onCreate on the same instance keeps the loaded
	 * notifications.
	 */
	SystemMessageAdapter adapter;
	PullToRefreshListView listView;
	private View rootView;
	private PagedList<ContentBundle> messages;
	/**
	 * Next page to request. onCreate moves it to 2 when the preset page reports more.
	 */
	int page = 1;
	boolean endOfList = false;
	/**
	 * Shared by every pull-up request for system messages.
	 */
	TaskCallback callback = new MessageSystemListCallback(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A wrong host fails at attach time with a message naming the activity.
			listener = (SystemMessageListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnSystemMessageListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (adapter == null) {
			adapter = new SystemMessageAdapter(getActivity());
			// messages is null when setMessages was never called, and then page stays 1 and
			// endOfList stays false.
			adapter.addNotifications(messages);
			if (messages != null) {
				if (messages.getHasMore()) {
					page++;
				} else {
					endOfList = true;
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_message_system, container,
				false);

		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.system_list);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		// With no rows the list is hidden and an empty-state image and text are shown instead.
		if (adapter.getCount() <= 0) {
			ListEmptyViews.showEmpty(getActivity(), listView,
					R.drawable.ic_empty_msg,
					getString(R.string.message_empty));
			listView.setVisibility(View.GONE);
		}
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// This runs on every pause, using the client from initClient, and then calls the host's
		// hideSystemPanel.
		ApiConfig.initClient().clearMessages(getActivity(), "system");
		listener.hideSystemPanel();
	}

	public final void setMessages(PagedList<ContentBundle> messages) {
		// Null or empty input leaves a fresh empty list with no hasMore copied.
		this.messages = new PagedList<ContentBundle>();
		if (messages == null || messages.size() == 0)
			return;
		this.messages.setHasMore(messages.getHasMore());
		this.messages.addAll(messages);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// List positions include header views, so they are subtracted to get the adapter index.
		position -= ((ListView) listView.getRefreshableView()).getHeaderViewsCount();
		ContentBundle message = adapter.getNotification(position);
		// A notification without a link does nothing when tapped.
		if (message == null || message.getLink() == null)
			return;
		Banner link = message.getLink();
		// The link type decides how its extra is cast, so the extra's runtime class must match the
		// case, or the cast throws ClassCastException. Types other than 2 to 6 fall out of the
		// switch with no action.
		switch (link.getType()) {
		case 2: {
			Track track = (Track) link.getExtra();
			PlaybackHelper.playTrack(getActivity(), track);
			break;
		}
		case 3: {
			Album topic = (Album) link.getExtra();
			AlbumTrackListActivity.startTotalTracks(getActivity(), topic);
			break;
		}
		case 4: {
			Program album = (Program) link.getExtra();
			// A program of size 12 opens the track list for new Album(12), and a size of 0 or less
			// opens the topic album list for the program instead.
			if (album.getSize() > 0) {
				AlbumTrackListActivity.startTotalTracks(getActivity(), new Album(album.getSize()));
			} else {
			    TopicAlbumListActivity.start(getActivity(), album);
			}
			break;
		}
		case 5: {
			AlbumInfo podcast = (AlbumInfo) link.getExtra();
			// Only the album id of the podcast extra is passed on.
			PodcastHomePageActivity.launch(getActivity(), podcast.getAlbumId());
			break;
		}
		case 6: {
			String article = (String) link.getExtra();
			// The string extra is the first WebViewParams argument, the second is empty, and the
			// page title is taken from the network.
			WebViewActivity.WebViewParams webViewParams = new WebViewActivity.WebViewParams(article, "");
			webViewParams.setNetTitleEnable(true);
			WebViewActivity.start(getActivity(), webViewParams);
			break;
		}
		}
	}

	@Override
	public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull down to refresh is not supported
	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// No request is sent in this branch; the only follow-up is the runnable posted 1000 ms
		// later.
		if (endOfList) {
		    listView.setLoadingDrawable(getResources()
                    .getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
            listView.setPullLabel(getResources().getString(R.string.pull_to_refresh_bottom));
            listView.setRefreshingLabel(getString(R.string.pull_to_refresh_bottom));
            listView.setReleaseLabel(getString(R.string.pull_to_refresh_bottom));
            listView.postDelayed(new MessageSystemRefreshRunnable(this), 1000);
		} else if (DownloadChecker.isNetworkAvailable(getActivity())) {
			listView.setLoadingDrawable(getResources()
                    .getDrawable(R.drawable.ic_loading));
            listView.setPullLabel(getString(R.string.pull_to_refresh_pull_label));
            listView.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
            listView.setReleaseLabel(getString(
                    R.string.pull_to_refresh_from_bottom_release_label));
			getActivity();
			// Requests the current page of system messages, and the shared callback receives the
			// result.
			ApiConfig.getApiClient().loadSystemMessages(getActivity(),page, callback);
		} else {
			listView.setLoadingDrawable(getResources()
                    .getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
            listView.setPullLabel(getResources().getString(R.string.pull_to_refresh_no_net));
            listView.setRefreshingLabel(getString(R.string.pull_to_refresh_no_net));
            listView.setReleaseLabel(getString(R.string.pull_to_refresh_no_net));
            listView.postDelayed(new MessageSystemReloadRunnable(this), 1000);
		}
    }
}
