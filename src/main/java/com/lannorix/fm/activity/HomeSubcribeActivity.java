/*
 * Lets the user pick which recommended categories to subscribe to from a grid, then opens the main
 * screen. onCreate wires the grid to a SubscribeAdapter built over channelList and selectedIds. It
 * then requests the recommended categories with a HomeSubscribeResponseCallback. restoreSelection
 * rebuilds selectedIds from channelList and from two stored comma-separated id lists: a blacklist
 * of unsubscribed ids and a list of subscribed ids. Confirming stores the adapter's unselected ids
 * as the new blacklist and submits the selected ids for logged-in users; skipping stores nothing.
 */
package com.lannorix.fm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.adapters.SubscribeAdapter;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.model.Category;
import com.lannorix.lib.api2.task.FormatUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeSubcribeActivity extends BaseStatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private GridView gridView;
    private ImageButton okButton;
    private Button skipButton;

    List<Category> channelList = new ArrayList<Category>();
    /**
     * Passed to the adapter's constructor; restoreSelection clears and rebuilds it.
     */
    private List<Integer> selectedIds = new ArrayList<Integer>();
    SubscribeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_subcribe);
        gridView = (GridView) findViewById(R.id.subcribe_gridview);
        okButton = (ImageButton) findViewById(R.id.subcribe_ic_ok_button);
        skipButton = (Button) findViewById(R.id.skip_subcribe);

        okButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);

        adapter = new SubscribeAdapter(HomeSubcribeActivity.this, channelList, selectedIds);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        ApiConfig.initClient().loadRecommendCategories(this, new HomeSubscribeResponseCallback(HomeSubcribeActivity.this));
    }

    @Override
    protected void onResume() {
		super.onResume();
    }

    /**
     * Order matters: all loaded category ids first, then blacklisted ids removed, then stored
     * subscriptions appended if absent. Example: channels 1,2,3, blacklist "2" and subscribes
     * "3,5" give [1,3,5].
     */
    final void restoreSelection() {
        // start by assuming every channel is selected
        selectedIds.clear();
        StoragePaths paths = StoragePaths.getInstance();
        String subscribeBlackList = paths.getSubscribeBlackList(HomeSubcribeActivity.this);

        // then remove the unsubscribed ones from that list
        for (Category current : this.channelList) {
            if (current != null) {
                selectedIds.add(Integer.valueOf(current.getId()));
            }
        }

        if (!FormatUtils.isBlank(subscribeBlackList)) {
            String[] subs = subscribeBlackList.split(",");
            for (int i = 0; i < subs.length; i++) {
                // Passing an Integer selects remove(Object), which removes the first equal id
                // rather than the element at that index; a non-numeric entry throws
                // NumberFormatException.
                selectedIds.remove(Integer.valueOf(subs[i]));
            }
        }
        // add stored subscriptions that are not in the list yet
        paths = StoragePaths.getInstance();
        String subscribeWhiteList = paths.getSubscribes(HomeSubcribeActivity.this);
        if (!FormatUtils.isBlank(subscribeWhiteList)) {
        	String[] whiteRaws = subscribeWhiteList.split(",");
        	for (int i = 0; i < whiteRaws.length; i++) {
        		Integer white = Integer.valueOf(whiteRaws[i]);
        		// The indexOf check keeps each id in the list at most once.
        		if(selectedIds.indexOf(white) < 0){
        			selectedIds.add(white);
        		}
        	}
        }
        
        Intent intent = getIntent();

        // The flag is removed once read, so a later call does not select everything again; while
        // it is set, all items are selected and the blacklist is saved from the adapter's
        // unselected ids.
        if (intent.getBooleanExtra("fromGuide", false)) {
            intent.removeExtra("fromGuide");
            adapter.selectAll();
            paths = StoragePaths.getInstance();
            paths.setSubscribeBlackList(HomeSubcribeActivity.this, adapter.getUnselectedIds());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.toggleSelection(position);
    }

    @Override
    public void onClick(View clicked) {
        switch (clicked.getId()) {
          case R.id.subcribe_ic_ok_button:
              StoragePaths paths = StoragePaths.getInstance();
              // The blacklist is saved for every user, while the server submit happens only when
              // logged in; the local selectedIds below shadows the field and holds the adapter's
              // current selection.
              paths.setSubscribeBlackList(HomeSubcribeActivity.this, adapter.getUnselectedIds());
              ArrayList<Integer> selectedIds = adapter.getSelectedIds();
              if (LannoRixApplication.getInstance().isLoggedIn()) {
                  ApiConfig.initClient().submitRecommendCategories(LannoRixApplication.getInstance(), selectedIds);
              }
              MainActivity.start(HomeSubcribeActivity.this);
              finish();
              break;
          case R.id.skip_subcribe:
              // Skipping leaves both stored id lists untouched.
              MainActivity.start(HomeSubcribeActivity.this);
              finish();
              break;
        }
    }
    
}
