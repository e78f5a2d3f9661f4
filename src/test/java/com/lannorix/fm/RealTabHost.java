package com.lannorix.fm;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code under Robolectric. Robolectric's default TabHost and TabSpec
 * shadows keep the tabs in a list and put their indicators into the TabHost itself, so the
 * TabWidget stays empty; MainActivity's tab bar (the tab views, the dot on tab 3) needs the real
 * one. Use with {@code @Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})}.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
