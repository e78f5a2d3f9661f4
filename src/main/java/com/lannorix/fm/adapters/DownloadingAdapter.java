/*
 * Backs the list of in-progress downloads, one row per DownloadTask, with an edit mode that shows
 * check boxes and keeps the selection as track ids in selectedIds. The constructor starts
 * LoadTasksThread, which reads the manager's task list off the main thread and hands it back
 * through handler to setTasks. Row holders carry the current task and are shared with the check
 * listener and the pause, resume, wait, confirm and cancel click listeners. Those listeners reach
 * the adapter and download manager through holder.owner.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.downloadmgr.DownloadManager;
import com.lannorix.fm.downloadmgr.DownloadService;
import com.lannorix.fm.downloadmgr.DownloadTask;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.FormatUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadingAdapter extends BaseAdapter
{
	private static final String TAG = DownloadingAdapter.class.getSimpleName();
	private Context context;
	/**
	 * the data set for displaying
	 */
	private List<DownloadTask> tasks = new ArrayList<DownloadTask>();
	/**
	 * Bound to the main looper so the loader thread's result is applied on the UI thread.
	 */
	Handler handler = null;
	private LayoutInflater inflater;
	private int layoutRes;
	/**
	 * the flag for edit mode
	 */
	private boolean editMode = false;
	/**
	 * the selected track ids in edit mode
	 */
	ArrayList<Integer> selectedIds = new ArrayList<Integer>();
	/**
	 * callback for data changed
	 */
	DataChangeCallback changeListener;

	/**
	 * task manager
	 */
	DownloadManager downloadManager;

	public DownloadingAdapter(Context context)
	{
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.layoutRes = R.layout.list_item_album_downing;
		this.downloadManager = DownloadService.getInstance((context));
		// Created before the loader thread starts, since that thread posts its result through it.
		this.handler = new Handler(context.getMainLooper());
		(new LoadTasksThread(this)).start();
	}

	public final void setChangeListener(DataChangeCallback listener)
	{
		this.changeListener = listener;
	}

	public final DataChangeCallback getChangeListener()
	{
		return this.changeListener;
	}

	public final void setTasks(List<DownloadTask> tasks)
	{
		// The incoming list is copied into the adapter's own list, so later changes to the
		// caller's list don't show until setTasks is called again.
		this.tasks.clear();
		this.tasks.addAll(tasks);
		this.notifyDataSetChanged();
	}

	/**
	 * call this method for select all operation
	 */
	public final void selectAll()
	{
		// The selection is gathered from the manager's pending, downloading and paused lists
		// rather than from the rows on screen; tasks without a track are skipped and each id is
		// added once.
		Iterator<DownloadTask> taskIterator = this.downloadManager.getPendingTasks().iterator();
		DownloadTask task;
		Track track;
		while (taskIterator.hasNext())
		{
			task = taskIterator.next();
			track = task.getTrack();
			if (task != null && track != null)
			{
				if (selectedIds.indexOf(track.getId()) < 0)
				{
					selectedIds.add(track.getId());
				}
			}
		}
		taskIterator = this.downloadManager.getDownloadingTasks().iterator();
		while (taskIterator.hasNext())
		{
			task = taskIterator.next();
			track = task.getTrack();
			if (task != null && track != null)
			{
				if (selectedIds.indexOf(track.getId()) < 0)
				{
					selectedIds.add(track.getId());
				}
			}
		}
		taskIterator = this.downloadManager.getPausedTasks().iterator();
		while (taskIterator.hasNext())
		{
			task = taskIterator.next();
			if (task != null)
			{
				track = task.getTrack();
				if (task != null && track != null)
				{
					if (selectedIds.indexOf(track.getId()) < 0)
					{
						selectedIds.add(track.getId());
					}
				}
			}
		}
		if (this.changeListener != null)
		{
			this.changeListener.onDataChanged();
		}
		this.notifyDataSetChanged();
	}

	/**
	 * clear selection
	 */
	public final void clearSelection()
	{
		this.selectedIds.clear();
		if (this.changeListener != null)
		{
			this.changeListener.onDataChanged();
		}
		this.notifyDataSetChanged();
	}

	/**
	 * get selected track ids in edit mode
	 * @return list of selected track ids
	 */
	public final ArrayList<Integer> getSelectedIds()
	{
		return this.selectedIds;
	}

	/**
	 * get edit mode flag
	 * @return true if is now edit mode or false
	 */
	public final boolean isEditMode()
	{
		return this.editMode;
	}

	/**
	 * set/change edit mode flag
	 * @param editMode
	 */
	public final void setEditMode(boolean editMode)
	{
		this.editMode = editMode;
		// Only leaving edit mode refreshes here, through clearSelection; turning it on just sets
		// the flag, and check boxes appear when rows are next rebound.
		if (!this.editMode)
		{
			clearSelection();
			/**
			 * clear selected tracks
			 */
		}
	}

	public final class DownloadingViewHolder
	{
		/**
		 * the adapter that created this holder
		 */
		final DownloadingAdapter owner = DownloadingAdapter.this;
		CheckBox check;
		TextView downloadSize;
		TextView progressText;
		ProgressBar progress;
		TextView title;
		ImageView actionButton;
		/**
		 * 特别注意：这里不能使用final修饰，由于convertView作为消息队的形式存在，需要每次获取时改变这个对象，
		 * 以达到onclick 马上能有作用的问题。
		 */
		DownloadTask task;

		public DownloadingViewHolder(DownloadTask task)
		{
			this.task = task;
		}

		/**
		 * holders are equal when their tasks refer to the same track id
		 */
		@Override
		public final boolean equals(Object object)
		{
			boolean ret = false;
			if ((object != null) && (object instanceof DownloadingViewHolder))
			{
				DownloadingViewHolder holder = (DownloadingViewHolder) object;
				if ((this.task != null) && (this.task.getTrack() != null) && (holder.task != null))
				{
					if ((holder.task.getTrack() != null) && (this.task.getTrack().getId() == holder.task.getTrack().getId()))
					{
						ret = true;
					}
				}
			}
			return ret;
		}
	}

	/**
	 * check if the specified item has been selected
	 * @param position
	 *            the item position
	 * @return true or false
	 */
	public final boolean isSelected(int position)
	{
		boolean ret = false;
		// getTask returns null for positions out of range, so this reports false instead of
		// throwing.
		DownloadTask task = this.getTask(position);
		if (task != null)
		{
			Track track = task.getTrack();
			if ((task != null) && (track != null))
			{
				if (this.selectedIds.indexOf(track.getId()) >= 0)
				{
					ret = true;
				}
			}
		}
		return ret;
	}

	public final void deselectItem(int position)
	{
		DownloadTask task = this.getTask(position);
		if (task != null)
		{
			Track track = task.getTrack();
			if ((task != null) && (track != null))
			{
				// Each remove drops one Integer equal to the id; the loop runs until isSelected
				// finds none, clearing duplicates.
				do {
					this.selectedIds.remove(Integer.valueOf(track.getId()));
				}while(isSelected(position));
			}
			// The callback and refresh run only when a task exists at the position.
			if (this.changeListener != null)
			{
				this.changeListener.onDataChanged();
			}
			this.notifyDataSetChanged();
		}
	}

	public final void selectItem(int position)
	{
		DownloadTask task = this.getTask(position);
		if (task != null)
		{
			Track track = task.getTrack();
			if ((task != null) && (track != null))
			{
				if (this.selectedIds.indexOf(track.getId()) < 0)
				{
					this.selectedIds.add(track.getId());
				}
			}
			if (this.changeListener != null)
			{
				this.changeListener.onDataChanged();
			}
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount()
	{
		return this.tasks.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getTask(position);
	}

	public final DownloadTask getTask(int position)
	{
		 
		// Positions outside 0 to size-1 give null; getItem, getItemId, getView and the selection
		// methods rely on this.
		return (position < this.tasks.size()) && (position >= 0) ? tasks.get(position) : null;
		
	}

	@Override
	public long getItemId(int position)
	{
		DownloadTask task = getTask(position);
		// Returns 0 when there is no task or no track.
		return ((task != null) && (task.getTrack() != null)) ? task.getTrack().getId() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		DownloadTask ldownloadtask = getTask(position);
		
		View view;
		DownloadingViewHolder holder;
		// A new row inflates the layout and builds a holder around the task. A recycled row reuses
		// its holder and only swaps in the current task, which the holder's listeners read at
		// click time.
		if(convertView == null){
			view = this.inflater.inflate(this.layoutRes, null);
			holder = new DownloadingViewHolder(
					ldownloadtask);
			holder.title = (TextView) view.findViewById(R.id.track_title);
			holder.progress = (ProgressBar) view.findViewById(R.id.track_progress);
			holder.progressText = (TextView) view.findViewById(R.id.track_progress_text);
			holder.downloadSize = (TextView) view.findViewById(R.id.track_download_size);
			/**
			 * selecting checker for edit mode
			 */
			holder.check = (CheckBox) view.findViewById(R.id.track_check);
			holder.actionButton = (ImageView) view.findViewById(R.id.pause_and_wait_button);
			view.setTag(holder);
		}else{
			holder = (DownloadingViewHolder) convertView.getTag();
			view = convertView;
			holder.task = ldownloadtask;
		}
        // With no task at the position, the view is returned still showing whatever it was last
        // bound to.
        if(ldownloadtask != null) {
        
			// Edit mode hides the action button and keeps the percent text's layout space with
			// INVISIBLE; the check box is removed with GONE outside edit mode.
			holder.check.setVisibility(holder.owner.editMode ? View.VISIBLE : View.GONE);
			holder.progressText.setVisibility(holder.owner.editMode ? View.INVISIBLE : View.VISIBLE);
			holder.actionButton.setVisibility(holder.owner.editMode ? View.GONE : View.VISIBLE);
			if (holder.task != null && holder.task.getTrack() != null) {
				final Track track = holder.task.getTrack();

				// The listener for this track is set before setChecked, so the change it fires
				// agrees with selectedIds and leaves them unchanged.
				holder.check.setOnCheckedChangeListener(new DownloadingCheckListener(holder, track));
				holder.check.setChecked(holder.owner.selectedIds.indexOf(Integer.valueOf(track.getId())) >= 0);
				holder.title.setText(track.getTitle());

				// Progress is treated as a percentage: 42 sets the bar to 42 of 100 and the text
				// to 42%.
				holder.progress.setMax(100);
				holder.progress.setProgress(Long.valueOf(holder.task.getProgress()).intValue());

				holder.progressText.setText(Long.valueOf(holder.task.getProgress()).intValue() + "%");

				   long fileSize = holder.task.getTrack().getFileSizeHq();
				   // When the track's getFileSizeHq() is 0, the task's getTotalSize() is used as
				   // the file size in the "done/total" text.
				   if(fileSize == 0){
					   fileSize = holder.task.getTotalSize();
				   }
				   String downloadSize = FormatUtils.formatMegabytes(holder.task.getCompletedBytes())+"/"+ FormatUtils.formatMegabytes(fileSize);

				holder.downloadSize.setText(downloadSize);

				// Each status sets both the icon and the click listener, because a recycled row
				// would otherwise keep the previous task's; the default branch changes nothing.
				switch (holder.task.getStatus()) {
				// Downloading keeps the bar visible and the percent text set above, and the pause
				// icon's listener pauses the task.
				case DOWNING:
					holder.progress.setVisibility(View.VISIBLE);
					holder.actionButton.setImageResource(R.drawable.ic_downloading_pause);
					holder.actionButton.setOnClickListener(new PauseTaskClickListener(holder));
					break;
				// Paused, waiting and failed rows hide the bar and replace the percent with a
				// fixed status label. Paused and waiting rows retry on click, and failed rows go
				// through DownloadConfirmListener.
				case PAUSE:
					holder.actionButton.setImageResource(R.drawable.ic_downloading_wait);
					holder.actionButton.setOnClickListener(new ResumeTaskClickListener(holder));
					holder.progress.setVisibility(View.INVISIBLE);
					holder.progressText.setText("暂停");
					break;
				case WAITING:
					holder.actionButton.setImageResource(R.drawable.ic_downloading_wait);
					holder.actionButton.setOnClickListener(new WaitTaskClickListener(holder));
					holder.progress.setVisibility(View.INVISIBLE);
					holder.progressText.setText("等待中");
					break;
				case FAILED:
					holder.actionButton.setImageResource(R.drawable.ic_downloading_wait);
					holder.actionButton.setOnClickListener(new DownloadConfirmListener(holder));
					holder.progress.setVisibility(View.INVISIBLE);
					holder.progressText.setText("下载失败");
					break;
				// Finished rows reuse the pause icon but bind DownloadCancelListener, and show a
				// fixed completion label.
				case DONE:
					holder.actionButton.setImageResource(R.drawable.ic_downloading_pause);
					holder.actionButton.setOnClickListener(new DownloadCancelListener(holder));
					holder.progress.setVisibility(View.INVISIBLE);
					holder.progressText.setText("下载完成");
					break;
				default:
					break;
				}
			}
		}
		return view;
	}
}
