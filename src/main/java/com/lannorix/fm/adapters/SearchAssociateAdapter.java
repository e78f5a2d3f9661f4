/*
 * Shows search suggestions as dropdown rows, each with a label's text and a search-album icon. The
 * constructor hands the layout and text id to ArrayAdapter, which holds the list, so getItem reads
 * from it. getView then binds each row itself instead of relying on the base class.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.model.Label;

import java.util.List;

/**
 * 搜索推荐内容适配器
 */
public final class SearchAssociateAdapter extends ArrayAdapter<Label> {
    private Context context;
    private List<Label> items;
    private int layoutResId;
    private int textViewId;

    private LayoutInflater inflater;


    public SearchAssociateAdapter(Context context, List<Label> items) {
        super(context, R.layout.search_associate_dropdown_item, R.id.associate_word, items);
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.items = items;
        this.layoutResId = R.layout.search_associate_dropdown_item;
        this.textViewId = R.id.associate_word;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
      View view;
		  TextView text;

		  // Reuses the recycled row when one is given; otherwise it inflates against the parent
		  // without attaching to it.
		  if (convertView == null) {
			view = inflater.inflate(layoutResId, parent, false);
		  } else {
			view = convertView;
		  }

      // A text id of 0 would mean the row root itself is the TextView. A row whose view at that id
      // is not a TextView ends in an IllegalStateException.
      try {
        if (textViewId == 0) {
          //  If no custom field is assigned, assume the whole resource is a TextView
          text = (TextView) view;
        } else {
          //  Otherwise, find the TextView field within the layout
          text = (TextView) view.findViewById(textViewId);
        }
      } catch (ClassCastException e) {
        throw new IllegalStateException("ArrayAdapter requires the resource ID to be a TextView", e);
      }

		  Label item = getItem(position);
		  // Items that are a CharSequence are shown directly; any other Label shows its getLabel
		  // text.
		  if ((Object) item instanceof CharSequence) {
			text.setText((CharSequence) (Object) item);
		  } else {
			text.setText(item.getLabel());
		  }

      //set item image
      ImageView typeImageView = (ImageView) view.findViewById(R.id.type_image);
      if (null != item) {
        typeImageView.setImageResource(R.drawable.ic_action_search_album);
      }

      return view;
    }
}
