/*
 * Shows the play history in PlayerActivity as a list backed by the shared tracks field. On every
 * resume a background task reads all history from HistoryDatabase and, when it finds entries,
 * replaces the list contents. ClearHistoryTask deletes the history of the shown tracks by album id
 * and empties the list only when the delete succeeds. Both tasks do nothing on the UI when the
 * activity is gone or finishing.
 */
package com.lannorix.fm.fragment;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.PlayerActivity;
import com.lannorix.fm.adapters.HistoryTrackAdapter;
import com.lannorix.fm.storage.HistoryDatabase;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.ApiTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * 单心本播放历史界面
 */
public class PlayHistoryFragment extends BaseFragment {

    /**
     * Set in onAttach and cleared in onDetach; attaching to any other activity throws
     * ClassCastException.
     */
    PlayerActivity playerActivity;
    /** 声音数据 */
    ArrayList<Track> tracks = new ArrayList<Track>();

    private HistoryDatabase historyManager;

    private View rootView;
    private DTActionBar actionBar;
    private ListView historyList;
    private HistoryTrackAdapter historyAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.historyManager = HistoryDatabase.getInstance();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof PlayerActivity) {
            playerActivity = (PlayerActivity) activity;
        } else {
            throw new ClassCastException(activity.toString()
                    + " must be instance of " + PlayerActivity.class.getName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        playerActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and wires views only once; later calls reuse rootView and detach it from its
        // old parent, since a View can have only one parent.
        if (rootView == null) {

            // get layout
            rootView = inflater.inflate(R.layout.fragment_play_history, null);
            // init views
            actionBar = (DTActionBar) rootView.findViewById(R.id.danxinben_history_header);
            actionBar.setTitle(getString(R.string.danxinben_history_title));
            actionBar.setOptionMinorButton(
                    new DTActionBar.ButtonContent(getString(R.string.public_back), BitmapFactory.decodeResource(getResources(),
                            R.drawable.ic_action_bar_back)), new PlayHistoryFragmentBackClickListener(this));
            actionBar.setMenuButton(DTActionBar.MenuMode.TEXT_ONLY,
                    new DTActionBar.ButtonContent(getString(R.string.danxinben_history_clear), null),
                    new PlayHistoryFragmentLoadClickListener(this));

            historyList = (ListView) rootView.findViewById(R.id.danxinben_history_list);
            View emptyView = rootView.findViewById(R.id.empty_view);
            historyList.setEmptyView(emptyView);

            // 历史记录适配
            historyAdapter = new HistoryTrackAdapter(getActivity(), tracks);
            historyList.setAdapter(historyAdapter);
            historyList.setOnItemClickListener(new PlayHistoryFragmentItemClickListener(this));
        }
        // must remove root from parent if it has a parent
        // or the root can't be added twice
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        // Each resume starts a new load on a newly created cached thread pool; the list updates
        // when the task posts its result.
        new LoadHistoryTask().executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
        super.onResume();
    }

    /**
     * 清空历史播放记录的显示与数据库
     */
    final class ClearHistoryTask extends ApiTask {
        /**
         * Copies the list when the task is created, so the delete works on the tracks shown at
         * that moment.
         */
        private final ArrayList<Track> shownTracks = new ArrayList<Track>(tracks);
        @Override
        protected final Object doInBackground(Object[] params) {
            Boolean result = false;
            if (!shownTracks.isEmpty()) {
                // History is deleted by album id; a duplicate id is added once for each track that
                // has it.
                ArrayList<Integer> albumIds = new ArrayList<Integer>();
                for (Track track : shownTracks) {
                    albumIds.add(track.getAlbumId());
                }
                // An empty snapshot skips the database and returns false, so the list is not
                // cleared.
                result = historyManager.deleteHistory(albumIds);
            }
            return result;
        }

        @Override
        protected final void onPostExecute(Object result) {
            Boolean bool = (Boolean) result;
            super.onPostExecute(bool);
            // Skips touching the UI once the activity is gone or finishing.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (bool) {
                tracks.clear();
                historyAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 加载历史播放记录,显示到列表中
     */
    private final class LoadHistoryTask extends ApiTask {
        @Override
        protected final Object doInBackground(Object[] params) {
            List<Track> historyTracks = historyManager.listAllHistory();
            return historyTracks;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected final void onPostExecute(Object result) {
            List<Track> tracks = (List<Track>) result;
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            // A null or empty result leaves the current list as it was, so entries shown earlier
            // stay visible.
            if (tracks != null && !tracks.isEmpty()) {
                PlayHistoryFragment.this.tracks.clear();
                PlayHistoryFragment.this.tracks.addAll(tracks);
                historyAdapter.notifyDataSetChanged();
            }
            super.onPostExecute(result);
        }
    }
}
