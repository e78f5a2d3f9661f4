/*
 * Builds a pull-to-refresh screen with three sections: apps, albums and paged programs. The apps
 * section holds this app plus packages cached in preferences. The albums section comes from the
 * download manager, and the programs section is fetched from the server one page at a time.
 * onCreate wires the list, footer and listeners, binds the sections, starts a background load task
 * and requests the first page. Each non-empty successful page is appended to moreShows and the
 * sections are rebound. A pull at the list end shows a no-more-data notice, shows a no-network
 * notice, or requests the next page.
 */
package com.lannorix.fm.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lannorix.fm.R;
import com.lannorix.fm.adapters.DesktopAdapter;
import com.lannorix.fm.downloadmgr.DownloadManager;
import com.lannorix.fm.downloadmgr.DownloadService;
import com.lannorix.fm.downloadmgr.storage.DownloadChecker;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.ItemList;
import com.lannorix.lib.api2.model.Payload;
import com.lannorix.lib.api2.model.PayloadList;
import com.lannorix.lib.api2.model.ShareItem;
import com.lannorix.lib.api2.task.ApiTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class DesktopFolderActivity extends BaseStatActivity implements
		PullToRefreshBase.OnRefreshListener2 {

	private RelativeLayout rootLayout;
	PullToRefreshListView listView;
	ImageView headerImage;
	DesktopAdapter adapter;
	private LinearLayout footerLayout;
	/**
	 * Rebuilt by bindSections and passed to the adapter; it holds the three section objects below,
	 * in a fixed order.
	 */
	List<ItemList> sections = new ArrayList<ItemList>();
	List<ShareItem> desktopApps = new ArrayList<ShareItem>();
	private List<Album> myChannels = new ArrayList<Album>();
	List<Payload> moreShows = new ArrayList<Payload>();
	/**
	 * Each section wraps one of the lists above by reference, so changes to that list reach the
	 * adapter after notifyDataSetChanged without rebuilding the section.
	 */
	private ItemList<ShareItem> appSection = new ItemList<ShareItem>(
			1, "我的电台", desktopApps);
	private ItemList<Album> channelSection = new ItemList<Album>(
			2, "我的节目", myChannels);
	ItemList<Payload> moreSection = new ItemList<Payload>(3,
			"更多节目", moreShows);
	ShareItem selfApp;
	/**
	 * Only ever set to true in requestPrograms; requests are sent whatever its value.
	 */
	boolean loading;
	/**
	 * Page number sent with the next request; it starts at 1 and grows only when the server
	 * reports more data.
	 */
	int page = 1;
	boolean noMoreData = false;
	/**
	 * Lets bindSections fill the app and album lists once; later calls only regroup the sections.
	 */
	private boolean firstLoad = true;
	Drawable blankDrawable, progressDrawable;
	Button loadMoreButton;
	private DownloadManager downloadManager;

	private View.OnClickListener itemClickListener = new DesktopFolderRemoveClickListener(
			this);

	// Handles a page of programs returned by the server
	final void onProgramsLoaded(ApiResult result) {
		// Only result code 0 counts as success; a null result, another code or an empty page
		// leaves page, noMoreData and the list unchanged.
		if (result != null && result.getCode() == 0) {
			PayloadList payloads = (PayloadList) result.getData();
			if (payloads != null && !payloads.isEmpty()) {
				// Example: page 1 returns items with hasMore, so page becomes 2 and the next pull
				// asks for page 2; without hasMore, page stays put and later pulls take the
				// no-more-data branch of b.
				if (payloads.hasMore()) {
					page++;
					noMoreData = false;
					listView.a(PullToRefreshBase.Mode.PULL_FROM_END);
				} else {
					noMoreData = true;
					listView.setReleaseLabel(getString(R.string.pull_to_refresh_bottom));
				}
				moreShows.addAll(payloads);
				bindSections();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_desktop_folder);
		downloadManager = DownloadService.getInstance(this);
		rootLayout = (RelativeLayout) findViewById(R.id.desktop_layout);
		listView = (PullToRefreshListView) findViewById(R.id.desktop_list);
		adapter = new DesktopAdapter(this, sections);
		footerLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.footer_desktop, null);
		loadMoreButton = (Button) footerLayout
				.findViewById(R.id.desktop_load_more_bt);
		((ListView) listView.getRefreshableView()).addFooterView(footerLayout);
		listView.a(adapter);
		listView.a(PullToRefreshBase.Mode.PULL_FROM_END);
		loadMoreButton.setOnClickListener(new DesktopFolderAddClickListener(
				this));
		adapter.setItemClickListener(itemClickListener);
		listView.a("");
		listView.setReleaseLabel(getResources().getString(
				R.string.list_release_to_refresh));
		listView.setRefreshingLabel("");
		blankDrawable = getResources().getDrawable(R.drawable.anim_blank);
		progressDrawable = getResources().getDrawable(
				R.drawable.anim_drawable_desktop_progress);
		listView.a(blankDrawable);
		headerImage = listView.g.b;
		listView.a(new DesktopFolderRefreshStateListener(
				this));
		listView.a(this);
		// Sections are bound before any data arrives, so the adapter shows the app and album
		// sections at once while page 1 is requested.
		bindSections();
		loadTask.execute(new Void[0]);
		requestPrograms();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (rootLayout != null) {
			BitmapDrawable _bmpD = (BitmapDrawable) getResources().getDrawable(
					R.drawable.bg_desktop);
			if (_bmpD != null) {
				rootLayout.setBackgroundDrawable(_bmpD);
			}
		}
		// Refreshes the album list in place on every resume, so albums downloaded elsewhere appear
		// without rebinding the sections.
		List<Album> mChannels = downloadManager.getAlbums();
		// With no albums, a single entry with a fixed negative id stands in its place, matching
		// the same case in bindSections.
		if (mChannels == null || mChannels.isEmpty()) {
			Album addChannel = new Album();
			addChannel.setTitle("添加节目");
			addChannel.setId(-99999);
			myChannels.clear();
			myChannels.add(addChannel);
		} else {
			myChannels.clear();
			myChannels.addAll(mChannels);
		}
		adapter.notifyDataSetChanged();
	}

	final void bindSections() {
		// Without this guard, each page load would add this app and the cached apps to desktopApps
		// again, so the entries would repeat.
		if (firstLoad) {
			ApplicationInfo info = getApplicationInfo();
			String packageName = info.packageName;
			Drawable mIcon = info.loadIcon(getPackageManager());
			String title = info.loadLabel(getPackageManager()).toString();
			selfApp = new ShareItem(packageName, mIcon, title);
			desktopApps.add(selfApp);
			List<ShareItem> shareItems = loadDesktopApps();
			if (!shareItems.isEmpty()) {
				desktopApps.addAll(shareItems);
			}
			appSection.setItems(desktopApps);

			List<Album> mChannels = downloadManager.getAlbums();
			if (mChannels == null || mChannels.isEmpty()) {
				Album addChannel = new Album();
				addChannel.setTitle("添加节目");
				addChannel.setId(-99999);
				myChannels.add(addChannel);
			} else {
				myChannels.addAll(mChannels);
			}
			channelSection.setItems(myChannels);
			firstLoad = false;
		}

		// Clearing first keeps exactly three sections however many times this runs.
		sections.clear();
		sections.add(appSection);
		sections.add(channelSection);
		sections.add(moreSection);
		adapter.setItems(sections);
	}

	private ApiTask<Void, Void, List<ShareItem>> loadTask = new DesktopFolderLoadTask(
			this);

	/**
	 * The preference is a semicolon-separated list of package names; for example, two names give
	 * up to two items. An empty value gives an empty list.
	 */
	private List<ShareItem> loadDesktopApps() {
		List<ShareItem> cachedDesktopApps = new ArrayList<ShareItem>();
		String cached_app = StoragePaths.getPrefs("desktop_app").getString(
				"desktop_app", "");
		Log.i("cached_app", cached_app);
		if (cached_app.length() == 0) {
			return cachedDesktopApps;
		}
		String[] cached_internal_id = TextUtils.split(cached_app, ";");
		if (cached_internal_id.length > 0) {
			for (int i = 0; i < cached_internal_id.length; i++) {
				String packageName = cached_internal_id[i];
				try {
					ApplicationInfo info = getPackageManager()
							.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
					if (info != null) {
						String title = info.loadLabel(getPackageManager())
								.toString();
						Drawable mIcon = info
								.loadIcon(getPackageManager());
						ShareItem item = new ShareItem(packageName, mIcon,
								title);
						cachedDesktopApps.add(item);
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return cachedDesktopApps;
	}

	/**
	 * Sends the request with the current page each time it is called; the callback object receives
	 * the result.
	 */
	private void requestPrograms() {
		if (!loading) {
			loading = true;
		}
		ApiConfig.getInstance().loadDesktopMore(this, page,
				new DesktopFolderLoadCallback(this));
	}

	@Override
	public final void a(
			PullToRefreshBase refreshView) {
		// Does nothing when called; only b reacts to a pull.
		return;
	}

	@Override
	public final void b(
			PullToRefreshBase refreshView) {
		// After the last page, the end of the list shows a warning icon and a fixed label, and a
		// task runs after one second.
		if (noMoreData) {
			// 没有更多数据
			listView.a(getResources().getDrawable(
					R.drawable.anim_frame_pulltorefresh_bottom_warning));
			listView.a(getResources().getString(
					R.string.pull_to_refresh_bottom));
			listView.setRefreshingLabel(getString(R.string.pull_to_refresh_bottom));
			listView.setReleaseLabel(getString(R.string.pull_to_refresh_bottom));
			listView.postDelayed(
					new DesktopFolderStopRefreshRunnable(this), 1000);
		} else {
			// With a network, the labels are reset and the next page is requested.
			if (DownloadChecker.isNetworkAvailable(this)) {
				listView.a(getResources().getDrawable(
						R.drawable.anim_blank));
				listView.a("");
				listView.setRefreshingLabel("");
				listView.setReleaseLabel(getString(R.string.list_release_to_refresh));
				requestPrograms();
			} else {
				listView.a(getResources().getDrawable(
						R.drawable.anim_frame_pulltorefresh_bottom_warning));
				listView.a(getResources().getString(
						R.string.pull_to_refresh_no_net));
				listView.setRefreshingLabel(getString(R.string.pull_to_refresh_no_net));
				listView.setReleaseLabel(getString(R.string.pull_to_refresh_no_net));
				listView.postDelayed(
						new DesktopFolderRefreshCompleteRunnable(this),
						3000);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
