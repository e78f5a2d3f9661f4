/*
 * Shows replies to the user in a pull-up paged list, much like the comment list, but the host
 * activity must implement ReplyListener, and onAttach throws if it does not. setReplies stores a
 * copy of a first page, and onCreate builds the adapter from it and sets page and endOfList from
 * hasMore. Tapping a reply opens one reused popup menu offering reply and copy, and the reply path
 * goes through showReplyDialog. Every onPause clears the server-side "reply" messages and asks the
 * host to hide its reply panel.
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
import com.lannorix.fm.adapters.ReplyMessageAdapter;
import com.lannorix.fm.downloadmgr.storage.DownloadChecker;
import com.lannorix.fm.widget.CommentReplyPopupMenu;
import com.lannorix.fm.widget.CommentReplyDialog;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.Detail;
import com.lannorix.lib.api2.model.PagedList;
import com.lannorix.lib.api2.model.ProgramInfo;
import com.lannorix.lib.api2.model.Thumbnail;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.ListEmptyViews;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

@SuppressWarnings("deprecation")

public class MessageReplyFragment extends BaseFragment
		implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Created only while null, so rows survive a recreated view on the same instance.
	 */
	ReplyMessageAdapter adapter;
	PullToRefreshListView replyListView;
	/**
	 * Set in onAttach and used in onPause. It is non-null there, because onAttach throws
	 * otherwise.
	 */
	ReplyListener listener;
	/**
	 * Built lazily on the first valid tap and reused afterwards. Its listeners are replaced on
	 * each tap, so they act on the latest tapped reply.
	 */
	private CommentReplyPopupMenu replyMenu;
	private PagedList<Detail> replies;
	private View rootView;
	int page = 1;
	boolean endOfList = false;
	/**
	 * Shared by every pull-up request for replies.
	 */
	TaskCallback callback = new MessageReplyListCallback(this);

	/**
	 * Must be implemented by the host activity. Within this class only hideReplyPanel is called.
	 */
	public interface ReplyListener {
		void showReplyPanel();

		void hideReplyPanel();
	}

	/** Shows the dialog for writing a reply to the given message. */
	static void showReplyDialog(MessageReplyFragment fragment, ProgramInfo program,
			Track track, Thumbnail head) {
		CommentReplyDialog dialog = new CommentReplyDialog(fragment.getActivity());
		// The title is R.string.message_reply formatted with the program name as its argument.
		dialog.setTitle(String.format(fragment.getString(R.string.message_reply), program.getName()));
		// The send listener receives the dialog itself along with the track and head of the tapped
		// message.
		dialog.setOnSendClickListener(new SendReplyClickListener(fragment, dialog, track, head));
		dialog.show();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A wrong host fails at attach time with a message naming the activity, before onPause
			// could use the listener.
			listener = (ReplyListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnReplyListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (adapter == null) {
			adapter = new ReplyMessageAdapter(getActivity());
			adapter.addMessages(replies);
			// The page is reset to 1 before hasMore is applied, so it ends at 2 after a page with
			// more, else at 1 with endOfList set.
			page = 1;
			if (replies != null) {
				if (replies.getHasMore()) {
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
		rootView = inflater.inflate(R.layout.fragment_message_reply, container,
				false);

		replyListView = (PullToRefreshListView) rootView
				.findViewById(R.id.reply_list);
		replyListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		replyListView.setOnRefreshListener(this);
		replyListView.setOnItemClickListener(this);
		replyListView.setAdapter(adapter);
		// With no rows the list is hidden and an empty-state image and text are shown instead.
		if (adapter.getCount() <= 0) {
			ListEmptyViews.showEmpty(getActivity(), replyListView,
					R.drawable.ic_empty_msg,
					getString(R.string.message_empty));
			replyListView.setVisibility(View.GONE);
		}
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// This runs on every pause, not only when leaving the screen, and it uses the client from
		// initClient rather than getApiClient.
		ApiConfig.initClient().clearMessages(getActivity(), "reply");
		listener.hideReplyPanel();
	}

	public final void setReplies(PagedList<Detail> replies) {
		// Null or empty input leaves a fresh empty list with no hasMore copied, so onCreate then
		// reads that empty list's flag.
		this.replies = new PagedList<Detail>();
		if (replies == null || replies.size() == 0)
			return;
		this.replies.setHasMore(replies.getHasMore());
		this.replies.addAll(replies);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// List positions include header views. With one header, position 1 maps to adapter index
		// 0.
		position -= ((ListView) replyListView.getRefreshableView()).getHeaderViewsCount();
		Detail message = adapter.getMessage(position);
		if (message != null) {
			ProgramInfo program = message.getAlbumInfo();
			Track track = message.getTrack();
			Thumbnail head = message.getHead();
			// A reply missing its album info, track or head opens no menu at all, since each is
			// needed by the reply path.
			if (program == null || track == null || head == null) {
				return;
			}
			if (replyMenu == null) {
				replyMenu = new CommentReplyPopupMenu(getActivity());
			}
			replyMenu.setReplyListener(new ReplyClickListener(this, program, track,
					head));
			replyMenu.setCopyListener(new CopyReplyClickListener(this, message));
			replyMenu.showCenteredOn(view);
		}
	}

	@Override
	public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull down to refresh is not supported
	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (endOfList) {
		    replyListView.setLoadingDrawable(getResources()
                    .getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
            replyListView.setPullLabel(getResources().getString(R.string.pull_to_refresh_bottom));
            replyListView.setRefreshingLabel(getString(R.string.pull_to_refresh_bottom));
            replyListView.setReleaseLabel(getString(R.string.pull_to_refresh_bottom));
            replyListView.postDelayed(new MessageReplyRefreshRunnable(this), 1000);
		} else if (DownloadChecker.isNetworkAvailable(getActivity())) {
			replyListView.setLoadingDrawable(getResources()
                    .getDrawable(R.drawable.ic_loading));
            replyListView.setPullLabel(getString(R.string.pull_to_refresh_pull_label));
            replyListView.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
            replyListView.setReleaseLabel(getString(
                    R.string.pull_to_refresh_from_bottom_release_label));
			getActivity();
			// Requests the current page of replies, and the shared callback receives the result.
			ApiConfig.getApiClient().loadReplies(getActivity(),page, callback);
		} else {
			replyListView.setLoadingDrawable(getResources()
                    .getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
            replyListView.setPullLabel(getResources().getString(R.string.pull_to_refresh_no_net));
            replyListView.setRefreshingLabel(getString(R.string.pull_to_refresh_no_net));
            replyListView.setReleaseLabel(getString(R.string.pull_to_refresh_no_net));
            replyListView.postDelayed(new MessageReplyReloadRunnable(this), 1000);
		}
    }
}
