/*
 * Shows the songs of one album that a music search found, and lets the user start playback from a
 * tapped song or switch to a batch mode to pick songs and add them to a list. onCreate reads the
 * album from the intent, builds the views, registers the observer and sends the first search;
 * replies then arrive through the observer, which appends each page to mMusicList and refreshes
 * the adapter. Selection lives in mSelectedMap, keyed by each song's mSourceAddr and shared by the
 * adapter and every selection helper. itemStatus chooses normal or batch mode, and each change of
 * it passes through updateViewWithStatus, which clears the selection first.
 */
package ixmebex.cn.dsns_znjj.activity.music.search;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callator.smart360.assistant.model.smartboxengine.media.SBAlbumInfo;
import com.callator.smart360.assistant.model.smartboxengine.media.SBSongInfo;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.SmartBaseActivity;
import ixmebex.cn.dsns_znjj.activity.music.MusicStateBar;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.constants.AssiContacts;
import ixmebex.cn.dsns_znjj.engine.IEngineObserver;
import ixmebex.cn.dsns_znjj.engine.ObserverFactory;
import ixmebex.cn.dsns_znjj.utils.AssistantServiceUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.MusicUtil;
import ixmebex.cn.dsns_znjj.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 音乐搜索--专辑页面
 */
public class MusicAlbumSongActivity extends SmartBaseActivity implements MusicAlbumSongAdapter.ClickEventListener, XListView.IXListViewListener {
    private final String TAG = MusicAlbumSongActivity.class.getSimpleName();
    private XListView mMusicListView;
    private TextView mRightBtn;
    private LinearLayout mBottomMenuLayout;
    private View mBottomMenuLine;
    private LinearLayout mAddToListBtn;
    private MusicAlbumSongAdapter mMusicAdapter;
    /**
     * Starts in normal mode; the right title button and a successful add call updateItemView(1),
     * the multi-select click calls updateItemView(2), and the code only compares against
     * ITEM_STATUS_NORMAL, so any other value means batch mode.
     */
    private int itemStatus = MusicAlbumSongAdapter.ITEM_STATUS_NORMAL;
    private MusicStateBar mStateBar = null;

    /**
     * Source address of the row whose menu was opened, read later when the dialog's add button is
     * pressed.
     */
    private String mClickMenuTag;
    private Dialog mBottomDialog;
    /**
     * Tracks whether every map entry is true, which decides whether the left title button selects
     * all or clears all in batch mode.
     */
    private boolean isFullSelected = false;
    /**
     * Keyed by song source address, so songs sharing an address share one selection entry; stays
     * null until initData runs.
     */
    private Map<String, Boolean> mSelectedMap;
    private int listType;

    private SBAlbumInfo mAlbumInfo;
    /**
     * Grows page by page as search replies arrive; entries are only appended.
     */
    private ArrayList<SBSongInfo> mMusicList;

    /**
     * 底层返回是否已经是最后一页歌曲
     */
    private boolean isFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before getIntentData, because initView looks up views in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assi_activity_music_album_song);
        Smart360Application.getInstance().activityList.add(this);
        getIntentData();
        initBottomDialog();

    }

    /**
     * A null album finishes the page before initView runs, so no views, observer or search request
     * are set up.
     */
    private void getIntentData() {
        mAlbumInfo = (SBAlbumInfo) getIntent().getBundleExtra("KEY_BUNDLE").getParcelable("album");
        if (mAlbumInfo == null) {
            finish();
            return;
        }
        // The title is the album name followed directly by the artist with no separator, e.g. "A"
        // and "B" give "AB".
        initView(mAlbumInfo.mAlbum + mAlbumInfo.mArtist);
    }

    private void initView(String title) {
        mMusicListView = (XListView) findViewById(R.id.my_music_all_type_list_view);
        mRightBtn = (TextView) findViewById(R.id.title_right_tv_btn);
        mBottomMenuLayout = (LinearLayout) findViewById(R.id.my_music_list_BottomMenuLayout);
        mBottomMenuLine = findViewById(R.id.my_music_list_BottomMenuline);
        mAddToListBtn = (LinearLayout) findViewById(R.id.my_music_list_add_to_list_btn);
        mStateBar = (MusicStateBar) findViewById(R.id.my_music_music_state_bar);

        mRightBtn.setText("完成");
        // A fully transparent selector, so tapped rows show no highlight.
        mMusicListView.setSelector(new ColorDrawable(0));
        // Pull-to-load stays off until the first search reply says more pages exist.
        mMusicListView.setPullLoadEnable(false);
        mMusicListView.setPullRefreshEnable(false);
        mMusicListView.setXListViewListener(this);
        // The adapter starts with null data; initData gives it empty, non-null collections right
        // after.
        mMusicAdapter = new MusicAlbumSongAdapter(context,
                null, null, itemStatus, listType, getSelectPosition());
        mMusicAdapter.setClickEventListener(this);
        mMusicListView.setAdapter(mMusicAdapter);
        // Runs while mSelectedMap is still null, which disFullSelectMap tolerates, and sets the
        // title for normal mode.
        updateViewWithStatus();
        addListeners();
    }

    private void addListeners() {
        mRightBtn.setOnClickListener(this);
        mAddToListBtn.setOnClickListener(this);
        // The observer is registered before the search is sent, so the RET_ASK_SEARCH_SONG reply
        // has a listener.
        regObsrver();
        // First request, without page arguments, using the keyword held by the shared
        // SearchKeyword instance.
        AssistantServiceUtils.MusicSearchSong(SearchKeyword.getInstance().mKeyword,
                "", mAlbumInfo.mArtist, mAlbumInfo.mAlbum);
        initData();
    }

    /**
     * Creates the list and map only when missing, so existing songs and selections survive a
     * repeat call.
     */
    private void initData() {
        if (mSelectedMap == null) {
            mSelectedMap = new HashMap<>();
        }
        if (mMusicList == null) {
            mMusicList = new ArrayList<>();
        }
        initSelectMap();
        mMusicAdapter.changeData(mMusicList,
                mSelectedMap, itemStatus, getSelectPosition());
    }

    /**
     * Gives every song with a non-null address a map entry, keeping true entries and setting
     * missing or false ones to false. A missing key makes get return null, and unboxing it throws
     * a NullPointerException that the catch swallows before put runs. Example: map {a:true}, list
     * [a, b] ends as {a:true, b:false}. Songs with a null address get no entry and cannot be
     * selected.
     */
    private void initSelectMap() {
        if (mMusicList != null) {
            for (int i = 0; i < mMusicList.size(); i++) {
                if (mMusicList.get(i) != null && mMusicList.get(i).mSourceAddr != null) {
                    boolean result = false;
                    try {
                        result = mSelectedMap.get(mMusicList.get(i).mSourceAddr);
                        if (result) {
                            continue;
                        }
                    } catch (Exception e) {
                        /* null pointer */
                    }
                    mSelectedMap.put(mMusicList.get(i).mSourceAddr, false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_music_list_add_to_list_btn:
                // Batch path: collects every checked address and maps it back to song objects.
                ArrayList<SBSongInfo> songList = getSelectSongInfo(getSelectAddress());
                if (songList == null || songList.isEmpty()) {
                    Commonutils.showToast(context, "你没有选择任何项");
                    return;
                }
                // The batch path and the dialog path both pass the same fixed list type 1.
                addMusicToList(1, songList);
                break;
            case R.id.my_music_list_bottom_dialog_add_to_list_btn:
                // Dismiss is skipped while the activity is finishing.
                if (mBottomDialog != null && !this.isFinishing()) {
                    mBottomDialog.dismiss();
                }
                // Single-song path using the address stored by onItemMenuClick; an empty result is
                // not checked here, only null.
                songList = getSelectSongInfo(mClickMenuTag);
                if (songList == null) {
                    Commonutils.showToast(context, "您选择的歌曲信息有误!");
                    return;
                }
                addMusicToList(1, songList);
                break;
            case R.id.my_music_list_bottom_dialog_close_btn:
                if (mBottomDialog != null && !this.isFinishing()) {
                    mBottomDialog.dismiss();
                }
                break;
            case R.id.title_right_tv_btn:
                // Leaves batch mode; updateViewWithStatus also clears all selections.
                updateItemView(1);
                break;
            case R.id.title_left_btn:
                // Back in normal mode, but in batch mode this button toggles select-all and
                // clear-all.
                if (itemStatus == MusicAlbumSongAdapter.ITEM_STATUS_NORMAL) {
                    finish();
                } else {
                    if (isFullSelected) {
                        disFullSelectMap();
                        isFullSelected = false;
                    } else {
                        // fullSelectMap returns false on a null or empty map, so the flag stays
                        // false when there is nothing to select.
                        boolean OperateSuccess = fullSelectMap();
                        if (OperateSuccess) {
                            isFullSelected = true;
                        }
                    }
                    mMusicAdapter.changeData(mMusicList, mSelectedMap, itemStatus, getSelectPosition());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 将歌曲添加到某个列表
     *
     * @param listType 添加到的列表类型
     * @param songList 添加哪些歌曲
     */
    private void addMusicToList(int listType, ArrayList<SBSongInfo> songList) {
        // Registers for the add reply once, on top of the standing registration from regObsrver,
        // before sending the request.
        List<String> events = new ArrayList<>();
        events.add(AssiContacts.MediaAction.RET_ASK_ADD_MUSIC_TO_LIST);
        ObserverFactory.objectSubject().registerObserverOnce(observer, events);
        AssistantServiceUtils.MusicAddMusicToList(listType, songList);
    }

    @Override
    public void onMultiSelectClick() {// 点击多选
        // Enters batch mode; the switch clears any previous selection.
        updateItemView(2);
        mMusicAdapter.changeData(mMusicList, mSelectedMap, itemStatus, getSelectPosition());
    }

    @Override
    public void onPlayModeClick() { // 点击播放模式按钮

        Commonutils.showToast(context, "playmodel");
    }

    @Override
    public void onItemMenuClick(int position) {
        // The dialog used here was built in onCreate, so it exists before any row menu can be
        // clicked.
        mClickMenuTag = mMusicList.get(position).mSourceAddr;
        mBottomDialog.show();
    }

    @Override
    public void onItemClick(int position) {
        // Normal mode plays from the tapped song; batch mode toggles that song's selection by its
        // address.
        if (itemStatus == MusicAlbumSongAdapter.ITEM_STATUS_NORMAL) {
            replaceSong(position);
        } else {
            SBSongInfo songInfo = mMusicList.get(position);
            if (songInfo != null) {
                selectOrDisSelectItem(songInfo.mSourceAddr);
            }
        }
    }

    /**
     * 替换歌曲播放列表
     */
    private void replaceSong(int selPosition) {
        SBSongInfo songInfo = mMusicList.get(selPosition);
        if (songInfo != null) {
            String songName = songInfo.mSongName;
            Commonutils.showToast(context, "" + songName);
        }
        // MusicUtil builds the replacement queue from the tapped position and the current list,
        // and it is sent with fixed type 1.
        ArrayList<SBSongInfo> songInfos = MusicUtil.getInstance().getReplaceSongList(selPosition, mMusicList);
        AssistantServiceUtils.MusicReplaceSong(1, songInfos);
    }

    /**
     * Scans the map for the entry whose key equals the address, flips its value and stops at that
     * entry. An unknown or null address changes nothing, but the full-select flag is still
     * recomputed and the adapter still refreshed.
     */
    protected void selectOrDisSelectItem(String address) {
        if (mSelectedMap != null) {
            Iterator it = mSelectedMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                if (!entry.getKey().equals(address)) {
                    continue;
                }
                if ((Boolean) entry.getValue()) {
                    entry.setValue(false);
                } else {
                    entry.setValue(true);
                }
                break;
            }
            boolean result = isFullSelected();
            if (result) {
                isFullSelected = true;
            } else {
                isFullSelected = false;
            }
            mMusicAdapter.changeData(mMusicList, mSelectedMap, itemStatus, getSelectPosition());
        }
    }

    /**
     * True only when the map is non-empty and every value is true; the first false value returns
     * false at once. Example: {a:true, b:false} gives false. A null value would throw on unboxing
     * and is caught, giving false.
     */
    private boolean isFullSelected() {
        if (mSelectedMap == null || mSelectedMap.isEmpty()) {
            return false;
        }
        boolean result = false;
        try {
            Iterator it = mSelectedMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                if ((Boolean) entry.getValue()) {
                    result = true;
                    continue;
                }
                return false;
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * 设置itemStatus并更新页面状态
     */
    private void updateItemView(int status) {
        itemStatus = status;
        updateViewWithStatus();
    }

    /**
     * 根据itemStatus更新页面状态
     */
    private void updateViewWithStatus() {
        disFullSelectMap(); // 取消全选
        isFullSelected = false;
        mMusicAdapter.changeData(mMusicList, mSelectedMap, itemStatus, getSelectPosition());
        if (itemStatus == MusicAlbumSongAdapter.ITEM_STATUS_NORMAL) {
            // Normal mode: back button and album title, right button hidden, state bar shown,
            // bottom menu hidden.
            initTitle("返回", mAlbumInfo.mAlbum + mAlbumInfo.mArtist);
            mRightBtn.setVisibility(View.INVISIBLE);
            findViewById(R.id.title_left_iv).setVisibility(View.VISIBLE);
            mStateBar.setVisibility(View.VISIBLE);
            mBottomMenuLayout.setVisibility(View.GONE);
            mBottomMenuLine.setVisibility(View.GONE);
        } else {
            // Batch mode: left button reads select-all, right button shows done, state bar hidden,
            // bottom menu shown.
            initTitle("全选", "批量操作");
            mRightBtn.setVisibility(View.VISIBLE);
            findViewById(R.id.title_left_iv).setVisibility(View.GONE);
            mStateBar.setVisibility(View.GONE);
            mBottomMenuLayout.setVisibility(View.VISIBLE);
            mBottomMenuLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks every entry true; returns false, changing nothing, when the map is null or empty.
     */
    private boolean fullSelectMap() {
        boolean result = true;
        if (mSelectedMap != null && !mSelectedMap.isEmpty()) {
            Iterator it = mSelectedMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                entry.setValue(true);
            }
        } else {
            result = false;
        }
        return result;
    }

    private void disFullSelectMap() {
        if (mSelectedMap != null) {
            Iterator it = mSelectedMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                entry.setValue(false);
            }
        }
    }

    /**
     * Returns null for a null or empty map, otherwise the list of checked keys, possibly empty, in
     * HashMap iteration order rather than list order.
     */
    private ArrayList<String> getSelectAddress() {
        ArrayList<String> pos = null;
        if (mSelectedMap != null && !mSelectedMap.isEmpty()) {
            pos = new ArrayList<>();
            Iterator it = mSelectedMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                if ((Boolean) entry.getValue()) {
                    pos.add((String) entry.getKey());
                }
            }
        }
        return pos;
    }

    /**
     * Wraps one address so single-song and batch paths share the lookup below; a null address
     * yields null.
     */
    private ArrayList<SBSongInfo> getSelectSongInfo(String address) {
        if (address == null) {
            return null;
        }
        ArrayList<String> selectSongAddressList = new ArrayList<>();
        selectSongAddressList.add(address);
        return getSelectSongInfo(selectSongAddressList);
    }

    /**
     * Walks mMusicList in list order, so the result follows list order, includes every song
     * sharing a matched address, and is empty when nothing matches.
     */
    private ArrayList<SBSongInfo> getSelectSongInfo(ArrayList<String> selectSongAddressList) {
        if (selectSongAddressList == null || selectSongAddressList.size() == 0) {
            return null;
        }
        ArrayList<SBSongInfo> songList = new ArrayList<>();
        for (SBSongInfo sbSongInfo : mMusicList) {
            if (sbSongInfo.mSourceAddr != null && selectSongAddressList.contains(sbSongInfo.mSourceAddr)) {
                songList.add(sbSongInfo);
            }
        }
        return songList;
    }

    /**
     * 处理搜索结果
     */
    private void dealSearchResult(Intent intent) {
        // Stops the loading footer first, so it ends even when the reply carries no list.
        mMusicListView.stopLoadMore();
        if (intent != null) {
            ArrayList<SBSongInfo> tempSongList = intent.getParcelableArrayListExtra("SONG_INFO_LIST");
            if (tempSongList != null) {
                if (mMusicList == null) {
                    mMusicList = new ArrayList<>(tempSongList);
                } else {
                    mMusicList.addAll(tempSongList);
                }
                // Missing flag counts as not finished, which keeps pull-to-load enabled.
                isFinished = intent.getBooleanExtra("isFinished", false);
                if (isFinished) {
                    mMusicListView.setPullLoadEnable(false);
                } else {
                    mMusicListView.setPullLoadEnable(true);
                }
                // Adds false entries for the new songs while keeping selections made on earlier
                // pages.
                initSelectMap();
                mMusicAdapter.changeData(mMusicList, mSelectedMap, itemStatus, getSelectPosition());
            }
        }
    }

    /**
     * Standing registration for both search and add replies, removed in onDestroy.
     */
    private void regObsrver() {
        List<String> events = new ArrayList<String>();
        events.add(AssiContacts.MediaAction.RET_ASK_SEARCH_SONG);
        events.add(AssiContacts.MediaAction.RET_ASK_ADD_MUSIC_TO_LIST);
        ObserverFactory.objectSubject().registerObserver(observer, events);
    }

    /**
     * Holds the activity through a WeakReference. The data is an array of action string, Long
     * error code and, for searches, an Intent payload. A failed search is dropped silently.
     */
    private IEngineObserver observer = new IEngineObserver(new WeakReference<>(this)) {
        @Override
        protected void onChanged(Object data) {
            Object[] objArray = (Object[]) data;
            final long errCode = (Long) objArray[1];
            String action = (String) objArray[0];
            if (AssiContacts.MediaAction.RET_ASK_SEARCH_SONG.equals(action)) {
                if (MusicAlbumSongActivity.this.isSuccess(errCode)) {
                    Intent intent = (Intent) objArray[2];
                    MusicAlbumSongActivity.this.dealSearchResult(intent);
                }

            } else if (AssiContacts.MediaAction.RET_ASK_ADD_MUSIC_TO_LIST.equals(action)) {
                if (!MusicAlbumSongActivity.this.isSuccess(errCode)) {
                    Commonutils.showToast(MusicAlbumSongActivity.this.context, "添加失败");
                } else {
                    // A successful add calls updateItemView(1), which also clears the selection.
                    MusicAlbumSongActivity.this.updateItemView(1);
                    Commonutils.showToast(MusicAlbumSongActivity.this.context, "添加成功");
                }
            }
        }
    };

    private boolean isSuccess(long errCode) {
        // Only a zero error code counts as success.
        return errCode == 0L;
    }

    private int getSelectPosition() {
        // Recomputed from the current list and passed to the adapter on every refresh.
        return MusicUtil.getInstance().getMusicListScrollPosition(mMusicList);
    }

    private void initBottomDialog() {
        View view = getLayoutInflater().inflate(R.layout.assi_dialog_my_music_list_bottom, null);
        // Only the add-to-list and close buttons stay visible, and both route to onClick.
        view.findViewById(R.id.my_music_list_bottom_dialog_add_to_gedan_btn).setVisibility(View.GONE);
        view.findViewById(R.id.my_music_list_bottom_dialog_delete_btn).setVisibility(View.GONE);
        view.findViewById(R.id.my_music_list_bottom_dialog_add_to_list_btn).setOnClickListener(this);
        view.findViewById(R.id.my_music_list_bottom_dialog_close_btn).setOnClickListener(this);
        mBottomDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        mBottomDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = mBottomDialog.getWindow();
        window.setWindowAnimations(R.style.bottom_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Places the dialog at the left edge with y set to the screen height, full width and
        // content height; onWindowAttributesChanged applies these values.
        wl.y = getScreenHeightPx();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mBottomDialog.onWindowAttributesChanged(wl);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Once the last page has arrived and songs exist, the footer is stopped with a notice and
        // no request is sent.
        if (isFinished && !mMusicList.isEmpty()) {
            mMusicListView.stopLoadMore();
            Commonutils.showToast(context, "已没有更多数据");
            return;
        }
        // A false return means the list is empty, so the footer has to be stopped here.
        if (!loadMoreSongInfo()) {
            mMusicListView.stopLoadMore();
        }
    }

    /**
     * 加载下一页歌曲,每页25条
     *
     * @return true: 已请求加载  false: 列表为空,不加载
     */
    private boolean loadMoreSongInfo() {
        // An empty list sends nothing; a null list falls through and requests page 1.
        if (mMusicList != null && mMusicList.isEmpty()) {
            return false;
        }
        int currPageIndex = 1;// 当前页索引,默认为1
        // The next page index is size / 25 + 1 once there are at least 25 songs, e.g. 25 songs
        // give page 2 and 50 give page 3, while 30 give 30 / 25 + 1 = 2.
        if (mMusicList != null && mMusicList.size() >= 25) {
            int count = mMusicList.size();
            currPageIndex = count / 25 + 1;
        }
        AssistantServiceUtils.MusicSearchSong(SearchKeyword.getInstance().mKeyword,
                "", mAlbumInfo.mArtist, mAlbumInfo.mAlbum, currPageIndex, 25);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Paired with regObsrver, so replies stop reaching the page once it is destroyed.
        ObserverFactory.objectSubject().unregisterObserver(observer);
        super.onDestroy();
    }

}
