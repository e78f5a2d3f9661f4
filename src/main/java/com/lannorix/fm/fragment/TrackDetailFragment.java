/*
 * Shows details of the player's current track inside PlayerActivity. Each resume requests the
 * track's content, and showTrackDetail fills the title, album, tags, image, description links and
 * WeChat-follow row from the trackDetail PlayInfo. Views are inflated once and reused whenever the
 * view is recreated. Tapping the follow row copies the listener's cover URL, shows a dialog and
 * logs the event. closeDetail and openWechat are static helpers that act on a given fragment
 * through its PlayerActivity.
 */
package com.lannorix.fm.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.PlayerActivity;
import com.lannorix.fm.config.Constants;
import com.lannorix.fm.text.style.DTURLSpan;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.fm.widget.DTActionBar.ButtonContent;
import com.lannorix.fm.widget.MessageDialog;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Listener;
import com.lannorix.lib.api2.model.PlayInfo;
import com.lannorix.lib.api2.model.Tag;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.api2.util.ImageUtils;
import com.lannorix.lib.util.ToastUtils;
import com.lannorix.statistics.EventTracker;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The fragment must be attached to a PlayerActivity: playerActivity is set only between onAttach
 * and onDetach, and the view fields are set only once onCreateView has run.
 */
public class TrackDetailFragment extends BaseFragment implements OnClickListener {

    private View rootView;
    private DTActionBar actionBar;

    ImageView trackImage;

    TextView trackTitle;

    TextView albumTitle;

    TextView tagField;

    View followWechatView;

    TextView lyricsView;

    /**
     * Set in onAttach and cleared in onDetach; onResume and the static helpers dereference it
     * without a null check.
     */
    PlayerActivity playerActivity;

    /**
     * Not assigned in this class; while it is null, showTrackDetail and the follow click do
     * nothing.
     */
    PlayInfo trackDetail;

    /**
     * Closes the detail by popping the PlayerActivity's fragment back stack, so the fragment must
     * be attached when this is called.
     */
    static void closeDetail(TrackDetailFragment fragment) {
        fragment.playerActivity.getSupportFragmentManager().popBackStack();
    }

    /**
     * Writes trackDetail into the views and does nothing when it is null. The title, album, tags,
     * image and description are touched only when a track exists, while the follow row is updated
     * whenever trackDetail is set.
     */
    static void showTrackDetail(TrackDetailFragment fragment) {
        if (fragment.trackDetail != null) {
            Track track = fragment.trackDetail.getTrack();
            Album album = fragment.trackDetail.getAlbum();
            Listener listener = fragment.trackDetail.getListener();
            if (track != null) {
                fragment.trackTitle.setText(track.getTitle());
                // The album title, tags and track image are all inside this check, so a track
                // without an album keeps whatever the reused views showed before.
                if (album != null) {
                    fragment.albumTitle.setText(album.getTitle());
                    List<Tag> tags = album.getTags();
                    // Tag names are joined with two spaces; a null or empty list leaves tagField
                    // unchanged.
                    if (tags != null && !tags.isEmpty()) {
                        StringBuilder builder = new StringBuilder();
                        Iterator<Tag> iterator = tags.iterator();
                        while (iterator.hasNext()) {
                            builder.append(iterator.next().getName() + "  ");
                        }
                        // drop the trailing two-space separator
                        builder.deleteCharAt(builder.length() - 1);
                        builder.deleteCharAt(builder.length() - 1);
                        // Example: tags Jazz and Live build "Jazz  Live  ", and the two deletes
                        // give "Jazz  Live".
                        fragment.tagField.setText(builder.toString());
                    }
                    ImageUtils.Options options = new ImageUtils.Options();
                    options.placeholder = Constants.DEFAULT_IMAGE;
                    // The image URL comes from the track, yet loading it depends on the album
                    // being present.
                    ImageUtils.displayImage(track.getImageUrl(), fragment.trackImage, options);
                }
                // A blank description shows a fixed no-information string instead of parsing HTML.
                if (FormatUtils.isBlank(track.getLongDescription())) {
                    fragment.lyricsView.setText(R.string.player_track_details_no_information);
                } else {
                    // replace the plain URL spans with the app's own link span
                    Spanned spanned = Html.fromHtml(track.getLongDescription());
                    // Spans are collected from the parsed text before the copy is made, so the
                    // loop covers every link in the description.
                    URLSpan[] urlSpans = spanned.getSpans(0, spanned.length(), URLSpan.class);
                    SpannableStringBuilder text = new SpannableStringBuilder(spanned);
                    for (URLSpan urlSpan : urlSpans) {
                        DTURLSpan linkSpan = new DTURLSpan(urlSpan.getURL());
                        // The old span is removed from the copy first, and its range is read from
                        // spanned, because text no longer holds that span and would report -1 for
                        // its start and end.
                        text.removeSpan(urlSpan);
                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the link from growing when text is
                        // inserted at its edges.
                        text.setSpan(linkSpan, spanned.getSpanStart(urlSpan), spanned.getSpanEnd(urlSpan),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    fragment.lyricsView.setText(text);
                    // LinkMovementMethod, a subclass of ScrollingMovementMethod, keeps the view
                    // scrollable and makes the link spans respond to taps.
                    fragment.lyricsView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
            // The follow row appears only when the cover URL is non-blank; INVISIBLE rather than
            // GONE keeps its space in the layout.
            if (listener != null && !FormatUtils.isBlank(listener.getCoverUrl())) {
                fragment.followWechatView.setVisibility(View.VISIBLE);
            } else {
                fragment.followWechatView.setVisibility(View.INVISIBLE);
            }
        }
    }

    static void openWechat(TrackDetailFragment fragment) {
        // The API object is created and the app is registered before openWXApp is called; a false
        // return shows a bottom toast.
        IWXAPI api = WXAPIFactory.createWXAPI(fragment.playerActivity, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        if (!api.openWXApp()) {
            ToastUtils.showBottomToast(fragment.playerActivity, fragment.getString(R.string.player_wechat_open_failed));
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated tree is kept in rootView, so later calls reuse it and skip the lookups and
        // listener setup.
        if (rootView == null) {
            // The layout is inflated with a null parent, so the XML root's layout params are not
            // resolved against the container.
            rootView = inflater.inflate(R.layout.fragment_track_details, null);

            actionBar = (DTActionBar) findView(R.id.header);

            trackImage = (ImageView) findView(R.id.track_image);

            albumTitle = (TextView) findView(R.id.album_title);
            trackTitle = (TextView) findView(R.id.track_title);
            tagField = (TextView) findView(R.id.tag_field);
            followWechatView = findView(R.id.follow_wechat);
            lyricsView = (TextView) findView(R.id.track_lyrics);

            actionBar.setBackgroundResource(R.color.player_background_mask_actionbar);
            // The minor button pairs a back label with a close icon, and TrackDetailClickListener
            // handles its taps.
            actionBar.setOptionMinorButton(new ButtonContent(getString(R.string.public_back), BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_close)), new TrackDetailClickListener(this));
            actionBar.setTitle((CharSequence) getString(R.string.player_track_details));

            followWechatView.setOnClickListener(this);
            // Lets the description scroll inside the TextView; showTrackDetail replaces this with
            // LinkMovementMethod when there is a description.
            lyricsView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        // A reused rootView may still sit in its old container, and a view that has a parent
        // cannot be added again, so it is removed first.
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        // Attaching to any other activity fails fast, since this fragment depends on
        // PlayerActivity's current track and fragment manager.
        if(!(activity instanceof PlayerActivity)) {
            throw new ClassCastException(activity.toString()
                    + " must be instance of " + PlayerActivity.class.getName());
        }
        playerActivity = (PlayerActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment holds no activity reference; any later use of
        // playerActivity would throw.
        playerActivity = null;
    }

    private View findView(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onResume() {
        // getCurrentTrack() must return a track here, since getId() is called on it without a
        // check.
        Track track = playerActivity.getCurrentTrack();
        
        // A new request is made on every resume, and its result is handled by
        // TrackDetailRequestCallback.
        ApiConfig.initClient().loadContent((Context) playerActivity, track.getId(), new TrackDetailRequestCallback(this));
        
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onClick(final View v) {
        switch(v.getId()) {
            case R.id.follow_wechat:
                // Nothing happens until trackDetail is set and has a listener.
                if(trackDetail != null) {
                    Listener listener = trackDetail.getListener();
                    if(listener != null) {
                        final String coverUrl = listener.getCoverUrl();
                        // Honeycomb and later use the ClipData clipboard API; earlier versions
                        // fall back to android.text.ClipboardManager and setText.
                        if(LannoRixApplication.supportsHoneycomb()) {
                            ClipboardManager myClip = (ClipboardManager) playerActivity.getSystemService(Activity.CLIPBOARD_SERVICE);
                            // The clip has no label and holds the cover URL as plain text.
                            ClipData data = ClipData.newPlainText(null, coverUrl);
                            myClip.setPrimaryClip(data);
                        } else {
                            android.text.ClipboardManager myClip = (android.text.ClipboardManager) playerActivity.getSystemService(Activity.CLIPBOARD_SERVICE);
                            myClip.setText(coverUrl);
                        }
                        MessageDialog.Builder builder = new MessageDialog.Builder(playerActivity);
                        builder.titleRes(R.string.public_hint);
                        // The dialog message embeds the copied URL, and the positive button runs
                        // TrackDetailRetryClickListener.
                        builder.message(getString(R.string.player_wechat_open_ask, coverUrl));
                        builder.positiveTextRes(R.string.player_wechat_follow_now);
                        builder.negativeTextRes(R.string.player_wechat_follow_later);
                        builder.positiveListener(new TrackDetailRetryClickListener(this));
                        builder.show();
                        
                        // The labels hold the track id as a string, followed by the cover URL when
                        // it is non-empty; for example, track 42 with URL u gives ["42", u].
                        List<String> eventLabels = new ArrayList<String>();
                        eventLabels.add(trackDetail.getTrack().getId() + "");
                        if(!TextUtils.isEmpty(coverUrl)) {
                            eventLabels.add(coverUrl);
                        }
                        
                        EventTracker.recordEvent(getActivity(), "content info page", "followWechat", eventLabels);
                    }

                }
                break;
        }
        
    }
}
