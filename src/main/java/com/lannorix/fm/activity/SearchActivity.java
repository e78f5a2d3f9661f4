/*
 * Hosts a search screen in one container that swaps between a start fragment and a result
 * fragment. onCreate sets up the search action bar and requests a search-box tip, then shows the
 * start fragment. Searches can come from the editor, from the start fragment's callback or from
 * the result child fragment's callback, and all of them go through doSearch. doSearch records the
 * keyword in the "lannorix_search_history" preference, hides the keyboard, brings up the result
 * fragment if needed and asks it to reset and fetch. SearchableActivity reads and writes the same
 * preference key.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.lannorix.fm.R;
import com.lannorix.fm.fragment.SearchResultChildFragment;
import com.lannorix.fm.fragment.SearchResultFragment;
import com.lannorix.fm.fragment.SearchStartFragment;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.lib.ApiConfig;
import com.lannorix.statistics.EventTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchActivity extends FragmentActivity implements SearchResultChildFragment.SearchWordListener, SearchStartFragment.OnSearchWordListener {

	/**
	 * Fetched before super.onCreate; doSearch uses it to hide the keyboard after each non-empty
	 * search.
	 */
	private InputMethodManager mInputMethodManager;

	DTActionBar mActionBar;

	private RelativeLayout mSearchContent;// RL 放各种FrameLayout

	Fragment mStartFragment;

	private Fragment mResultFragment;

	/**
	 * Held true only while doSearch calls setSearchText, so anything reading it during the
	 * text-change callbacks fired by that call sees true.
	 */
	boolean mUpdatingText = false;// 顶部搜索框更新中

	static void displayFragment(SearchActivity activity, Fragment fragment) {
		activity.showFragment(fragment);
	}

	/**
	 * Hands a callback bound to this activity to the client's suggestion request.
	 */
	static void loadKeywordSuggestions(SearchActivity activity, String word) {
		ApiConfig.initClient().suggestSearch(activity, word, new SearchHotWordsLoadCallback(activity));
	}

	/**
	 * A null or empty word leaves the current hint unchanged.
	 */
	static void showSearchHint(SearchActivity activity, String word) {
		if (word != null && !TextUtils.isEmpty(word)) {
			activity.mActionBar.setSearchHint(word);
		}
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		super.onCreate(bundle);

		setContentView(R.layout.activity_search2);
		mActionBar = (DTActionBar)findViewById(R.id.action_bar);
		mSearchContent = (RelativeLayout)findViewById(R.id.search_content);// 放各种fragment
		mActionBar.setHeaderMode(DTActionBar.HeaderMode.SEARCH);
		mActionBar.getSearchEditor().requestFocus();// targetSdk 34 gives no view the first focus, which doSearch reads
		mActionBar.setMenuButton(DTActionBar.MenuMode.TEXT_ONLY, new DTActionBar.ButtonContent(getString(R.string.search_text), null), new SearchNoOpClickListener(this));
		mActionBar.setSearchMenuClickListener(new SearchBackClickListener(this));
		mActionBar.setSearchEditorActionListener(new SearchEditorActionListener(this));
		mActionBar.addSearchTextWatcher(new SearchTextWatcher(this));
		ApiConfig.initClient().loadSearchBoxTip(this, new SearchSuggestLoadCallback(this));
		
		mStartFragment = new SearchStartFragment();// 搜索初始页面
		mResultFragment = new SearchResultFragment();// 搜索结果页
		showFragment(mStartFragment);// 初始Activity显示初始Fragment
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.f.b(this);
		StatService.onResume(this);
		EventTracker.trackEnter(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.f.a(this);
		StatService.onPause(this);
		EventTracker.trackExit(this);
	}
	
	private void showFragment(Fragment fragment) {
		// Skips the transaction when the fragment is already added and visible, so repeated
		// searches on the result page do not replace it again.
		if (fragment != null && (!fragment.isAdded() || !fragment.isVisible())) {
			mSearchContent.removeAllViews();// 每次只显示一个
			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
			t.replace(R.id.search_content, fragment);
			// commitAllowingStateLoss does not throw when called after the activity state is
			// saved, but the change may then be lost on restore.
			t.commitAllowingStateLoss();
		}
	}
	
	// 搜索关键字
	final void doSearch(final String keyword) {
		// An empty keyword only clears the box: nothing is saved, shown or fetched.
		if (TextUtils.isEmpty(keyword)) {
			mActionBar.setSearchText("");
		} else {
			// 更新SP里的最近搜索
			synchronized (SearchActivity.this) {
				if (!TextUtils.isEmpty(keyword)) {
					List<String> notThisKeyword = new ArrayList<String>();
					SharedPreferences preferences = getSharedPreferences("lannorix_search_history", Context.MODE_APPEND);
					// The stored value is a comma-joined list with the newest keyword first.
					String[] strings = preferences.getString("search_history_key", "").split(",");
					if (strings != null && !Arrays.asList(new String[0]).contains(keyword)) {
						boolean alreadySaved = false;
						for (int i = 0; i < strings.length; i++) {
							if (!strings[i].equals(keyword)) {
								notThisKeyword.add(strings[i]);
							} else {
								// 已在记录中的关键字不再写入
								alreadySaved = true;
								break;
							}
						}
						if (!alreadySaved) {
							// 新关键字放在最前，最多保留两条旧记录
							StringBuilder newHistoryString = new StringBuilder();
							newHistoryString.insert(0, keyword + ",");
							// Example: stored "a,b,c" and keyword "d" give notThisKeyword [a,b,c],
							// so "d,a,b" is written. Keyword "b" hits its match in the loop, so
							// nothing is written. With nothing stored, split yields one empty
							// entry and "d," is written.
							for (int i = 0, size = (notThisKeyword.size() > 2 ? 2 : notThisKeyword.size()); i < size; i++) {
								newHistoryString.append(notThisKeyword.get(i));
								if (i < size - 1) {
									newHistoryString.append(",");
								}
							}
							preferences.edit().putString("search_history_key", newHistoryString.toString()).apply();
						}
					}
				}
			}
			mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
			
			if (!mResultFragment.isVisible()) {// 如果结果页还没有显示，先显示出来
				// The result fragment is shown after the text is set, so it appears with the
				// keyword already in the box.
				mUpdatingText = true;
				mActionBar.setSearchText(keyword);
				showFragment(mResultFragment);
			} else {
				mUpdatingText = true;
				mActionBar.setSearchText(keyword);
			}
			// Cleared on both branches once setSearchText has returned.
			mUpdatingText = false;
			
			((SearchResultFragment) mResultFragment).resetSearch();
			((SearchResultFragment) mResultFragment).setSearchWord(keyword);
			((SearchResultFragment) mResultFragment).fetchData(this);
			
			// update cursor
			int length = mActionBar.getSearchEditor().getEditableText().length();
			// Moves the caret to the end of the text just set; an empty editor is left as it is.
			if (length > 0) {
				mActionBar.getSearchEditor().setSelection(length,length);
			}
		}
	}
	
	@Override
	public final void onWordSelected(String word) {
		// Picks from the result child fragment run exactly like a typed search.
		doSearch(word);
	}
	
	@Override
	public final void onShareHistoryChanged(List<String> newWords) {
		// Forwards the new list to the result fragment as its hot words.
		if (mResultFragment != null) {
			((SearchResultFragment) mResultFragment).setHotWords(newWords);
		}
	}

	@Override
	public final void onSearchWord(String query) {
		// Queries from the start fragment take the same path as typed searches.
		doSearch(query);
	}
}
