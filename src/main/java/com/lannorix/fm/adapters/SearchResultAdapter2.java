/*
 * Presents a search result bundle as an expandable list whose shape depends on mode. In mode 3, up
 * to four groups appear in a fixed order (sections, banners, episodes, albums), each only when its
 * count is positive. Non-section groups show at most two rows, plus a "more" button on the last
 * row. Modes 1, 2 and 7 show a single group with a hidden header listing every recommendation,
 * episode or album respectively. Each data method recomputes which category a position holds from
 * the same counts, so their branches must stay aligned. getChildView picks the row styling from
 * the child's runtime class.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.ads.AdConfig;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.AlbumInfo;
import com.lannorix.lib.api2.model.ContentBundle2;
import com.lannorix.lib.api2.model.PagedList;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.api2.task.ImageLoader;
import com.lannorix.lib.api2.task.ImageLoader.ImageDisplayOptions;
import com.lannorix.lib.api2.task.ImageLoader.ImageLoadConfig;
import com.lannorix.lib.util.CommonUtils;

import java.util.List;

/**
 * 搜索结果Adapter.
 * 		搜索结果是多ListView结构(Juhe的内容分为多类型)
 */
public final class SearchResultAdapter2 extends BaseExpandableListAdapter {

	/**
	 * 搜索结构Model.
	 */
	private ContentBundle2 data;
	/**
	 * Context上下文.
	 */
	private Context context;
	/**
	 * 搜索结果展示模式(综合/音频/专辑/主播).
	 */
	private int mode = 3;
	/**
	 * Built once in the constructor and handed to the image or runtime view of each row of the
	 * matching kind, so the same instances are shared across rows.
	 */
	RelativeLayout.LayoutParams imageLayout;
	RelativeLayout.LayoutParams infoLayout;
	RelativeLayout.LayoutParams largeImageLayout;
	RelativeLayout.LayoutParams coverLayout;
	private ImageDisplayOptions defaultImageOptions = new ImageDisplayOptions(R.drawable.ic_track_default, AdConfig.adHeightTiny);
	/**
	 * 加载主播封面的请求参数
	 */
	private ImageLoadConfig vipImageOptions = new ImageLoadConfig(true);
	/**
	 * 分段栏目点击监听器
	 */
	private View.OnClickListener moreClickListener;

	/**
	 * @param context 上下文
	 * @param model 搜索结果的Model
	 * @param showType 本Adapter展示综合/音频/专辑/主播的类型
	 * @param clickListener 点击监听器
	 */
	public SearchResultAdapter2(Context context, ContentBundle2 model, int showType, View.OnClickListener clickListener) {
		this.context = context;
		this.data = model;
		this.mode = showType;
		this.moreClickListener = clickListener;
		// Album rows use this box, 5 pixels larger each way than imageLayout's 57x43 dp, together
		// with a frame background.
		largeImageLayout = new RelativeLayout.LayoutParams(CommonUtils.dpToPx(57) + 5, CommonUtils.dpToPx(43) + 5);
		largeImageLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		imageLayout = new RelativeLayout.LayoutParams(CommonUtils.dpToPx(57), CommonUtils.dpToPx(43));
		imageLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Gives the runtime label the image's width and aligns its bottom with the image's bottom,
		// so a track's duration overlays the thumbnail.
		infoLayout = new RelativeLayout.LayoutParams(CommonUtils.dpToPx(57), RelativeLayout.LayoutParams.WRAP_CONTENT);
		infoLayout.addRule(RelativeLayout.ALIGN_LEFT, R.id.image);
		infoLayout.addRule(RelativeLayout.ALIGN_RIGHT, R.id.image);
		infoLayout.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.image);
		infoLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// A 56x56 dp square used for AlbumInfo covers.
		coverLayout = new RelativeLayout.LayoutParams(CommonUtils.dpToPx(56), CommonUtils.dpToPx(56));
		coverLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	}

	/**
	 * 设置分段栏目点击监听器
	 * @param clickListener
	 */
	public void setOnMoreClickListener(View.OnClickListener clickListener) {
		this.moreClickListener = clickListener;
	}

	/**
	 * {@inheritDoc BaseExpandableListAdapter#getGroupCount()}<br>
	 * 不同类型的展示返回不同Group数量.
	 */
	@Override
	public int getGroupCount() {
		// With no bundle there are no groups. The count, group and child methods likewise return
		// 0, "" or null for a null bundle.
		if (null == data) {
			return 0;
		} 
		int count = 0;
		// Example: mode 3 with sections 0, banners 3, episodes 0 and albums 5 yields 2 groups.
		// Modes 1, 2 and 7 yield 0 or 1 group, and any other mode yields 0.
		switch (mode) {
		case 3:
			if (data.getSectionCount() > 0) {
				++count;
			}
			if (data.getBannerCount() > 0) {
				++count;
			}
			if (data.getEpisodeCount() > 0) {
				++count;
			}
			if (data.getAlbumCount() > 0) {
				++count;
			}
			break;
		case 1:
			if (data.getAlbumCount() > 0) {
				++count;
			}
			break;
		case 2:
			if (data.getEpisodeCount() > 0) {
				++count;
			}
			break;
		case 7:
			if (data.getBannerCount() > 0) {
				++count;
			}
			break;
		default:
			break;
		}
		return count;
	}
	/**
	 * {@inheritDoc BaseExpandableListAdapter#getChildrenCount(int)}<br>
	 * 不同类型的展示返回不同child数量.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		if (null == data) {
			return 0;
		}
		int contentCountAlbums = data.getAlbumCount();
		int contentCountEps = data.getEpisodeCount();
		int contentCountAds = data.getBannerCount();
		int count = 0;
		if (mode == 3) {
			// Positions are assigned by skipping empty categories in the order sections, banners,
			// episodes, albums. Each case therefore tests which earlier categories exist to decide
			// what it holds.
			switch (groupPosition) {
			case 0:
				if (data.getSectionCount() > 0) {
					count = data.getSectionCount();
					break;
				}
				if (contentCountAds > 0) {
					// This takes min(count, 2): 5 banners give 2 rows and 1 banner gives 1. Only
					// the section group shows its full count.
					count = contentCountAds < 2 ? contentCountAds : 2;
					break;
				}
				if (contentCountEps > 0) {
					count = contentCountEps < 2 ? contentCountEps : 2;
					break;
				}
				if (contentCountAlbums > 0) {
					count = contentCountAlbums < 2 ? contentCountAlbums : 2;
					break;
				}
				break;
			case 1:
				// Position 1 holds banners only when sections also exist. It holds episodes when
				// exactly one of sections or banners precedes them, and otherwise albums. Example:
				// sections 0, banners 4, episodes 3 gives min(3, 2) = 2 rows.
				if (data.getSectionCount() > 0 && contentCountAds > 0) {
					count = contentCountAds < 2 ? contentCountAds : 2;
					break;
				} 
				if ((data.getSectionCount() > 0 || contentCountAds > 0) && contentCountEps > 0) {
					count = contentCountEps < 2 ? contentCountEps : 2;
					break;
				}
				if (contentCountEps > 0 && contentCountAlbums > 0) {
					count = contentCountAlbums < 2 ? contentCountAlbums : 2;
					break;
				} 
				if (contentCountAlbums > 0) {
					count = contentCountAlbums < 2 ? contentCountAlbums : 2;
				}
				break;
			case 2:
				// Position 2 holds episodes only when both sections and banners come before it;
				// otherwise it holds albums.
				if (data.getSectionCount() > 0 && contentCountAds > 0 && contentCountEps > 0) {
					count = contentCountEps < 2 ? contentCountEps : 2;
					break;
				}
				if (contentCountEps > 0 && contentCountAlbums > 0) {
					count = contentCountAlbums < 2 ? contentCountAlbums : 2;
					break;
				}
				if (contentCountAlbums > 0) {
					count = contentCountAlbums < 2 ? contentCountAlbums : 2;
				}
				break;				
			case 3:
				// A fourth group exists only when all four categories are present, so position 3
				// holds albums.
				if (contentCountAlbums > 0) {
					count = contentCountAlbums < 2 ? contentCountAlbums : 2;
				}
				break;
			default:
				break;
			}
		} else {
			// Single-list modes return the full size of the backing list rather than a capped
			// count. Mode 1 reads recommendations, mode 2 episodes and mode 7 albums, and a null
			// list counts as 0.
			switch (mode) {
			case 1:
				if (data.getRecommendations() != null) {
					count = data.getRecommendations().size();
				}
				break;
			case 2:
				if (data.getEpisodes() != null) {
					count = data.getEpisodes().size();
				} 
				break;
			case 7:
				if (data.getAlbums() != null) {
					count = data.getAlbums().size();
				}
				break;
			default:
				break;
			}
		}
		return count;
	}
	/**
	 * {@inheritDoc BaseExpandableListAdapter#getGroup(int)}<br>
	 * 不同类型的展示显示不同Group标题.
	 */
	@Override
	public Object getGroup(int groupPosition) {
		if (null == data) {
			return "";
		}
		String result = "";
		int contentCountAlbums = data.getAlbumCount();
		int contentCountEps = data.getEpisodeCount();
		int contentCountRecommends = data.getBannerCount();
		if (mode == 3) {
			// Titles follow the same position mapping as getChildrenCount. Banner groups are
			// titled 主播, episode groups 专辑 and album groups 节目, and the section group gets an
			// empty title because its header is not drawn.
			switch (groupPosition) {
			case 0:
				if (data.getSectionCount() > 0) {
					result = "";
					break;
				}
				if (contentCountRecommends > 0) {
					result = "主播";
					break;
				} 
				if (contentCountEps > 0) {
					result = "专辑";
					break;
				}
				if (contentCountAlbums > 0) {
					result = "节目";
					break;
				}
				break;
			case 1:
				if (data.getSectionCount() > 0 && contentCountRecommends > 0) {
					result = "主播";
					break;
				} 
				if ((data.getSectionCount() > 0 || contentCountRecommends > 0) && contentCountEps > 0) {
					result = "专辑";
					break;
				} 
				if (contentCountEps > 0 && contentCountAlbums > 0) {
					result = "节目";
					break;
				}
				if (contentCountAlbums > 0) {
					result = "节目";
					break;
				}
				break;
			case 2:
				if (data.getSectionCount() > 0 && contentCountRecommends > 0 && contentCountEps > 0) {
					result = "专辑";
					break;					
				}
				if (contentCountEps > 0 && contentCountAlbums > 0) {
					result = "节目";
					break;
				} 
				if (contentCountAlbums > 0) {
					result = "节目";
				}
				break;
			case 3:
				if (contentCountAlbums > 0) {
					result = "节目";
				}
				break;
			default:
				break;
			}
		} else {
			// Single-list modes still return a title, though getGroupView draws no header for
			// them.
			switch (mode) {
			case 1:
				result = "节目";
				break;
			case 2:
				result = "专辑";
				break;
			case 7:
				result = "主播";
				break;
			default:
				break;
			}
		}
		return result;
	}
	/**
	 * {@inheritDoc BaseExpandableListAdapter#getChild(int, int)}<br>
	 * 不同类型的展示显示不同显示内容.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (null == data) {
			return null;
		}
		Object contentChild = null;
		int contentCountAlbums = data.getAlbumCount();
		int contentCountEps = data.getEpisodeCount();
		int contentCountAds = data.getBannerCount();
		if (mode == 3) {
			// The same category order is walked, but each backing list's real size is checked as
			// well. When a list is null or shorter than childPosition, the case falls through to
			// the next category instead of breaking.
			switch (groupPosition) {
			case 0:
				if (data.getSectionCount() > 0) {
					List<Object> items = data.getItems();
					if (items != null && childPosition < items.size()) {
						contentChild = items.get(childPosition);
						break;
					}
				}
				// The banner count pairs with getAlbums (AlbumInfo), the episode count with
				// getEpisodes (Album), and the album count with getRecommendations (Track). The
				// item's class later picks its row style.
				if (contentCountAds > 0) {
					PagedList<AlbumInfo> albumList = data.getAlbums();
					if (albumList != null && childPosition < albumList.size()) {
						contentChild = albumList.get(childPosition);
						break;
					}
				}
				if (contentCountEps > 0) {
					PagedList<Album> epsList = data.getEpisodes();
					if (epsList != null && childPosition < epsList.size()) {
						contentChild = epsList.get(childPosition);
						break;
					}
				}
				if (contentCountAlbums > 0) {
					PagedList<Track> tracksList = data.getRecommendations();
					if (tracksList != null && childPosition < tracksList.size()) {
						contentChild = tracksList.get(childPosition);
					} 
				}
				break;
			case 1:
				if (data.getSectionCount() > 0 && contentCountAds > 0) {
					PagedList<AlbumInfo> albumList = data.getAlbums();
					if (albumList != null && childPosition < albumList.size()) {
						contentChild = albumList.get(childPosition);
						break;
					}
				}
				if ((data.getSectionCount() > 0 || contentCountAds > 0) && contentCountEps > 0) {
					PagedList<Album> epsList = data.getEpisodes();
					if (epsList != null && childPosition < epsList.size()) {
						contentChild = epsList.get(childPosition);
						break;
					}
				}
				// This branch breaks whether or not an item was found, so a miss here returns
				// null.
				if (contentCountAlbums > 0) {
					PagedList<Track> tracksList = data.getRecommendations();
					if (tracksList != null && childPosition < tracksList.size()) {
						contentChild = tracksList.get(childPosition);
					}
					break;
				}
				break;
			case 2:
				if (data.getSectionCount() > 0 && contentCountAds > 0 && contentCountEps > 0) {
					PagedList<Album> epsList = data.getEpisodes();
					if (epsList != null && childPosition < epsList.size()) {
						contentChild = epsList.get(childPosition);
						break;
					}
				}
				if (contentCountEps > 0 && contentCountAlbums > 0) {
					PagedList<Track> tracksList = data.getRecommendations();
					if (tracksList != null && childPosition < tracksList.size()) {
						contentChild = tracksList.get(childPosition);
						break;
					}
				}
				if (contentCountAlbums > 0) {
					PagedList<Track> tracksList = data.getRecommendations();
					if (tracksList != null && childPosition < tracksList.size()) {
						contentChild = tracksList.get(childPosition);
					}
				}
				break;
			case 3:
				if (contentCountAlbums > 0) {
					PagedList<Track> tracksList = data.getRecommendations();
					if (tracksList != null && childPosition < tracksList.size()) {
						contentChild = tracksList.get(childPosition);
					}
				}
				break;
			default:
				break;
			}
		} else {
			// Single-list modes index the full list directly; positions come from
			// getChildrenCount, which reported that same list's size.
			switch (mode) {
			case 2:
				if (contentCountEps > 0) {
					if (data.getEpisodes() != null) {
						contentChild = (Album) data.getEpisodes().get(childPosition);
					}
				}
				break;
			case 7:
				if (contentCountAds > 0) {
					if (data.getAlbums() != null) {
						contentChild = (AlbumInfo) data.getAlbums().get(childPosition);
					}
				}
				break;
			case 1:
				if (contentCountAlbums > 0) {
					if (data.getRecommendations() != null) {
						contentChild = (Track) data.getRecommendations().get(childPosition);
					}
				}
				break;
			default:
				break;
			}
		}
		return contentChild;
	}
	/**
	 * {@inheritDoc BaseExpandableListAdapter#getGroupId(int)}<br>
	 */
	@Override
	public long getGroupId(int groupPosition) {
		// Group ids are just positions, so an id names a category only for the counts current at
		// that moment.
		return groupPosition;
	}
	/**
	 * {@inheritDoc BaseExpandableListAdapter#getChildId(int, int)}
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Example: group 2, child 1 gives id 21.
		return groupPosition * 10 + childPosition;
	}
	/**
	 * {@inheritDoc BaseExpandableListAdapter#hasStableIds()},<br>
	 * 不稳定的id.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}
	/**
	 * {@inheritDoc BaseExpandableListAdapter#getGroupView(int, boolean, View, ViewGroup)}<br>
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		/* 综合搜索完成分段后，第一个栏目不需要显示 */
		if ((mode == 3 && data.getSectionCount() > 0 && groupPosition == 0) || mode != 3) {
			// A zero-height bare View hides the header for the section group and for every
			// single-list mode. Its string tag lets a later bind recognise the placeholder and
			// replace it.
			convertView = new View(context);
			convertView.setTag("intervention_or_single_list");
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		} else {
			Object tag = convertView == null ? null : convertView.getTag();
			// A recycled placeholder has no title view, so it is swapped for a freshly inflated
			// header with a cleared tag.
			if( convertView == null || tag != null && "intervention_or_single_list".equals(tag)){
				convertView = LayoutInflater.from(context).inflate(R.layout.group_item_search, null);
				convertView.setTag(null);
			}
			// A new holder is built and looked up on every bind instead of being read from the
			// tag.
			ResultGroupHolder holder = new ResultGroupHolder();
			holder.title = (TextView) convertView.findViewById(R.id.group_titile);
			convertView.setTag(holder);
			Object obj = getGroup(groupPosition);
			holder.title.setText(obj.toString());
			// Groups after the first get 10 dp of top padding, converted to pixels.
			convertView.setPadding(0, groupPosition == 0 ? 0 : CommonUtils.dpToPx(10), 0, 0);
		}
		return convertView;
	}
	
	/**
	 * 标题头Group布局Holder.
	 *
	 */
	public static final class ResultGroupHolder {
		/* 标题 */
		public TextView title;
	}
	/**
	 * {@inheritDoc BaseExpandableListAdapter#getChildView(int, int, boolean, View, ViewGroup)}<br>
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// One row layout serves all three item types. Each type branch below therefore resets what
		// another type may have set: compound drawables, image background, layout params and
		// runtime visibility.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_search_child_result, null);
		}

		Object holderObj = convertView.getTag();
		final ResultChildHolder holder;
		if (holderObj == null) {
			holder = new ResultChildHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.leftInfo = (TextView) convertView.findViewById(R.id.left_info);
			holder.rightInfo = (TextView) convertView.findViewById(R.id.right_info);
			holder.bottomLine = convertView.findViewById(R.id.bottom_line);
			holder.moreLayout = convertView.findViewById(R.id.more_layout);
			holder.runtime = (TextView) convertView.findViewById(R.id.runtime);
			convertView.setTag(holder);
		} else {
			holder = (ResultChildHolder)holderObj;
		}
		// The listener is set on every bind. The tag set below is 2 for Album, 1 for Track and 7
		// for AlbumInfo, the same value as the single-list mode that lists that type.
		holder.moreLayout.setOnClickListener(moreClickListener);
		Object childItem = getChild(groupPosition, childPosition);
		// The runtime label is hidden up front, and only the Track branch shows it again.
		holder.runtime.setVisibility(View.GONE);
		if (childItem != null) {
			if (childItem instanceof Album) {
				holder.moreLayout.setTag(2);
				Album album = (Album) childItem;
				holder.title.setText(album.getTitle());
				holder.title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				holder.leftInfo.setText(context.getString(R.string.public_track_playing_time) + FormatUtils.formatCount(album.getTrackCount()));
				holder.rightInfo.setText(context.getString(R.string.track_count, album.getPlayCount()));
				holder.runtime.setVisibility(View.GONE);
				// The frame background is paired with largeImageLayout. The Track and AlbumInfo
				// branches clear it with resource 0, so a recycled album row loses its frame.
				holder.image.setBackgroundResource(R.drawable.bg_album_frame_bg);
				holder.image.setLayoutParams(largeImageLayout);
				ImageLoader.display(album.getImageUrl(), holder.image, defaultImageOptions);
			} else if (childItem instanceof Track) {
				holder.moreLayout.setTag(1);
				holder.title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				Track track = (Track) childItem;
				holder.image.setBackgroundResource(0);
				holder.image.setLayoutParams(imageLayout);
				// Tracks get the overlay params, with right-aligned text. The duration text is
				// parsed into seconds and then reformatted as a clock.
				holder.runtime.setLayoutParams(infoLayout);
				holder.runtime.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				holder.runtime.setVisibility(View.VISIBLE);
				holder.runtime.setText(FormatUtils.formatClock(FormatUtils.parseClockSeconds(track.getDurationText())));
				holder.title.setText(track.getTitle());
				ImageLoader.display(track.getImageUrl(), holder.image, defaultImageOptions);
				holder.leftInfo.setText(context.getString(R.string.public_track_playing_time) + FormatUtils.formatCount(track.getPlayCount()));
				holder.rightInfo.setText(context.getString(R.string.me_download_album_user_disk, FormatUtils.formatMegabytes(track.getFileSizeHq())));
			} else if (childItem instanceof AlbumInfo) {
				holder.moreLayout.setTag(7);
				AlbumInfo albumInfo = (AlbumInfo) childItem;
				// A finished AlbumInfo gets a marker drawable at the title's right. Otherwise
				// drawables are cleared, so a recycled row loses the marker.
				if (albumInfo.getFinished()) {
					holder.title.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.ic_vip_view), null);
				} else {
					holder.title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
				holder.runtime.setVisibility(View.GONE);
				holder.title.setText(albumInfo.getTitle());
				holder.leftInfo.setText(context.getString(R.string.podcaster_fans_num, FormatUtils.formatCount(albumInfo.getRank())));
				holder.rightInfo.setText(context.getString(R.string.track_count, albumInfo.getPlayCount()));
				holder.image.setBackgroundResource(0);
				holder.image.setLayoutParams(coverLayout);
				// The cover is loaded from getDescription, with vipImageOptions passed as an extra
				// load config.
				ImageLoader.display(albumInfo.getDescription(), holder.image, defaultImageOptions, vipImageOptions);
			}
		}
		/* 若是分段的情况: 第一个的综合并不显示 */
		if (mode == 3) {
			// In mode 3 the divider is hidden only on the last row of the section group. The
			// capped groups keep it on every row, including their last. Other modes hide it after
			// the last row.
			if (groupPosition == 0 && data.getSectionCount() > 0) {
				holder.bottomLine.setVisibility(isLastChild ? View.GONE : View.VISIBLE);
			} else {
				holder.bottomLine.setVisibility(View.VISIBLE);
			}
		} else {
			holder.bottomLine.setVisibility(isLastChild ? View.GONE : View.VISIBLE);
		}
		
		/* 若是分段则增加'更多'按钮 */
		if (mode == 3 && isLastChild) {
			// Example: with sections and banners present, the last banner row shows the more
			// button but the last section row does not. Single-list modes always hide it.
			if (groupPosition != 0 || data.getSectionCount() <= 0) {
				holder.moreLayout.setVisibility(View.VISIBLE);
			} else {
				holder.moreLayout.setVisibility(View.GONE);
			}
		} else {
			holder.moreLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Child类型的Holder.
	 *
	 */
	public static final class ResultChildHolder {
		/* 图片 */
		public ImageView image;
		/* 标题 */
		public TextView title;
		/* 左侧信息 */
		public TextView leftInfo;
		/* 右侧信息 */
		public TextView rightInfo;
		/* 底部分割线 */
		public View bottomLine;
		/* 更多按钮的栏目 */
		public View moreLayout;
		/* 显示节目播放时长 */
		public TextView runtime;
	}
	/**
	 * {@inheritDoc BaseExpandableListAdapter#isChildSelectable(int, int)}
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child is selectable, so taps on any result row reach the list's child-click
		// handling.
		return true;
	}

}
