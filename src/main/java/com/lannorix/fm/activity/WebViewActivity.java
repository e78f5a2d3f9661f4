/*
 * Opens one page in a WebView. start packs a Serializable WebViewParams into the intent under
 * extra_webview_params, and onCreate reads it back, sets the action bar title and the user agent,
 * then loads the url. Because a plain WebViewClient is set before loading, links open inside the
 * view.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lannorix.fm.R;
import com.lannorix.fm.widget.DTActionBar;

import java.io.Serializable;

/**
 * Shows one web page: the url and title come in WebViewParams. With netTitleEnable the page's own
 * title replaces the given one once it loads.
 */
public class WebViewActivity extends BaseStatActivity {

	/**
	 * Serializable so it can travel as an Intent extra. url and title are fixed at construction;
	 * userAgent and netTitleEnable are optional and default to null and false.
	 */
	public static final class WebViewParams implements Serializable {
		final String url;
		final String title;
		String userAgent;
		boolean netTitleEnable;

		public WebViewParams(String url, String title) {
			this.url = url;
			this.title = title;
		}

		public final void setUserAgent(String userAgent) {
			this.userAgent = userAgent;
		}

		public final void setNetTitleEnable(boolean netTitleEnable) {
			this.netTitleEnable = netTitleEnable;
		}
	}

	private DTActionBar actionBar;
	private WebViewParams params;

	public static void start(Context context, WebViewParams params) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("extra_webview_params", params);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		// The activity must be started through start, since params is used below without a null
		// check.
		params = (WebViewParams) getIntent().getSerializableExtra("extra_webview_params");
		actionBar = (DTActionBar) findViewById(R.id.header);
		actionBar.setOptionMinorButton(new DTActionBar.ButtonContent(getString(R.string.public_back),
				BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back)), new WebViewBackListener(this));
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new WebViewClient());
		actionBar.setTitle(params.title);
		webView.getSettings().setUserAgentString(params.userAgent);
		if (params.netTitleEnable) {
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onReceivedTitle(WebView view, String title) {
					actionBar.setTitle(title);
				}
			});
		}
		webView.loadUrl(params.url);
	}
}
