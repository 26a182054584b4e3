/*
 * Holds music state in one eagerly created shared instance reached through getInstance. It stores
 * the play state, an image index, the playing, favourite and history song lists with temp
 * counterparts, pending delete ids and additions, song lists keyed by an int list type, and one
 * count listener. The three main list getters and getMusicSongInfoByType hand back copies, while
 * the temp, add and delete getters return the stored list itself. Only the play-state accessors
 * are synchronized.
 */
package ixmebex.cn.dsns_znjj.bean;

import android.util.SparseArray;

import com.callator.smart360.assistant.model.smartboxengine.media.SBSongInfo;

import java.util.ArrayList;

/**
 * 所有音乐相关的存储参数
 */

public class MusicParamStore {
    /**
     * Created when the class loads, so getInstance never returns null and needs no
     * lazy-initialization check.
     */
    private static MusicParamStore instance = new MusicParamStore();

    private MusicParamStore() {
    }
    /**
     * This class only stores and returns the listener and never invokes it; any notification must
     * come from code that fetches it through getMusicCountListener.
     */
    private MusicCountListener mCountListener = null;
    public interface MusicCountListener{
        void onCountListener(int songCount);
    }
    /**
     * Empties the three main lists in place, which also empties any list object a caller passed to
     * their setters. Null lists are skipped. The temp lists, the pending add and delete lists, the
     * per-type array and the play state are left unchanged.
     */
    public void clearMusicList() {
        if (playingList != null) {
            playingList.clear();
        }
        if (favouriteList != null) {
            favouriteList.clear();
        }
        if (historyList != null) {
            historyList.clear();
        }
    }

    public static MusicParamStore getInstance() {
        return instance;
    }

    /*当前播放的音乐状态*/
    private com.callator.smart360.assistant.model.smartboxengine.media.SBMusicPlayState musicPlayState = null;

    public synchronized void setMusicPlayState(com.callator.smart360.assistant.model.smartboxengine.media.SBMusicPlayState musicPlayState) {
        this.musicPlayState = musicPlayState;
    }

    public synchronized com.callator.smart360.assistant.model.smartboxengine.media.SBMusicPlayState getMusicPlayState() {
        return musicPlayState;
    }

    private int imageIndex = -1;/*加载图片位置*/

    public int getImageIndex() {
        return imageIndex;
    }

    public void setImageIndex(int imageIndex) {
        this.imageIndex = imageIndex;
    }

    private ArrayList<SBSongInfo> playingList = null;//播放列表
    private ArrayList<SBSongInfo> tempPlayingList = null;

    public ArrayList<SBSongInfo> getPlayingList() {
        // Returns a shallow copy, so callers can add or remove entries without touching the stored
        // list, though the SBSongInfo objects are shared. A null list yields a fresh empty list.
        return playingList == null ? new ArrayList<SBSongInfo>() : new ArrayList<>(playingList);
    }

    /**
     * Keeps the passed reference rather than a copy, so later changes the caller makes show
     * through here.
     */
    public void setPlayingList(ArrayList<SBSongInfo> playingList) {
        this.playingList = playingList;
    }

    public ArrayList<SBSongInfo> getTempPlayingList() {
        // Unlike getPlayingList, this returns the stored reference, which may be null.
        return tempPlayingList;
    }

    public void setTempPlayingList(ArrayList<SBSongInfo> tempPlayingList) {
        this.tempPlayingList = tempPlayingList;
    }

    private ArrayList<SBSongInfo> favouriteList = null;//收藏列表
    private ArrayList<SBSongInfo> tempFavouriteList = null;

    public ArrayList<SBSongInfo> getFavouriteList() {
        return favouriteList == null ? new ArrayList<SBSongInfo>() : new ArrayList<>(favouriteList);
    }

    public void setFavouriteList(ArrayList<SBSongInfo> favouriteList) {
        this.favouriteList = favouriteList;
    }

    public ArrayList<SBSongInfo> getTempFavouriteList() {
        return tempFavouriteList;
    }

    public void setTempFavouriteList(ArrayList<SBSongInfo> tempFavouriteList) {
        this.tempFavouriteList = tempFavouriteList;
    }

    private ArrayList<SBSongInfo> historyList = null;//历史列表
    private ArrayList<SBSongInfo> tempHistoryList = null;

    public ArrayList<SBSongInfo> getHistoryList() {
        return historyList == null ? new ArrayList<SBSongInfo>() : new ArrayList<>(historyList);
    }

    public void setHistoryList(ArrayList<SBSongInfo> historyList) {
        this.historyList = historyList;
    }

    public ArrayList<String> getDelMusicUniqueIdList() {
        return delMusicUniqueIdList;
    }

    public ArrayList<SBSongInfo> getTempHistoryList() {
        return tempHistoryList;
    }

    public void setTempHistoryList(ArrayList<SBSongInfo> tempHistoryList) {
        this.tempHistoryList = tempHistoryList;
    }

    private ArrayList<String> delMusicUniqueIdList = null; //待删除歌曲的id。

    public void setDelMusicUniqueId(String delectUniqueId) {
        // Replaces any earlier pending list with a new one-element list; a null id is stored as
        // that element.
        ArrayList<String> uniqueIdList = new ArrayList<>();
        uniqueIdList.add(delectUniqueId);
        delMusicUniqueIdList = uniqueIdList;
    }

    public void setDelMusicUniqueIdList(ArrayList<String> uniqueIdList) {
        delMusicUniqueIdList = uniqueIdList;
    }

    private ArrayList<SBSongInfo> addMusicList = null;

    public void setAddMusicList(ArrayList<SBSongInfo> addList) {
        addMusicList = addList;
    }

    public ArrayList<SBSongInfo> getAddMusicList() {
        return addMusicList;
    }


    private final SparseArray<ArrayList<SBSongInfo>> mMusicMenuAndSongInfo = new SparseArray<>();

    /**
     * Created with the store; every call returns the same array.
     */
    public SparseArray<ArrayList<SBSongInfo>> getMusicMenuAndSongInfo() {
        return mMusicMenuAndSongInfo;
    }

    public void setMusicSongInfoByType(int listType, ArrayList<SBSongInfo> songInfos) {
        //之前的随便覆盖。
        getMusicMenuAndSongInfo().put(listType, songInfos);
    }

    public ArrayList<SBSongInfo> getMusicSongInfoByType(int listType) {
        // A missing key gives an empty list. Either way a copy is returned, so changing it does
        // not alter the stored entry.
        ArrayList<SBSongInfo> songInfo = getMusicMenuAndSongInfo().get(listType);
        if (songInfo == null) {
            songInfo = new ArrayList<>();
        }
        return new ArrayList<>(songInfo);
    }

    public void setMusicCountListener(MusicCountListener listener) {
        this.mCountListener = listener;
    }

    public MusicCountListener getMusicCountListener(){
        return mCountListener;
    }

}
