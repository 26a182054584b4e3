/*
 * Shows album search results in a pull-to-load XListView. getAlbumList issues a search through
 * AssistantServiceUtils. dealSearchResult takes an Intent carrying the album list, replaces or
 * extends mAlbumList, saves the query in SearchKeyword and turns pull-to-load on or off from the
 * "isFinished" flag. onLoadMore asks for the next page of 25 using the saved query and the current
 * list size. Tapping a row opens MusicAlbumSongActivity with that album. The adapter keeps its own
 * copy of the list, so changes to mAlbumList appear only after setData.
 */
package ixmebex.cn.dsns_znjj.activity.music.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callator.smart360.assistant.model.smartboxengine.media.SBAlbumInfo;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.utils.AssistantServiceUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.view.XListView;

import java.util.ArrayList;

public class MusicAlbumResultFrag extends BaseFragment implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener{

	private final String TAG = "MusicAlbumResultFrag";

	private XListView mListView;// 列表显示结果

	/**
	 * Holds a copy of the albums; it is refreshed only through notifySongResult.
	 */
	private MusicAlbumResultFrag.AlbumResultAdapter mResultAdapter;

	/**
	 * Stays null until the first result that carries an album list arrives.
	 */
	private ArrayList<SBAlbumInfo> mAlbumList;

	/**
	 * Taken from each result's "isFinished" extra; onLoadMore reads it to decide whether another
	 * page may be requested.
	 */
	private boolean isFinished = false;//数据加载完标志

    /**
     * Holds the boolean returned by the last getAlbumList request and is reset by setNormalStatus.
     */
    public boolean isInitList = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.assi_music_frag_result_info,
				container, false);
		initFragView(view);
		return view;
	}

	@Override
	protected void initFragView(View view) {
		mListView =  (XListView) view
				.findViewById(R.id.music_search_result_list);
		mListView.setXListViewListener(this);
		// Both pull gestures start disabled; dealSearchResult enables loading once a result says
		// more pages exist.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		// The adapter starts with an empty list.
		mResultAdapter = new MusicAlbumResultFrag.AlbumResultAdapter(getContext(), null);
		mListView.setAdapter(mResultAdapter);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * 恢复默认状态
	 */
	public void setNormalStatus() {
		isInitList = false;
		if (mAlbumList != null) {
			// Only the fragment's list is cleared; the adapter keeps showing its copy until the
			// next setData.
			mAlbumList.clear();
		}
	}
	
	/**
	 * 处理网络搜索返回的数据
	 */
	public void dealSearchResult(boolean isNeedClear,Intent intent) {
		// Called first so the load-more spinner stops even when the Intent brings no albums.
		mListView.stopLoadMore();
		// Intents without an "ALBUM_INFO_LIST" extra are otherwise ignored, so the list, saved
		// keyword and pull-to-load state stay unchanged.
		if (intent != null) {
			ArrayList<SBAlbumInfo> tempAlbumList = intent.getParcelableArrayListExtra("ALBUM_INFO_LIST");
			if (tempAlbumList != null) {
				if (mAlbumList == null) {
					mAlbumList = new ArrayList<>();
				}
				// When true (a new search), the old results are replaced; when false (a further
				// page), the new albums are appended.
				if(isNeedClear){
					mAlbumList.clear();
				}
				mAlbumList.addAll(tempAlbumList);
				
				//保存关键字封装对象
				SearchKeyword.getInstance().saveKeyword(intent);
				isFinished = intent.getBooleanExtra("isFinished", false);
				
				if (isFinished) {
					mListView.setPullLoadEnable(false);
				} else {
					mListView.setPullLoadEnable(true);
				}
				// Passes the whole accumulated list, which the adapter copies.
				notifySongResult(mAlbumList);
			}
		}
	}
	
	/**
	 * 刷新专辑搜索结果
	 */
	private void notifySongResult(ArrayList<SBAlbumInfo> data) {
		if (data != null) {
			mResultAdapter.setData(data);
		}
	}

	/**
	 * 搜索专辑列表
	 */
	public boolean getAlbumList(String keyword,String artist) {
		// Passes empty song-name and album filters. The service's answer goes into isInitList,
		// while the caller is always given true.
		isInitList = AssistantServiceUtils.MusicSearchAlbum(keyword,"",artist, "");
		return true;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//专辑列表
		//头部偏移-1
		Intent intent = new Intent(getContext(),MusicAlbumSongActivity.class);
		// Row 0 is the XListView header, so tapping the first album gives position 1 and index 0.
		SBAlbumInfo albumInfo = mAlbumList.get(position - 1);
		if (albumInfo != null) {
			Bundle bundle = new Bundle();
			bundle.putParcelable("album", albumInfo);
			intent.putExtra("KEY_BUNDLE", bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {//加载更多
		// Stops the spinner when results exist and the last page was reached; an empty list
		// still reaches loadMoreSongInfo, which then sends nothing, and the spinner is stopped.
		if(isFinished && !mAlbumList.isEmpty()) {//加载完毕
			mListView.stopLoadMore();
			Commonutils.showToast(getContext(),"已没有更多数据");
		}else {
			// When no request is issued, the spinner is stopped here instead of by
			// dealSearchResult.
			if (!loadMoreSongInfo()) {
				mListView.stopLoadMore();
			}
		}
	}

	private boolean loadMoreSongInfo() {
		boolean isLoadSucc = false;
		if(mAlbumList != null && mAlbumList.isEmpty()){
			isLoadSucc = false;
		}else{
			// Pages are 25 albums long. For example, with 24 items the page is 1, with 25 or 49
			// items it is 2, and with 50 items it is 3. A null list also requests page 1.
			int currPageIndex = 1;
			if (mAlbumList != null && mAlbumList.size() >= 25) {
				int count = mAlbumList.size();
				currPageIndex = count/25 + 1;
			}
			SearchKeyword search = SearchKeyword.getInstance();
			String mKeyword = search.mKeyword;
			// Reuses the query saved by the last dealSearchResult, so a search must have returned
			// results before more pages can be loaded.
			AssistantServiceUtils.MusicSearchAlbum(search.mKeyword,search.mSongName,
					search.mArtist,search.mAlbum,currPageIndex,
					25);
			// True means a request was issued, and its results arrive later through
			// dealSearchResult.
			isLoadSucc = true;
		}
		return isLoadSucc;
	}

	class AlbumResultAdapter extends BaseAdapter {

		private Context mContext;
		private ArrayList<SBAlbumInfo> mData;

		public AlbumResultAdapter(Fragment fragment,Context context, ArrayList<SBAlbumInfo> data) {
			this.mContext = context;
			setListData(data);
		}

		public AlbumResultAdapter(Context context, ArrayList<SBAlbumInfo> data) {
			mContext = context;
			setListData(data);
		}

		/**
		 * Copies the list so later edits to the caller's list do not reach the adapter until
		 * setData; null becomes an empty list.
		 */
		private void setListData( ArrayList<SBAlbumInfo> data){
			if (data == null) {
				mData = new ArrayList<SBAlbumInfo>();
			} else {
				mData = new ArrayList<SBAlbumInfo>(data);
			}
		}

		public void setData(ArrayList<SBAlbumInfo> data) {
			setListData(data);
			notifyDataSetChanged();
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
			// The row position serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row once and caches its child views in the tag, so recycled rows skip the
			// lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext,R.layout.assi_music_list_item_layout, null);
				holder.mParent = (LinearLayout)convertView.findViewById(R.id.my_music_list_item_layout);
				holder.mItemLine = convertView.findViewById(R.id.my_music_list_item_font_line);
				holder.mRadioImg = (ImageView)convertView.findViewById(R.id.my_music_list_item_radio);
				holder.mSongNameTxv = (TextView)convertView.findViewById(R.id.my_music_list_item_song_name_tv);
				holder.mShortLineTxv = (TextView)convertView.findViewById(R.id.my_music_list_item_song_short_line_tv);
				holder.mSingerNameTxv = (TextView)convertView.findViewById(R.id.my_music_list_item_singer_tv);
				holder.mMenuImg =(ImageView) convertView.findViewById(R.id.my_music_list_item_menu_btn);
				// The arrow icon is the same for every row, so it is set only when the row is
				// inflated.
				holder.mMenuImg.setImageResource(R.drawable.user_account_list_arrow);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The album title goes in the song-name slot and the artist in the singer slot.
			// Colours and line visibility are reset on every bind because convertView may be a
			// recycled row.
			holder.mSongNameTxv.setText(mData.get(position).mAlbum);
			holder.mSingerNameTxv.setText(mData.get(position).mArtist);
			holder.mItemLine.setVisibility(View.INVISIBLE);
			holder.mSongNameTxv.setTextColor(Color.parseColor("#333333"));
			holder.mSingerNameTxv.setTextColor(Color.parseColor("#999999"));
			holder.mShortLineTxv.setTextColor(Color.parseColor("#999999"));
			return convertView;
		}

		class ViewHolder {
			LinearLayout mParent;
			ImageView mRadioImg;
			ImageView mMenuImg;
			TextView mSongNameTxv;
			TextView mShortLineTxv;
			TextView mSingerNameTxv;
			View mItemLine;
		}

	}

}
