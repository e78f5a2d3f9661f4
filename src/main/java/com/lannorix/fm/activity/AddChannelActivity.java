/*
 * Lets the user reorder subscribed channels in a draggable grid and add channels from a
 * recommended grid, then hands the edited CategoryGroup back to the calling fragment. The group
 * arrives as a serializable extra; onCreate copies its hot list into subscribedChannels and its
 * normal list into recommendedChannels, which the two adapters display and the listeners edit.
 * saveChannels writes the subscribed order back into the group and caches it in preferences per
 * user. It then either uploads the order through the API with AddChannelApiCallback or returns at
 * once via returnResult. With no network, onCreate shows only an offline view and a back button.
 */
package com.lannorix.fm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewStub;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.adapters.ChannelAdapter;
import com.lannorix.fm.adapters.ChannelGridAdapter;
import com.lannorix.fm.downloadmgr.storage.DownloadChecker;
import com.lannorix.fm.stats.StatisticsReporter;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.fm.widget.HeightAtMostGridView;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.parser.CategorySubscriptionParser;
import com.lannorix.lib.api2.model.Category;
import com.lannorix.lib.api2.model.CategoryGroup;

import java.io.Serializable;
import java.util.ArrayList;

import org.askerov.dynamicgrid.DynamicGridView;

public class AddChannelActivity extends BaseStatActivity {
    DynamicGridView dragGridView;
    private HeightAtMostGridView bottomGridView;
    ChannelGridAdapter channelAdapter;
    ChannelAdapter bottomAdapter;
    /**
     * Backs the draggable grid's adapter; its current order is the order that saveChannels stores.
     */
    ArrayList<Category> subscribedChannels = new ArrayList<Category>();
    /**
     * Backs the bottom grid of channels offered for adding.
     */
    ArrayList<Category> recommendedChannels = new ArrayList<Category>();
    /**
     * Set from the launching intent; it stays null when the extra is missing or is not a
     * CategoryGroup.
     */
    CategoryGroup category;
    private DTActionBar actionBar;
    private ViewStub noNetView;

    // Stores the edited channel order locally and, when logged in, on the server
    static void saveChannels(AddChannelActivity activity) {
        // Copies into a fresh list before setHot, so the group does not share the list that the
        // grid adapter keeps editing.
        ArrayList<Category> list = new ArrayList<Category>();
        list.addAll(activity.subscribedChannels);
        // Sends one ChannelEdit page event per subscribed channel, named after that channel.
        for (Category channel : activity.subscribedChannels) {
            StatisticsReporter.reportPageEvent(activity, StatisticsReporter.PageEventType.ChannelEdit, channel.getName());
        }
        activity.category.setHot(list);
        CategoryGroup group = activity.category;
        if (group != null) {
            String userId = LannoRixApplication.getInstance().getUserToken();
            // The key carries the user token, so each user's saved channel order is kept apart.
            StoragePaths.getPrefs("subscribe_channel_list_save")
                    .putString("subscribe_channel_list_save_" + userId, CategorySubscriptionParser.toJson(group)).apply();
        }
        // When logged in, this method does not call returnResult itself; the upload is handed
        // AddChannelApiCallback with the activity.
        if (LannoRixApplication.getInstance().isLoggedIn()) {
            ApiConfig.initClient().saveCategorySubscription(activity, activity.category.getHot(), new AddChannelApiCallback(activity));
        } else {
            activity.returnResult();
        }
    }

    /**
     * Starts the screen through the fragment with request code 1, so the fragment's
     * onActivityResult receives the "added_category_list" extra.
     */
    public static void start(Fragment fragment, CategoryGroup data) {
		Activity activity =  fragment.getActivity();
		Intent intent = new Intent(activity, AddChannelActivity.class);
		intent.putExtra("extra_data_category_array",data);
		fragment.startActivityForResult(intent, 1);
    }
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addchannel);
        boolean hasInternet = DownloadChecker.isNetworkAvailable(this);
        if(!hasInternet){
        	noNetView = (ViewStub) findViewById(R.id.no_net_view);			
			noNetView.inflate();
			noNetView.setVisibility(View.VISIBLE);
			
			findViewById(R.id.columnTxt).setVisibility(View.GONE);
			findViewById(R.id.myScrollView).setVisibility(View.GONE);
			findViewById(R.id.error_desc).setVisibility(View.GONE);
			
			actionBar = (DTActionBar) findViewById(R.id.header);
			actionBar.setTitle(getResources().getString(R.string.channel_edit_actionbar_title));
			actionBar.setHeaderMode(DTActionBar.HeaderMode.COMMON);
		    actionBar.setOptionMinorButton(new DTActionBar.ButtonContent(getResources().getString(R.string.public_back), null), new AddChannelBackClickListener(this));
			// Returns before the grids and adapters are set up, so on this path dragGridView and
			// the adapters stay null.
			return;
        }
        actionBar = (DTActionBar) findViewById(R.id.header);
		actionBar.setTitle(getResources().getString(R.string.channel_edit_actionbar_title));
		actionBar.setHeaderMode(DTActionBar.HeaderMode.COMMON);
	    actionBar.setOptionMinorButton(new DTActionBar.ButtonContent(getResources().getString(R.string.public_back), null), new AddChannelBackButtonListener(this));
        actionBar.setMenuButton(DTActionBar.MenuMode.TEXT_ONLY, new DTActionBar.ButtonContent(getResources().getString(R.string.public_save),null) ,new AddChannelRetryClickListener(this));
        dragGridView = (DynamicGridView) findViewById(R.id.drag_gridview);
        bottomGridView = (HeightAtMostGridView) findViewById(R.id.bottom_gridview);
        channelAdapter = new ChannelGridAdapter(this, subscribedChannels);
        dragGridView.setAdapter(channelAdapter);
        dragGridView.setOnItemClickListener(new AddChannelItemClickListener(this));
        dragGridView.a(new AddChannelDragListener(this));
        dragGridView.setOnItemLongClickListener(new AddChannelLongClickListener(this));
        dragGridView.a(new AddChannelDragListener2(this));

        bottomAdapter = new ChannelAdapter(this, recommendedChannels);
        bottomAdapter.hideImages();
        bottomGridView.setAdapter(bottomAdapter);
        bottomGridView.setOnItemClickListener(new ChannelItemClickListener(this));

        
        Intent intent = getIntent();
        Serializable data = null;
        if(intent!=null) {
        	data = intent.getSerializableExtra("extra_data_category_array");
        }
        // The instanceof check means an extra of another type leaves category null, and both grids
        // stay empty.
        if(data!=null && data instanceof CategoryGroup){
        	category = (CategoryGroup) data;
        }
        if(category!=null){
        	subscribedChannels.clear();
        	recommendedChannels.clear();
        	ArrayList<Category> hot = category.getHot();
        	// Null lists are skipped, so either grid can start empty without failing.
        	if(hot!=null) subscribedChannels.addAll(hot);
        	ArrayList<Category> normal = category.getNormal();
        	if(normal!=null) recommendedChannels.addAll(normal);
        	channelAdapter.reload();
        	channelAdapter.notifyDataSetChanged();
        	bottomAdapter.notifyDataSetChanged();
        }
        
    }

    @Override public void onBackPressed() {
        // dragGridView is null when onCreate took the offline path; in that case the default back
        // handling runs.
        if (dragGridView != null && dragGridView.b() ) {
            dragGridView.a();
        } else {
            super.onBackPressed();
        }
    }
    
    /**
     * Returns the group under "added_category_list" with RESULT_OK and closes the screen; category
     * may be null if none arrived.
     */
    final void returnResult() {
    	Intent data = new Intent();
		data.putExtra("added_category_list", category);
		setResult(Activity.RESULT_OK, data);
		finish();
    }
}
