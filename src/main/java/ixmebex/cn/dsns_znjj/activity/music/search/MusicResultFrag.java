/*
 * Hosts the search results as a two-page ViewPager, songs at index 0 and albums at index 1, with a
 * TopIndicator kept in step from both sides. Both child fragments are created once and reused
 * whenever the pager is rebuilt. The album list is loaded lazily the first time page 1 is
 * selected, using the keyword and artist held by SearchKeyword. setNormalStatus moves back to the
 * song page and clears the album page's loaded flag, so the next visit loads again.
 * dealSearchResult routes incoming results to the page that matches the type.
 */
package ixmebex.cn.dsns_znjj.activity.music.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.music.TopIndicator;

import java.util.ArrayList;

/**
 *
 *   搜索结果页面
 */

public class MusicResultFrag extends BaseFragment implements TopIndicator.OnTopIndicatorListener {

    private final String TAG = "MusicResultFrag";

    private TopIndicator mTopIndicator;
    private ViewPager mViewPage;
    private TabPagerAdapter mViewPageAdapter;

    /**
     * Page shown after a reset; index 0 is the song page.
     */
    private final int NORMAL_INDEX = 0;

    public static final int SONG_RESULT_TYPE = 0;//歌曲index
    public static final int ALBUM_RESULT_TYPE = 1;//专辑index

    private MusicSongResultFrag mMusicSongResultFrag;
    private MusicAlbumResultFrag mMusicAlbumResultFrag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.assi_music_frag_result, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The view is wired only after inflation because initFragView looks up children of the
        // inflated layout.
        initFragView(view);
    }

    @Override
    protected void initFragView(View view) {
        mTopIndicator = (TopIndicator) view.findViewById(R.id.music_search_top_indicator);
        mTopIndicator.setOnTopIndicatorListener(this);
        mViewPage = (ViewPager) view.findViewById(R.id.music_search_result_page);
        // The TabPagerAdapter constructor registers itself on mViewPage, so the pager has to be
        // looked up before the adapter is created.
        mViewPageAdapter = new TabPagerAdapter(getChildFragmentManager(), getPageFragment());
        mViewPage.setAdapter(mViewPageAdapter);
    }

    /**
     * List order sets page index: songs first to match SONG_RESULT_TYPE 0, albums second to match
     * ALBUM_RESULT_TYPE 1.
     */
    private ArrayList<Fragment> getPageFragment() {
        ArrayList<Fragment> childFrag = new ArrayList<>();
        if(mMusicSongResultFrag == null){
            mMusicSongResultFrag = new MusicSongResultFrag();
        }
        childFrag.add(mMusicSongResultFrag);
        if(mMusicAlbumResultFrag == null){
            mMusicAlbumResultFrag = new MusicAlbumResultFrag();
        }
        childFrag.add(mMusicAlbumResultFrag);
        return childFrag;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onIndicatorSelected(int index) {
        mTopIndicator.setTabsDisplay(getContext(), index);
        if (mViewPage != null && mViewPage.getCurrentItem() != index) {
            mViewPage.setCurrentItem(index);
        }
    }

    public void setNormalStatus(){
        if(mTopIndicator != null){
            mTopIndicator.setTabsDisplay(getContext(), NORMAL_INDEX);
        }
        if(mViewPage != null){
            mViewPage.setCurrentItem(NORMAL_INDEX);
        }
        if(mMusicAlbumResultFrag != null){
            // With the flag false, the next selection of page 1 fetches the album list again.
            mMusicAlbumResultFrag.isInitList = false;
        }
    }

    /**
     *   处理搜索结果
     * @param type
     * @param isNeedClear
     * @param result
     */
    public void dealSearchResult(int type, boolean isNeedClear, Intent result){
        // Any type other than SONG_RESULT_TYPE goes to the album page; the song page is used
        // without a null check, so results may only arrive after the view has been created.
        if(type == SONG_RESULT_TYPE){
            mMusicSongResultFrag.dealSearchResult(isNeedClear, result);
        }else{
            if(mMusicAlbumResultFrag != null){
                mMusicAlbumResultFrag.dealSearchResult(isNeedClear, result);
            }
        }
    }

    private class TabPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

        private ArrayList<Fragment> list;

        public TabPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            // The adapter also acts as the page-change listener, which keeps the indicator in step
            // with swipes.
            mViewPage.setOnPageChangeListener(this);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if(mTopIndicator != null){
                mTopIndicator.setTabsDisplay(getContext(), position);
            }
            // Album data is fetched only when the album page is selected and not yet loaded, with
            // search terms taken from SearchKeyword.
            if(position == 1 && !mMusicAlbumResultFrag.isInitList){//切换到专辑页面时加载专辑列表
                SearchKeyword search = SearchKeyword.getInstance();
                mMusicAlbumResultFrag.getAlbumList(search.mKeyword, search.mArtist);
            }
        }

        @Override
        public void onPageScrollStateChanged(int position) {

        }
    }
}
