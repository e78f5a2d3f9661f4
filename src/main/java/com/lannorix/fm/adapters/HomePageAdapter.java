/*
 * Builds the home page as a list where each row renders one Collection2. A row has a title bar
 * with a 'more' link, plus a child area filled by a banner, a browsing history card or a common
 * column view according to the collection type. getView rebuilds the child view on every bind and
 * attaches a fresh HomePageClickListener to the 'more' link. The position field holds the banner's
 * selected page: HomePageSlideListener writes it and forwards it to positionListener, and each new
 * HomeBannerView is built with it. clickListener, when set, becomes the close listener of the
 * history card.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.home.HistoryCardView;
import com.lannorix.fm.home.HomeBannerView;
import com.lannorix.fm.home.RecommendView;
import com.lannorix.lib.api2.model.Collection2;
import com.lannorix.lib.api2.model.ProgramInfo2;
import com.lannorix.lib.util.CommonUtils;

import java.util.List;

/**
 * One row per Collection2. getType() picks the child view: banner ("fm_slide"), browsing history
 * ("fm_history") or common column ("fm_common_column").
 */
public final class HomePageAdapter extends BaseAdapter {

    Context context;
    /**
     * Selected banner page; package-visible so HomePageSlideListener can update it, and passed to
     * each new HomeBannerView.
     */
    int position;
    /**
     * Told of banner page changes by HomePageSlideListener.
     */
    PositionListener positionListener;
    private List<Collection2> items;
    /**
     * Handed to the history card as its close listener, so it only takes effect for rows bound
     * after it is set.
     */
    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public HomePageAdapter(Context context, List<Collection2> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<Collection2> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items != null && i >= 0 && i < items.size() ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, not a collection id.
        return i >= 0 && i < items.size() ? i : -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomePageViewHolder holder;
        if (convertView == null) {
            holder = new HomePageViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_home_page, null);
            holder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.home_page_title_layout);
            holder.title = (TextView) convertView.findViewById(R.id.home_page_title);
            holder.more = (TextView) convertView.findViewById(R.id.home_page_more);
            holder.childLayout = (LinearLayout) convertView.findViewById(R.id.home_page_child_layout);
            convertView.setTag(holder);
        } else {
            holder = (HomePageViewHolder) convertView.getTag();
        }
        Collection2 collection2 = (Collection2) getItem(position);
        // Banner rows show no title bar at all.
        if ("fm_slide".equals(collection2.getType())) {
            holder.titleLayout.setVisibility(View.GONE);
        } else {
            holder.titleLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(collection2.getTitle()))
                holder.title.setText(collection2.getTitle());
            if (!TextUtils.isEmpty(collection2.getRedirectWords()))
                holder.more.setText(collection2.getRedirectWords());
        }

        //历史数据的特殊处理
        if ("fm_history".equals(collection2.getType())) {
            // History rows hide the 'more' link and mark the title with a history icon 5dp from
            // the text.
            holder.more.setVisibility(View.GONE);
            holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_home_page_history_tip, 0, 0, 0);
            holder.title.setCompoundDrawablePadding(CommonUtils.dpToPx(5.0F));
        } else {
            holder.more.setVisibility(View.VISIBLE);
            // Clears the history icon that a recycled row may still carry from a history
            // collection.
            holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // A new listener per bind ties the 'more' click to the collection now shown in this
        // recycled row.
        holder.more.setOnClickListener(new HomePageClickListener(this, collection2));

        // Collection2.getItemType() is passed as the subtitle argument of the child view.
        showChildView(holder.childLayout, collection2, collection2.getType(), collection2.getItemType(), collection2.getItems());
        return convertView;
    }

    /**
     * Each branch discards the layout's old children, adds a newly built view, then resets the
     * child layout's margins: zero for banner and history, 15dp left and right for common columns.
     * A type other than these three leaves the layout as it was, including any child from an
     * earlier bind.
     */
    private void showChildView(LinearLayout layout, Collection2 collection2, String type, String subtitle, List<ProgramInfo2> list) {
        View childView;
        if ("fm_slide".equals(type)) {//banner
            Log.i("current", position + "    adapter");
            // Built with the stored page, so a rebound banner starts on the page last reported by
            // HomePageSlideListener or set through setPosition.
            HomeBannerView bannerView = new HomeBannerView(context, list, position);
            bannerView.setListener(new HomePageSlideListener(this));
            childView = bannerView.createView();
            layout.removeAllViews();
            layout.addView(childView);
            //banner没有左右间距
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layout.getLayoutParams());
            params.setMargins(0, 0, 0, 0);
            layout.setLayoutParams(params);
        } else if ("fm_history".equals(type)) {//浏览历史
            HistoryCardView cardView = new HistoryCardView(context, list);
            if (clickListener != null)
                cardView.setCloseListener(clickListener);
            childView = cardView.createView();
            layout.removeAllViews();
            layout.addView(childView);
            //浏览历史没有左右间距
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layout.getLayoutParams());
            params.setMargins(0, 0, 0, 0);
            layout.setLayoutParams(params);
        } else if ("fm_common_column".equals(type)) {//通用栏目
            RecommendView recommendView = new RecommendView(context, collection2, list, subtitle);
            childView = recommendView.createView();
            layout.removeAllViews();
            layout.addView(childView);
            //通用栏目左右间距为15dp
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layout.getLayoutParams());
            params.setMargins(CommonUtils.dpToPx(15.0F), 0, CommonUtils.dpToPx(15.0F), 0);
            layout.setLayoutParams(params);
        }
    }

    public void setPositionListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    /**
     * Sets the page the next HomeBannerView will start on; it does not refresh the list by itself.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Receives each banner page index as HomePageSlideListener reports it.
     */
    public interface PositionListener {
        public void onPositionChanged(int position);
    }

    static final class HomePageViewHolder {
        RelativeLayout titleLayout;
        TextView title;
        TextView more;
        LinearLayout childLayout;
    }
}
