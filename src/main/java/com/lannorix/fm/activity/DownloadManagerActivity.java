/*
 * Shows either the downloaded albums or the list of download tasks; the integer extra read in
 * onCreate picks the mode, where 0 means albums and any other value means tasks. Broadcasts and
 * download-manager listeners are registered in onResume and removed in onPause. Most of them post
 * refreshRunnable to the main-thread handler, which redraws the active adapter, the storage
 * figures or the action-bar button. In edit mode the user selects rows by id, and DeleteTask
 * removes the selection in the background while a loading dialog shows progress. The lock object
 * guards swaps of the task adapter's list against DeleteTask's scan of that list.
 */
package com.lannorix.fm.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.adapters.AlbumDownloadAdapter;
import com.lannorix.fm.adapters.DataChangeCallback;
import com.lannorix.fm.adapters.DownloadingAdapter;
import com.lannorix.fm.downloadmgr.DownloadManager;
import com.lannorix.fm.downloadmgr.DownloadService;
import com.lannorix.fm.downloadmgr.DownloadTask;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.fm.widget.LoadingDialog;
import com.lannorix.fm.widget.MessageDialog;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.task.ApiTask;
import com.lannorix.lib.util.FileUtils;
import com.lannorix.lib.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Serves as the click listener for the manage, check-all and delete buttons; their ids are
 * dispatched in onClick.
 */
public class DownloadManagerActivity extends BaseStatActivity implements View.OnClickListener {

    /**
     * Starts at 1, so a missing extra or a null intent leaves the screen in task mode; isAlbumMode
     * tests this value against 0.
     */
    private int downloadType = 1;

    /**
     * The album adapter is built on this same list, so each refresh clears and refills it in place
     * and then notifies the adapter instead of swapping in a new list.
     */
    ArrayList<Album> albums = new ArrayList<Album>();

    /**
     * There are two instances of the same receiver class, one for each broadcast action; both are
     * created again on every onResume and unregistered in onPause.
     */
    private UpdateReceiver processReceiver;
    private UpdateReceiver updateReceiver;
    DownloadManager downloadManager;
    /**
     * Held by DownloadManagerMessageCallback while it refreshes the task list.
     */
    Object lock = new Object();
    /**
     * Built on the thread that creates the activity, so posted runnables and messages run where
     * views may be touched. Message 20 only re-notifies the current mode's adapter; returning
     * false leaves the message to any further default handling.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 20) {
                if (isAlbumMode()) {
                    albumAdapter.notifyDataSetChanged();
                } else {
                    taskAdapter.notifyDataSetChanged();
                }
            }

            return false;
        }
    });


    /**
     * Removes any pending refreshRunnable before posting it again, so a burst of progress
     * callbacks collapses into a single redraw; this also drops copies posted by the broadcast
     * receiver.
     */
    private DownloadManager.RefreshListener progressListener = new DownloadManager.RefreshListener() {
        @Override
        public void onRefresh() {
            handler.removeCallbacks(refreshRunnable);
            handler.post(refreshRunnable);
        }
    };

    DTActionBar actionBar;
    private ListView listView;
    /**
     * Only the adapter for the current mode is created in onCreate and the other one stays null,
     * which is why nearly every use of these two fields is guarded by isAlbumMode.
     */
    DownloadingAdapter taskAdapter;
    AlbumDownloadAdapter albumAdapter;
    /**
     * updateEmptyState shows this layout in task mode when the list is non-empty and nothing is
     * downloading or pending; it is hidden whenever edit mode starts.
     */
    View managerAndSortLayout;
    /*下面是存储容量的显示布局*/
    private View spaceInfoView;
    /**
     * Used in album mode by updateSpaceInfo; in task mode onResume hides spaceInfoView altogether.
     */
    private StoragePaths storagePaths;
    private TextView usedSpaceText;
    private TextView freeSpaceText;
    private Button tracksButton;
    private Button headCtrlButton;

    /**
     * Holds the check-all and delete buttons; updateCheckAllState makes it visible only while the
     * active adapter is in edit mode.
     */
    View ctrlLayout;
    Button checkAllButton;
    Button deleteMoreButton;
    /**
     * Created in DeleteTask.onPreExecute, its message is updated by onProgressUpdate, and it is
     * dismissed in onPostExecute.
     */
    private LoadingDialog progressDialog;

    /**
     * Download manager events; DownloadStateListener posts the refreshes to the handler.
     */
    private DownloadManager.AlbumListener downloadListener = new DownloadStateListener(this);

    ProgressBar loadingProgressBar;

    LannoRixApplication application;

    /**
     * Album mode recomputes the storage figures and redraws the albums. Task mode redraws the
     * tasks and lets updateEmptyState choose the action-bar button. Both modes end by
     * re-evaluating the check-all and delete controls.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if(isAlbumMode()) {
                updateSpaceInfo();
                albumAdapter.notifyDataSetChanged();
            } else {
                taskAdapter.notifyDataSetChanged();
                updateEmptyState();
            }
            updateCheckAllState();
        }
    };

    /**
     * 打开已下载专辑页面
     *
     * @param album 专辑
     */
    void openAlbum(Album album) {
        // A null album is ignored; this is the case when the album adapter has no item at the
        // clicked position.
        if (album != null) {
            DownloadedAblumActivity.start(this, album);
        }
    }

    /**
     * 没有正在下载或等待下载的任务时开始全部任务，
     * 网络类型为 2 或 3 且未允许时先弹窗确认。
     */
    private void startAllTasks() {
        // Resuming happens only when the sum of downloading and pending tasks is zero; while
        // anything is active, a tap merely redraws the list.
        if (downloadManager.getDownloadingCount() + downloadManager.getPendingCount() == 0) {
            // && binds tighter than ||, so this reads (type is neither 3 nor 2) or mobile download
            // allowed. For example, type 2 with mobile download not allowed goes to the dialog,
            // and tasks resume only from its positive button.
            if (application.getNetworkType() != 3 && application.getNetworkType() != 2 || LannoRixApplication.isMobileDownloadAllowed()) {
                downloadManager.resumeTasks();
            } else {
                new MessageDialog.Builder(this)
                        .title(getString(R.string.public_hint))
                        .message(getString(R.string.public_download_dialog_content))
                        .positiveText(getString(R.string.public_download_dialog_start))
                        .negativeText(getString(R.string.public_cancel))
                        .positiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                downloadManager.resumeTasks();
                            }
                        }).show();
            }
        }
        // Runs right away in every case, including before the dialog is answered.
        taskAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent mIntent = this.getIntent();
        if(mIntent != null){
            // The mode must be known before the adapters are built below.
            downloadType = mIntent.getIntExtra("DATA_EXTRA_DOWNLOAD_TYPE", 1);
        }
        application = LannoRixApplication.getInstance();
        // Kept for the activity's lifetime; every listener, list reload and pause or resume call
        // goes through this manager.
        downloadManager = DownloadService.getInstance(application);
        storagePaths = StoragePaths.getInstance();
        setContentView(R.layout.activity_downloading);
        actionBar = (DTActionBar)findViewById(R.id.header);
        listView = (ListView)findViewById(R.id.listview);
        tracksButton = (Button)findViewById(R.id.manger_tracks);
        managerAndSortLayout = findViewById(R.id.manager_and_sort);

        spaceInfoView = findViewById(R.id.space_info);
        usedSpaceText = (TextView)findViewById(R.id.lannorix_use_space);
        freeSpaceText = (TextView)findViewById(R.id.system_free_space);

        View emptyView    = findViewById(R.id.empty_view);
        ImageView noResultFace = (ImageView)findViewById(R.id.no_result_face);
        TextView noResultSay = (TextView)findViewById(R.id.no_result_say);
        TextView noResultText = (TextView)findViewById(R.id.no_result_text);
        loadingProgressBar = (ProgressBar)findViewById(R.id.unLoaded_progressbar);
        // The ListView shows this view by itself whenever the adapter reports no rows; the texts
        // set below are the same in both modes.
        listView.setEmptyView(emptyView);
        //如果已经检测过内存卡，则取消progressBar这行代码
        if(StoragePaths.storageChecked)
            loadingProgressBar.setVisibility(View.GONE);
        else
            loadingProgressBar.setVisibility(View.VISIBLE);

        listView.setAdapter(taskAdapter);
        listView.setOnItemClickListener(trackItemClickListener);

        noResultFace.setImageResource(R.drawable.ic_empty_download);
        noResultText.setText(R.string.download_no_downloading);
        noResultSay.setText(R.string.download_no_downloading_hint);

        headCtrlButton = (Button) findViewById(R.id.download_head_ctrl_text);
        ctrlLayout = findViewById(R.id.ctrl_layout);
        checkAllButton = (Button) findViewById(R.id.check_all);
        deleteMoreButton = (Button) findViewById(R.id.delete_more);

        actionBar.setTitle(getString(R.string.danxinben_my_program_title));
        actionBar.setOptionMinorButton(new DTActionBar.ButtonContent(getString(R.string.public_back), BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back)),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // Pause-all is the initial action-bar button; in task mode, updateEmptyState may later
        // replace it with the edit button.
        showPauseButton();

        if(isAlbumMode()){
            // The album adapter is put into edit mode as soon as it is created, so album rows
            // toggle selection. Its change callback keeps the check-all label and the delete
            // button in step with each toggle.
            albumAdapter = new AlbumDownloadAdapter(this, albums);
            albumAdapter.setEditMode(true);
            albumAdapter.setChangeListener(new DataChangeCallback() {
                @Override
                public void onDataChanged() {
                    updateCheckAllState();
                }
            });
            listView.setAdapter(albumAdapter);
            listView.setOnItemClickListener(albumItemClickListener);
            loadAlbums();
        } else {
            // Task mode takes its rows from the manager's current task list, and the header
            // control button starts all tasks through startAllTasks.
            taskAdapter = new DownloadingAdapter(this);
            taskAdapter.setTasks(downloadManager.getDownloadTaskList());
            taskAdapter.setChangeListener(new DataChangeCallback() {
                @Override
                public void onDataChanged() {
                    updateCheckAllState();
                }
            });
            listView.setAdapter(taskAdapter);
            listView.setOnItemClickListener(trackItemClickListener);
            headCtrlButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startAllTasks();
                }
            });
        }

        checkAllButton.setOnClickListener(this);
        deleteMoreButton.setOnClickListener(this);
        tracksButton.setOnClickListener(this);

        // The base onCreate is called only after all views and listeners have been set up.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        updateReceiver = new UpdateReceiver();
        IntentFilter intentFilter = new IntentFilter("com.lannorix.fm.download.DownloadService.UpdateUi");
        if (Build.VERSION.SDK_INT >= 33) {
            // From API level 33 on, the receiver is registered as not exported, so only broadcasts
            // from this app reach it; below 33 the two-argument form is used.
            registerReceiver(updateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(updateReceiver, intentFilter);
        }
        processReceiver = new UpdateReceiver();
        IntentFilter processFilter = new IntentFilter("com.lannorix.fm.download.DownloadService.UpdateUi.DownloadProcess");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(processReceiver, processFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(processReceiver, processFilter);
        }

        // setListener installs the single refresh listener and addListener adds to the album
        // listeners; onPause undoes each with clearListener and removeListener, so the two calls
        // must stay paired.
        downloadManager.setListener(progressListener);
        downloadManager.addListener(downloadListener);

        // The data is reloaded on every resume because listeners are detached while the activity
        // is paused and changes made in that time are not seen.
        if(isAlbumMode()) {
            updateSpaceInfo();
            albums.clear();
            albums.addAll(downloadManager.getAlbums());
            albumAdapter.notifyDataSetChanged();
        } else {
            spaceInfoView.setVisibility(View.GONE);
            // Takes the same lock that DeleteTask.deleteSelected holds while it walks the adapter,
            // so the list is never replaced partway through that scan.
            synchronized (lock) {
                taskAdapter.setTasks(downloadManager.getDownloadTaskList());
            }
            updateEmptyState();
        }
        updateCheckAllState();
        super.onResume();
    }

    /**
     * Used space is the total size of files ending in mp3 in the tracks directory. Free space is
     * read from the root of the chosen storage. Each text view is null-checked before it is set.
     */
    private void updateSpaceInfo(){
        //内存卡是可用状态的时候则读取内存卡上的空间
        File tracksDirEmmc;
        // Both checks must pass before secondary storage is used; if either fails, the default
        // storage branch below is used.
        if (StoragePaths.isExternalStorageEnabled() && StoragePaths.isExternalStorageUsable()) {
            String secondStoragePath = StoragePaths.getInstance().getSecondaryStoragePath();
            tracksDirEmmc = new File(secondStoragePath);

            long availableBytesEmmc = FileUtils.availableSpace(tracksDirEmmc.getAbsoluteFile());
            /*get used bytes in emmc*/
            File dirInAndroid = new File(storagePaths.getExternalTracksDir());
            // Counting only the mp3 suffix leaves any other files in the tracks directory out of
            // the used figure.
            long bytesInAndroid = FileUtils.sizeOfFilesWithSuffix(dirInAndroid, "mp3");

            if (usedSpaceText != null) {
                usedSpaceText.setText(getString(R.string.download_new_user_size, FileUtils.formatSize(bytesInAndroid)));
            }
            if (freeSpaceText != null) {
                freeSpaceText.setText(getString(R.string.download_new_free_size, FileUtils.formatSize(availableBytesEmmc)));
            }
        } else {
            //否则读取默认存储路径下的空间
            tracksDirEmmc = new File(StoragePaths.getInstance().getExternalRootPath());
            // In this branch free space comes from the external root path, but used space is
            // measured in the internal tracks directory below.
            long availableBytesEmmc  = FileUtils.availableSpace(tracksDirEmmc);

            File dirInAndroid = new File(storagePaths.getInternalTracksDir());
            long bytesInAndroid = FileUtils.sizeOfFilesWithSuffix(dirInAndroid, "mp3");

            if (usedSpaceText != null) {
                usedSpaceText.setText(getString(R.string.download_new_user_size, FileUtils.formatSize(bytesInAndroid)));
            }
            if (freeSpaceText != null) {
                freeSpaceText.setText(getString(R.string.download_new_free_size, FileUtils.formatSize(availableBytesEmmc)));
            }
        }

    }

    final void toggleManagerAndSortLayout() {
        // Any state other than VISIBLE, INVISIBLE included, turns the layout VISIBLE.
        managerAndSortLayout.setVisibility(managerAndSortLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Pause-all, edit and cancel each replace the single action-bar menu button, so exactly one of
     * them is shown at a time.
     */
    final void showPauseButton() {
        actionBar.setMenuButton(DTActionBar.MenuMode.TEXT_ONLY,
                new DTActionBar.ButtonContent(getString(R.string.download_all_pause), null),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DownloadManagerActivity.this.downloadManager.pauseAll();
                    }
                });
    }

    final void showEditButton() {
        actionBar.setMenuButton(DTActionBar.MenuMode.TEXT_ONLY,
                new DTActionBar.ButtonContent(getString(R.string.danxinben_my_program_actionbar_edit), null),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty task list ignores the tap. Otherwise edit mode starts, the
                        // manager layout hides, and the button becomes cancel, which is the only
                        // way back out of this state.
                        if(DownloadManagerActivity.this.taskAdapter.getCount() > 0){
                            actionBar.refresh();
                            managerAndSortLayout.setVisibility(View.GONE);
                            DownloadManagerActivity.this.taskAdapter.setEditMode(true);
                            DownloadManagerActivity.this.showCancelButton();
                            updateCheckAllState();
                        }
                    }
                });
    }

    private void showCancelButton() {
        actionBar.setMenuButton(DTActionBar.MenuMode.TEXT_ONLY,
                new DTActionBar.ButtonContent(getString(R.string.public_cancel), null),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After edit mode is off, updateEmptyState picks the pause or edit button
                        // again from the current download counts.
                        DownloadManagerActivity.this.taskAdapter.setEditMode(false);
                        DownloadManagerActivity.this.taskAdapter.notifyDataSetChanged();
                        updateCheckAllState();
                        updateEmptyState();
                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set right after super.finish so that it applies to this close.
        overridePendingTransition(R.anim.activity_fade_in,R.anim.activity_slide_out_to_bottom_with_fade_out);
    }

    @Override
    public void onPause() {
        // unregisterReceiver throws if a receiver is not registered; the exception is caught and
        // printed so that listener removal and super.onPause still run.
        try{
            unregisterReceiver(updateReceiver);
            unregisterReceiver(processReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Detaching here stops refreshes while the screen is not visible; onResume reattaches and
        // reloads.
        downloadManager.clearListener();
        downloadManager.removeListener(downloadListener);
        super.onPause();
    }

    /**
     * 判断是否专辑模式下
     *
     * @return 是否专辑模式
     */
    final boolean isAlbumMode() {
        // Only 0 selects album mode; every other value, the default 1 included, means task mode.
        return downloadType == 0;
    }

    /**
     * 加载专辑列表数据
     */
    final void loadAlbums() {
        // The locally known albums are shown at once, and then the API client is asked to load the
        // download albums with a callback that holds this activity.
        albums.clear();
        albums.addAll(downloadManager.getAlbums());
        albumAdapter.notifyDataSetChanged();

        ApiConfig.initClient().loadDownloadAlbums(this, new DownloadSyncCallback(this));
    }

    /**
     * 更新全选按钮，当处于编辑模式时，更新全选/取消全选按钮，更新删除按钮状态。
     */
    public final void updateCheckAllState() {
        // Selection is compared with the row count. For example, 4 of 4 selected shows "unselect
        // all", while 2 of 4 shows "select all". An empty list in edit mode also shows "unselect
        // all" because 0 >= 0.
        boolean isEditMode = isEditMode();
        int count = getCount();
        int size = getSelectedIds().size();
        ctrlLayout.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        if (isEditMode) {
            if (size >= count) {
                checkAllButton.setText(getString(R.string.public_all_unselect));
                Drawable drawable = getResources().getDrawable(R.drawable.ic_my_program_choose_active);
                checkAllButton.setCompoundDrawablesWithIntrinsicBounds(drawable , null, null, null);
                checkAllButton.setBackgroundResource(R.drawable.sel_my_program_choose);
                deleteMoreButton.setBackgroundResource(R.drawable.sel_my_program_choose);
            } else {
                checkAllButton.setText(getString(R.string.public_all_select));
                Drawable drawable = getResources().getDrawable(R.drawable.ic_my_program_choose_normal);
                checkAllButton.setCompoundDrawablesWithIntrinsicBounds(drawable , null, null, null);
                checkAllButton.setBackgroundResource(R.drawable.sel_my_program_del);
            }
            // This check runs after the branch above, so its background is the final one for the
            // delete button: active for one or more selections and inactive for none.
            if (size > 0) {
                deleteMoreButton.setBackgroundResource(R.drawable.sel_my_program_choose);
            } else {
                deleteMoreButton.setBackgroundResource(R.drawable.sel_my_program_del);
            }
        }
    }

    /**
     * 获取当前的计数
     * @return 当前的计数
     */
    private int getCount(){
        if(isAlbumMode()){
            // This and the two helpers below route to whichever adapter matches the current mode.
            return albumAdapter.getCount();
        }
        return taskAdapter.getCount();
    }

    /**
     * 获取当前选中的 ID 集合
     * @return 当前选中的 ID 集合
     */
    private Collection<Integer> getSelectedIds() {
        if(isAlbumMode()) {
            return albumAdapter.getSelectedIds();
        }
        return taskAdapter.getSelectedIds();
    }

    /**
     * 判断当前是否是编辑器状态
     * @return ture：为编辑模式
     */
    private boolean isEditMode(){
        return isAlbumMode() ? albumAdapter.isEditMode() : taskAdapter.isEditMode();
    }

    /**
     * Activity的启动方法
     *
     * @param context 上下文
     */
    public static void launchTracks(Context context) {
        // The context must be an Activity, because it is cast in order to set the enter animation.
        Intent intent = new Intent(context, DownloadManagerActivity.class);
        intent.putExtra("DATA_EXTRA_DOWNLOAD_TYPE", 1);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_slide_in_from_bottom_with_fade_in, R.anim.activity_fade_out);
    }

    /**
     * Activity的启动方法
     *
     * @param context 上下文
     */
    public static void launchAlbums(Context context) {
        // A null context returns without starting anything.
        if(context == null) return;
        Intent intent = new Intent(context, DownloadManagerActivity.class);
        intent.putExtra("DATA_EXTRA_DOWNLOAD_TYPE", 0);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_slide_in_from_bottom_with_fade_in, R.anim.activity_fade_out);
    }

    /**
     * 删除任务
     *
     */
    final class DeleteTask extends ApiTask {

        /**
         * Hands the whole deletion to deleteSelected, which always returns true.
         */
        @Override
        protected final Object doInBackground(Object[] params) {
            return deleteSelected();
        }

        @Override
        protected final void onPostExecute(Object result) {
            Boolean success = (Boolean) result;
            // When the activity is already finishing, all view updates, the toast and the dialog
            // dismissal are skipped.
            if(isFinishing()) {
                return;
            }

            // Album mode reloads the albums from the manager because deleteAlbum changed its
            // contents; task mode only redraws the adapter's current list.
            if(isAlbumMode()){
                updateSpaceInfo();
                albums.clear();
                albums.addAll(downloadManager.getAlbums());
                albumAdapter.notifyDataSetChanged();
                if(albumAdapter.getCount() == 0) {
                }
            } else {
                taskAdapter.notifyDataSetChanged();
                updateEmptyState();
            }
            // This clears the adapter's selection collection itself, the same live collection that
            // the item click listeners edit.
            getSelectedIds().clear();
            updateCheckAllState();
            // Applied after updateCheckAllState so that the delete button shows its inactive look
            // now that nothing is selected.
            deleteMoreButton.setBackgroundResource(R.drawable.sel_my_program_del);
            ToastUtils.showCenterToast(getApplicationContext(), true, getString(R.string.public_download_toast_delete_success));
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Leaves the screen once the active list is empty: no albums in album mode, no
            // download tasks otherwise.
            if (isAlbumMode() ? albumAdapter.getCount() == 0 : downloadManager.getDownloadTaskList().isEmpty()) {
                finish();
            }
            super.onPostExecute(success);
        }

        @Override
        protected final void onProgressUpdate(Object[] params) {
            // Values are {index, total}; for example {2, 5} fills the delete-progress string with
            // 2 and 5. Calls with fewer than two values only redraw the list.
            Integer[] values = (Integer[]) params;
            if (isAlbumMode()) {
                albumAdapter.notifyDataSetChanged();
            } else {
                taskAdapter.notifyDataSetChanged();
            }
            if (values.length > 1) {
                progressDialog.setMessage(String.format(getString(R.string.download_progressdialog_delete_content), values[0], values[1]));
            }
            super.onProgressUpdate(values);
        }

        @Override
        protected final void onPreExecute() {
            // Runs before the background step, so progressDialog exists by the time
            // onProgressUpdate writes to it.
            progressDialog = new LoadingDialog(DownloadManagerActivity.this, getString(R.string.download_progressdialog_delete));
            progressDialog.show();
            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
        }

        /**
         * 更新进度: called by TaskProgressRunnable when a task's deletion completes.
         */
        final void updateProgress(Integer[] values) {
            // Gives code outside this task's own methods a way into the same progress path as
            // publishProgress.
            publishProgress(values);
        }

        private Boolean deleteSelected() {
            if(isAlbumMode()) {
                ArrayList<Album> selectedAlbums = new ArrayList<>();
                // Each selected id is matched against every album in the list, and every album
                // with that id is queued for deletion.
                for(Integer selectedId : albumAdapter.getSelectedIds()) {
                    for(Album album : albums){
                        if(album != null && selectedId.equals(album.getId())){
                            selectedAlbums.add(album);
                        }
                    }
                }
                int size = selectedAlbums.size();
                int i = 1;
                for (Album album : selectedAlbums) {
                    if (album != null) {
                        downloadManager.deleteAlbum(album);
                        // Progress counts from 1. For three albums the reports are {1,3}, {2,3}
                        // and {3,3}, and i advances only for non-null albums.
                        publishProgress(new Integer[]{i, size});
                        try {
                            // Waits 100 ms after each album; an interruption is printed and the
                            // loop goes on with the next album.
                            Thread.sleep(100L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        i++;
                    }
                }
            } else {
                ArrayList<DownloadTask> selectedTasks = new ArrayList<>();
                // Holds the lock while walking the adapter, so a receiver or onResume cannot swap
                // the task list during the scan.
                synchronized (lock) {
                    for(int i=0; i< taskAdapter.getCount(); ++i){
                        DownloadTask task = taskAdapter.getTask(i);
                        if(task != null){
                            for(Integer selectedId : taskAdapter.getSelectedIds()){
                                // Tasks are matched by track id, which is the id the selection
                                // listener stores; the contains check keeps each task in the list
                                // once.
                                if(selectedId.equals(task.getTrack().getId()) && !selectedTasks.contains(task)){
                                    selectedTasks.add(task);
                                }
                            }
                        }
                    }
                }

                // 先暂停
                for(DownloadTask task : selectedTasks){
                    downloadManager.pauseTask(task, false);
                }

                final int size = selectedTasks.size();
                int i = 1;
                for (DownloadTask task : selectedTasks) {
                    // A fresh final copy is made for each runnable, so with three tasks they get
                    // (1,3), (2,3) and (3,3) and not the last value of i.
                    final int index = i;
                    downloadManager.notifyTaskResult(task , new TaskProgressRunnable(this, index, size));
                    i++;
                }
            }

            return true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.manger_tracks:
                // The current edit state is read from the active mode's adapter, then toggled on
                // the task adapter; an empty task list gets a toast and returns before any state
                // changes.
                boolean overlayValue = isAlbumMode() ? albumAdapter.isEditMode() : taskAdapter.isEditMode();
                if (null != taskAdapter) {
                    if (taskAdapter.getCount() == 0) {
                        Toast.makeText(this, getString(R.string.download_toast_no_content), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    taskAdapter.setEditMode(!overlayValue);
                    taskAdapter.notifyDataSetChanged();
                }

                updateCheckAllState();
                actionBar.refresh();
                break;
            case R.id.check_all:
                if (isAlbumMode()) {
                    // When everything is already selected, the selection is cleared; otherwise all
                    // rows are selected. For example, 3 of 3 selected clears the selection, and 1
                    // of 3 selects all three. The label and background are set here directly.
                    if(albumAdapter.getSelectedIds().size() >= albumAdapter.getCount()){
                        albumAdapter.clearSelection();
                        checkAllButton.setText(getString(R.string.public_all_select));
                        checkAllButton.setBackgroundResource(R.drawable.sel_my_program_del);
                    } else {
                        albumAdapter.selectAll();
                        checkAllButton.setText(getString(R.string.public_all_unselect));
                        checkAllButton.setBackgroundResource(R.drawable.sel_my_program_choose);
                    }
                } else {
                    if(taskAdapter.getSelectedIds().size() >= taskAdapter.getCount()){
                        taskAdapter.clearSelection();
                        checkAllButton.setText(getString(R.string.public_all_select));
                        checkAllButton.setBackgroundResource(R.drawable.sel_my_program_del);
                    } else {
                        taskAdapter.selectAll();
                        checkAllButton.setText(getString(R.string.public_all_unselect));
                        checkAllButton.setBackgroundResource(R.drawable.sel_my_program_choose);
                    }
                }
                break;
            case R.id.delete_more:
                if (isAlbumMode()) {
                    // Deletion needs at least one selected id and a confirmation; each
                    // confirmation runs a new DeleteTask, and an empty selection only shows a
                    // toast.
                    if (albumAdapter.getSelectedIds().size() > 0) {
                        new MessageDialog.Builder(this)
                                .title(getString(R.string.public_edit_batch_delete))
                                .message(getString(R.string.download_dialog_album_content))
                                .positiveText(getString(R.string.public_delete))
                                .negativeText(getString(R.string.public_cancel))
                                .positiveListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DeleteTask deleteTask = new DeleteTask();
                                        deleteTask.execute();
                                    }
                                }).show();
                    } else {
                        Toast.makeText(DownloadManagerActivity.this, getString(R.string.download_toast_album_content), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    if (taskAdapter.getSelectedIds().size() > 0) {
                        new MessageDialog.Builder(this)
                                .title(getString(R.string.public_edit_batch_delete))
                                .message(getString(R.string.download_dialog_track_content))
                                .positiveText(getString(R.string.public_delete))
                                .negativeText(getString(R.string.public_cancel))
                                .positiveListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DeleteTask deleteTask = new DeleteTask();
                                        deleteTask.execute();
                                    }
                                }).show();

                    } else {
                        Toast.makeText(DownloadManagerActivity.this, getString(R.string.download_toast_track_content), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * 广播接收器
     */
    private final class UpdateReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Intents with no action are ignored.
            if(intent == null || intent.getAction() == null) return;

            if("com.lannorix.fm.download.DownloadService.UpdateUi.DownloadProcess".equals(intent.getAction())){
                int type = intent.getIntExtra("type", -1);
            } else if ("com.lannorix.fm.download.DownloadService.UpdateUi".equals(intent.getAction())) {
                int type = intent.getIntExtra("type", -1);
                // A missing type reads as -1 and falls to default. Types 5 and 12 reload the task
                // list under the lock before refreshing. Types 3, 9, 10 and 11 only post a
                // refresh.
                switch (type) {
                case 3:
                    handler.post(refreshRunnable);
                    break;
                case 5:
                    // taskAdapter is null in album mode, so the reload is skipped there and only
                    // the refresh is posted.
                    if (taskAdapter != null) {
                        synchronized (lock) {
                            taskAdapter.setTasks(downloadManager.getDownloadTaskList());
                        }
                    }
                    handler.post(refreshRunnable);
                    break;
                case 9:
                    handler.post(refreshRunnable);
                    break;
                case 10:
                    handler.post(refreshRunnable);
                    break;
                case 11:
                    handler.post(refreshRunnable);
                    break;
                case 12:
                    if (taskAdapter != null) {
                        synchronized (lock) {
                            taskAdapter.setTasks(downloadManager.getDownloadTaskList());
                        }
                    }
                    handler.post(refreshRunnable);
                    break;
                case 20:
                    handler.post(refreshRunnable);
                    // Besides the refresh, type 20 sends message 20, which the handler callback
                    // turns into one more adapter notification.
                    Message message = new Message();
                    message.what = 20;
                    handler.sendMessage(message);
                    break;
                default:
                    break;
                }
            }

        }
    }

    final void updateEmptyState() {
        // Works on the task adapter only. Example: with 2 tasks, 0 downloading and 1 pending, the
        // active count is 1 and pause-all is shown; at 0 active, the manager layout and the edit
        // button appear instead. Edit mode leaves the buttons as they are.
        if(taskAdapter.getCount() > 0){
            int downloadingCount = downloadManager.getDownloadingCount() + downloadManager.getPendingCount();
            if(!taskAdapter.isEditMode()) {
                if (downloadingCount > 0) {
                    showPauseButton();
                } else {
                    managerAndSortLayout.setVisibility(View.VISIBLE);
                    ctrlLayout.setVisibility(View.GONE);
                    showEditButton();
                }
            }
        } else {
            // An empty list hides both the manager and control layouts and falls back to the
            // pause-all button.
            ctrlLayout.setVisibility(View.GONE);
            managerAndSortLayout.setVisibility(View.GONE);
            showPauseButton();
        }
    }

    /**
     * Task rows use the selection-only listener, and album rows use the listener that either
     * selects or opens an album.
     */
    private AdapterView.OnItemClickListener trackItemClickListener = new SelectionItemClickListener();
    private AdapterView.OnItemClickListener albumItemClickListener = new DownloadItemClickListener();
    private class SelectionItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Outside edit mode, a tap on a task row does nothing.
            if (!isEditMode()) return;

            DownloadingAdapter adapter = ((DownloadingAdapter) parent.getAdapter());
            DownloadTask task = (DownloadTask) adapter.getItem(position);
            if (task != null) {
                // Toggles the task's track id in the adapter's live selection. The change listener
                // then recomputes the check-all and delete state, and deleteSelected later matches
                // tasks by this same id.
                if(adapter.getSelectedIds().contains(task.getTrack().getId())){
                    adapter.getSelectedIds().remove(task.getTrack().getId());
                } else {
                    adapter.getSelectedIds().add(task.getTrack().getId());
                }
                adapter.notifyDataSetChanged();

                if(adapter.getChangeListener() != null){
                    adapter.getChangeListener().onDataChanged();
                }
            }
        }
    }

    private class DownloadItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            AlbumDownloadAdapter adapter = ((AlbumDownloadAdapter)adapterView.getAdapter());
            // In edit mode the tap toggles the album id in the selection; otherwise it opens the
            // album page through openAlbum.
            if(adapter.isEditMode()) {
                Album album = (Album) adapter.getItem(i);
                if(album != null) {
                    if(adapter.getSelectedIds().contains(album.getId())){
                        adapter.getSelectedIds().remove(album.getId());
                    } else {
                        adapter.getSelectedIds().add(album.getId());
                    }
                    adapter.notifyDataSetChanged();
                    if(adapter.getChangeListener() != null){
                        adapter.getChangeListener().onDataChanged();
                    }
                }
            }
            else {
                Album album = (Album) adapter.getItem(i);
                openAlbum(album);
            }
        }
    }
}
