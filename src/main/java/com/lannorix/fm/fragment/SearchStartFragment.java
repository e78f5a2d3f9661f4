/*
 * Runs the search start screen: an expandable list whose adapter shows the search history, hot
 * word and share history lists, topped by a header that opens the tags screen. When the view is
 * created it wires the click and scroll handlers, starts a background task that loads up to three
 * saved search words, and requests search data from the API client. The host activity must
 * implement OnSearchWordListener, which receives every tapped word. setShareHistory and
 * showTagHeader switch between a hidden header with the empty state and a visible header, and both
 * need onCreateView to have run first.
 */
package com.lannorix.fm.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.PodcastTagsActivity;
import com.lannorix.fm.adapters.SearchHistoryExpandableAdapter;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.task.ApiTask;
import com.lannorix.lib.util.CommonUtils;
import com.lannorix.statistics.EventTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class SearchStartFragment extends BaseFragment implements
		View.OnClickListener, ExpandableListView.OnChildClickListener {

	List<String> hotWords = new ArrayList<String>();
	private View headerView;

	public interface OnSearchWordListener {
		void onWordSelected(String word);
		void onShareHistoryChanged(List<String> lastShareWords);
	}

	ExpandableListView listView;
	SearchHistoryExpandableAdapter adapter;
	InputMethodManager inputMethodManager;
	OnSearchWordListener listener;

	/**
	 * Each null check guards the next chained call, so the keyboard is hidden only when the
	 * activity has a focused view with a window token; it relies on inputMethodManager set in
	 * onAttach.
	 */
	static void hideSoftInput(SearchStartFragment fragment) {
		if (fragment.getActivity() != null
				&& fragment.getActivity().getCurrentFocus() != null
				&& fragment.getActivity().getCurrentFocus().getWindowToken() != null) {
			fragment.inputMethodManager.hideSoftInputFromWindow(
					fragment.getActivity().getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onAttach(Activity activity) {

		inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		super.onAttach(activity);
		try {
			// A host that does not implement the interface fails at attach time with a message
			// naming the activity.
			listener = (OnSearchWordListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so a late click cannot reach a detached activity; onChildClick checks for null.
		listener = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_default,
				container, false);
		listView = (ExpandableListView) view.findViewById(R.id.list_view);
		listView.setOnScrollListener(new SearchStartChangeListener(this));
		listView.setOnChildClickListener(this);
		adapter = new SearchHistoryExpandableAdapter(getActivity(),
				searchHistory, hotWords, shareHistory);
		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.header_search_start_tags_btn_layout, null);
		// The header is added before setAdapter because older Android versions reject
		// addHeaderView after an adapter is set.
		listView.addHeaderView(headerView);
		headerView.setOnClickListener(this);
		listView.setAdapter(adapter);

		listView.setOnGroupClickListener(new SearchStartGroupClickListener(this));
		// Called after setAdapter because it reads the adapter back from the list.
		expandAllGroups(listView);

		SearchHistoryTask task = new SearchHistoryTask();
		// A fresh cached thread pool is created on each view creation.
		task.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);

		ApiConfig.initClient().loadSearch(getActivity(), new SearchStartRequestCallback(this));
		return view;
	}

	/**
	 * Opposite of setShareHistory: hides the empty state and shows the header at 70dp.
	 */
	public final void showTagHeader() {
		adapter.setShowEmptyState(false);
		getActivity();
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(70.0F));
		headerView.setLayoutParams(params);
		headerView.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
		expandAllGroups(listView);
	}

	/**
	 * Expands every group from 0 to the group count minus one, and does nothing if the list or its
	 * adapter is null.
	 */
	static void expandAllGroups(ExpandableListView listView) {
		if (listView != null) {
			ExpandableListAdapter adapter = listView.getExpandableListAdapter();
			if (adapter != null) {
				int count = adapter.getGroupCount();
				for (int i = 0; i < count; i++) {
					listView.expandGroup(i);
				}
			}
		}
	}

	final static String SEARCH_HISTORY_KEY = "search_history_key";
	private List<String> shareHistory = new ArrayList<String>();

	/**
	 * The copy is done under the fragment's lock, while the view updates after it touch views and
	 * so belong on the UI thread.
	 */
	public final void setShareHistory(List<String> historyList) {
		synchronized (this) {
			shareHistory.clear();
			shareHistory.addAll(historyList);
		}
		adapter.setShowEmptyState(true);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 1);
		headerView.setLayoutParams(params);
		headerView.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
		expandAllGroups(listView);
	}

	private List<String> searchHistory = new ArrayList<String>();

	final private class SearchHistoryTask extends ApiTask {
		@Override
		protected final Object doInBackground(Object[] params) {

			ArrayList<String> searchHistoryList = new ArrayList<String>();
			final String SEARCH_HISTORY_FILE = "lannorix_search_history";
			final int kMaxSearchHistoryShow = 3;
			Activity activity = getActivity();
			if (activity == null) {
				return null;
			}
			SharedPreferences preferences= activity.getSharedPreferences(
					SEARCH_HISTORY_FILE, Context.MODE_APPEND);
			// Words are stored comma-joined; with nothing saved, the default "" splits into one
			// empty element, which onPostExecute drops.
			String wordsString = preferences.getString(SEARCH_HISTORY_KEY, "");
			String words[] = wordsString.split(",");

			if(words != null){
				for (int i = 0; i < words.length; i++) {
					// Keeps only the first three words, so "a,b,c,d,e" yields [a, b, c].
					if (i < kMaxSearchHistoryShow){
						searchHistoryList.add(words[i]);
					}else{
						break;
					}
				}
			}

			// Trim the stored history down to the entries that are shown
			if(words != null && words.length > kMaxSearchHistoryShow){
				// Only reached with more than three stored words: in the example the saved value
				// is rewritten to "a,b,c", so older entries are lost for good.
				StringBuilder sb = new StringBuilder();
				for(int index = 0; index < searchHistoryList.size(); ++index){
					sb.append(searchHistoryList.get(index));
					if(index < searchHistoryList.size() -1){
						sb.append(",");
					}
				}
				// commit writes at once, which suits this background thread.
				preferences.edit().putString(SEARCH_HISTORY_KEY, sb.toString()).commit();
			}

			return searchHistoryList;
		}

		@Override
		protected final void onPostExecute(Object result) {
			ArrayList<String> list = (ArrayList<String>) result;
			// The fragment may have been detached while the task ran, and then the adapter must
			// not be touched.
			if (!isAdded()) {
				return;
			}
			// A null or empty result leaves the current history as it is.
			if (list != null && list.size() > 0) {
				searchHistory.clear();
				for (int i = 0; i < 6 && i < list.size(); i++) {
					if(!list.get(i).isEmpty()) {
						searchHistory.add(list.get(i));
					}
				}
				adapter.notifyDataSetChanged();
				expandAllGroups(listView);
			}
			super.onPostExecute(result);
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Every tapped child's word goes to the listener; groups 0 and 1 also log the tapped
		// position.
		String word = (String) adapter.getChild(groupPosition, childPosition);
		if(listener != null)
			listener.onWordSelected(word);

		if (groupPosition == 0) {
			// 分享历史
			ArrayList<String> parameters = new ArrayList<String>();
			parameters.add(String.valueOf(childPosition));
			EventTracker.recordEvent(v.getContext(), "search page",
					"share_history", parameters);
		} else if (groupPosition == 1) {
			// 热门搜索词
			ArrayList<String> parameters = new ArrayList<String>();
			parameters.add(String.valueOf(childPosition));
			EventTracker.recordEvent(v.getContext(), "search page",
					"hot_words", parameters);
		}
		// Returning true marks the click as handled.
		return true;
	}

	@Override
	public void onClick(View v) {
		// Only the header reacts; it logs a hot_tag event and opens the tags activity with a null
		// argument.
		if (v == headerView) {
			EventTracker.recordEvent(v.getContext(), "search page",
					"hot_tag", null);
			PodcastTagsActivity.launch(getActivity(), null);
		}
	}

}
