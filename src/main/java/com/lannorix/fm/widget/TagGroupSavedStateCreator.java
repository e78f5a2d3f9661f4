/*
 * Parcelable.Creator that restores TagGroup.SavedState from a Parcel and allocates arrays of it.
 * It uses raw types, so callers receive Object and Object[] and must cast.
 */
package com.lannorix.fm.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class TagGroupSavedStateCreator implements Parcelable.Creator {
    TagGroupSavedStateCreator() {
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel source) {
        return new TagGroup.SavedState(source);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new TagGroup.SavedState[size];
    }
}
