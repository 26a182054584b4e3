/*
 * Shows a song list with an extra header row at adapter position 0, so adapter position p shows
 * items[p - 1]. The setters copy the given list and map, so later changes by the caller show up
 * only after changeData. In normal status the header shows the play-mode and multi-select
 * controls, and rows show a menu button and a highlight on the selected index. In any other status
 * the header is hidden and each row shows a radio image, checked from mSelectedMap by the song's
 * mUniqueId. All clicks go through one shared MyOnClickListener, which reads the row's data index
 * from the ViewHolder tag and forwards it to mEventListener.
 */
package ixmebex.cn.dsns_znjj.activity.music;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callator.smart360.assistant.model.smartboxengine.media.SBSongInfo;

import ixmebex.cn.dsns_znjj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 当前音乐列表一级列表适配器
 */
public class MyMusicListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<SBSongInfo> items;
	/**
	 * Maps a song's mUniqueId to its checked flag; a missing key or a null value is drawn as
	 * unchecked.
	 */
	private Map<String, Boolean> mSelectedMap;
	private LayoutInflater mInflater;
	private int musicListType;
	private int itemStatus;// 1 普通状态 2 编辑状态
	public static final int ITEM_STATUS_NORMAL = 1;
	/**
	 * Equals 2; getView treats any status other than 1 as selection mode, not just this value.
	 */
	public static final int ITEM_STATUS_OPERATE = ITEM_STATUS_NORMAL + 1;
	/**
	 * Created lazily in the first getView call and shared by every row and header button.
	 */
	private View.OnClickListener listener;// 视图条目不同控件监听器

	/**
	 * MyOnClickListener calls this without a null check, so it must be set through
	 * setClickEventListener before rows can be clicked.
	 */
	public ClickEventListener mEventListener;
	/**
	 * A data index, not an adapter position; -1 matches no row because data indices start at 0.
	 */
	private int mSelectPosition = -1;

	public interface ClickEventListener {
		/** 播放模式点击事件 */
		void onPlayModeClick();

		/** 多选点击事件 */
		void onMultiSelectClick();

		/** 条目点击事件 */
		void onItemClick(int position);

		void onItemMenuClick(int position);
	}

	public MyMusicListAdapter(Context context, ArrayList<SBSongInfo> items,
			Map<String, Boolean> selectedMap, int itemStatus,
			int musicListType, int selectPostion) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		setItems(items);
		setmSelectedMap(selectedMap);
		this.itemStatus = itemStatus;
		this.musicListType = musicListType;
		mSelectPosition = selectPostion;
	}

	/**
	 * 设置选中状态
	 * 
	 * @param selectedMap
	 */
	public void setmSelectedMap(Map<String, Boolean> selectedMap) {
		if (selectedMap == null) {
			mSelectedMap = new HashMap<String, Boolean>();
		} else {
			// Copying means later edits to the caller's map do not change the checked state shown.
			mSelectedMap = new HashMap<String, Boolean>(selectedMap);
		}
	}

	/**
	 * 设置音乐列表
	 * 
	 * @param mList
	 */
	public void setItems(ArrayList<SBSongInfo> mList) {
		if (mList == null) {
			items = new ArrayList<SBSongInfo>();
		} else {
			items = new ArrayList<SBSongInfo>(mList);
		}
	}

	/**
	 * Replaces the list, selection map, status and highlighted index together, then refreshes the
	 * list only once.
	 */
	public void changeData(ArrayList<SBSongInfo> mList,
			Map<String, Boolean> selectedMap, int itemStatus, int selectPostion) {
		setItems(mList);
		setmSelectedMap(selectedMap);
		this.itemStatus = itemStatus;
		mSelectPosition = selectPostion;
		notifyDataSetChanged();
	}

	public void setSelectItemByPosition(int position) {
		mSelectPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder vh = null;
		if (null == v) {
			vh = new ViewHolder();
			v = mInflater.inflate(R.layout.assi_my_music_list_item, null);
			// The holder is attached before the lookups, and recycled views get it back below. A
			// recycled view may have been a header or a song row before, so both branches set
			// every visibility explicitly.
			v.setTag(vh);
			vh.itemlayout = (LinearLayout) v
					.findViewById(R.id.my_music_list_item_layout);
			vh.songNameTv = (TextView) v
					.findViewById(R.id.my_music_list_item_song_name_tv);
			vh.songShortLineTv = (TextView) v
					.findViewById(R.id.my_music_list_item_song_short_line_tv);
			vh.singerTv = (TextView) v
					.findViewById(R.id.my_music_list_item_singer_tv);
			vh.currentFontLine = v
					.findViewById(R.id.my_music_list_item_font_line);
			vh.divierView = v.findViewById(R.id.my_music_list_item_divier_view);
			vh.radioIv = (ImageView) v.findViewById(R.id.my_music_list_item_radio);
			vh.menuBtn = (ImageView) v.findViewById(R.id.my_music_list_item_menu_btn);

			vh.itemToplayout = (LinearLayout) v
					.findViewById(R.id.my_music_list_item_top_layout);
			vh.switchPlaymodelBtn = (ImageView) v
					.findViewById(R.id.my_music_list_switch_playmodel_btn);
			vh.playmodelTipTv = (TextView) v
					.findViewById(R.id.my_music_list_playmodel_tip_tv);
			vh.multiSelectBtn = (TextView) v
					.findViewById(R.id.my_music_list_multi_select_btn);

		} else {
			vh = (ViewHolder) v.getTag();
		}
		if (listener == null) {
			listener = new MyOnClickListener();
		}

		// 如果是第一个条目则展示头部布局
		if (0 == position) {

			// Status 1 shows the header controls; any other status collapses the whole first row.
			if (1 == itemStatus) {
				vh.divierView.setVisibility(View.VISIBLE);
				vh.itemToplayout.setVisibility(View.VISIBLE);
				vh.itemlayout.setVisibility(View.GONE);

				vh.switchPlaymodelBtn.setOnClickListener(listener);
				vh.multiSelectBtn.setOnClickListener(listener);

				// 播放模式
				vh.playmodelTipTv.setText("随机播放全部");
			} else {
				vh.itemToplayout.setVisibility(View.GONE);
				vh.itemlayout.setVisibility(View.GONE);
				vh.divierView.setVisibility(View.GONE);


			}
		} else {

			vh.itemToplayout.setVisibility(View.GONE);
			vh.itemlayout.setVisibility(View.VISIBLE);
			// Converts the adapter position to a data index, e.g. adapter position 3 gives items
			// index 2; clicks report this index.
			vh.position = position - 1;
			// The holder goes on both clickable views so the shared listener can read the index
			// from whichever view was tapped.
			vh.menuBtn.setTag(vh);
			vh.itemlayout.setTag(vh);
			vh.menuBtn.setOnClickListener(listener);
			vh.itemlayout.setOnClickListener(listener);

			// 根据歌曲数据展示对应的ui数据

			// 歌曲名称 按照当前模式
			if (position - 1 < items.size()) {
				SBSongInfo song = items.get(vh.position);
				String songName = song == null ? "" : song.mSongName;
				vh.songNameTv.setText(songName);
				String artist = song == null ? "" : song.mArtist;
				vh.singerTv.setText(artist);
			}
			if (position - 1 == items.size() - 1) {
				vh.divierView.setVisibility(View.VISIBLE);
			} else {
				vh.divierView.setVisibility(View.VISIBLE);
			}

			if (ITEM_STATUS_NORMAL == itemStatus) {
				vh.radioIv.setVisibility(View.GONE);
				vh.menuBtn.setVisibility(View.VISIBLE);

				// With mSelectPosition 1, only adapter position 2 gets the highlight line and
				// colours.
				if (mSelectPosition == position - 1) {
					vh.currentFontLine.setVisibility(View.VISIBLE);
					vh.songNameTv.setTextColor(Color.parseColor("#FE6869"));
					vh.singerTv.setTextColor(Color.parseColor("#FE6869"));
					vh.songShortLineTv.setTextColor(Color.parseColor("#FE6869"));

				} else {
					vh.currentFontLine.setVisibility(View.INVISIBLE);
					vh.songNameTv.setTextColor(Color.parseColor("#333333"));
					vh.singerTv.setTextColor(Color.parseColor("#999999"));
					vh.songShortLineTv.setTextColor(Color.parseColor("#999999"));
				}
			} else {// 添加到列表时 不用操作按钮 只需要选中单选框
				vh.menuBtn.setVisibility(View.GONE);
				vh.radioIv.setVisibility(View.VISIBLE);
				vh.currentFontLine.setVisibility(View.INVISIBLE);
				vh.songNameTv.setTextColor(Color.parseColor("#333333"));
				vh.singerTv.setTextColor(Color.parseColor("#999999"));
				vh.songShortLineTv.setTextColor(Color.parseColor("#999999"));

				vh.radioIv.setImageResource(R.drawable.radio_normal);
				// 更新数据 如果存在add 则使用selectedicon
				if(position <= items.size()){
					SBSongInfo info = items.get(position - 1);
					// A null song or a missing map entry leaves isChecked null, which is drawn as
					// unchecked.
					Boolean isChecked = info == null ? null : mSelectedMap.get(info.mUniqueId);
					if (isChecked!=null&&isChecked) {
						vh.radioIv.setImageResource(R.drawable.radio_pressed);
					}
				}					
			}
		}
		return v;
	}

	@Override
	public int getCount() {
		// Five songs give six rows: the header plus one row per song.
		return items.size() + 1;// 第一个条目为list的头部表示播放模式和编辑
	}

	@Override
	public Object getItem(int position) {
		// 第一个条目为头部,没有对应的歌曲
		if (position == 0) {
			return null;
		}
		// An index past the list throws from ArrayList.get.
		return items.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 设置item中按钮点击的监听器，用户自定义点击事件处理 */
	public void setClickEventListener(ClickEventListener l) {
		this.mEventListener = l;
	}

	/**
	 * 本地缓存数据结构 缓存歌名、选中、第几个，提高显示效率,减少资源消耗
	 */
	private class ViewHolder {
		LinearLayout itemlayout;
		TextView songNameTv;
		TextView songShortLineTv;
		TextView singerTv;
		View currentFontLine;
		View divierView;
		/**
		 * Ranges from 0 to items.size() - 1 and is set only for song rows, never for the header.
		 */
		int position;// 数据第几个,最大是length-1
		ImageView radioIv;
		ImageView menuBtn;

		// 第一个item的子视图
		LinearLayout itemToplayout;
		ImageView switchPlaymodelBtn;
		TextView playmodelTipTv;
		TextView multiSelectBtn;
	}

	/**
	 * 控件点击事件监听器 播放模式 多选 条目 条目编辑菜单
	 */
	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Dispatches by view id; the row and the menu button pass their data index, the header
			// buttons pass none.
			switch (v.getId()) {
			case R.id.my_music_list_item_layout:// 音乐条目
				ViewHolder vh = (ViewHolder) v.getTag();
				int pos = vh.position;
				mEventListener.onItemClick(pos);
				break;
			case R.id.my_music_list_item_menu_btn:
				ViewHolder vh1 = (ViewHolder) v.getTag();
				int position = vh1.position;
				mEventListener.onItemMenuClick(position);
				break;
			case R.id.my_music_list_switch_playmodel_btn:// 播放模式
				mEventListener.onPlayModeClick();
				break;
			case R.id.my_music_list_multi_select_btn:// 多选
				mEventListener.onMultiSelectClick();

			default:
				break;
			}

		}
	}
}
