/*
 * Declares the callbacks for music playback on the box: play modes, transport controls, volume and
 * seek, the playing, history and favourite lists, song and album search, list edits, and
 * play-state and progress reports. Most methods take a long chip first and return an int. The six
 * methods onAddSong, onDeleteSong, onMusicPlayState, onUpdateUrl, onUpdateSongList and
 * onMusicProgress take no chip.
 */
package com.callator.smart360.assistant.model.smartboxengine;

import com.callator.smart360.assistant.model.smartboxengine.media.SBAlbumInfo;
import com.callator.smart360.assistant.model.smartboxengine.media.SBMusicPlayState;
import com.callator.smart360.assistant.model.smartboxengine.media.SBSongInfo;

import java.util.ArrayList;

public interface ISBMusicCallback {
    public int onListLoopDone(long chip);
    public int onSingleLoopDone(long chip);
    public int onSequenceDone(long chip);
    public int onRandomDone(long chip);
    public int onSetVolumeDone(long chip);
    public int onPlayDone(long chip);
    public int onPauseDone(long chip);
    public int onStopDone(long chip);
    public int onNextSongDone(long chip);
    public int onPrevSongDone(long chip);
    public int onGetPlayingListDone(long chip, ArrayList<SBSongInfo> songList, boolean more);
    /**
     * Search results come back with the category, input and lastMark they belong to, next to the
     * more flag, so the handler receives the query alongside its results.
     */
    public int onSearchSongDone(long chip, ArrayList<SBSongInfo> songList, String category, String input, String lastMark, boolean more);
    public int onSearchAlbumDone(long chip, ArrayList<SBAlbumInfo> albumList, String category, String input, String lastMark, boolean more);
    public int onAddSong(int type, ArrayList<SBSongInfo> songList, boolean more);
    public int onAddSongDone(long chip, int type, ArrayList<SBSongInfo> songList);
    /**
     * onAddSong and onDeleteSong carry an int type but no chip, while their Done forms carry both
     * the chip and the type.
     */
    public int onDeleteSong(int type, ArrayList<String> songIdList, ArrayList<String> lastMarkList, boolean more);
    public int onDeleteSongDone(long chip, int type, ArrayList<String> songIdList);
    public int onMusicPlayState(SBMusicPlayState pkPlayState);
    public int onGetPlayState(long chip, SBMusicPlayState pkPlayState);
    /**
     * Song ids and URLs arrive as two separate lists rather than as pairs.
     */
    public int onUpdateUrl(ArrayList<String> songId, ArrayList<String> url);
    public int onUpdateSongList(int type, ArrayList<SBSongInfo> songList, boolean more);
    public int onGetHistoryListDone(long chip, ArrayList<SBSongInfo> songList, boolean more);
    public int onGetFavouriteListDone(long chip, ArrayList<SBSongInfo> songList, boolean more);
    public int onSeekDone(long chip);
    public int onReplaceSongDone(long chip, int isReplace);
    public int onPuasePlayDone(long chip);
    public int onClearSearchHistoryDone(long chip);
    public int onGetSearchHistoryDone(long chip, ArrayList<String> keywordList);
    /**
     * Progress comes as three ints, the current position, the buffer position and the duration,
     * keyed by song id rather than by chip.
     */
    public int onMusicProgress(String songId, int currentPosition, int bufferPosition, int duration);
}
