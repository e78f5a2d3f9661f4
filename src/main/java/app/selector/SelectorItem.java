/*
 * Plain holder for one selector row: its label, icon and an Intent.
 */
package app.selector;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public final class SelectorItem {
	// title
    public CharSequence label;
    public Intent intent;
    public Drawable icon;
}
