/*
 * Handles a tap on a history row's delete button. It removes the captured word from the adapter's
 * history list and refreshes the list. It then saves the remaining words as one comma-joined
 * string under "search_history_key" in the "lannorix_search_history" preferences.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

/**
 * 搜索历史去除的事件监听器.
 * <p>
 * 提供给ExpendableListView的Group子级查看.
 * </p>
 *
 */
final class SearchHistoryRemoveListener implements View.OnClickListener{

	final SearchHistoryExpandableAdapter adapter;
	final String word;
	
	SearchHistoryRemoveListener(SearchHistoryExpandableAdapter adapter, String word) {
		super();
		this.adapter = adapter;
		this.word = word;
	}

	@Override
	public void onClick(View v) {
		// List.remove(Object) drops only the first entry equal to the word.
		adapter.historyWords.remove(word);
		adapter.notifyDataSetChanged();
		SharedPreferences searchHistoryPref = adapter.context.getSharedPreferences(
				"lannorix_search_history",Context.MODE_APPEND);
		StringBuilder words = new StringBuilder();
		// Commas go only between entries: ["a","b","c"] becomes "a,b,c", and an empty list becomes
		// an empty string.
		for(int i = 0; i < adapter.historyWords.size(); ++i){
			words.append(adapter.historyWords.get(i));
			if(i < adapter.historyWords.size()-1){
				words.append(",");
			}
		}
		searchHistoryPref.edit().putString("search_history_key", words.toString()).apply();
	}
	
}
