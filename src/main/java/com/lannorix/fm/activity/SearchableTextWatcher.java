/*
 * Requests search suggestions as the user types in the search field, skipping blank text and the
 * first text change after a search.
 */
package com.lannorix.fm.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

import com.lannorix.lib.ApiConfig;

final class SearchableTextWatcher implements TextWatcher {
	final SearchableActivity activity;
	
	SearchableTextWatcher(SearchableActivity activity) {
		this.activity = activity;
	}
	
    @Override
	public final void afterTextChanged(Editable s) {}
    
    @Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    
    @Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
    	if (!s.toString().trim().isEmpty()) {
    		// While hasSearched is set, suggestions are cleared instead of fetched.
    		if (activity.hasSearched) {
                activity.actionBar.setSearchAdapter(null);
            }
    		else {
    			// 优化：当用户输入时文本发生了变化，才触发搜索联想
    			if (before != count)
    				ApiConfig.initClient().suggestSearch(activity, s.toString(), new SearchableSuggestionCallback(this));
    		}
    	}
    	
    	// Reset on every change, so only the first change after a search is treated this way.
    	activity.hasSearched = false;
    }
}
