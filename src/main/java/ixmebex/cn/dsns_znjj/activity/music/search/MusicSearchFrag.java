/*
 * Shows the search history as tappable tags and starts a new search when a tag is tapped. The host
 * activity must be a MyMusicSearchActivity, since every search step casts the context to it. A
 * tapped tag is searched through the activity, which on success records the keyword and updates
 * its UI. An ObserverFactory notification then asks for the result page to replace this one. The
 * empty-record button clears the stored history through AssistantServiceUtils; the tags on screen
 * are removed separately through clearSearchRecord.
 */
package ixmebex.cn.dsns_znjj.activity.music.search;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.music.GarbledTag;
import ixmebex.cn.dsns_znjj.activity.music.MyMusicSearchActivity;
import ixmebex.cn.dsns_znjj.engine.ObserverFactory;
import ixmebex.cn.dsns_znjj.utils.AssistantServiceUtils;

import java.util.ArrayList;

/**
 *
 *   搜索页面
 */

public class MusicSearchFrag extends BaseFragment implements GarbledTag.OnGarbledItemClickListener {

    private final String TAG = "MusicSearchFrag";
    private TextView mEmptyRecord;
    private GarbledTag mGarbledTag;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Wiring the views here means mGarbledTag exists as soon as the view does, which
        // notifySearchRecord and clearSearchRecord depend on.
        View view = inflater.inflate(R.layout.assi_music_frag_search, container, false);
        initFragView(view);
        return view;
    }

    @Override
    protected void initFragView(View view) {
        mEmptyRecord = (TextView) view.findViewById(R.id.music_search_empty_record);
        mEmptyRecord.setOnClickListener(this);
        mGarbledTag = (GarbledTag) view.findViewById(R.id.music_search_garble);
        mGarbledTag.setOnGarbledItemClickListener(this);
    }

    public void notifySearchRecord(ArrayList<String> result) {
        // A null history list is ignored and leaves the current tags unchanged.
        if(result != null){
            mGarbledTag.add(result, true);
        }
    }

    /**
     *   清除历史记录
     */
    public void clearSearchRecord() {
        mGarbledTag.clearItemTag();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.music_search_empty_record:
                // Only the stored history is cleared here; the visible tags stay until
                // clearSearchRecord is called.
                AssistantServiceUtils.clearSearchHistory();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onGarbledItemClick(String searchContent) {
        //点击历史记录按钮进行搜索，将搜索内容替换为标签内容
        searchSongByKeyword(searchContent);
        // The switch to the result page is sent whether or not the activity accepted the search.
        Object[] objArray = {"music_repalce_frag_to_result"};
        ObserverFactory.objectSubject().notifyChanged(objArray, "music_repalce_frag_to_result");
    }

    /**
     *   调用搜索方法
     * @param keyword
     */
    private void searchSongByKeyword(String keyword) {
        // The activity decides whether the search starts; only on true is the keyword stored and
        // the input, dialog, search text, history and result page updated, in that order.
        boolean result = ((MyMusicSearchActivity) getContext()).searchSongList(keyword, true, false);
        if(result){
            // Stored in the shared SearchKeyword so the album page can later fetch albums for the
            // same keyword.
            SearchKeyword.getInstance().mKeyword = keyword;
            ((MyMusicSearchActivity)getContext()).hiddenInputMethod();
            ((MyMusicSearchActivity)getContext()).showDialog();
            ((MyMusicSearchActivity)getContext()).notifySearchContent(keyword);
            ((MyMusicSearchActivity)getContext()).getSearchRecord();
            ((MyMusicSearchActivity)getContext()).setNormalStatus();
        }
    }
}
