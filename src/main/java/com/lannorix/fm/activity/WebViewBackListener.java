/*
 * Click listener that ends the given WebViewActivity by calling finish when the view it is set on
 * is clicked.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class WebViewBackListener implements View.OnClickListener
{
	final WebViewActivity activity;
	
	WebViewBackListener(WebViewActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		activity.finish();
	}
}
