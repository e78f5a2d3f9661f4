/*
 * Shows a three-column share popup of the chosen share targets and builds share text from a
 * template. One process-wide instance holds the current popup and an SSO handler. showShareDialog
 * makes a fresh popup wired to a ShareItemClickListener that carries the album, track and content,
 * and onPopupDismissed drops it. onActivityResult forwards activity results to the SSO handler
 * once one has been set. ShareTarget supplies each grid cell's label and icon through
 * ShareAdapter.
 */
package com.lannorix.fm.auth;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.List;

/**
 * 第三方分享管理器
 */
public class ShareManager {

	static final String TAG = ShareManager.class.getSimpleName();
	private static final ShareManager INSTANCE = new ShareManager();
	SharePopupWindow popup;

	/** The dismissed popup is let go; the next showShareDialog makes a new one. */
	final void onPopupDismissed() {
		popup = null;
	}
	SsoHandler ssoHandler;

	// 用专辑和节目信息替换分享模板中的占位符
	static String buildShareText(String template, Album album, Track track) {
		// track must not be null, because this log line reads its title on every call, even when
		// the template is empty.
		Log.i("replace", template + "____" + (album == null ? null : album.getTitle()) + "____" + track.getTitle());
		String text = "";
		// A null or empty template gives an empty string. Otherwise {a} becomes the album title,
		// {c} the track title, {ah} the album page link and {ch} the track page link, and a null
		// title becomes empty. For example, "{c} from {a}" with track "Song" and album "Show"
		// gives "Song from Show".
		if (!TextUtils.isEmpty(template)) {
			text = template;
			if (text.contains("{a}")) {
				String albumTitle = album == null ? null : album.getTitle();
				text = text.replace("{a}", albumTitle == null ? "" : albumTitle);
			}
			if (text.contains("{c}")) {
				text = text.replace("{c}", track.getTitle() == null ? "" : track.getTitle());
			}
			if (text.contains("{ah}")) {
				// {ah} uses the album id when an album is given, otherwise the track's own album
				// id.
				text = text.replace("{ah}",
						"http://www.radio.example/play/index/album_id/"
								+ (album != null ? album.getId() : track.getAlbumId()));
			}
			if (text.contains("{ch}")) {
				text = text.replace("{ch}", "http://www.radio.example/play/index/content_id/" + track.getId());
			}
		}
		return text;
	}

	private ShareManager() {

	}

	public static ShareManager getInstance() {
		return INSTANCE;
	}

	/**
	 * The result is forwarded only while ssoHandler is set; with no handler it is dropped.
	 */
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// SSO 授权回调
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	public final void showShareDialog(Context context,
			List<ShareTarget> targets, ShareContent shareContent,
			Album album, Track track) {
		// Each call replaces the popup field with a new window, so only the latest popup is
		// referenced.
		popup = new SharePopupWindow(context);
		ShareAdapter adapter = new ShareAdapter(context, targets);
		popup.setThreeColumns();
		popup.setAdapter(adapter);
		ShareItemClickListener listener = new ShareItemClickListener(
				this,
				context, album, track, shareContent);
		popup.setOnItemClickListener(listener);
		popup.show();
	}

	public final class ShareAdapter extends BaseAdapter {

		final class ViewHolder {
			TextView title;

			ImageView icon;
		}

		private Context context;
		private List<ShareTarget> targets;

		public ShareAdapter(Context context, List<ShareTarget> targets) {
			this.context = context;
			this.targets = targets;
		}

		@Override
		public final Object getItem(int position) {
			return getTarget(position);
		}

		@Override
		public final int getCount() {
			return targets.size();
		}

		private ShareTarget getTarget(int position) {
			return targets.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				// A cell is inflated only when no recycled view is offered, and its children are
				// cached in a ViewHolder tag, so a reused convertView only has its label and icon
				// rebound.
				convertView = LayoutInflater.from(context).inflate(R.layout.item_share_grid_popup, null);
				viewHolder.title = ((TextView) convertView
						.findViewById(R.id.share_item_title));
				viewHolder.icon = ((ImageView) convertView
						.findViewById(R.id.share_item_icon));
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.title.setText(getTarget(position).getLabel());

			viewHolder.icon.setImageResource(getTarget(position).getIconRes());

			return convertView;
		}

	}

	public enum ShareTarget {

		SINA_WEIBO(1), // 新浪微博
		WEIXIN_TIMELINE(2), // 微信朋友圈
		WEIXIN_FRIEND(3), // 微信好友
		TENCENT_QQ(4), // QQ好友
		TENCENT_QZONE(5), // QQ空间
		TENCENT_WEIBO(6), // 腾讯微博
		ANDROID_SHARE(7); // 更多分享

		private int iconRes;
		private String label;

		private int id;

		/**
		 * The id picks the icon and label in the switch. Ids 1 to 7 each belong to exactly one
		 * constant, so every constant gets both.
		 */
		ShareTarget(int id) {
			this.id = id;
			switch (id) {
				case 1:
					this.iconRes = R.drawable.ic_share_sina_on;
					this.label = "新浪微博";
					break;
				case 2:
					this.iconRes = R.drawable.ic_share_wxcircle;
					this.label = "微信朋友圈";
					break;
				case 3:
					this.iconRes = R.drawable.ic_share_wechat;
					this.label = "微信好友";
					break;
				case 4:
					this.iconRes = R.drawable.ic_share_qq_on;
					this.label = "QQ好友";
					break;
				case 5:
					this.iconRes = R.drawable.ic_share_qzone_on;
					this.label = "QQ空间";
					break;
				case 6:
					this.iconRes = R.drawable.ic_share_tx_on;
					this.label = "腾讯微博";
					break;
				case 7:
					this.iconRes = R.drawable.ic_share_more_on;
					this.label = "更多分享";
					break;
			}

		}

		public int getIconRes() {
			return iconRes;
		}

		public String getLabel() {
			return label;
		}

	}
}
