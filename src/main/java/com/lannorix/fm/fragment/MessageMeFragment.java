/*
 * Shows the user's comment messages in a list that loads further pages when pulled up from the
 * bottom. A first page can be handed in through setMessages before onCreate, which builds the
 * adapter from it and sets page and endOfList from its hasMore flag. onCreateView wires the
 * pull-to-refresh list to this fragment, shows an empty view when there are no rows, and reloads
 * from page 1 when needsRefresh is set. Each pull-up either shows the bottom label, requests the
 * next page with the shared callback, or shows the no-network label, and the last and first of
 * these post a runnable 1000 ms later.
 */
package com.lannorix.fm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannorix.fm.R;
import com.lannorix.fm.adapters.CommentReplyAdapter;
import com.lannorix.fm.downloadmgr.storage.DownloadChecker;
import com.lannorix.fm.widget.CommentReplyPopupMenu;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.Detail;
import com.lannorix.lib.api2.model.PagedList;
import com.lannorix.lib.util.ListEmptyViews;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

@SuppressWarnings("deprecation")

public class MessageMeFragment extends BaseFragment
		implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Created only while null, so a later onCreate on the same instance keeps the rows already
	 * loaded.
	 */
	CommentReplyAdapter adapter;
	PullToRefreshListView messageListView;
	private View rootView;
	PagedList<Detail> messages;
	/**
	 * Next page number to request. If setMessages was given a page with more, onCreate moves this
	 * from 1 to 2, so the first pull-up asks for page 2.
	 */
	int page = 1;
	/**
	 * Set when a loaded page reports no more, and cleared by a reload from page 1. While set, a
	 * pull-up only shows the bottom label and requests nothing.
	 */
	boolean endOfList = false;
	/**
	 * One callback instance, built around this fragment, serves both the needsRefresh reload and
	 * every pull-up request.
	 */
	TaskCallback callback = new MessageMeListCallback(this);

	/**
	 * Set to true when the data should be refreshed on the next
	 * {@code onCreateView} call.
	 */
	public boolean needsRefresh = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (adapter == null) {
			adapter = new CommentReplyAdapter(getActivity());
			// When setMessages was never called, messages is null, so page stays 1 and endOfList
			// stays false, and the first pull-up requests page 1.
			adapter.appendPage(messages);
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
		rootView = inflater.inflate(R.layout.fragment_message_me, container,
				false);
		messageListView = (PullToRefreshListView) rootView
				.findViewById(R.id.me_list);
		// Only pulling from the end is enabled, so onPullDownToRefresh is never the path that
		// loads data.
		messageListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		messageListView.setOnRefreshListener(this);
		messageListView.setOnItemClickListener(this);
		messageListView.setAdapter(adapter);
		// With no rows the list is hidden and an empty-state image and text are shown instead.
		if (adapter.getCount() <= 0) {
			ListEmptyViews.showEmpty(getActivity(), messageListView,
					R.drawable.ic_empty_msg,
					getString(R.string.message_empty));
			messageListView.setVisibility(View.GONE);
		}
		if (needsRefresh) {
            // The rows, the page counter and the end flag are reset before the request, so the
            // reply is treated as a fresh first page.
            adapter.clear();
            page = 1;
            endOfList = false;
            getActivity();
            ApiConfig.getApiClient().loadComments(getActivity(),page, callback);
			// Cleared so the next view creation does not reload again unless the flag is set anew.
			needsRefresh = false;
		}
		return rootView;
	}

	/**
	 * Keeps a copy of the given messages for the adapter created in the next
	 * onCreate() call.
	 */
	public final void setMessages(PagedList<Detail> messages) {
		// A new list replaces the field even for null input, so onCreate reads hasMore from a list
		// into which nothing was copied.
		this.messages = new PagedList<Detail>();
		if (messages != null) {
			this.messages.setHasMore(messages.getHasMore());
			this.messages.addAll(messages);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// List positions count header views. With one header, a tap at position 1 becomes adapter
		// index 0.
		position -= ((ListView) messageListView.getRefreshableView()).getHeaderViewsCount();
		Detail message = adapter.getMessage(position);
		if (message != null) {
			CommentReplyPopupMenu menu = new CommentReplyPopupMenu(getActivity());
			// The delete listener gets the adjusted position as well as the message, while copy
			// needs only the message.
			menu.setDeleteListener(new DeleteMessageClickListener(this, message, position));
			menu.setCopyListener(new CopyMessageClickListener(this, message));
			
			menu.showCenteredOn(view);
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
		    messageListView.setLoadingDrawable(getResources()
                    .getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
            messageListView.setPullLabel(getResources().getString(R.string.pull_to_refresh_bottom));
            messageListView.setRefreshingLabel(getString(R.string.pull_to_refresh_bottom));
            messageListView.setReleaseLabel(getString(R.string.pull_to_refresh_bottom));
            messageListView.postDelayed(new MessageMeRefreshRunnable(this), 1000);
		} else if (DownloadChecker.isNetworkAvailable(getActivity())) {
			messageListView.setLoadingDrawable(getResources()
                    .getDrawable(R.drawable.ic_loading));
            messageListView.setPullLabel(getString(R.string.pull_to_refresh_pull_label));
            messageListView.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
            messageListView.setReleaseLabel(getString(
                    R.string.pull_to_refresh_from_bottom_release_label));
			getActivity();
			// The current page number is sent, and the shared callback receives the result.
			ApiConfig.getApiClient().loadComments(getActivity(),page, callback);
		} else {
			messageListView.setLoadingDrawable(getResources()
                    .getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
            messageListView.setPullLabel(getResources().getString(R.string.pull_to_refresh_no_net));
            messageListView.setRefreshingLabel(getString(R.string.pull_to_refresh_no_net));
            messageListView.setReleaseLabel(getString(R.string.pull_to_refresh_no_net));
            messageListView.postDelayed(new MessageMeReloadRunnable(this), 1000);
		}
    }
}
