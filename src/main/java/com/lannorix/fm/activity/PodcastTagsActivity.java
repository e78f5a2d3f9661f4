/*
 * Shows a grid of podcast tags to pick from, passing the tag id from the launch intent to the
 * adapter. onCreate reads that id and a caller marker, and sets up the grid with a no-network
 * retry view as its empty view. It loads the tag list through tagsCallback only when the network
 * is up. A tap marks the tag selected, then either returns it as the result to a PodcastActivity
 * caller or opens a new PodcastActivity with it. launch sets the extras this screen reads and
 * starts it for a result.
 */
package com.lannorix.fm.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.adapters.TagAdapter;
import com.lannorix.fm.downloadmgr.storage.DownloadChecker;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.fm.widget.ProgressBarText;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.Tag;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.statistics.EventTracker;

import java.util.ArrayList;

public class PodcastTagsActivity extends BaseStatActivity implements AdapterView.OnItemClickListener {

    private PlayerEngine apiManager;
    private DTActionBar actionBar;

    /**
     * Id from the launching intent; 0 when none was given.
     */
    private int tagId;
    /**
     * Caller marker set by launch, either "PodcastActivity" or "OtherActivity"; it decides whether
     * a tap returns a result or starts a new screen.
     */
    String source;

    private GridView tagGrid;
    TagAdapter adapter;
    TextView recommendAllText;
    ImageView backgroundImage;
    ProgressBarText progressBar;
    View contentView;

    ArrayList<Tag> tags = new ArrayList<Tag>();
    TaskCallback tagsCallback = new PodcastTagsLoadCallback(this);

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        apiManager = LannoRixApplication.getInstance().getPlayerControllerImpl();
        setContentView(R.layout.activity_podcast_tags);

        actionBar = (DTActionBar) findViewById(R.id.header);

        Bitmap backBt = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back);
        DTActionBar.ButtonContent btContentBack = new DTActionBar.ButtonContent(getString(R.string.public_back), backBt);
        actionBar.setTitle(getString(R.string.podcast_actionbar_title));
        actionBar.setOptionMinorButton(btContentBack, new TagsBackClickListener(this));
        new PlayingActionBarHelper(actionBar, "tag page").refreshPlayingButton();

        Intent getTagIntent = getIntent();
        if (getTagIntent != null) {
            tagId = getTagIntent.getIntExtra("tagId", 0);
            source = getTagIntent.getStringExtra("from");
        }

        progressBar = (ProgressBarText) findViewById(R.id.progressbar_text);
        backgroundImage = (ImageView) findViewById(R.id.tag_background);
        contentView = findViewById(R.id.tag_content);
        recommendAllText = (TextView) findViewById(R.id.tag_all_recomment);
        recommendAllText.setOnClickListener(new TagRecommendClickListener(this));

        tagGrid = (GridView) findViewById(R.id.podcast_gridview_tags);
        adapter = new TagAdapter(this, tags, tagId);
        tagGrid.setAdapter(adapter);
        tagGrid.setOnItemClickListener(this);

        TagsRetryClickListener tagsRetryClickListener = new TagsRetryClickListener(this);
        // The retry view is added to the grid's parent and set as the grid's empty view, so it
        // shows while the adapter has no tags; its clicks go to TagsRetryClickListener.
        View noNetView = LayoutInflater.from(this).inflate(R.layout.no_netconnect, null);
        ViewParent parentView = tagGrid.getParent();
        if (parentView != null && parentView instanceof ViewGroup) {
            ((ViewGroup) tagGrid.getParent()).addView(noNetView);
        }
        tagGrid.setEmptyView(noNetView);
        noNetView.setOnClickListener(tagsRetryClickListener);

        // An offline start skips the request and shows the content area with the progress bar,
        // background and recommend text hidden, so the empty grid displays the retry view.
        if (DownloadChecker.isNetworkAvailable(PodcastTagsActivity.this)) {
            ApiConfig.initClient().loadTagList(this, tagsCallback);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            backgroundImage.setVisibility(View.INVISIBLE);
            recommendAllText.setVisibility(View.INVISIBLE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        // Each return to the screen puts the recommend-all text back to its orange normal style.
        if (recommendAllText != null) {
            recommendAllText.setTextColor(getResources().getColor(R.color.orange));
            recommendAllText.setBackgroundResource(R.drawable.bg_podcast_tag_recommend_normal);
        }

        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Tag tag = adapter.getTagAt(position);
        if (tag == null) {
            return;
        }
        // The selection is updated and the grid redrawn before leaving, so the tapped tag shows as
        // selected.
        adapter.setSelectedId(tag.getId());
        adapter.notifyDataSetChanged();
        if (tag != null) {
            ArrayList<String> vars = new ArrayList<String>();
            vars.add(tag.getName());
            EventTracker.recordEvent(v.getContext(), "tag page", "tag_click", vars);
            // When the caller was PodcastActivity, the tag goes back as the result under
            // podcast_tag and this screen closes; otherwise a new PodcastActivity is started with
            // the same extra.
            if ("PodcastActivity".equals(source)) {
                Intent intent = new Intent();
                intent.putExtra("podcast_tag", tag);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Intent intent = new Intent(this, PodcastActivity.class);
                intent.putExtra("podcast_tag", tag);
                startActivity(intent);
            }
        }
    }

    public static void launch(Activity activity, Tag tag) {
        Intent intent = new Intent(activity, PodcastTagsActivity.class);
        // A null tag sends id 0, the same value onCreate falls back to.
        int id = 0;
        if (null != tag) {
            id = tag.getId();
        }
        // The marker depends on the caller's class and matches the string checked in onItemClick.
        if (activity instanceof PodcastActivity) {
            intent.putExtra("from", "PodcastActivity");
        } else {
            intent.putExtra("from", "OtherActivity");
        }
        intent.putExtra("tagId", id);
        // Started for a result with request code 1, sliding in from the right while the caller
        // fades out.
        activity.startActivityForResult(intent, 1);
        activity.overridePendingTransition(R.anim.activity_slide_in_from_right,
                android.R.anim.fade_out);
    }
}
