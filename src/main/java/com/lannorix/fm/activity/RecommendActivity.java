/*
 * Lists recommended apps and lets the user download one. onCreate binds RecommendAppAdapter to the
 * apps list with an empty view, sets up the action bar and requests the recommendations, whose
 * result goes to a RecommendLoadCallback that holds this activity. Tapping a row opens a message
 * dialog with the app's title and description, and its positive button goes to
 * RecommendCategoryClickListener. onClick handles views with id download_app, reads their AppItem
 * tag and queues the download with a toast.
 */
package com.lannorix.fm.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannorix.fm.R;
import com.lannorix.fm.adapters.RecommendAppAdapter;
import com.lannorix.fm.services.DownloadAppService;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.fm.widget.MessageDialog;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.model.AppItem;
import com.lannorix.lib.util.ToastUtils;

import java.util.ArrayList;

/**
 * 推荐
 */
public class RecommendActivity extends BaseStatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * list view
	 */
    private ListView appList;

	RecommendAppAdapter appAdapter;

	private DTActionBar actionBar;
	
	public static void start(Context context) {
	    context.startActivity(new Intent(context, RecommendActivity.class));
	}

	private AlertDialog.Builder dialogBuilder;
	private final int requestCode = 1;
	AlertDialog confirmDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		dialogBuilder = new AlertDialog.Builder(this);
		setContentView(R.layout.activity_recommend);
        appList = (ListView) findViewById(R.id.recommond_list);
		
        appList.setOnItemClickListener(this);

	    // The ListView shows this view while apps is empty, which includes the time before the
	    // load returns.
	    View emptyView = findViewById(R.id.empty_view);
	    appList.setEmptyView(emptyView);
		// The activity is passed to the adapter as its third argument; onClick expects the views
		// it receives to carry id download_app and an AppItem tag.
		appAdapter = new RecommendAppAdapter(this, apps, this);
		appList.setAdapter(appAdapter);
        
		actionBar = (DTActionBar)findViewById(R.id.header);

		actionBar.setTitle(getString(R.string.recommend_app_actionbar_title));
		DTActionBar.ButtonContent backButton = new DTActionBar.ButtonContent(getString(R.string.public_back),
				BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back));
		actionBar.setOptionMinorButton(backButton, new RecommendBackClickListener(this));

	    PlayingActionBarHelper barHelper = new PlayingActionBarHelper(actionBar,"recommend app");
		barHelper.refreshPlayingButton();

		ApiConfig.initClient().loadRecommendApps(this, new RecommendLoadCallback(this));
		
		super.onCreate(savedInstanceState);

	}

	/**
	 * Shared by reference with appAdapter. onItemClick indexes it directly by position, which
	 * assumes the list has no header rows.
	 */
	ArrayList<AppItem> apps = new ArrayList<AppItem>();
	Bitmap icon = null;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		confirmDialog = dialogBuilder.create();
		AppItem app = apps.get(position);
		// A null entry opens no dialog.
		if (app != null) {
			final MessageDialog.Builder builder = new MessageDialog.Builder(this);
			builder.title(app.getTitle());
			builder.message(app.getDescribe());
			builder.positiveTextRes(R.string.recommend_app_download);
			builder.negativeTextRes(R.string.public_cancel);
			builder.positiveListener(new RecommendCategoryClickListener(this,app));
			builder.show();
		}
	}

	/**
	 * Adds the item to DownloadAppService's queue and shows a bottom toast confirming the start.
	 */
	void downloadApp(AppItem item) {
		DownloadAppService.enqueueDownload(this, item);
		ToastUtils.showBottomToast(this, getString(R.string.recommend_start_download));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.download_app:
				// The tag must hold an AppItem, or the cast throws ClassCastException.
				downloadApp((AppItem) v.getTag());
				break;
		}
	}

    /**
     * Created with this activity during field initialisation.
     */
    private Handler handler=new RecommendImageHandler(this);

}
