/*
 * Link span that, when clicked, opens its URL in the app's WebViewActivity, titled with the app
 * name, in place of the default URLSpan behaviour.
 */
package com.lannorix.fm.text.style;

import android.content.Context;
import android.text.style.URLSpan;
import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.WebViewActivity;

public class DTURLSpan extends URLSpan {
    public DTURLSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        WebViewActivity.WebViewParams params = new WebViewActivity.WebViewParams(getURL(), context.getString(R.string.public_app_name));
        params.setNetTitleEnable(true);
        WebViewActivity.start(context, params);
    }
}
