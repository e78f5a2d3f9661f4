/*
 * Lists the current track's highlight attachments inside PlayerActivity and closes itself when a
 * highlight or the cancel view is tapped. onResume refills the tracks list the adapter was built
 * with. A highlight tap pops the preview, then passes the highlight's progress to
 * PlayerActivity.showMessage.
 */
package com.lannorix.fm.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.PlayerActivity;
import com.lannorix.fm.adapters.TrackPreviewAdapter;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.model.Track.Highlight;

import java.util.ArrayList;

public class TrackPreviewFragment extends BaseFragment implements OnClickListener, OnItemClickListener {

    private View rootView;
    private ListView listView;
    private View cancelView;
    private PlayerActivity playerActivity;

    private LannoRixApplication app;

    /**
     * The adapter is given this same instance, so the list is only cleared and refilled, never
     * replaced.
     */
    private ArrayList<Highlight> tracks = new ArrayList<Highlight>();
    private TrackPreviewAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = LannoRixApplication.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and the adapter are created once; later calls return the cached rootView after
        // detaching it from any old parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_track_preview, null);

            listView = (ListView) findView(R.id.listview);
            cancelView = findView(R.id.cancel);

            adapter = new TrackPreviewAdapter(getActivity(), tracks);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(this);
            cancelView.setOnClickListener(this);
        }
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Attaching to any other activity fails at once, since the preview depends on
        // PlayerActivity's current track and back stack.
        if (!(activity instanceof PlayerActivity)) {
            throw new ClassCastException(activity.toString() + " must be instance of " + PlayerActivity.class.getName());
        }
        playerActivity = (PlayerActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        playerActivity = null;
    }

    private View findView(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onResume() {
        // The list is refreshed from the current track on every resume; a null track or a null
        // attachment list throws here.
        Track currentTrack = playerActivity.getCurrentTrack();

        tracks.clear();
        tracks.addAll(currentTrack.getAttachments());
        // notifyDataSetChanged tells the ListView that the shared collection changed in place.
        adapter.notifyDataSetChanged();

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // position counts header rows, so the headers are subtracted; with one header, tapping
        // position 3 reads tracks index 2.
        int corrected = position - listView.getHeaderViewsCount();
        Highlight highlight = tracks.get(corrected);
        if (highlight != null) {
            // The preview is popped first, then the player seeks to the highlight's own progress,
            // not the list index.
            dismissPreview();
            playerActivity.showMessage(highlight.getProgress());
        }
    }

    /**
     * Closes the preview by popping PlayerActivity's back stack, so the fragment must still be
     * attached.
     */
    private void dismissPreview() {
        playerActivity.getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismissPreview();
                break;
        }
    }
}
