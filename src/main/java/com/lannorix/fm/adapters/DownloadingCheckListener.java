/*
 * Links one downloading row's check box to the owning adapter's selectedIds through the view
 * holder, keyed by the track id captured when the listener was bound. Checking adds the id when
 * absent, and unchecking removes one copy when present. The change callback, if any, follows in
 * either case.
 */
package com.lannorix.fm.adapters;

import android.widget.CompoundButton;

import com.lannorix.lib.api2.model.Track;

final class DownloadingCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final DownloadingAdapter.DownloadingViewHolder holder;
    final Track track;

    DownloadingCheckListener(DownloadingAdapter.DownloadingViewHolder downloadingholder, Track track1)
    {
        holder = downloadingholder;
        track = track1;
    }

    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        if(flag)
        {
            if(holder.owner.selectedIds.indexOf(Integer.valueOf(track.getId())) < 0)
            {
                holder.owner.selectedIds.add(Integer.valueOf(track.getId()));
            }
        } else
        if(holder.owner.selectedIds.indexOf(Integer.valueOf(track.getId())) >= 0)
        {
            holder.owner.selectedIds.remove(Integer.valueOf(track.getId()));
        }
        if(holder.owner.changeListener != null)
        {
            holder.owner.changeListener.onDataChanged();
        }
    }

}
