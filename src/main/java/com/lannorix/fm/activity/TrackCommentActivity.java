/*
 * Shows paged comments for one track, lets the user write, reply to, copy and delete them, and
 * reports RESULT_OK to the starting fragment. start() passes the track and an open-dialog flag and
 * launches with request code 30001. onCreate requires a login and a Track extra and sets up the
 * list for both pull directions. onResume reloads page 1 and then opens a reply or comment dialog
 * once. Every load goes through loadComments(), which hands the request to
 * TrackCommentPageCallback along with the refresh flag and page. The static helpers let listener
 * and callback classes reach members of a given activity, including private ones.
 */
package com.lannorix.fm.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.adapters.CommentAdapter;
import com.lannorix.fm.widget.CommentReplyDialog;
import com.lannorix.fm.widget.CommentReplyPopupMenu;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.model.Detail;
import com.lannorix.lib.api2.model.PagedList;
import com.lannorix.lib.api2.model.ProgramInfo;
import com.lannorix.lib.api2.model.Thumbnail;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.Date;

public class TrackCommentActivity extends BaseStatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{
    
    Track track;
    /**
     * The adapter is built on this list; the click handlers index into it after removing the
     * header count.
     */
    PagedList<Detail> comments = new PagedList<Detail>();
    /**
     * The last page number used; onPullUpToRefresh asks for page + 1, and this class never changes
     * it.
     */
    int page = 1;
    
    PullToRefreshListView listView;
    CommentAdapter adapter;
    private DTActionBar actionBar;
    
    /**
     * When true, loadComments reloads from page 1 with a page size that covers every page shown so
     * far, and sets RESULT_OK.
     */
    boolean hasChanged = false;
    boolean loading = false;
    /**
     * Read by onPullDownToRefresh for its label; at 0 the label is computed from the epoch date.
     */
    long lastRefreshTime = 0;
    private View emptyView;
    
    /**
     * Read from the extra_user_comment extra; onResume opens a reply dialog for it once and then
     * clears it.
     */
    private Detail userComment;
    /**
     * Causes one comment dialog on the first resume that has no reply target, then it is reset.
     */
    private boolean openDialog = false;
    private Detail selectedComment;
    
    // 删除评论
    static void deleteComment(TrackCommentActivity activity, Detail comment) {
	// Nothing is sent unless the comment has a head, whose id is passed to deleteComment along
	// with the comment for the callback.
	if (comment != null && comment.getHead() != null) {
	    Thumbnail head = comment.getHead();
	    ApiConfig.initClient().deleteComment(activity, head.getId(), new TrackCommentDeleteCallback(activity, comment));
	}
    }
    
    static void copyCommentText(TrackCommentActivity activity, String content) {
	activity.copyToClipboard(content);
    }
    
    /**
     * Loads the given page as a non-pull-down request, so the callback receives isRefresh false
     * unless hasChanged forces a full reload.
     */
    static void loadCommentPage(TrackCommentActivity activity, int page) {
	activity.loadComments(false, page);
    }
    
    static void openReplyDialog(TrackCommentActivity activity, Detail comment) {
	activity.showReplyDialog(comment);
    }

    public static void start(Fragment activity, Track track, boolean openDialog) {
	Intent intent = new Intent(activity.getActivity(), TrackCommentActivity.class);
	intent.putExtra("extra_track", track);
	intent.putExtra("extra_open_dialog", openDialog);
	// Started for a result, so the fragment sees the RESULT_OK set in onBackPressed or
	// loadComments.
	activity.startActivityForResult(intent, 30001);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	setContentView(R.layout.activity_track_comment);
	
	// Without a login, a toast is shown and the activity is finished.
	if(!LannoRixApplication.getInstance().isLoggedIn()){
	    ToastUtils.showBottomToast(this, getString(R.string.public_user_unlogin));
	    this.finish();
	}
    Intent intent = getIntent();
    if (intent!=null) {
        Serializable serializable = intent.getSerializableExtra("extra_track");
        // instanceof also rejects null, so a missing track extra takes the error branch; the
        // dialog flag and user comment are read only when a Track is present.
        if (serializable instanceof Track) {
            track = (Track) serializable;
            openDialog = intent.getBooleanExtra("extra_open_dialog", false);
            Serializable serializable2 = intent.getSerializableExtra("extra_user_comment");
            if (serializable2 instanceof Detail) {
                userComment = (Detail) serializable2;
            }
        } else {
            ToastUtils.showBottomToast(this, getString(R.string.public_error_get_track));
            this.finish();
        }
    }
    
    listView = (PullToRefreshListView) findViewById(R.id.listview);
    actionBar = (DTActionBar) this.findViewById(R.id.header);
    emptyView = findViewById(R.id.empty_view);
    
    actionBar.setTitle(getString(R.string.track_comment_actionbar_title));
    DTActionBar.ButtonContent back = new DTActionBar.ButtonContent(getString(R.string.public_back), BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back));
    actionBar.setOptionMinorButton(back, new TrackReplayBackListener(this));
    // The image button in the action bar opens the comment-writing flow through
    // TrackCommentWriteListener.
    actionBar.setMenuButton(DTActionBar.MenuMode.IMAGE_MAJOR_MINOR, 
	    new DTActionBar.ButtonContent("", BitmapFactory.decodeResource(getResources(), R.drawable.ic_track_comment)),
	    new TrackCommentWriteListener(this));
    
    adapter = new CommentAdapter(this, comments);
    listView.setAdapter(adapter);
    listView.setLoadingDrawable(getResources().getDrawable(R.drawable.ic_loading));
    
    listView.setOnItemClickListener(this);
    listView.a((AdapterView.OnItemLongClickListener) this);
    listView.setOnRefreshListener(this);
    
    // BOTH enables both gestures: pull-down reloads page 1 and pull-up asks for page + 1.
    listView.setMode(PullToRefreshBase.Mode.BOTH);
    listView.setEmptyView(emptyView);
	// This only shows the refreshing indicator; the actual first load is started in onResume.
	listView.setRefreshing();
    
    super.onCreate(savedInstanceState);
    
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	
    	//刷新评论
	    loadComments(true, 1);
    	// A reply target takes precedence over the open-dialog flag, and each is cleared after use
    	// so later resumes do not reopen a dialog.
    	if (userComment!=null) {
            showReplyDialog(userComment);
            userComment = null;
        } else if (openDialog) {
            showCommentDialog();
            openDialog = false;
        }
    }

    @Override
    protected void onPause() {
    	super.onPause();
    }
    
    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	default:
	    break;
	}
    }
    
    @Override
	public void onBackPressed() {
		// RESULT_OK is set on every back press, so the caller gets it whether or not the comments
		// changed.
		setResult(RESULT_OK);
		super.onBackPressed();
    }
    
    @Override public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
    	
    	int count = ((ListView)listView.getRefreshableView()).getHeaderViewsCount();//获取Header个数
    	final int index = position-count;//减掉Header个数就是当前view在List中的真实位置

    	// The index is the position minus the header count; the Delete entry depends on the
    	// selected comment's head.
    	selectedComment = comments.get(index);
    	
    	final Detail comment = comments.get(index);
    	CommentReplyPopupMenu menu = new CommentReplyPopupMenu(this);
    	
    	// Delete is offered only when the head reports isOwner().
    	if (selectedComment.getHead().isOwner()) {
    	    menu.setDeleteListener(new TrackCommentItemListener(this, comment));
    	}
    	menu.setReplyListener(new TrackCommentReplayListener(this, comment));
    	menu.setCopyListener(new TrackCommentCopyListener(this, comment));
    	
    	menu.showCenteredOn(view);
    }
    
    @SuppressLint("NewApi")
	private void copyToClipboard(String content) {
        // When supportsHoneycomb() is true, the text goes to the android.content clipboard as
        // ClipData; otherwise the older android.text.ClipboardManager takes it.
        if (LannoRixApplication.supportsHoneycomb()) {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText(null, content);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(content);
        }
    }
    
	@Override
	public final void onPullDownToRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase) {
    	// The label shows the time of lastRefreshTime relative to now before page 1 is requested
    	// again.
    	String label = FormatUtils.toRelativeTime(new Date(lastRefreshTime));
    	
	    listView.a(label);

	    //加载评论数据
	    loadComments(true, 1);
	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase) {
		listView.a(getString(R.string.public_listview_load_more));
	    
	    //加载评论数据
	    loadComments(false, (page + 1));
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {

	int count = ((ListView)listView.getRefreshableView()).getHeaderViewsCount();//获取Header个数
	int index = position - count;//减掉Header个数就是当前view在List中的真实位置
		
	selectedComment = comments.get(index);
		
	// A long press copies the head's text straight to the clipboard, with no menu.
	copyToClipboard(comments.get(index).getHead().getText());
		
	// Returning true consumes the long press, so onItemClick does not also fire for it.
	return true;
	}
    

    final void loadComments(boolean isPullDownToRefresh, int page) {
	int newPage = 1;
	int pageSize = 20;
	boolean isRefresh;

	// Example: with hasChanged and page 3, the request is for page 1 with size 60 and isRefresh
	// true; otherwise it is for page 3 with size 20 and the caller's flag.
	if (hasChanged) {
	    // 评论有变动时从第一页重新加载已显示的全部条数
	    isRefresh = true;
	    setResult(RESULT_OK);
	    pageSize = page * 20;
	} else {
	    isRefresh = isPullDownToRefresh;
	    newPage = page;
	}

	// The callback gets the original page argument, not newPage, so it can track the requested
	// page even when a full reload asked for page 1.
	ApiConfig.initClient().loadLastComments(this, track.getId(), newPage, pageSize, new TrackCommentPageCallback(this, isRefresh, page));
    }
    
    final void showCommentDialog() {
	CommentReplyDialog dialog = new CommentReplyDialog(TrackCommentActivity.this);
	dialog.setTitle(getString(R.string.track_comment_title));
	// The dialog is passed to the send listener so the listener can work with that same dialog
	// when the user submits.
	dialog.setOnSendClickListener(new TrackCommentSubmitListener(this, dialog));
	dialog.show();
    }
    
    private void showReplyDialog(Detail comment) {
	if (comment != null) {
	    Thumbnail head = comment.getHead();
	    // The dialog title uses the nickname from getAlbumInfo(), while the head is passed to the
	    // send listener with the dialog.
	    ProgramInfo user = comment.getAlbumInfo();
	    
	    CommentReplyDialog dialog = new CommentReplyDialog(this);
	    dialog.setTitle(getString(R.string.track_comment_reply_to, user.getNickname()));
	    dialog.setOnSendClickListener(new TrackCommentSubmitWithTagListener(this, dialog, head));
	    dialog.show();
	}
    }
}
