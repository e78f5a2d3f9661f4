/*
 * Shows one tab of search results in a pull-to-refresh expandable list, with an empty view that
 * holds a hint image, hint text and tappable hot-word tags. newInstance packs the result type,
 * word, results, hint and hot words into the arguments, and onCreate copies them into fields.
 * onCreateView builds the views once and reuses them after that. The parent pushes later changes
 * through the update methods, which store the data and then redraw only the views that already
 * exist, so they work before or after the views are built. refreshAdapter expands every group and
 * turns pull-from-end paging on or off by result type. Pulling up requests the next page, and a
 * child tap opens, plays or launches the item and records a click event.
 */
package com.lannorix.fm.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.AlbumTrackListActivity;
import com.lannorix.fm.activity.PodcastHomePageActivity;
import com.lannorix.fm.adapters.SearchResultAdapter2;
import com.lannorix.fm.widget.TagLayout;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.AlbumInfo;
import com.lannorix.lib.api2.model.ContentBundle2;
import com.lannorix.lib.api2.model.HelpWords;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.ImageLoader;
import com.lannorix.lib.util.PlaybackHelper;
import com.lannorix.statistics.EventTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Handles child clicks and both refresh callbacks itself; group clicks, tag clicks, page results
 * and the list listener go to separate classes that are given this fragment.
 */
public class SearchResultChildFragment extends BaseFragment implements ExpandableListView.OnChildClickListener,
        PullToRefreshBase.OnRefreshListener2 {

    private static final String TAG = SearchResultChildFragment.class.getSimpleName();

    PullToRefreshExpandableListView listView;
    private TextView emptyTextView;
    private ImageView emptyImageView;
    private View emptyView;
    private TagLayout tagLayout;
    private SearchResultAdapter2 adapter;
    private View.OnClickListener clickListener;
    private static final String ARG_RESULT_TYPE = "arg_result_type";
    private static final String ARG_SEARCH_WORD = "arg_search_word";
    private static final String ARG_HOT_WORDS_LIST = "arg_hot_words_list";
    private static final String ARG_SEARCH_RESULT_LIST = "arg_search_result_list";
    private static final String ARG_SEARCH_EMPTY_WORD = "arg_search_empty_word";
    private String searchWord;
    /**
     * Defaults to 3, which refreshAdapter treats like any unknown type (paging disabled) and
     * onChildClick records as "all".
     */
    private int resultType = 3;
    /**
     * Updated in place by reset and merge and never reassigned, so it stays the same object that
     * onCreateView passes to the adapter.
     */
    ContentBundle2 searchResult = new ContentBundle2();
    private View rootView;
    /**
     * Display options for the empty-view hint image, built from the default track drawable and
     * AdConfig.adHeightTiny.
     */
    private ImageLoader.ImageDisplayOptions emptyImageOptions = new ImageLoader.ImageDisplayOptions(R.drawable.ic_track_default,
            com.lannorix.fm.ads.AdConfig.adHeightTiny);
    /**
     * Starts non-null so the update methods can copy into it before any arguments are read.
     */
    private HelpWords emptyWord = new HelpWords();
    private List<String> hotWords = new ArrayList<>();
    /**
     * Set from the host activity in onAttach and cleared in onDetach.
     */
    SearchWordListener mListener;
    InputMethodManager inputMethodManager;


    /**
     * Use this factory method to create a new instance of this fragment using
     * the provided parameters.
     *
     * @param resultType       搜索结果类型
     * @param searchWord       用于搜索的"关键字"
     * @param bundle           搜索结果
     * @param helpWords        搜索结果提示词
     * @param hotSearchWordSet 热词
     * @return A new instance of fragment SearchResultChildFragment.
     */
    public static SearchResultChildFragment newInstance(int resultType,
                                                        String searchWord,
                                                        ContentBundle2 bundle,
                                                        HelpWords helpWords,
                                                        ArrayList<String> hotSearchWordSet) {
        SearchResultChildFragment fragment = new SearchResultChildFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_RESULT_TYPE, resultType);
        args.putString(ARG_SEARCH_WORD, searchWord);
        args.putSerializable(ARG_SEARCH_RESULT_LIST, bundle);
        args.putSerializable(ARG_SEARCH_EMPTY_WORD, helpWords);
        // The results and hint travel as Serializable extras; onCreate copies their content into
        // this fragment's own objects instead of keeping them.
        args.putStringArrayList(ARG_HOT_WORDS_LIST, hotSearchWordSet);
        Log.d("newInstance ", "[SearchResultChildFragment]  newInstance  resultType ==  " + resultType);
        fragment.setArguments(args);
        return fragment;
    }

    public SearchResultChildFragment() {
    }

    /**
     * Static helper that listener classes call with this fragment; it does nothing before onAttach
     * has set the input manager or while no view has focus, and flag 2 is
     * InputMethodManager.HIDE_NOT_ALWAYS.
     */
    static void hideSoftInput(SearchResultChildFragment fragment) {
        if (fragment.getActivity() != null && fragment.inputMethodManager != null) {
            View focusedView = fragment.getActivity().getCurrentFocus();
            if (focusedView != null) {
                fragment.inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 2);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments the defaults stay: type 3, an empty result, an empty hint and no hot
        // words.
        if (getArguments() != null) {
            resultType = getArguments().getInt(ARG_RESULT_TYPE, 3);
            searchWord = getArguments().getString(ARG_SEARCH_WORD);
            Log.d(TAG, "onCreateView method search word update watch  mSearchWord =  " + searchWord);
            ContentBundle2 contentBundle2 = (ContentBundle2) getArguments().getSerializable(ARG_SEARCH_RESULT_LIST);
            // Resetting first makes the field hold only the argument's content rather than a merge
            // on top of earlier data.
            searchResult.reset();
            searchResult.merge(contentBundle2);
            HelpWords helpWords = (HelpWords) getArguments().getSerializable(ARG_SEARCH_EMPTY_WORD);
            if (helpWords != null) {
                // Copies the fields into the existing hint object, so the same instance keeps
                // being used by updateEmptyWord.
                emptyWord.setImageUrl(helpWords.getImageUrl());
                emptyWord.setWords(helpWords.getWords());
            }
            ArrayList<String> getHotWordsList = getArguments().getStringArrayList(ARG_HOT_WORDS_LIST);
            hotWords.clear();
            for (Iterator<String> it = getHotWordsList.iterator(); it.hasNext(); ) {
                String word = it.next();
                hotWords.add(word);
            }
            Log.d(TAG, "[" + TAG + "] onCreateView  mCurrantResultType  " + resultType + "  rootView  == " + rootView);
            // On a first creation no views exist yet, so these calls only store data; their null
            // checks skip the view work, which onCreateView repeats.
            refreshAdapter();
            updateHotWords(hotWords);
            updateEmptyWord(emptyWord);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * A null argument keeps the stored hint and just redraws it; the image and text are set only
     * on views that have been built.
     */
    public final void updateEmptyWord(HelpWords emptyWord2) {
        if (emptyWord2 != null) {
            this.emptyWord.setImageUrl(emptyWord2.getImageUrl());
            this.emptyWord.setWords(emptyWord2.getWords());
        }
        if (this.emptyWord != null) {
            if (this.emptyImageView != null) {
                ImageLoader.displayImage(this.emptyWord.getImageUrl(), this.emptyImageView, this.emptyImageOptions);
            }
            if (this.emptyTextView != null) {
                this.emptyTextView.setText(this.emptyWord.getWords());
            }
        }
    }

    /**
     * Replaces the stored results with the new bundle's content, then refreshAdapter redraws the
     * list and recomputes paging from it.
     */
    public final void updateSearchResult(ContentBundle2 bundle2) {
        this.searchResult.reset();
        this.searchResult.merge(bundle2);
        Log.d("search", this.resultType + "updateSearchResultData [serach] search data has changed " + this.searchResult.getEpisodeCount()
                + "  " + this.searchResult.getAlbumCount() + "    " + this.searchResult.getSectionCount());
        refreshAdapter();
    }

    /**
     * Kept for the adapter that onCreateView builds later, and also handed at once to an adapter
     * that already exists.
     */
    public final void setClickListener(View.OnClickListener clickListener2) {
        this.clickListener = clickListener2;
        if (this.adapter != null) {
            this.adapter.setOnMoreClickListener(this.clickListener);
        }
    }

    /**
     * Fragments made by newInstance always have arguments, which this method relies on.
     */
    public final void setSearchWord(String searchWord2) {
        this.searchWord = searchWord2;
        // A tab that the pager creates later reads its word in onCreate from the arguments.
        getArguments().putString(ARG_SEARCH_WORD, searchWord2);
        Log.d(TAG, "updateSearchWord method search word update watch  mSearchWord =  " + this.searchWord);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "[" + TAG + "] onCreateView " + " said " + " " + " rootView  == " + this.rootView);
        // Views are built only on the first call; later calls return the same rootView, so the
        // same list and adapter are reused.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_search_result_child, null);
            this.listView = (PullToRefreshExpandableListView) this.rootView.findViewById(R.id.pull_refresh_list_view);
            // Attached through setEmptyView, so the list shows it only while the adapter is empty.
            this.emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_search_result_child, null);
            this.emptyImageView = (ImageView) this.emptyView.findViewById(R.id.empty_image);
            this.emptyTextView = (TextView) this.emptyView.findViewById(R.id.empty_text);
            this.tagLayout = (TagLayout) this.emptyView.findViewById(R.id.tag_group);
            this.listView.isPullToRefreshEnabled();
            ((ExpandableListView) this.listView.getRefreshableView()).setEmptyView(this.emptyView);
            this.listView.a(new SearchResultChildFragmentSlideListener(this));
            Log.d(TAG, "[" + TAG + "] onCreateView " + " " + " mEmptyTextView =   " + this.emptyTextView + "    id  =  " + this.emptyTextView.getId());
            ((ExpandableListView) this.listView.getRefreshableView()).setOnChildClickListener(this);
            ((ExpandableListView) this.listView.getRefreshableView()).setOnGroupClickListener(new SearchResultChildFragmentGroupClickListener(this));
            this.listView.setOnRefreshListener(this);
            // The current clickListener may still be null here; setClickListener passes a later
            // one on.
            this.adapter = new SearchResultAdapter2(getActivity(), this.searchResult, this.resultType, this.clickListener);
            ((ExpandableListView) this.listView.getRefreshableView()).setAdapter(this.adapter);
            updateHotWords(this.hotWords);
            updateEmptyWord(this.emptyWord);
            // Must run after setAdapter, because expandAllGroups reads the group count from the
            // list's adapter.
            expandAllGroups((ExpandableListView) this.listView.getRefreshableView());
            refreshAdapter();
        }
        // A reused rootView can still sit in its previous parent, and Android refuses to add a
        // view that already has one, so it is detached first.
        ViewGroup viewGroup = (ViewGroup) this.rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(this.rootView);
        }
        return this.rootView;
    }


    /**
     * A missing activity or tag layout, or a null or empty list, leaves everything unchanged. The
     * words go into temp first because the argument can be this.hotWords itself, as refreshAdapter
     * passes it; clearing first would empty the source.
     */
    public final void updateHotWords(List<String> hotWordsList) {
        synchronized (this) {
            if (getActivity() != null && this.tagLayout != null && hotWordsList != null && !hotWordsList.isEmpty()) {
                List<String> temp = new ArrayList<>(hotWordsList.size());
                for (String word : hotWordsList) {
                    temp.add(word);
                }
                this.hotWords.clear();
                this.hotWords.addAll(temp);
                if (this.hotWords != null && !this.hotWords.isEmpty()) {
                    // Old tags are removed so repeated calls don't stack duplicates; null words
                    // get no tag.
                    this.tagLayout.removeAllViews();
                    for (String hotWord : this.hotWords) {
                        if (hotWord != null) {
                            TextView textView = new TextView(getActivity());
                            textView.setTextColor(getActivity().getResources().getColor(R.color.light_black));
                            textView.setBackgroundResource(R.drawable.sel_bg_tagview);
                            // Each tag's listener is bound to its own word.
                            textView.setOnClickListener(new SearchResultChildFragmentTagClickListener(this, hotWord));
                            textView.setTextSize(16.0f);
                            textView.setText(hotWord);
                            this.tagLayout.addView(textView);
                        }
                    }
                    this.tagLayout.invalidate();
                }
            }
        }
    }

    /**
     * Redraws the hint, the tags and the list, then sets paging. For example, type 1 with
     * recommendations gives PULL_FROM_END, so pulling up loads more, and without them gives
     * DISABLED.
     */
    final void refreshAdapter() {
        boolean hasNextPage = true;
        Log.d("notifyAdapterData ", " [SearchResultChildFragment] mCurrantResultType =  " + this.resultType + " mExpandableListView === "
                + this.listView);
        updateEmptyWord(this.emptyWord);
        updateHotWords(this.hotWords);
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        if (this.listView != null) {
            // Groups are re-expanded after every data change because the adapter may now report
            // more groups.
            expandAllGroups((ExpandableListView) this.listView.getRefreshableView());
            // Type 1 pages on recommendations, 2 on episodes and 7 on albums; 3 and any other
            // value never page.
            switch (this.resultType) {
                case 1:
                    Log.d("notifyAdapterData ", "[SearchResultChildFragment] mSearchDataList.hasNextTrack()  =  " + this.searchResult.hasRecommendations() + "  mSearchDataList = "
                            + this.searchResult);
                    PullToRefreshExpandableListView pullToRefreshExpandableListView = this.listView;
                    if (!this.searchResult.hasRecommendations()) {
                        hasNextPage = false;
                    }
                    pullToRefreshExpandableListView.setMode(hasNextPage ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
                    return;
                case 2:
                    Log.d("notifyAdapterData ", "[SearchResultChildFragment] mSearchDataList.hasNextAlbum()  =  " + this.searchResult.hasEpisodes() + "  mSearchDataList = "
                            + this.searchResult);
                    this.listView.setMode(this.searchResult.hasEpisodes() ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
                    return;
                case 3:
                default:
                    this.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    return;
                case 7:
                    this.listView.setMode(this.searchResult.hasAlbums() ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
                    return;
            }
        }
    }

    /**
     * Does nothing without a list or adapter; otherwise it expands groups 0 to count-1, so three
     * groups expand 0, 1 and 2.
     */
    private static void expandAllGroups(ExpandableListView lv) {
        if (lv != null) {
            ExpandableListAdapter adapter2 = lv.getExpandableListAdapter();
            if (adapter2 != null) {
                for (int i = 0; i < adapter2.getGroupCount(); i++) {
                    lv.expandGroup(i);
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for hideSoftInput.
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            // The host activity must implement SearchWordListener; if it doesn't, attaching fails
            // with a ClassCastException that names the activity.
            mListener = (SearchWordListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Only logs, since refreshAdapter sets just PULL_FROM_END or DISABLED and never enables a pull
     * from the start.
     */
    @Override
    public final void onPullDownToRefresh(PullToRefreshBase base) {
        Log.d(TAG, "list view onPullDownToRefresh");
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase base) {
        Log.d(TAG, "list view onPullUpToRefresh");
        // Asks for the page after currentPage without changing currentPage here; the callback
        // receives newPage. With currentPage 1, page 2 is requested.
        int newPage = this.currentPage + 1;
        Log.d(TAG, "requestSearchByPage" + " " + " mSearchWord =  " + this.searchWord + " page  =  " + newPage);
        ApiConfig.initClient().searchAll(getActivity(), this.searchWord, newPage, new SearchResultChildFragmentPageCallback(this, newPage));
    }

    /**
     * Starts at 1, the page the parent's fetchData loads first.
     */
    int currentPage = 1;

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // These defaults stay when there is no adapter or the child is none of the three known
        // classes.
        String type = "content";
        long child_id = 0;
        Object child = null;
        if (adapter != null) {
            child = adapter.getChild(groupPosition, childPosition);
        }
        if (child != null) {
            // An Album opens its track list, a Track starts playback, and an AlbumInfo launches
            // the podcast page by its album id.
            if (child instanceof Album) {
                type = "album";
                child_id = ((Album) child).getId();
                AlbumTrackListActivity.startTotalTracks(getActivity(), (Album) child);
            } else if (child instanceof Track) {
                type = "content";
                child_id = ((Track) child).getId();
                PlaybackHelper.playTrack(getActivity(), (Track) child);
            } else if (child instanceof AlbumInfo) {
                type = "podcaster";
                child_id = ((AlbumInfo) child).getAlbumId();
                PodcastHomePageActivity.launch(getActivity(), ((AlbumInfo) child).getAlbumId());
            }
        }
        String action = "content";
        // A result type not listed here keeps the "content" action.
        switch (resultType) {
            case 3:
                action = "all";
                break;
            case 2:
                action = "album";
                break;
            case 7:
                action = "podcast";
                break;
            case 1:
                action = "content";
                break;
        }
        // Keys go in the order child position, tab action, item type, id. For example, tapping the
        // third child, track 42, in a type-2 tab records ["2", "album", "content", "42"].
        ArrayList<String> keys = new ArrayList<String>();
        keys.add(String.valueOf(childPosition));
        keys.add(action);
        keys.add(type);
        keys.add(String.valueOf(child_id));
        EventTracker.recordEvent(v.getContext(), "search all result", "click_list", keys);
        // Returning true marks the click as handled.
        return true;
    }

    /**
     * The host activity must implement this; onAttach enforces it.
     */
    public interface SearchWordListener {
        public void onSearchWord(String searchWord);
    }
}
