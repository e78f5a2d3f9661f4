/*
 * Hosts the search result screen: a progress bar, a no-network view and a four-tab pager, each tab
 * a SearchResultChildFragment for one result type. The fragment keeps the shared search word,
 * result bundle, empty hint and hot words. fetchData requests the hint image and page 1 of results
 * through callback classes, while updateChildFragments and setHotWords push the stored data into
 * every tab. The pager adapter creates all four tabs up front, reports POSITION_NONE so the pager
 * re-queries every page on notify, and labels each tab with a count capped at "99+". Selecting a
 * page records a tracking event, and scrolling hides the keyboard.
 */
package com.lannorix.fm.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.widget.ProgressBarText;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.AlbumInfo;
import com.lannorix.lib.api2.model.ContentBundle2;
import com.lannorix.lib.api2.model.HelpWords;
import com.lannorix.lib.api2.model.PagedList;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.statistics.EventTracker;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    public SearchResultFragment() {
    }

    /**
     * Built once at field setup and given to every tab through updateChildFragments.
     */
    private View.OnClickListener clickListener = new SearchResultTagClickListener(this);
    private InputMethodManager inputMethodManager;
    private View rootView;
    ProgressBarText progressBar;
    RelativeLayout contentLayout;
    View noNetView;

    private String searchWord;
    ContentBundle2 searchResult = new ContentBundle2();
    /**
     * Index matches tab position; the SectionsPagerAdapter constructor fills it.
     */
    private List<SearchResultChildFragment> childFragments = new ArrayList<>();
    // 分别为: 全部, 主播 ,专辑, 节目
    private static final String[] tabTitles = new String[]{"全部", "主播", "专辑", "节目"};
    /**
     * Parallel to tabTitles by index: the child at each position is created with this type, and
     * getPageTitle counts for it.
     */
    static final int[] tabTypes = new int[]{3, 7, 2, 1};
    PageIndicator pageIndicator;
    SectionsPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    HelpWords emptyWord = new HelpWords();
    private ArrayList<String> hotWords = new ArrayList<>();

    public final void setSearchWord(String word) {
        this.searchWord = word;
    }


    /**
     * The results go last, so the refreshAdapter call inside updateSearchResult redraws each tab
     * with the new word, listener, hint and hot words already in place.
     */
    public final void updateChildFragments() {
        for (SearchResultChildFragment fragment : this.childFragments) {
            fragment.setSearchWord(this.searchWord);
            fragment.setClickListener(this.clickListener);
            fragment.updateEmptyWord(this.emptyWord);
            fragment.updateHotWords(this.hotWords);
            fragment.updateSearchResult(this.searchResult);
        }
    }

    public final void setHotWords(List<String> hotWords2) {
        // A null or empty list is ignored, so the previous words stay.
        if (hotWords2 != null && !hotWords2.isEmpty()) {
            this.hotWords.clear();
            this.hotWords.addAll(hotWords2);
            for (SearchResultChildFragment fragment : this.childFragments) {
                fragment.updateHotWords(this.hotWords);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once; it starts with the progress bar showing and both the content and the
        // no-network view hidden.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_search_result, container, false);
            contentLayout = (RelativeLayout) this.rootView.findViewById(R.id.content);
            this.pageIndicator = (PageIndicator) this.rootView.findViewById(R.id.indicator);
            this.viewPager = (ViewPager) this.rootView.findViewById(R.id.viewpager);
            this.pageIndicator.setOnPageChangeListener(this);
            noNetView = LayoutInflater.from(getActivity()).inflate(R.layout.no_netconnect, null);
            noNetView.setOnClickListener(new SearchResultFragmentClickListener(this));
            this.progressBar = (ProgressBarText) this.rootView.findViewById(R.id.progressbar_text);
            this.contentLayout.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.VISIBLE);
            noNetView.setVisibility(View.GONE);
            // Uses the activity's support FragmentManager; the constructor creates all four child
            // fragments at once.
            pagerAdapter = new SectionsPagerAdapter(getActivity().getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            pageIndicator.setViewPager(this.viewPager);
        }
        // SearchActivity empties the container on each swap, so the no-network view goes back in each time.
        container.addView(noNetView);
        // Detached from any previous parent, since Android won't add a view that already has one.
        ViewGroup viewGroup = (ViewGroup) this.rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(this.rootView);
        }
        return this.rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        // Set before super.onAttach; onPageScrolled uses it without a null check and relies on
        // this having run.
        this.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        super.onAttach(activity);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (getActivity() != null) {
            View focusedView = getActivity().getCurrentFocus();
            if (focusedView != null) {
                this.inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 2);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Positions outside 0–3 keep the "all_list" tag.
        String pageTag = "all_list";
        switch (position) {
            case 0:
                pageTag = "all_list";
                break;
            case 1:
                pageTag = "podcast_list";
                break;
            case 2:
                pageTag = "album_list";
                break;
            case 3:
                pageTag = "content_list";
                break;
        }
        EventTracker.recordEvent(getActivity(), "search all result", pageTag, null);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Stays 0 in this code, so item ids equal positions.
         */
        private long idOffset = 0;

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as changed makes notifyDataSetChanged, as in resetSearch,
            // re-query the pages and their titles.
            return POSITION_NONE;
        }

        @Override
        public long getItemId(int position) {
            return idOffset + position;
        }

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
            for (int i = 0; i < tabTypes.length; i++) {
                // Each child is created with the outer fragment's current word, results, hint and
                // hot words, which newInstance stores in the arguments and the child's onCreate
                // copies.
                SearchResultChildFragment fragment = SearchResultChildFragment.newInstance(tabTypes[i], searchWord, searchResult, emptyWord, hotWords);
                childFragments.add(i, fragment);
            }
        }

        @Override
        public Fragment getItem(int position) {
            Log.d("newInstance ", "[SearchResultChildFragment] " + position);
            Log.d("newInstance ", "[SearchResultChildFragment] mFragmnetLists.size  " + childFragments.size());
            // Returns the prebuilt instance, so position must lie within 0–3.
            return SearchResultFragment.this.childFragments.get(position);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Sums getPageIndex of the relevant pages and counts a missing page as 0. For the
            // type-3 tab, page indices 40, 50 and 20 give 110, shown as "(99+)".
            int count = 0;
            if (searchResult != null) {
                PagedList<AlbumInfo> podcastPage = searchResult.getAlbums();
                PagedList<Album> albumPage = searchResult.getEpisodes();
                PagedList<Track> trackPage = searchResult.getRecommendations();
                switch(tabTypes[position]){
                    case 3:
                        count += (podcastPage == null ? 0 : podcastPage.getPageIndex()) + (albumPage == null ? 0 : albumPage.getPageIndex()) + (trackPage == null ? 0 : trackPage.getPageIndex());
                        break;
                    case 2:
                        count += albumPage == null ? 0 : albumPage.getPageIndex();
                        break;
                    case 7:
                        count += podcastPage == null ? 0 : podcastPage.getPageIndex();
                        break;
                    case 1:
                        count += trackPage == null ? 0 : trackPage.getPageIndex();
                        break;

                }
            }
            StringBuilder stringBuilder = new StringBuilder("(");
            if (count > 99) {
                stringBuilder.append("99+");
            } else {
                stringBuilder.append(count);
            }
            stringBuilder.append(")");
            String numberString = stringBuilder.toString();
            String title = tabTitles[position] + numberString;
            Resources resources = LannoRixApplication.getInstance().getResources();
            Spannable spanText = new SpannableString(title);
            // The title text gets the normal size and the count suffix the mini size. For a
            // two-character title and count 5, characters 0–1 are normal and "(5)" at 2–4 is mini.
            spanText.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.search_tab_title_nomal)), 0, tabTitles[position].length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.search_tab_title_mini)), tabTitles[position].length(), title.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spanText;
        }
    }

    public final void fetchData(Context context) {
        // Two independent requests are sent; the search starts at page 1, which matches the
        // children's starting currentPage.
        ApiConfig.initClient().loadSearchEmptyImage(context, new SearchResultFragmentRequestCallback(this));
        ApiConfig.initClient().searchAll(context, this.searchWord, 1, new SearchResultRequestCallback(this));
    }

    /**
     * Clears the word and empties the results in place. The null check skips the notify calls
     * until onCreateView has created the pager adapter and indicator together.
     */
    public final void resetSearch() {
        this.searchWord = "";
        this.searchResult.reset();
        if (pagerAdapter != null) {
            this.pagerAdapter.notifyDataSetChanged();
            this.pageIndicator.notifyDataSetChanged();
        }
    }

}
