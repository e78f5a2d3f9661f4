/*
 * Declares an app widget provider that keeps every inherited default callback.
 */
package com.lannorix.fm.appwidget;

import android.appwidget.AppWidgetProvider;

public class AppWidgetProvider4x1 extends AppWidgetProvider {
}
