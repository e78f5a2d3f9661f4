/*
 * Asks the user to confirm clearing search history by showing a message dialog; only the dialog's
 * positive button, through SearchableClearHistoryConfirmListener, actually clears it.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.fm.widget.MessageDialog;

final class SearchableClearHistoryClickListener implements View.OnClickListener {
	final SearchableActivity activity;
	
	SearchableClearHistoryClickListener(SearchableActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		new MessageDialog.Builder(activity)
		.title(activity.getString(R.string.search_dialog_clean_history_title))
		.message(activity.getString(R.string.search_dialog_clean_history_content))
		.positiveListener(new SearchableClearHistoryConfirmListener(this))
		.show();
	}
}
