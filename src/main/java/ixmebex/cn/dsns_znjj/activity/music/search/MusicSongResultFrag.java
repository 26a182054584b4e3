/*
 * Shows the results of a song search in a list and lets the user play a song or add one to a list.
 * Each result page arrives as an Intent through dealSearchResult, which either replaces or extends
 * mSongList, saves the query into the SearchKeyword singleton and turns pull-to-load-more on or
 * off from the "isFinished" extra. The adapter then receives its own copy of the list. Tapping a
 * row sends a replace-song command; tapping a row's menu icon stores mSelectPosition and opens a
 * bottom dialog whose add button sends that one song. The host context is cast to
 * MyMusicSearchActivity, so this fragment works only inside that activity.
 */
package ixmebex.cn.dsns_znjj.activity.music.search;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callator.smart360.assistant.model.smartboxengine.media.SBSongInfo;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.music.MyMusicSearchActivity;
import ixmebex.cn.dsns_znjj.constants.AssiContacts;
import ixmebex.cn.dsns_znjj.engine.ObserverFactory;
import ixmebex.cn.dsns_znjj.utils.AssiUtils;
import ixmebex.cn.dsns_znjj.utils.AssistantServiceUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.MusicUtil;
import ixmebex.cn.dsns_znjj.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**我的音乐-点歌播放-歌曲搜索结果Frag
 * 
 *
 */
public class MusicSongResultFrag extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener{
	private final String TAG = "MusicSongResultFrag";
	
	/**
	 * Set from the "isFinished" extra of the latest non-empty result; while true and songs are
	 * shown, load-more ends with a toast instead of a new request.
	 */
	private boolean isFinished  = false;
	/** 歌曲结果ListView */
	private XListView mListView;
	/** 歌曲结果适配器 */
	private SongResultAdapter mResultAdapter;
	/** 歌曲结果数据集合 */
	private ArrayList<SBSongInfo> mSongList;
	/**
	 * Index into mSongList of the row whose menu icon was tapped last; it stays -1 until then, and
	 * the dialog's add button sends nothing while it is -1.
	 */
	private int mSelectPosition = -1;
	private Dialog bottomDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.assi_music_frag_result_info, container, false);
		// The list and adapter must exist before dealSearchResult runs, since that method uses
		// both without a null check.
		initFragView(view);
		initBottomDialog(inflater);
		return view;
	}
	
	@Override
	protected void initFragView(View view) {
		mListView = (XListView)view.findViewById(R.id.music_search_result_list);
		mListView.setXListViewListener(this);
		// Both pull gestures start off; dealSearchResult enables load-more once a page arrives
		// that is not marked finished.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		mListView.setOnItemClickListener(this);
		
		// A null list becomes an empty copy inside the adapter, so the list starts with zero rows.
		mResultAdapter = new SongResultAdapter(getContext(), null);
		mListView.setAdapter(mResultAdapter);
	}
	
	private void initBottomDialog(LayoutInflater inflater){
		View layout = inflater.inflate(R.layout.assi_dialog_my_music_list_bottom, null);
		// Only the add-to-list and close buttons stay visible, and both report to this fragment's
		// onClick.
		layout.findViewById(R.id.my_music_list_bottom_dialog_add_to_gedan_btn).setVisibility(View.GONE);
		layout.findViewById(R.id.my_music_list_bottom_dialog_delete_btn).setVisibility(View.GONE);
        layout.findViewById(R.id.my_music_list_bottom_dialog_add_to_list_btn).setOnClickListener(this);
        layout.findViewById(R.id.my_music_list_bottom_dialog_close_btn).setOnClickListener(this);
        bottomDialog = new Dialog(getContext(),R.style.transparentFrameWindowStyle);
        bottomDialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = bottomDialog.getWindow();
//        device 屏幕高度
        window.setWindowAnimations(R.style.bottom_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        int screenHeight = AssiUtils.getScreenHeightPx(getContext());
        wl.x = 0;
        wl.y = screenHeight;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
        bottomDialog.onWindowAttributesChanged(wl);
	}
	
	/**
	 * isNeedClear true replaces the shown songs, and false appends to them. For example, 25 songs
	 * shown plus a page of 10 with isNeedClear false gives 35 rows. stopLoadMore runs before any
	 * branch, so the footer stops spinning even when the page is empty.
	 */
	public void dealSearchResult(boolean isNeedClear, Intent intent){
		if(intent == null){
			return;
		}
		mListView.stopLoadMore();
		ArrayList<SBSongInfo> tempSongList = intent.getParcelableArrayListExtra("SONG_INFO_LIST");
		// A null or empty result returns here; when isNeedClear is true the shown list is emptied
		// and the new keyword saved first.
		if(tempSongList == null || tempSongList.size() == 0){
			if(isNeedClear){
				if(mSongList != null){
					mSongList.clear();
				}
				SearchKeyword.getInstance().saveKeyword(intent);
				mListView.setPullLoadEnable(false);
				mResultAdapter.setData(mSongList);
			}
			return;
		}
		// The list is created on the first non-empty result; until then it stays null, and
		// loadMoreSongInfo treats a null list as "request page 1".
		if(mSongList == null){
			mSongList = new ArrayList<SBSongInfo>();
		}
		if(isNeedClear){
			mSongList.clear();
		}
		mSongList.addAll(tempSongList);
		
		SearchKeyword.getInstance().saveKeyword(intent);
		// isFinished changes only here, so an empty result keeps the previous value.
		isFinished = intent.getBooleanExtra("isFinished", false);
		if(isFinished){
			mListView.setPullLoadEnable(false);
		}
		else{
			mListView.setPullLoadEnable(true);
		}
		notifySongResult(mSongList);
	}

	
	/**
	 * The adapter copies the list, so later changes to mSongList appear only after setData is
	 * called again.
	 */
	private void notifySongResult(ArrayList<SBSongInfo> data){
		if(data == null){
			return;
		}
		mResultAdapter.setData(data);
	}
	
	
	/**
	 * Binds each song's name and artist into a recycled row. The menu icon carries the row's
	 * holder as its tag, so a click reads the position bound at that moment.
	 */
	class SongResultAdapter extends BaseAdapter implements View.OnClickListener{
		private Context mContext;
		private ArrayList<SBSongInfo> mData;
		
		public SongResultAdapter(Fragment ref, Context context, ArrayList<SBSongInfo> data){
			mContext = context;
			setListData(data);
		}
		
		public SongResultAdapter(Context context, ArrayList<SBSongInfo> data){
			mContext = context;
			setListData(data);
		}
		
		/**
		 * Copies the caller's list, so the adapter's rows do not change when mSongList is later
		 * cleared or extended; null gives an empty list and a count of 0.
		 */
		private void setListData(ArrayList<SBSongInfo> data){
			if(data == null){
				mData = new  ArrayList<SBSongInfo>();
			}else{
				mData = new  ArrayList<SBSongInfo>(data);
			}
		}
		
		public void setData(ArrayList<SBSongInfo> data){
			setListData(data);
			notifyDataSetChanged();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder;
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.assi_music_list_item_layout, null);
				mHolder.mParent = (LinearLayout)convertView.findViewById(R.id.my_music_list_item_layout);
				mHolder.mItemLine = convertView.findViewById(R.id.my_music_list_item_font_line);
				mHolder.mRadioImg = (ImageView)convertView.findViewById(R.id.my_music_list_item_radio);
				mHolder.mSongNameTxv = (TextView)convertView.findViewById(R.id.my_music_list_item_song_name_tv);
				mHolder.mShortLineTxv = (TextView)convertView.findViewById(R.id.my_music_list_item_song_short_line_tv);
				mHolder.mSingerNameTxv = (TextView)convertView.findViewById(R.id.my_music_list_item_singer_tv);
				mHolder.mMenuImg = (ImageView)convertView.findViewById(R.id.my_music_list_item_menu_btn);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder)convertView.getTag();
			}
			// Refreshed on every bind because a recycled row view can move to another position;
			// the menu listener reads this value when it is clicked.
			mHolder.mPosition = position;
			mHolder.mSongNameTxv.setText(mData.get(position).mSongName);
			mHolder.mSingerNameTxv.setText(mData.get(position).mArtist);
			
			mHolder.mMenuImg.setTag(mHolder);
			mHolder.mMenuImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewHolder vh = (ViewHolder) v.getTag();
					if(vh != null){
						menuItemClick(vh.mPosition);
					}
				}
			});
			// Every row gets the same fixed colours and a hidden line, so no row shows as
			// selected.
			mHolder.mItemLine.setVisibility(View.INVISIBLE);
			mHolder.mSongNameTxv.setTextColor(Color.parseColor("#333333"));
			mHolder.mSingerNameTxv.setTextColor(Color.parseColor("#999999"));
			mHolder.mShortLineTxv.setTextColor(Color.parseColor("#999999"));
			return convertView;
		}

		@Override
		public void onClick(View v) {
			if(bottomDialog != null){
				bottomDialog.show();
			}
		}

		/**
		 * Cached child views of one row view, stored as that view's tag so they are looked up only
		 * once.
		 */
		class ViewHolder{
			LinearLayout mParent;
			View mItemLine;
			ImageView mRadioImg;
			TextView mSongNameTxv;
			TextView mShortLineTxv;
			TextView mSingerNameTxv;
			ImageView mMenuImg;
			int mPosition;
		}
		
		@Override
		public int getCount() {
			return mData.size();
		}
		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_music_list_bottom_dialog_add_to_list_btn:
			if(bottomDialog != null){
				bottomDialog.dismiss();
			}
			// Example: tapping the menu on row 3 sets mSelectPosition to 3, and this sends
			// mSongList[3] alone with list type 1.
			if(mSelectPosition != -1){
				SBSongInfo songInfo = mSongList.get(mSelectPosition);
				if(songInfo == null){
					Commonutils.showToast(getContext(), "您选择的歌曲信息有误!");
					break;
				}
				if(addSongInfo == null){
					addSongInfo = new ArrayList<SBSongInfo>();
				}
				addSongInfo.clear();
				addSongInfo.add(songInfo);
				addMusicToList(1, addSongInfo);
			}
			break;
		case R.id.my_music_list_bottom_dialog_close_btn:
			if(bottomDialog != null){
				bottomDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked position is shifted down by one before indexing mSongList, so position 1
		// maps to the first song.
		int selPosition = position - 1;
		replaceSong(selPosition);
	}
	
	private void menuItemClick(int position) {
		if(bottomDialog != null){
			bottomDialog.show();
		}
		mSelectPosition = position;
	}

	/**
	 * One reusable list that is cleared before each add, so each command carries exactly one song.
	 */
	private ArrayList<SBSongInfo> addSongInfo = null;
	/**
	 * The host activity's observer is registered for the add-to-list reply event before the
	 * command goes out, so it is already listening when the reply arrives.
	 */
	private void addMusicToList(int listType,ArrayList<SBSongInfo> songList){
		//发命令给小管家添加歌曲到列表
		List<String> events=new ArrayList<String>();
		events.add(AssiContacts.MediaAction.RET_ASK_ADD_MUSIC_TO_LIST);
		ObserverFactory.objectSubject().registerObserverOnce(((MyMusicSearchActivity)getContext()).observer, events);
		AssistantServiceUtils.MusicAddMusicToList(listType, songList);
	}
	
	/**
	 * Shows the chosen song's name as a toast. MusicUtil then builds the list to play from the
	 * chosen index and the full result list, and that list is sent as a replace command of type 1.
	 */
	private void replaceSong(int selPosition) {
		SBSongInfo songInfo = mSongList.get(selPosition);
		if(songInfo != null){
			String songName = songInfo.mSongName;
			Commonutils.showToast(getContext(), ""+songName);
		}
		ArrayList<SBSongInfo> songInfos = MusicUtil.getInstance().getReplaceSongList(selPosition, mSongList);
		AssistantServiceUtils.MusicReplaceSong(1, songInfos);
	}
	/**
	 * Left empty because pull-to-refresh is disabled in initFragView.
	 */
	@Override
	public void onRefresh() {
	}
	@Override
	public void onLoadMore() {
		// Loading stops here when the server reported the result finished and songs are already
		// shown, or when loadMoreSongInfo sends nothing (an empty list).
		if(isFinished && !mSongList.isEmpty()){
			mListView.stopLoadMore();
			Commonutils.showToast(getContext(), "已没有更多数据");
			return;
		}
		if(!loadMoreSongInfo()){
			mListView.stopLoadMore();
		}
	}
	
	//分页查询
	private boolean loadMoreSongInfo() {
		if(mSongList != null && mSongList.isEmpty()){
			return false;
		}
		
		int currPageIndex = 1;//当前页索引   还是默认先第一页
		if(mSongList != null && mSongList.size() >= 25){
			int count = mSongList.size();
			currPageIndex = count / 25 + 1;//+1表示找下一页   25表示默认每页条数
		}
		//准备参数
		SearchKeyword search = SearchKeyword.getInstance();
		String keyword = search.mKeyword;
		((MyMusicSearchActivity)getContext()).searchSongList(keyword, false, true, ""+currPageIndex);
		return true;
	}

}
