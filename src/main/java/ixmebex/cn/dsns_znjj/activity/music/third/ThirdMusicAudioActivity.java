/*
 * Lists the audio tracks of one album, either fetched page by page through MusicResourceQuery or
 * passed whole in the intent. Tapping a track sends a replacement play list, starting at that
 * track, to the assistant service. The flow matches the album screen: onCreate reads the intent,
 * sets up the view, then either calls initData or hands the passed list to handleList. handleList
 * merges pages, may retitle the screen from the album name, and switches load-more on or off. A
 * tap passes a double-click guard and a MusicUtil check before replaceSong turns up to 51 tracks
 * into SBSongInfo objects and calls AssistantServiceUtils.MusicReplaceSong.
 */
package ixmebex.cn.dsns_znjj.activity.music.third;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.callator.smart360.assistant.model.smartboxengine.media.SBSongInfo;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.SmartBaseActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.utils.AssiUtils;
import ixmebex.cn.dsns_znjj.utils.AssistantServiceUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.MusicUtil;
import ixmebex.cn.dsns_znjj.view.XListView;

import java.util.ArrayList;

public class ThirdMusicAudioActivity extends SmartBaseActivity implements XListView.IXListViewListener{

	private final String TAG = ThirdMusicAudioActivity.class.getSimpleName();
	
    private XListView listview;
    /**
     * Tracks gathered so far across all pages; stays null until the first handleList call creates
     * it.
     */
    private ArrayList<ThirdMusicAudio> audioItems;
    private ThirdMusicAudioAdapter adapter;
    
    private ThirdMusicAlbum mAlbum;
    
    private int musicResourceType;

    private boolean isNeedScrollLoad;
    
    private int pageSize = 20;
    /**
     * Starts at -1 and is set from the first track of each non-empty page; while it is not
     * positive it never turns load-more off.
     */
    private int totalCount = -1;
    
    private ArrayList<ThirdMusicAudio> extraAudioItems;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_third_music_audio);
		Smart360Application.getInstance().activityList.add(this);
		getIntentData();
		setupView();
		addListeners();
		// With an album, its tracks are fetched. Otherwise the AUDIO_LIST extra is shown under a
		// blank title, which handleList may later fill in.
		if(mAlbum != null){
			initTitle("返回", mAlbum.getName());
			showProgressDialogCanCancel(R.string.common_update_data);
			initData(false);
		}else{
			initTitle("返回", "");
            handleList(extraAudioItems, false);
		}
	}

	@SuppressWarnings("unchecked")
	private void getIntentData(){
	    musicResourceType = getIntent().getIntExtra("MUSIC_RESOURCE_TYPE",0);
	    mAlbum = (ThirdMusicAlbum) getIntent().getSerializableExtra("ALBUM_BEAN");
	    
	    // If the intent carries AUDIO_LIST, both pull gestures are turned off in setupView.
	    extraAudioItems = (ArrayList<ThirdMusicAudio>) getIntent().getSerializableExtra("AUDIO_LIST");
	    if(extraAudioItems == null){
	        isNeedScrollLoad = true;
	    }else{
	        isNeedScrollLoad = false;
	    }
	}
	
	/**
	 * The page number comes from the count already held. For example, 40 tracks gives 40/20+1 = 3,
	 * and a refresh always resets it to 1.
	 */
	private void initData(final boolean isRefresh){
	    int currentPage = 1;
        if (audioItems != null && audioItems.size() >= pageSize) {
            int count = audioItems.size();
            currentPage = count / pageSize + 1;
        }
        
        if(isRefresh){
            currentPage = 1;
        }
        
        
        MusicResourceQuery.getInstance().getMusicResourceAudio(mAlbum.getId(), 
                    currentPage, pageSize, musicResourceType, new MusicResourceQuery.IMusicResourceQueryCallbk() {
            
            // Every outcome dismisses the dialog and stops the matching indicator. Event 9 carries
            // the track list, event 10 shows a failure toast, and other ids are ignored.
            @Override
            public void onEvent(int eventId, Object obj) {
                dismissProgressDialog();
                if(isRefresh){
                    listview.stopRefresh();
                }else{
                    listview.stopLoadMore();
                }
                
                switch (eventId) {
                case 9:
                    handleList((ArrayList<ThirdMusicAudio>)obj, isRefresh);
                    break;
                case 10:
                    Commonutils.showToast(context, "获取数据失败");
                    break;
                default:
                    break;
                }
            }
        });
    }
	
	
	/**
	 * The first track of a non-empty page supplies the total count. It also supplies the album
	 * name, which replaces the title when the name is not empty.
	 */
	protected void handleList(ArrayList<ThirdMusicAudio> data, boolean isRefresh){
        if(data == null){
            data = new ArrayList<ThirdMusicAudio>();
        }
        
        if(!data.isEmpty()){
            totalCount = data.get(0).getTotalCount();
            if(!TextUtils.isEmpty(data.get(0).getAlbumName())){
                initTitle("返回", data.get(0).getAlbumName());
            }
        }
        
        
        if(audioItems == null){
            audioItems = new ArrayList<ThirdMusicAudio>();
        }
        
        if(isRefresh){
            // Walking backwards and inserting at index 0 puts a refreshed page at the top in its
            // own order. Tracks already held, judged by ThirdMusicAudio's equals, are skipped.
            for (int i = data.size() - 1; i >= 0; i--) {
                ThirdMusicAudio tempPkg = data.get(i);
                if(!audioItems.contains(tempPkg)){
                    audioItems.add(0, tempPkg);
                }
            }
        }else{
            for (int i = 0; i < data.size(); i++) {
                if(!audioItems.contains(data.get(i))){
                    audioItems.add(data.get(i));
                }
            }
        }
        
        // Load-more is turned on once a full page is held and turned off once the held count
        // reaches the reported total. Neither step runs for the GCSBB type.
        if(musicResourceType != MusicResourceQuery.MUSIC_RESOURCE_TYPE_GCSBB){
            if(isNeedScrollLoad && audioItems.size() >= pageSize){
                listview.setPullLoadEnable(true);
            }
            
            if(totalCount > 0 && audioItems.size() >= totalCount){
                listview.setPullLoadEnable(false);
            }
        }
        
        // If no tracks are held after merging, a "no audio" toast is shown, but the empty list is
        // still passed to the adapter.
        if(audioItems == null || audioItems.isEmpty()){
            Commonutils.showToast(context, "没有音频信息");
        }
        adapter.changeData(audioItems);
    }
	
	private void addListeners() {
	    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		    @Override
	        public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

		        // Fast repeated taps are ignored. If MusicUtil reports the replace-list action
		        // unavailable, a hint is shown and nothing is sent. The tapped position is shifted
		        // down by one before it indexes audioItems.
		        if (!AssiUtils.getInstance().isFastDoubleClick()) {
		            if (!MusicUtil.getInstance().musicActionClickAble(R.id.music_action_replace_song_list)) {
		                MusicUtil.getInstance().hintActionUnable(context);
		                return;
		            }
		            //替换当前正在播放的歌曲
		            replaceSong(position - 1);
		        }
	        }
	    });
	}
	
	
	
    /**
     * The tapped track's name is shown as a toast. Then the list built from that position onward
     * is sent, with a first argument of 1, through AssistantServiceUtils.MusicReplaceSong.
     */
    private void replaceSong(final int selPosition) {

        //1.获取选中歌曲的歌曲对象和当前列表对象
        ThirdMusicAudio audio = audioItems.get(selPosition);
        if (audio != null) {  //2.获取选中歌曲歌名,弹出提示
            String songName = audio.getName();
            Commonutils.showToast(context, "" + songName);
        }
        //3.从选中位置开始,获取歌曲列表,生成包列表
        ArrayList<SBSongInfo> songInfos = getReplaceSongList(selPosition, audioItems);
        for (SBSongInfo s : songInfos) {

        }
        //4.发送替换歌曲接口
        AssistantServiceUtils.MusicReplaceSong(1, songInfos);
    }
	
	
    /**
     * 从selPosition开始,获取到编号为selPosition+50为止的歌曲列表
     */
    private ArrayList<SBSongInfo> getReplaceSongList(int selPosition, ArrayList<ThirdMusicAudio> tempSongList) {
        // A null source list gives null, not an empty list.
        if (tempSongList == null) {
            return null;
        }
        ArrayList<SBSongInfo> songList = new ArrayList<SBSongInfo>();

        //从selPosition开始到编号为selPosition+50的位置,获取歌曲列表
        int startIndex = selPosition;
        // The end index is inclusive and capped at the list size, so at most 51 tracks are taken.
        // With 100 tracks and selPosition 10, indexes 10 to 60 are used. With 30 tracks, indexes
        // 10 to 29 are used.
        int endIndex = selPosition + 50 > tempSongList.size() ? tempSongList.size() : selPosition + 50;
        for (int i = 0; i < tempSongList.size(); i++) {
            if (startIndex <= i && endIndex >= i) {
                ThirdMusicAudio musicAudio = tempSongList.get(i);
                String songName = musicAudio.getName();
                String addr = musicAudio.getPlayUrl();
                String artist = musicAudio.getArtist();
                SBSongInfo songInfo = AssiUtils.getInstance().getSongInfo(addr, songName, artist);
                // Tracks for which AssiUtils returns no SBSongInfo are left out, so the list can
                // be shorter than the range.
                if (songInfo != null) {
                    songList.add(songInfo);
                }
            }
        }
        return songList;
    }
    

    /**
     * Relies on getIntentData having run first. Load-more starts off and is turned on later by
     * handleList. Refresh is off for the GCSBB type, and both gestures are off when the tracks
     * came from the intent.
     */
    private void setupView() {
        listview = (XListView) this.findViewById(R.id.third_music_audio_listview);
        listview.setXListViewListener(this);
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(true);
        if(musicResourceType == MusicResourceQuery.MUSIC_RESOURCE_TYPE_GCSBB){
            listview.setPullRefreshEnable(false);
        }
        listview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new ThirdMusicAudioAdapter(context, null);
        listview.setAdapter(adapter);
        
        if(!isNeedScrollLoad){
            listview.setPullLoadEnable(false);
            listview.setPullRefreshEnable(false);
        }
    }
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Clears the image loader's memory cache through the adapter when the screen is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		adapter.clearCache();
	}

	@Override
	public void onRefresh() {
		initData(true);
	}

	@Override
	public void onLoadMore() {
		initData(false);
	}
}
