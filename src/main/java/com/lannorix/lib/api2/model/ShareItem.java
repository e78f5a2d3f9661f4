package com.lannorix.lib.api2.model;

import android.graphics.drawable.Drawable;

/** An installed radio app on the desktop folder: package (action), icon and label. */
public class ShareItem {
    private final String action;
    private final Drawable icon;
    private final String label;

    public ShareItem(String action, Drawable icon, String label) {
        this.action = action;
        this.icon = icon;
        this.label = label;
    }

    public String getAction() { return action; }
    public Drawable getIcon() { return icon; }
    public String getLabel() { return label; }
}
