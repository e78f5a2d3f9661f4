package com.lannorix.fm.widget;

import android.content.Context;
import android.widget.ListView;

/**
 * The list whose scroll bar ElasticListHandler turns back on.
 */
class ElasticListViewBase extends ListView {

    ElasticListViewBase(Context context) {
        super(context);
    }
}
