/*
 * Receives the sound box engine's music callbacks and turns most of them into notifications for
 * the app through notifyWithType. notifyWithType packs the type, error code and payload into a
 * three-element array and hands it to ObserverFactory.objectSubject(), keyed by the type.
 * Alongside, it keeps the MusicParamStore singleton in step. Play-state pushes are deep-copied
 * into the store, and play-mode and play/pause acknowledgements edit the stored state. Song lists
 * that arrive in pages are gathered in the store's temporary lists and moved to the real list only
 * when the last page arrives. List types are ints: 1 is the playing list, 2 favourites and 3
 * history.
 */
package ixmebex.cn.dsns_znjj.interf;

import android.content.Intent;

import com.callator.smart360.assistant.model.smartboxengine.ISBMusicCallback;
import com.callator.smart360.assistant.model.smartboxengine.media.SBAlbumInfo;
import com.callator.smart360.assistant.model.smartboxengine.media.SBMusicPlayState;
import com.callator.smart360.assistant.model.smartboxengine.media.SBSongInfo;

import ixmebex.cn.dsns_znjj.bean.MusicParamStore;
import ixmebex.cn.dsns_znjj.constants.AssiContacts;
import ixmebex.cn.dsns_znjj.engine.ObserverFactory;
import ixmebex.cn.dsns_znjj.utils.MusicUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 监听音乐播放变化接口
 * 
 *
 */
public class MediaListener implements ISBMusicCallback {
	private static final String TAG = "MediaListener";
	
    /**
     * Created eagerly when the class loads; with the private constructor below, every caller of
     * getInstance() shares this one listener.
     */
    private static ISBMusicCallback instance = new MediaListener();

    public static ISBMusicCallback getInstance() {
        return instance;
    }

    private MediaListener() {
    }
	
	/**
	 * 播放音乐返回
	 */
	@Override
	public int onPlayDone(long errCode) {
		// Plain acknowledgements like this one only forward the engine's error code under their
		// own type, with no payload, and always return 0.
		notifyWithType(errCode, AssiContacts.MediaAction.RET_ASK_PLAY_MUSIC, null);
		return 0;
	}

	/**
	 * 暂停播放返回
	 */
	@Override
	public int onPauseDone(long errCode) {
		notifyWithType(errCode, AssiContacts.MediaAction.RET_ASK_PAUSE_MUSIC, null);
		return 0;
	}

	/**
	 * 终止播放返回   
	 */
	@Override
	public int onStopDone(long errCode) {
		notifyWithType(errCode, AssiContacts.MediaAction.RET_ASK_STOP_MUSIC, null);
		return 0;
	}

	/**
	 * 上歌返回
	 */
	@Override
	public int onPrevSongDone(long errCode) {
		notifyWithType(errCode, AssiContacts.MediaAction.RET_ASK_PREV_MUSIC, null);
		return 0;
	}


	/**
	 * 下歌返回
	 */

	@Override
	public int onNextSongDone(long errCode) {
		notifyWithType(errCode, AssiContacts.MediaAction.RET_ASK_NEXT_MUSIC, null);
		return 0;
	}


	/**
	 * 单曲循环返回
	 */
	@Override
	public int onSingleLoopDone(long errCode) {
		// Only a successful change updates the cached mode, and only when a play state is already
		// stored. On failure the cached mode is kept and observers still get the error code.
		if(0 == errCode){
			SBMusicPlayState playstate = MusicParamStore.getInstance().getMusicPlayState();
			if( null != playstate ){
				playstate.mPlayMode = "singleLoop";
			}
		}

		notifyWithType(errCode, AssiContacts.MediaAction.RET_ASK_SINGLE_LOOP, null);
		return 0;
	}

	/**
	 * 顺序播放返回
	 */
	@Override
	public int onSequenceDone(long errCode) {
		if(0 == errCode){
			SBMusicPlayState playstate = MusicParamStore.getInstance().getMusicPlayState();
			if( null != playstate ){
				playstate.mPlayMode = "sequence";
			}
		}
		notifyWithType(errCode, AssiContacts.MediaAction.RET_ASK_SEQUENCE, null);
		return 0;
	}

	/**
	 * 随机返回
	 */

	@Override
	public int onRandomDone(long errCode) {
		if(0 == errCode){
			SBMusicPlayState playstate = MusicParamStore.getInstance().getMusicPlayState();
			if( null != playstate ){
				playstate.mPlayMode = "random";
			}
		}
		notifyWithType(errCode, AssiContacts.MediaAction.RET_ASK_RANDOM, null);
		return 0;
	}

	/**
	 * 设置音量返回
	 */

	@Override
	public int onSetVolumeDone(long errCode) {
		notifyWithType(errCode, AssiContacts.MediaAction.RET_ASK_SET_VOLUME, null);
		return 0;
	}

	/**
	 * 播放暂停返回
	 */

	@Override
	public int onPuasePlayDone(long errCode) {
		// Toggles the cached state on success: "playing" becomes "pause", and any other value,
		// including null or "pause", becomes "playing". The new state is inferred from the cached
		// one, not read from the engine.
		if( 0 == errCode){
	    	SBMusicPlayState playstate = MusicParamStore.getInstance().getMusicPlayState();
	    	if( null != playstate ){
	    		if( "playing".equals(playstate.mPlayState)){
	    			playstate.mPlayState = "pause";
	    		}else{
	    			playstate.mPlayState = "playing";
	    		}				
	    	}
		}
		
		notifyWithType(errCode, AssiContacts.MediaAction.RET_ASK_PAUSE_PLAY_MUSIC, null);
		return 0;
	}

	/**
	 * 列表循环
	 */
	@Override
	public int onListLoopDone(long errCode) {
		if(0 == errCode){
			SBMusicPlayState playstate = MusicParamStore.getInstance().getMusicPlayState();
			if( null != playstate ){
				playstate.mPlayMode = "listLoop";
			}
		}
		notifyWithType(errCode, AssiContacts.MediaAction.RET_ASK_LIST_LOOP, null);
		return 0;
	}

	/**
	 * 歌曲的播放位置
	 */

	@Override
	public int onSeekDone(long errCode) {
		notifyWithType(errCode, AssiContacts.MediaAction.RET_ASK_SEEK, null);
		return 0;
	}

	/**
	 * 获得SoundBox发过来的音乐播放状态
	 * @param errCode
	 * @param cpBean
	 */

	@Override
	public int onGetPlayState(long errCode, SBMusicPlayState cpBean) {
		
		// The bitmap update gets the engine's own bean before the error check, so it runs on
		// failure too.
		MusicUtil.getInstance().notifyChangeBitmap(cpBean);
		if( 0 == errCode ){
			//获取播放状态成功，更新播放状态实体bean
			cpBean = copyPlayStateBean(cpBean);
			MusicParamStore.getInstance().setMusicPlayState(cpBean);
		}else{
			// A failed query clears the cached state, so the play-mode and play/pause callbacks
			// skip their updates until a new state arrives.
			MusicParamStore.getInstance().setMusicPlayState(null);
		}
		notifyWithType(errCode, AssiContacts.MediaAction.RET_ASK_MEDIA_STATE, cpBean);
		return 0;
	}

    /***
     * 推送的音乐播放状态
     * @param cpBean
     * @return
     */
	@Override
	public int onMusicPlayState(SBMusicPlayState cpBean) {
		MusicUtil.getInstance().notifyChangeBitmap(cpBean);
		cpBean = copyPlayStateBean(cpBean);
		//获取播放状态成功，更新播放状态实体bean
		MusicParamStore.getInstance().setMusicPlayState(cpBean);
		// Pushes carry no error code, so 0 is passed; observers get the same copy that was stored.
		notifyWithType(0, AssiContacts.MediaAction.RET_PUSH_MEDIA_STATE, cpBean);
		return 0;
	}
	

	/**
	 * 音乐进度
	 */
	@Override
	public int onMusicProgress(String uniqueId, int progress, int duration, int cacheSize) {
		// A fresh bean carries only the id, position, duration and cache size. It is sent to
		// observers but never stored, so the cached play state keeps its older position.
		SBMusicPlayState param = new SBMusicPlayState();
		param.mUniqueId = uniqueId;
		param.mPostion = progress;
		param.mSongCacheSize = cacheSize;
		param.mDuration = duration;
		notifyWithType(0, AssiContacts.MediaAction.RET_PUSH_MUSIC_PROGRESS, param);
		return 0;
	}
	
	/**
	 * 复制播放状态（序列化深拷贝）
	 * @param cpBean
	 * @return SBMusicPlayState
	 */
	private SBMusicPlayState copyPlayStateBean(SBMusicPlayState cpBean) {
		// Null input returns null without touching the streams.
		if(null == cpBean){
			return null;
		}
		SBMusicPlayState temPlayState = null;
		try {
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			ObjectOutputStream objOut = new ObjectOutputStream(byteOut);
			// Writing and reading back through in-memory object streams gives a copy that shares
			// no mutable fields with the input; the whole object graph must be serializable.
			objOut.writeObject(cpBean);
			objOut.flush();
			byte[] tempByteArray = byteOut.toByteArray();
			ByteArrayInputStream introut = new ByteArrayInputStream(tempByteArray);
			ObjectInputStream objIn = new ObjectInputStream(introut);
			temPlayState =  (SBMusicPlayState) objIn.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			temPlayState = null;
		}
		return temPlayState;
	}
	
	/**
	 * 根据传过来的字符串类型发送消息
	 */
	private void notifyWithType(long errCode, String type, Object objData){
		// Observers receive {type, errCode boxed as Long, payload}. The type is also passed as the
		// notification key, and the payload is null for plain acknowledgements.
		Object[] dataInfo = new Object[3];
		dataInfo[0] = type;
		dataInfo[1] = errCode;
		dataInfo[2] = objData;
		ObserverFactory.objectSubject().notifyChanged(dataInfo, type);
	}

	/**
	 * 播放列表推送
	 * @param musicListType
	 * @param items
	 * @param isEnd
	 * @return
	 */
	@Override
	public int onUpdateSongList(int musicListType, ArrayList<SBSongInfo> items, boolean isEnd) {
		// Each page is added to the temporary list for its type: types 1 and 2 append, and any
		// other type goes in front of the temporary history list. The merged list is returned even
		// before the last page.
		items = refreshListByType(musicListType,items);
		// Until isEnd, nothing is published and -1 is returned; the last page moves the gathered
		// list into the real one and clears the temporary list. Example: pages [A,B] then [C] with
		// isEnd true publish [A,B,C] for type 1.
		if(!isEnd){
			return -1;
		}
		notifyMusicListByType( 0, musicListType, items );
		return 0;
	}

	/**
	 * 添加列表
	 * @param musicListType
	 * @param items
	 * @param isEnd
	 * @return
	 */
	@Override
	public int onAddSong(int musicListType, ArrayList<SBSongInfo> items, boolean isEnd) {
		// Null or empty input publishes nothing. Otherwise the songs go straight into the stored
		// list, not the temporary one, editing it in place when it exists.
		if( null != items && 0 != items.size()){
			ArrayList<SBSongInfo> itemsTemp = null;
			if( 3 == musicListType ){
				itemsTemp = MusicParamStore.getInstance().getHistoryList();
				if( null == itemsTemp){
					itemsTemp = new ArrayList<SBSongInfo>();
				}
				// History gets new songs at its head: stored [C] plus [A,B] gives [A,B,C].
				itemsTemp.addAll( 0, items);
			}else if( 2 == musicListType ){
				itemsTemp = MusicParamStore.getInstance().getFavouriteList();
				if( null == itemsTemp){
					itemsTemp = new ArrayList<SBSongInfo>();
				}
				itemsTemp.addAll( items );
			}else{
				itemsTemp = MusicParamStore.getInstance().getPlayingList();		
				if( null == itemsTemp){
					itemsTemp = new ArrayList<SBSongInfo>();
				}
				itemsTemp.addAll( items );
			}

			// Stores and publishes the grown list; this also clears that type's temporary list.
			notifyMusicListByType( 0, musicListType, itemsTemp );				
		}	
		return 0;
	}
	
	/**
	 * 删除播放列表
	 * @param isEnd
	 * @return
	 */
	@Override
	public int onDeleteSong(int musicListType, ArrayList<String> uniqueIdList, ArrayList<String> songUrlList, boolean isEnd) {
		// No ids means nothing to delete and no notification.
		if( null == uniqueIdList || 0 == uniqueIdList.size()){
			return 0;
		}
		// Returns -1 without notifying when the stored list for type 1, 2 or 3 is null or empty.
		ArrayList<SBSongInfo> items = null;
		if( 3 == musicListType){
			items = MusicParamStore.getInstance().getHistoryList();	
			if( null == items || items.size() == 0 ){
				return -1;
			}
		}else if( musicListType == 2 ){
			items = MusicParamStore.getInstance().getFavouriteList();
			if( null == items || items.size() == 0 ){
				return -1;
			}
		}else if( musicListType == 1 ){
			items = MusicParamStore.getInstance().getPlayingList();		
			if( null == items || items.size() == 0 ){
				return -1;
			}
		}
	
		// The iterator removes matches from the stored list itself, while items2 collects the
		// survivors. Entries whose id is null go into neither list, so they are left out of the
		// list that is stored and published next.
		Iterator<SBSongInfo> iterator = items.iterator();
		ArrayList<SBSongInfo> items2 = new ArrayList<SBSongInfo>();
		while(iterator.hasNext()){
			SBSongInfo item = iterator.next();
			String uniqueId = item.mUniqueId;

			if( null == uniqueId  ){
				//NULL不处理；
			}else if( uniqueIdList.contains( uniqueId) ){
				//包含则删除;
				iterator.remove();
			}else{
				items2.add(item);
			}
		}
		notifyMusicListByType( 0, musicListType, items2 );

		return 0;
	}
	
	/**
	 * Removes from the stored list of the given type every song whose id is in the list from
	 * getDelMusicUniqueIdList, then stores the survivors as the new list and returns them. Returns
	 * null when the type is not 1, 2 or 3, or when either list is missing.
	 */
	private ArrayList<SBSongInfo> deleteSongByType(int musicListType) {
		ArrayList<SBSongInfo> songInfos = null;
		ArrayList<String> uniqueIdList = MusicParamStore.getInstance().getDelMusicUniqueIdList();
		switch(musicListType){
		case 1:
			songInfos = MusicParamStore.getInstance().getPlayingList();
			break;
		case 2:
			songInfos = MusicParamStore.getInstance().getFavouriteList();
			break;
		case 3:
			songInfos = MusicParamStore.getInstance().getHistoryList();
			break;
		}
		
		if(null == uniqueIdList || null == songInfos){
			return null;
		}
		
		Iterator<SBSongInfo> iterator = songInfos.iterator();
		ArrayList<SBSongInfo> items = new ArrayList<SBSongInfo>();
		while(iterator.hasNext()){
			SBSongInfo temSbSongInfo = iterator.next();
			
			// Null entries and null ids are dropped from the result, as well as matched ones.
			if( null == temSbSongInfo || null == temSbSongInfo.mUniqueId  ){
				//NULL不处理；
			}else if( uniqueIdList.contains( temSbSongInfo.mUniqueId) ){
				//包含则删除;
				iterator.remove();
			}else{
				items.add(temSbSongInfo);
			}
		}
		
		switch(musicListType){
		case 1:
			MusicParamStore.getInstance().setPlayingList(items);
			break;
		case 2:
			MusicParamStore.getInstance().setFavouriteList(items);
			break;
		case 3:
			MusicParamStore.getInstance().setHistoryList(items);
			break;
		}
		return items;
		
	}
	
	
	/**
	 * Types 1 and 2 append to their temporary lists. Every other value, 3 included, puts the page
	 * in front of the temporary history list, so [D] arriving over [A,B] gives [D,A,B].
	 */
	private ArrayList<SBSongInfo> refreshListByType(int musicListType, ArrayList<SBSongInfo> items) {
		if(musicListType == 1){
			return refreshPlayingList(items);
		}else if(musicListType == 2){
			return refreshFavouriteList(items);
		}else{
			return refreshHistoryListAtHead(items);
		}
	}

	/**
	 * Creates the temporary list if needed, appends the page and writes it back; repeated calls
	 * before the list is cleared keep growing the same list.
	 */
	private ArrayList<SBSongInfo> refreshPlayingList(ArrayList<SBSongInfo> items) {
		ArrayList<SBSongInfo> items2 = MusicParamStore.getInstance().getTempPlayingList();
		if( null == items2 ){
			items2 = new ArrayList<SBSongInfo>();
		}
		items2.addAll(items);
		MusicParamStore.getInstance().setTempPlayingList(items2);
		return items2;
	}
	
	private ArrayList<SBSongInfo> refreshFavouriteList(ArrayList<SBSongInfo> items) {		
		ArrayList<SBSongInfo> items2 = MusicParamStore.getInstance().getTempFavouriteList();
		if( null == items2 ){
			items2 = new ArrayList<SBSongInfo>();
		}
		items2.addAll(items);
		MusicParamStore.getInstance().setTempFavouriteList(items2);
		
		return items2;
	}
	
	private ArrayList<SBSongInfo> refreshHistoryList(ArrayList<SBSongInfo> items) {
		ArrayList<SBSongInfo> items2 = MusicParamStore.getInstance().getTempHistoryList();
		if( null == items2 ){
			items2 = new ArrayList<SBSongInfo>();
		}
		items2.addAll( items );
		MusicParamStore.getInstance().setTempHistoryList(items2);
		return items2;
	}
	
	private ArrayList<SBSongInfo> refreshHistoryListAtHead(ArrayList<SBSongInfo> items) {
		ArrayList<SBSongInfo> items2 = MusicParamStore.getInstance().getTempHistoryList();
		if( null == items2 ){
			items2 = new ArrayList<SBSongInfo>();
		}
		items2.addAll(0, items);
		MusicParamStore.getInstance().setTempHistoryList(items2);
		return items2;
	}
	
	/**
	 * Publishes a finished list: it stores it as the real list, notifies with the matching
	 * get-list type, then clears that type's temporary list so the next paged fetch starts empty.
	 * Types other than 2 and 3 are treated as the playing list.
	 */
	private void notifyMusicListByType(long errCode, int musicListType, ArrayList<SBSongInfo> items2) {
		if( 3 == musicListType ){
			MusicParamStore.getInstance().setHistoryList(items2);
			notifyWithType( errCode, AssiContacts.MediaAction.RET_ASK_GET_HISTORY_LIST, items2 );
			//清空临时列表
			MusicParamStore.getInstance().setTempHistoryList( null );
		}else if( musicListType == 2 ){
			MusicParamStore.getInstance().setFavouriteList(items2);
			notifyWithType( errCode, AssiContacts.MediaAction.RET_ASK_GET_FAVOURITE_LIST, items2 );
			//清空临时列表
			MusicParamStore.getInstance().setTempFavouriteList( null );
		}else{
			MusicParamStore.getInstance().setPlayingList(items2);
			notifyWithType( errCode, AssiContacts.MediaAction.RET_ASK_GET_PLAYING_LIST, items2 );
			//清空临时列表
			MusicParamStore.getInstance().setTempPlayingList( null );
		}
	}
	
	/**
	 * Deletion results use the delete types for history and favourites, but the playing list
	 * reuses the get-playing-list type, so playing-list observers just receive the new list.
	 */
	private void notifyDeleteListByType(long errCode,int musicListType, ArrayList<SBSongInfo> items2) {
		if (3 == musicListType) {
			notifyWithType(errCode, AssiContacts.MediaAction.RET_ASK_DELETE_HISTORY_ITEM, items2);
		} else if (musicListType == 2) {
			notifyWithType(errCode, AssiContacts.MediaAction.RET_ASK_DELETE_FAVOURITE_ITEM, items2);
		} else {
			notifyWithType(errCode, AssiContacts.MediaAction.RET_ASK_GET_PLAYING_LIST, items2);
		}
	}
	
	/**
	 * Only types 1 and 2 report an add error; for any other type this sends nothing.
	 */
	private void notifyAddListByType(long errCode,int musicListType, ArrayList<SBSongInfo> items2) {
		if (musicListType == 2) {
			notifyWithType(errCode, AssiContacts.MediaAction.RET_ASK_GET_FAVOURITE_LIST, items2);
		} else if (musicListType == 1) {
			notifyWithType(errCode, AssiContacts.MediaAction.RET_ASK_GET_PLAYING_LIST, items2);
		}
	}
	
	@Override
	public int onSearchSongDone(long errCode, ArrayList<SBSongInfo> songList,
			String songName, String artist, String album, boolean isFinished) {
		// On success, the list and query fields travel as Intent extras under fixed keys. Any
		// failure or null list is reported with error code 1 and no payload instead of the
		// engine's own code, and 1 is returned.
		if(0 == errCode && null != songList){
			Intent intent = new Intent();
			intent.putParcelableArrayListExtra("SONG_INFO_LIST", songList);
			intent.putExtra("songName", songName);
			intent.putExtra("artist", artist);
			intent.putExtra("album", album);
			intent.putExtra("isFinished", isFinished);
			notifyWithType(errCode, AssiContacts.MediaAction.RET_ASK_SEARCH_SONG, intent);
		}else {
			notifyWithType(1, AssiContacts.MediaAction.RET_ASK_SEARCH_SONG, null);
			return 1;
		}
	
		return 0;
	}

	@Override
	public int onSearchAlbumDone(long errCode, ArrayList<SBAlbumInfo> albumList,
			String songName, String artist, String album, boolean isFinished) {
		// Same packing as song search, with the album list under ALBUM_INFO_LIST.
		if (0 == errCode && null != albumList) {
			Intent intent = new Intent();
			intent.putParcelableArrayListExtra("ALBUM_INFO_LIST",
					albumList);
			intent.putExtra("songName", songName);
			intent.putExtra("artist", artist);
			intent.putExtra("album", album);
			intent.putExtra("isFinished", isFinished);
			notifyWithType(errCode, AssiContacts.MediaAction.RET_ASK_SEARCH_ALBUM, intent);
		} else {
			notifyWithType(1, AssiContacts.MediaAction.RET_ASK_SEARCH_ALBUM, null);
			return 1;
		}
		return 0;
	}

	@Override
	public int onUpdateUrl(ArrayList<String> oldUrl,
			ArrayList<String> newUrl) {
		return 0;
	}

	@Override
	public int onGetSearchHistoryDone(long errCode, ArrayList<String> history) {
		
		// Success with a list sends the history strings as payload; otherwise error code 1 is sent
		// with no payload.
		if ((0 == errCode) && (null != history)) {

			notifyWithType(errCode, AssiContacts.MediaAction.RET_ASK_GET_SEARCH_HISTORY, history);
		} else {
			notifyWithType(1, AssiContacts.MediaAction.RET_ASK_GET_SEARCH_HISTORY,
					null);
			return 1;
		}
		return 0;

	}

	@Override
	public int onClearSearchHistoryDone(long errCode) {
		if(0 != errCode){
			notifyWithType(1, AssiContacts.MediaAction.RET_ASK_CLEAR_SEARCH_HISTORY, null);
			return 1;
		}else {
			
			notifyWithType(errCode, AssiContacts.MediaAction.RET_ASK_CLEAR_SEARCH_HISTORY, null);			
		}
		return 0;
	}

	@Override
	public int onGetHistoryListDone(long errCode,
			ArrayList<SBSongInfo> historyList, boolean isFinished) {
		// A failed page is reported with the engine's code and whatever list came with it. The
		// temporary list is cleared so a later fetch does not append to earlier pages.
		if( 0 != errCode){
			notifyWithType( errCode, AssiContacts.MediaAction.RET_ASK_GET_HISTORY_LIST, historyList );
			//应答失败列表清空(因为列表只有一次，所以要清空）
			MusicParamStore.getInstance().setTempHistoryList( null );
			return -1;
		}	
		// Pages are appended in arrival order, not put in front as in onUpdateSongList. -1 is
		// returned for each unfinished page, and the list is published only when isFinished is
		// true.
		historyList = refreshHistoryList( historyList );	
		if(isFinished){
			//正常完毕后
			notifyMusicListByType( errCode, 3, historyList );
		}else{
			return -1;
		}
		
		return 0;
	}

	@Override
	public int onGetFavouriteListDone(long errCode,
			ArrayList<SBSongInfo> favouriteList, boolean isFinished) {
		if( 0 != errCode){
			notifyWithType( errCode, AssiContacts.MediaAction.RET_ASK_GET_FAVOURITE_LIST, favouriteList );
			//应答失败列表清空(因为列表只有一次，所以要清空）
			MusicParamStore.getInstance().setTempFavouriteList( null );
			return -1;
		}	
		favouriteList = refreshFavouriteList( favouriteList );
		if(isFinished){
			//正常完毕后
			notifyMusicListByType( errCode, 2, favouriteList );
		}else{
			return -1;
		}
		
		return 0;
	}

	@Override
	public int onGetPlayingListDone(long errCode, ArrayList<SBSongInfo> songList,
			boolean isFinished) {
		if( 0 != errCode){
			notifyWithType( errCode, AssiContacts.MediaAction.RET_ASK_GET_PLAYING_LIST, songList );
			//应答失败列表清空(因为列表只有一次，所以要清空）
			MusicParamStore.getInstance().setTempPlayingList( null );
			return -1;
		}
		
		songList = refreshPlayingList( songList );
		if(isFinished){
			//正常完毕后
			notifyMusicListByType( errCode, 1, songList );
		}else{
			return -1;
		}
		return 0;
	}

	/**
	 * 删除歌曲应答
	 */
	@Override
	public int onDeleteSongDone(long errCode, int musicListType, ArrayList<String> uniqueIdList) {
		// On failure nothing is removed locally, and observers get the error with no list.
		if( 0 != errCode){
			notifyDeleteListByType(errCode, musicListType, null);
			return -1;
		}
		// The ids to remove come from the store's getDelMusicUniqueIdList, not from the
		// uniqueIdList argument. A null result, for an unknown type or missing lists, is reported
		// with error code -1.
		ArrayList<SBSongInfo> items = deleteSongByType(musicListType);
		if( null != items && items.size() > -1 ){
			notifyDeleteListByType(errCode, musicListType, items);
		}else{
			notifyDeleteListByType(-1, musicListType, null);
		}
		return 0;
	}

	/**
	 * 添加歌曲应答
	 */
	@Override
	public int onAddSongDone(long errCode, int musicListType, ArrayList<SBSongInfo> items) {
		// Success only sends the generic add acknowledgement; the stored lists are not changed
		// here.
		if( 0 != errCode){
			notifyAddListByType(errCode, musicListType, null);
			return -1;
		}
		notifyWithType(errCode, AssiContacts.MediaAction.RET_ASK_ADD_MUSIC_TO_LIST, null);
		return 0;
	}

	@Override
	public int onReplaceSongDone(long errCode, int musicListType) {
		// Forwards the code unchanged, with no list update.
		notifyWithType(errCode, AssiContacts.MediaAction.RET_ASK_REPLACE_SONG_LIST, null);
		return 0;
	}

}
