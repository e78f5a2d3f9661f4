/*
 * Single-choice dialog with a title, a close button and a list of options drawn by OptionAdapter.
 * OptionListDialogBuilder collects the message, items, selected index and listener. create copies
 * them into a new dialog and calls refresh, which pushes the dialog's fields into the adapter and
 * redraws it. show runs refresh again, so values set after create appear once the dialog is shown.
 * Row clicks go through ItemClickListener and close clicks through CloseClickListener.
 */
package com.lannorix.fm.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.fm.R;

/**
 * 选择一个选项的弹出框
 */
public final class OptionListDialog extends Dialog {

	private ListView listView;
	private TextView titleView;
	private Context context;
	private CharSequence[] items;
	private int selectedIndex;
	private CharSequence message;
	private DialogInterface.OnClickListener itemClickListener;
	private ImageView closeButton;
	private OptionAdapter adapter;

	protected OptionListDialog(Context context) {
		this(context, (byte) 0);
	}

	/**
	 * The byte parameter is not read. The adapter is built while items, selectedIndex and the
	 * listener still hold their defaults (null, 0, null), and the title is set from a null
	 * message. The list and title show nothing real until refresh copies the values in.
	 */
	private OptionListDialog(Context context, byte ignored) {
		super(context, R.style.Theme_DialogTheme);
		this.context = context;
		this.setContentView(R.layout.dialog_option_list);
		this.titleView = (TextView) this.findViewById(R.id.dialog_title);
		this.closeButton = (ImageView) this.findViewById(R.id.dialog_close);
		this.listView = (ListView) this.findViewById(R.id.dialog_list_view);

		this.closeButton.setOnClickListener(new CloseClickListener(this));
		this.adapter = new OptionAdapter(this, this.items, this.selectedIndex, this.itemClickListener);
		this.listView.setAdapter(adapter);
		this.titleView.setText(message);
	}

	/**
	 * The setters only store values; nothing on screen changes until refresh or show runs.
	 */
	protected final void setMessage(CharSequence message) {
		this.message = message;
	}

	protected final void setItems(final CharSequence[] items, final int selectedIndex, final DialogInterface.OnClickListener itemClickListener) {
		this.items = items;
		this.selectedIndex = selectedIndex;
		this.itemClickListener = itemClickListener;
	}

	/**
	 * Copies the title, items, selection and listener into the existing adapter and notifies it so
	 * the list rebinds.
	 */
	protected final void refresh() {
		this.titleView.setText(this.message);
		if (this.adapter != null) {
			this.adapter.items = this.items;
			this.adapter.selectedIndex = this.selectedIndex;
			this.adapter.clickListener = this.itemClickListener;
			this.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void show() {
		this.refresh();
		super.show();
	}

	/**
	 * Holds the settings until create; each dialog it creates receives the values current at that
	 * call.
	 */
	public static final class OptionListDialogBuilder {

		private Context context;
		private int themeResId = R.style.Theme_DialogTheme;
		private boolean cancelable = true;
		private int selectedIndex;
		private CharSequence[] items;
		private CharSequence message;
		private OnClickListener itemClickListener;
		private OnCancelListener cancelListener;


		public OptionListDialogBuilder(Context context) {
			this.context = context;
		}

		public final void setMessage(CharSequence message) {
			this.message = message;
		}

		public final void setItems(final CharSequence[] items, final int selectedIndex, final DialogInterface.OnClickListener itemClickListener) {
			this.items = items;
			this.selectedIndex = selectedIndex;
			this.itemClickListener = itemClickListener;
		}

		public final OptionListDialog create() {
			OptionListDialog optionDialog = new OptionListDialog(this.context);
			// A cancelable dialog also closes on a touch outside it.
			optionDialog.setCancelable(this.cancelable);
			if (this.cancelable) {
				optionDialog.setCanceledOnTouchOutside(true);
			}
			optionDialog.setMessage(this.message);

			optionDialog.setOnCancelListener(this.cancelListener);
			optionDialog.setItems(this.items, this.selectedIndex, this.itemClickListener);
			optionDialog.refresh();
			return optionDialog;
		}
		
	}
	
	
	/**
	 * Draws rows from its own fields, which the dialog's refresh and ItemClickListener overwrite.
	 * getCount returns 0 and getItem returns null when items is null or the position is out of
	 * range.
	 */
	public static final class OptionAdapter extends BaseAdapter {

		private CharSequence[] items;
		Dialog dialog;
		int selectedIndex;
		DialogInterface.OnClickListener clickListener;


		public OptionAdapter(Dialog dialog, CharSequence[] items, int selectedIndex, DialogInterface.OnClickListener clickListener) {
			this.items = items;
			this.dialog = dialog;
			this.selectedIndex = selectedIndex;
			this.clickListener = clickListener;
		}

		@Override
		public final int getCount() {
			return this.items != null ? this.items.length : 0;
		}

		@Override
		public final Object getItem(int position) {
			return this.items != null && position >= 0 && position < this.items.length ? items[position] : null;
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row once and caches a holder in its tag, so recycled rows skip the view
			// lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(this.dialog.getContext()).inflate(R.layout.list_item_option_dialog, null);
			}
			if (convertView.getTag() == null) {
				OptionViewHolder holder = new OptionViewHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.text);
				holder.checkBox = (ImageView) convertView.findViewById(R.id.check_box);
				convertView.setTag(holder);
			}

			OptionViewHolder holder = (OptionViewHolder) convertView.getTag();

			// The check box follows selectedIndex, so only the matching row is selected; an index
			// outside the list selects none.
			holder.checkBox.setSelected(this.selectedIndex == position);
			if (this.items != null && position >= 0 && position < this.items.length) {
				holder.textView.setText(this.items[position]);
			} else {
				holder.textView.setText("");
			}
			// A new listener is set on each bind, so a recycled row reports its current position.
			convertView.setOnClickListener(new ItemClickListener(this, position));
			return convertView;
		}

	}

	public static final class OptionViewHolder {
		public TextView textView;
		public ImageView checkBox;
	}
	
}
