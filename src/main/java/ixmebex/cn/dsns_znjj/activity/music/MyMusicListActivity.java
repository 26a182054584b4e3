/*
 * Shows one of the user's music lists, the favourites when the intent extra is 2 or the play
 * history when it is 3. The user can play a song, act on one song through a bottom dialog, or
 * switch to a multi-select mode for batch delete and add. onCreate reads the list type, finds the
 * views and builds the adapter, builds the dialog, wires clicks and registers the observer, then
 * loads the list from MusicParamStore, and each step needs the one before it. Requests go out
 * through AssistantServiceUtils, and their results come back as events to the observer, which
 * reloads the list, resets the mode or reports failure. The shared state is musicList and
 * mSelectedMap, which holds one selected flag per unique id, and changes to them are pushed to the
 * adapter with changeData.
 */
package ixmebex.cn.dsns_znjj.activity.music;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.callator.smart360.assistant.model.smartboxengine.media.SBSongInfo;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.SmartBaseActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.bean.MusicParamStore;
import ixmebex.cn.dsns_znjj.constants.AssiContacts;
import ixmebex.cn.dsns_znjj.engine.IEngineObserver;
import ixmebex.cn.dsns_znjj.engine.ObserverFactory;
import ixmebex.cn.dsns_znjj.utils.AssistantServiceUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.MusicUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyMusicListActivity extends SmartBaseActivity implements MyMusicListAdapter.ClickEventListener {
    private final String TAG = MyMusicListActivity.class.getSimpleName();

    private TextView rightBtn;
    private ListView musicListLv;
    private MyMusicListAdapter adapter;
    /**
     * Mode passed to the adapter on every refresh. It starts as ITEM_STATUS_NORMAL, where a row
     * tap plays and the left button finishes; updateItemView switches it to 1 or 2.
     */
    private int itemStatus = MyMusicListAdapter.ITEM_STATUS_NORMAL;
    /**
     * Songs shown in the list. initData makes it non-null, so the loops and the clear() in the
     * observer can rely on it after onCreate.
     */
    private ArrayList<SBSongInfo> musicList;
    /**
     * Maps a song's unique id to whether it is selected. Keys come only from initSelectMap, which
     * skips songs with a null id, so every key is non-null.
     */
    private Map<String, Boolean> mSelectedMap;
    /**
     * Cached result of isFullSelected(). It decides whether the left title button selects
     * everything or clears everything in multi-select mode.
     */
    private boolean isFullSelected;

    private LinearLayout deleteBtn;
    private LinearLayout addToGeDanBtn;
    private LinearLayout addToListBtn;

    private String musicTypeStr;

    private LinearLayout BottomMenuLayout;
    private View BottomMenuline;

    private MusicStateBar musicStateBar;

    /**
     * Read from the intent: 2 loads the favourites, 3 loads the history, and it also decides which
     * delete and reload events this screen reacts to.
     */
    private int listType;

    private Dialog bottomDialog;

    private int ClickMenuPosition = -1;

    /**
     * Id of the song whose row menu opened the bottom dialog. The dialog's delete and add buttons
     * act on this id, not on mSelectedMap.
     */
    private String mClickMenuUniqueId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assi_activity_my_music_list_all_type);
        Smart360Application.getInstance().activityList.add(this);
        // listType must be read before setupView, which uses it for the title and the adapter. The
        // views must exist before the dialog and listeners are wired, and the adapter must exist
        // before initData fills it.
        getIntentData();
        setupView();
        initBottomDialog();
        addListeners();
        initData();
    }

    private void initBottomDialog() {
        View view = getLayoutInflater().inflate(R.layout.assi_dialog_my_music_list_bottom, null);

        //初始化视图
        view.findViewById(R.id.my_music_list_bottom_dialog_add_to_gedan_btn).setOnClickListener(this);
        view.findViewById(R.id.my_music_list_bottom_dialog_delete_btn).setOnClickListener(this);
        view.findViewById(R.id.my_music_list_bottom_dialog_add_to_list_btn).setOnClickListener(this);
        view.findViewById(R.id.my_music_list_bottom_dialog_close_btn).setOnClickListener(this);


        // The dialog's buttons share onClick with the screen; their ids are handled in their own
        // cases there.
        bottomDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        bottomDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = bottomDialog.getWindow();
        window.setWindowAnimations(R.style.bottom_menu_animstyle);
        android.view.WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The window is given the full screen height in pixels as its y offset, the full screen
        // width, and a height that wraps its content.
        wl.y = getScreenHeightPx();

        // 设置窗口宽度为充满全屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 设置窗口高度为包裹内容
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Applies the edited layout params to the dialog window. Changing wl alone has no effect.
        bottomDialog.onWindowAttributesChanged(wl);
    }

    private void addListeners() {
        rightBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        addToGeDanBtn.setOnClickListener(this);
        addToListBtn.setOnClickListener(this);

        // The list events stay registered for the whole screen. The add-to-list result is
        // registered separately in addMusicToList.
        regObsrver();
    }

    private void initData() {
        // Any other listType leaves musicList null, and the null check below turns it into an
        // empty list.
        switch (listType) {
            case 2:
                musicList = MusicParamStore.getInstance().getFavouriteList();
                break;
            case 3:
                musicList = MusicParamStore.getInstance().getHistoryList();
                break;
        }
        mSelectedMap = new HashMap<>();
        if (musicList == null) {
            musicList = new ArrayList<>();
        }
        // initSelectMap needs the fresh map, and it gives every listed song an unselected entry
        // before the adapter first draws selections.
        initSelectMap();
        adapter.changeData(musicList, mSelectedMap, itemStatus, getSelectPosition());
    }

    /**
     * Brings mSelectedMap in line with musicList, keeping existing flags for songs still present.
     */
    private void initSelectMap() {
        List<String> currentIds = new ArrayList<>();
        for (SBSongInfo songInfo : musicList) {
            if (songInfo != null && songInfo.mUniqueId != null) currentIds.add(songInfo.mUniqueId);
        }
        // Example: the list holds ids A and B and the map is {A:true, C:true}. C is removed here,
        // A stays true, and B is missing, so it is added below as false, giving {A:true, B:false}.
        mSelectedMap.keySet().retainAll(currentIds);
        for (int i = 0; i < musicList.size(); i++) {
            if (musicList.get(i) == null || musicList.get(i).mUniqueId == null) continue;
            try {
                // Unboxing a missing key throws NullPointerException, so the catch adds the id as
                // unselected. An id already marked true is left alone, so selections survive a
                // refresh. Ids that drop out of the list are removed from the map first.
                boolean result = mSelectedMap.get(musicList.get(i).mUniqueId);
                if (!result) {
                    mSelectedMap.put(musicList.get(i).mUniqueId, false);
                }
            } catch (Exception e) {
                mSelectedMap.put(musicList.get(i).mUniqueId, false);
            }
        }
    }

    private void setupView() {
        // The title text starts empty so a listType other than 2 or 3 gives a blank title rather
        // than a null one.
        musicTypeStr = "";
        switch (listType) {
            case 2:
                musicTypeStr = "我喜欢";
                break;
            case 3:
                musicTypeStr = "最近播放";
                break;
        }

        initTitle("返回", musicTypeStr);

        musicListLv = (ListView) findViewById(R.id.my_music_all_type_list_view);
        rightBtn = (TextView) findViewById(R.id.title_right_tv_btn);
        BottomMenuLayout = (LinearLayout) findViewById(R.id.my_music_list_BottomMenuLayout);
        BottomMenuline = findViewById(R.id.my_music_list_BottomMenuline);
        addToGeDanBtn = (LinearLayout) findViewById(R.id.my_music_list_add_to_gedan_btn);
        deleteBtn = (LinearLayout) findViewById(R.id.my_music_list_delete_btn);
        addToListBtn = (LinearLayout) findViewById(R.id.my_music_list_add_to_list_btn);
        musicStateBar = (MusicStateBar) findViewById(R.id.my_music_music_state_bar);
        rightBtn.setText("完成");

        musicListLv.setSelector(new ColorDrawable(0));
        // The adapter starts with no list and no map; initData supplies both through changeData
        // once the data is loaded.
        adapter = new MyMusicListAdapter(context, null, null, itemStatus, listType, getSelectPosition());
        adapter.setClickEventListener(this);
        musicListLv.setAdapter(adapter);

        // Runs while mSelectedMap is still null. disFullSelectMap checks for null, so nothing is
        // cleared yet.
        updateViewWithStatus();

    }

    private void getIntentData() {
        // Defaults to 0 when the extra is absent, which shows an empty, untitled list.
        listType = getIntent().getIntExtra("EXTRA_KEY_MUSIC_LIST_TYPE_INT", 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                // In normal mode this button goes back. In multi-select mode, where
                // updateViewWithStatus relabels it as select-all, it toggles between selecting
                // everything and clearing everything.
                if (itemStatus == MyMusicListAdapter.ITEM_STATUS_NORMAL) {
                    finish();
                } else {
                    if (isFullSelected) {
                        disFullSelectMap();
                        isFullSelected = false;
                    } else {
                        // fullSelectMap returns false on an empty map, so with no songs the flag
                        // stays false and the next press tries to select again.
                        boolean OperateSuccess = fullSelectMap();
                        if (OperateSuccess)
                            isFullSelected = true;
                    }
                    adapter.changeData(musicList, mSelectedMap, itemStatus, getSelectPosition());
                }
                break;
            case R.id.title_right_tv_btn:
                // Leaving multi-select mode through updateItemView also clears every selection.
                updateItemView(1);
                break;


            case R.id.my_music_list_bottom_dialog_add_to_gedan_btn:
                if (bottomDialog != null && !isFinishing())
                    bottomDialog.dismiss();
                Commonutils.showToast(context, "暂不支持");
                break;
            case R.id.my_music_list_bottom_dialog_delete_btn:
                if (bottomDialog != null && !isFinishing())
                    bottomDialog.dismiss();

                // The progress dialog cannot be cancelled and is dismissed only when a delete
                // result event reaches the observer.
                showProgressDialogCannotCancel("正在删除...");
                // Single-song delete sends the single id to the store, then reads back the store's
                // delete list for the request. The multi-select branch below instead sets the list
                // and sends it directly.
                MusicParamStore.getInstance().setDelMusicUniqueId(mClickMenuUniqueId);
                AssistantServiceUtils.MusicDeleteMusicListItem(
                        listType,
                        MusicParamStore.getInstance().getDelMusicUniqueIdList()
                );
                break;
            case R.id.my_music_list_bottom_dialog_add_to_list_btn:
                if (bottomDialog != null && !isFinishing())
                    bottomDialog.dismiss();
                // A null id gives null here, while a known id gives a list with that one song.
                ArrayList<SBSongInfo> songInfo = getSelectSongInfo(mClickMenuUniqueId);
                if (songInfo == null) {
                    Commonutils.showToast(context, "您选择的歌曲信息有误!");
                    return;
                }
                addMusicToList(1, songInfo);
                break;
            case R.id.my_music_list_bottom_dialog_close_btn:
                if (bottomDialog != null && !isFinishing())
                    bottomDialog.dismiss();
                break;

            case R.id.my_music_list_add_to_gedan_btn:
                ArrayList<String> list = getSelectUniqueId();
                if (list == null || list.isEmpty()) {
                    Commonutils.showToast(context, "你没有选择任何项");
                    return;
                }
                Commonutils.showToast(context, "1:" + list);
                break;
            case R.id.my_music_list_delete_btn:
                // getSelectUniqueId returns null for a null or empty map and an empty list when
                // nothing is true, and both get the same toast.
                ArrayList<String> selectedIds = getSelectUniqueId();
                if (selectedIds == null || selectedIds.isEmpty()) {
                    Commonutils.showToast(context, "你没有选择任何项");
                    return;
                }
                showProgressDialogCannotCancel("正在删除...");
                // The ids are kept in the store as well as sent; the store's list is what the
                // result handler later reloads against.
                MusicParamStore.getInstance().setDelMusicUniqueIdList(selectedIds);
                AssistantServiceUtils.MusicDeleteMusicListItem(listType, selectedIds);
                break;
            case R.id.my_music_list_add_to_list_btn:
                // The songs come back in musicList order, whatever order the ids were in.
                ArrayList<SBSongInfo> songList = getSelectSongInfo(getSelectUniqueId());
                if (songList == null || songList.isEmpty()) {
                    Commonutils.showToast(context, "你没有选择任何项");
                    return;
                }
                addMusicToList(1, songList);
                break;
        }
    }

    /**
     * The parameter shadows the field of the same name, and every caller here passes 1 rather than
     * this screen's list type.
     */
    private void addMusicToList(int listType, ArrayList<SBSongInfo> songList) {
        List<String> events = new ArrayList<>();
        events.add(AssiContacts.MediaAction.RET_ASK_ADD_MUSIC_TO_LIST);
        // The one-time observer is registered before the request is sent, so the result event has
        // a listener when it arrives.
        ObserverFactory.objectSubject().registerObserverOnce(observer, events);
        AssistantServiceUtils.MusicAddMusicToList(listType, songList);
    }

    @Override
    public void onMultiSelectClick() {
        // updateItemView clears all selections, and the changeData after it pushes the new mode
        // again.
        updateItemView(2);
        adapter.changeData(musicList, mSelectedMap, itemStatus, getSelectPosition());
    }

    @Override
    public void onPlayModeClick() {
        Commonutils.showToast(context, "playmodel");
    }

    @Override
    public void onItemMenuClick(int position) {
        ClickMenuPosition = position;
        // The position indexes musicList directly, so it must be within the list the adapter was
        // last given.
        SBSongInfo menuSong = musicList.get(position);
        // A null row opens no dialog, and the id from the previous menu click stays in place.
        if (menuSong == null) return;
        mClickMenuUniqueId = menuSong.mUniqueId;
        bottomDialog.show();
    }

    @Override
    public void onItemClick(int position) {
        // In normal mode a tap plays from that song; in multi-select mode it flips that song's
        // flag.
        if (itemStatus
                == MyMusicListAdapter.ITEM_STATUS_NORMAL) {
            replaceSong(position);
        } else {
            SBSongInfo songInfo = musicList.get(position);
            if (songInfo != null)
                selectOrDisSelectItem(songInfo.mUniqueId);
        }
    }

    // 置换歌曲
    private void replaceSong(int selPosition) {
        // The toast is skipped for a null song, but the replace request below is still sent.
        SBSongInfo songInfo = musicList.get(selPosition);
        if (songInfo != null) {
            String songName = songInfo.mSongName;
            Commonutils.showToast(context, "" + songName);
        }
        // MusicUtil builds the list to play from the tapped position and the whole list. It is
        // sent with play list 1.
        ArrayList<SBSongInfo> songInfos = MusicUtil.getInstance().getReplaceSongList(selPosition, musicList);
        AssistantServiceUtils.MusicReplaceSong(1, songInfos);
    }


    /**
     * Flips the flag for one id by a linear scan of the map. An id that is null or not in the map
     * changes nothing, but the flag and the adapter are still refreshed.
     */
    protected void selectOrDisSelectItem(String uniqueId) {
        if (mSelectedMap != null) {
            for (Map.Entry<String, Boolean> entry : mSelectedMap.entrySet()) {
                if (entry.getKey().equals(uniqueId)) {
                    if (entry.getValue())
                        entry.setValue(false);
                    else
                        entry.setValue(true);
                    break;
                }
            }
            // Recomputed after every toggle. Example: with {A:true, B:false}, toggling B makes
            // every flag true, so the left button's next press clears everything.
            if (isFullSelected()) {
                isFullSelected = true;
            } else {
                isFullSelected = false;
            }
            adapter.changeData(musicList, mSelectedMap, itemStatus, getSelectPosition());
        }
    }

    /**
     * True only when the map has at least one entry and none is false. An empty or null map counts
     * as not full.
     */
    private boolean isFullSelected() {
        if (mSelectedMap == null || mSelectedMap.isEmpty())
            return false;
        try {
            for (Map.Entry<String, Boolean> entry : mSelectedMap.entrySet()) {
                if (!entry.getValue())
                    return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Every mode change goes through updateViewWithStatus, which resets the selection.
     */
    private void updateItemView(int status) {
        itemStatus = status;
        updateViewWithStatus();
    }

    private void updateViewWithStatus() {
        // Switching modes always starts with nothing selected, including after a successful delete
        // or add, which call updateItemView(1).
        disFullSelectMap();
        isFullSelected = false;
        adapter.changeData(musicList, mSelectedMap, itemStatus, getSelectPosition());
        // Normal mode restores the list title and the music state bar and hides the batch menu.
        // The other mode shows the batch menu and the done button and swaps the back icon for the
        // select-all label.
        if (itemStatus == MyMusicListAdapter.ITEM_STATUS_NORMAL) {
            initTitle("返回", musicTypeStr);
            rightBtn.setVisibility(View.INVISIBLE);
            findViewById(R.id.title_left_iv).setVisibility(View.VISIBLE);
            BottomMenuLayout.setVisibility(View.GONE);
            BottomMenuline.setVisibility(View.GONE);
            musicStateBar.setVisibility(View.VISIBLE);
        } else {
            initTitle("全选", "批量操作");
            rightBtn.setVisibility(View.VISIBLE);
            findViewById(R.id.title_left_iv).setVisibility(View.GONE);
            BottomMenuLayout.setVisibility(View.VISIBLE);
            BottomMenuline.setVisibility(View.VISIBLE);
            //隐藏音乐下方状态条
            musicStateBar.setVisibility(View.GONE);
        }

    }

    /**
     * Sets every flag to true and returns true, or returns false without change when the map is
     * null or empty.
     */
    private boolean fullSelectMap() {
        boolean result = true;
        if (mSelectedMap != null && !mSelectedMap.isEmpty()) {
            for (Map.Entry<String, Boolean> entry : mSelectedMap.entrySet()) {
                entry.setValue(true);
            }
        } else {
            result = false;
        }
        return result;

    }

    /**
     * Clears every flag but keeps the keys, so later toggles still find each id.
     */
    private void disFullSelectMap() {
        if (mSelectedMap != null) {
            for (Map.Entry<String, Boolean> entry : mSelectedMap.entrySet()) {
                entry.setValue(false);
            }
        }
    }


    /**
     * 功能，获取选择歌曲的唯一ID
     */
    private ArrayList<String> getSelectUniqueId() {
        // Stays null when the map is null or empty. When entries exist but none is true, an empty
        // list is returned. HashMap order decides the order of ids.
        ArrayList<String> selectSongUniqueId = null;
        if (mSelectedMap != null && !mSelectedMap.isEmpty()) {
            selectSongUniqueId = new ArrayList<String>();
            for (Map.Entry<String, Boolean> entry : mSelectedMap.entrySet()) {
                if (entry.getValue())
                    selectSongUniqueId.add(entry.getKey());
            }
        }
        return selectSongUniqueId;
    }

    /**
     * @param uniqueId 歌曲的唯一标识
     * @return 返回歌曲信息
     */
    private ArrayList<SBSongInfo> getSelectSongInfo(String uniqueId) {
        // A null id yields null rather than an empty list, which the dialog's add case treats as
        // an error.
        if (uniqueId == null) return null;

        ArrayList<String> selectSongUniqueId = new ArrayList<>();

        selectSongUniqueId.add(uniqueId);

        return getSelectSongInfo(selectSongUniqueId);
    }

    /**
     * @param selectSongUniqueId 歌曲的唯一标识
     * @return 返回歌曲信息
     */
    private ArrayList<SBSongInfo> getSelectSongInfo(ArrayList<String> selectSongUniqueId) {
        ArrayList<SBSongInfo> songList = null;
        if (selectSongUniqueId == null || selectSongUniqueId.size() == 0) return songList;
        songList = new ArrayList<SBSongInfo>();
        // Only songs in the current musicList are returned, so an id whose song has left the list
        // is dropped. A song id appearing twice in musicList adds both rows.
        for (SBSongInfo sbSongInfo : musicList) {
            if (sbSongInfo != null && sbSongInfo.mUniqueId != null && selectSongUniqueId.contains(sbSongInfo.mUniqueId))
                songList.add(sbSongInfo);
        }
        return songList;
    }


    /**
     * Registers the observer for the favourite and history delete results and list reloads.
     */
    private void regObsrver() {
        List<String> events = new ArrayList<>();
        events.add(AssiContacts.MediaAction.RET_ASK_DELETE_FAVOURITE_ITEM);
        events.add(AssiContacts.MediaAction.RET_ASK_DELETE_HISTORY_ITEM);
        events.add(AssiContacts.MediaAction.RET_ASK_GET_FAVOURITE_LIST);
        events.add(AssiContacts.MediaAction.RET_ASK_GET_HISTORY_LIST);
        ObserverFactory.objectSubject().registerObserver(observer, events);

    }


    /**
     * Handles every registered result event. The payload is an Object array holding the action
     * name, a long error code and, for list reloads, the new song list.
     */
    private IEngineObserver observer = new IEngineObserver(new WeakReference<>(this)) {
        @Override
        protected void onChanged(Object data) {
            Object[] objArray = (Object[]) data;
            // errCode is unboxed from a Long; isSuccess treats only 0 as success.
            long errCode = (long) objArray[1];
            String action = (String) objArray[0];
            if (AssiContacts.MediaAction.RET_ASK_DELETE_FAVOURITE_ITEM.equals(action)) {
                dismissProgressDialog();
                if (!isSuccess(errCode)) {
                    Commonutils.showToast(context, "删除失败");
                } else {
                    // The mode is reset even when this screen shows history, because the mode
                    // reset runs before the list type check.
                    updateItemView(1);
                    if (listType == 2) {
                        // By this point updateItemView has cleared every flag, so this checks only
                        // that the map has entries, not that any were selected.
                        if (mSelectedMap != null && !mSelectedMap.isEmpty()) {
                            // musicList becomes a new copy of the store's favourites, so the clear
                            // and addAll in the reload branches change this copy and not that
                            // list.
                            musicList = new ArrayList<>(MusicParamStore.getInstance()
                                    .getFavouriteList());
                            MusicParamStore.getInstance().getMusicCountListener().onCountListener(3);
                            // Drops the deleted ids from the map and adds any new ones as
                            // unselected.
                            initSelectMap();
                            adapter.changeData(musicList, mSelectedMap, itemStatus, getSelectPosition());
                        }
                    }
                }
            } else if (AssiContacts.MediaAction.RET_ASK_DELETE_HISTORY_ITEM.equals(action)) {
                dismissProgressDialog();
                if (!isSuccess(errCode)) {
                    Commonutils.showToast(context, "删除失败");
                } else {
                    updateItemView(1);
                    if (listType == 3) {
                        if (mSelectedMap != null && !mSelectedMap.isEmpty()) {
                            musicList = new ArrayList<SBSongInfo>(MusicParamStore.getInstance()
                                    .getHistoryList());
                            MusicParamStore.getInstance().getMusicCountListener().onCountListener(3);
                            initSelectMap();
                            adapter.changeData(musicList, mSelectedMap, itemStatus, getSelectPosition());
                        }
                    }
                }
            } else if (AssiContacts.MediaAction.RET_ASK_GET_HISTORY_LIST.equals(action)) {
                // A failed history reload is ignored without a message, and the current list stays
                // on screen.
                if (!isSuccess(errCode))
                    return;
                if (listType == 3) {
                    // The payload is only used for the list this screen shows; an event for the
                    // other list type changes nothing.
                    ArrayList<SBSongInfo> songInfos = (ArrayList<SBSongInfo>) objArray[2];
                    if (songInfos != null) {
                        // The list is refilled in place rather than replaced. Selection entries
                        // for songs no longer present are dropped by initSelectMap.
                        musicList.clear();
                        musicList.addAll(songInfos);
                        initSelectMap();
                        adapter.changeData(musicList, mSelectedMap, itemStatus, getSelectPosition());
                    }
                }
            } else if (AssiContacts.MediaAction.RET_ASK_GET_FAVOURITE_LIST.equals(action)) {
                if (!isSuccess(errCode))
                    return;
                if (listType == 2) {
                    ArrayList<SBSongInfo> songInfos = (ArrayList<SBSongInfo>) objArray[2];
                    if (songInfos != null) {
                        musicList.clear();
                        musicList.addAll(songInfos);
                        initSelectMap();
                        adapter.changeData(musicList, mSelectedMap, itemStatus, getSelectPosition());
                    }
                }
            } else if (AssiContacts.MediaAction.RET_ASK_ADD_MUSIC_TO_LIST.equals(action)) {
                // The list is left unchanged on success; only the mode and its selection are
                // reset.
                if (!isSuccess(errCode)) {
                    Commonutils.showToast(context, "添加失败");
                } else {
                    updateItemView(1);
                    Commonutils.showToast(context, "添加成功");
                }
            }
        }
    };

    private int getSelectPosition() {
        // Recomputed from musicList on every refresh and passed to the adapter with the data.
        return MusicUtil.getInstance().getMusicListScrollPosition(musicList);
    }

    private boolean isSuccess(long errCode) {
        // Any non-zero code, negative or positive, counts as failure.
        return errCode == 0;
    }
}
