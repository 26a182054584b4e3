/*
 * Binds a song list to a ListView, with adapter row 0 reserved for a header and every later row
 * showing the song at index position - 1. In normal status the header shows the play-mode and
 * multi-select buttons, and the song whose index equals mSelectPosition is drawn in the highlight
 * colour. In any other status the header is hidden and each song row shows a radio image that is
 * checked when mSelectedMap maps the song's mSourceAddr to true. The adapter keeps its own copies
 * of the list and the map; changeData swaps both and redraws. Clicks from all rows go through one
 * shared listener to the ClickEventListener, which must be set before any row is clicked.
 */
package ixmebex.cn.dsns_znjj.activity.music.search;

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

public class MusicAlbumSongAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<SBSongInfo> items;
    /**
     * Keys are song mSourceAddr values and a true value marks the song as checked in selection
     * status; a missing key reads as unchecked.
     */
    private Map<String, Boolean> mSelectedMap;
    private View.OnClickListener listener;
    private ClickEventListener mEventListener;
    private LayoutInflater mInflater;

    public static final int ITEM_STATUS_NORMAL = 1;//正常状态
    public static final int ITEM_STATUS_OPERATE = 2;//选择状态
    /**
     * Only ITEM_STATUS_NORMAL is tested, so any other value is drawn as selection status.
     */
    private int itemStatus;
    private int musicListType;
    /**
     * Holds a song index, not an adapter position; -1 matches no song, because song indexes start
     * at 0.
     */
    private int mSelectPosition = -1;

    public MusicAlbumSongAdapter(Context context, ArrayList<SBSongInfo> items,
                                 Map<String, Boolean> selectedMap, int itemStatus, int musicListType, int currentSongPos) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        setItems(items);
        setmSelectedMap(selectedMap);
        this.itemStatus = itemStatus;
        this.musicListType = musicListType;
        this.mSelectPosition = currentSongPos;
    }

    /**
     * Copying means later edits to the caller's map don't change the rows until changeData is
     * called; a null map becomes empty, so lookups in getView never run on null.
     */
    public void setmSelectedMap(Map<String, Boolean> mSelectedMap) {
        if (mSelectedMap == null) {
            this.mSelectedMap = new HashMap<>();
        } else {
            this.mSelectedMap = new HashMap<>(mSelectedMap);
        }
    }

    /**
     * A null list becomes empty, which getCount and getView rely on since they call items.size()
     * without a check.
     */
    public void setItems(ArrayList<SBSongInfo> mList) {
        if (mList == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = new ArrayList<>(mList);
        }
    }

    /**
     * Replaces list, checked map, status and highlighted song, then redraws once; musicListType
     * keeps its constructor value.
     */
    public void changeData(ArrayList<SBSongInfo> mList, Map<String, Boolean> selectedMap, int status, int currentSongPos) {
        setItems(mList);
        setmSelectedMap(selectedMap);
        this.itemStatus = status;
        this.mSelectPosition = currentSongPos;
        notifyDataSetChanged();
    }

    /**
     * pos is a song index, so passing 2 highlights adapter row 3.
     */
    public void setSelectItemByPosition(int pos) {
        this.mSelectPosition = pos;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View v, ViewGroup p) {
        ViewHolder vh;
        // A recycled view keeps the holder set in its tag, and every branch below resets
        // visibility and colours because that view may still show another row's state.
        if (v == null) {
            vh = new ViewHolder();
            v = mInflater.inflate(R.layout.assi_my_music_list_item, null);
            v.setTag(vh);

            vh.itemlayout = (LinearLayout) v.findViewById(R.id.my_music_list_item_layout);
            vh.songNameTv = (TextView) v.findViewById(R.id.my_music_list_item_song_name_tv);
            vh.songShortLineTv = (TextView) v.findViewById(R.id.my_music_list_item_song_short_line_tv);
            vh.singerTv = (TextView) v.findViewById(R.id.my_music_list_item_singer_tv);
            vh.currentFontLine = v.findViewById(R.id.my_music_list_item_font_line);
            vh.divierView = v.findViewById(R.id.my_music_list_item_divier_view);

            vh.radioIv = (ImageView) v.findViewById(R.id.my_music_list_item_radio);
            vh.menuBtn = (ImageView) v.findViewById(R.id.my_music_list_item_menu_btn);

            vh.itemToplayout = (LinearLayout) v.findViewById(R.id.my_music_list_item_top_layout);
            vh.switchPlaymodelBtn = (ImageView) v.findViewById(R.id.my_music_list_switch_playmodel_btn);
            vh.playmodelTipTv = (TextView) v.findViewById(R.id.my_music_list_playmodel_tip_tv);
            vh.multiSelectBtn = (TextView) v.findViewById(R.id.my_music_list_multi_select_btn);

        } else {
            vh = (ViewHolder) v.getTag();
        }

        // One listener instance is created lazily and shared by all rows; it finds the row through
        // the holder stored in the clicked view's tag.
        if (listener == null) {
            listener = new MyOnClickListener();
        }

        if (position == 0) {
            if (ITEM_STATUS_NORMAL == itemStatus) {
                vh.divierView.setVisibility(View.VISIBLE);
                vh.itemToplayout.setVisibility(View.VISIBLE);
                vh.itemlayout.setVisibility(View.GONE);
                vh.switchPlaymodelBtn.setOnClickListener(listener);
                vh.multiSelectBtn.setOnClickListener(listener);
                vh.playmodelTipTv.setText("随机播放全部");
            } else {
                vh.itemToplayout.setVisibility(View.GONE);
                vh.itemlayout.setVisibility(View.GONE);
                vh.divierView.setVisibility(View.GONE);
            }
        } else {
            vh.itemToplayout.setVisibility(View.GONE);
            vh.itemlayout.setVisibility(View.VISIBLE);
            // Stores the song index in the holder and tags both clickable views with it; for
            // adapter position 3 the click reports song 2.
            vh.position = position - 1;
            vh.menuBtn.setTag(vh);
            vh.itemlayout.setTag(vh);
            vh.menuBtn.setOnClickListener(listener);
            vh.itemlayout.setOnClickListener(listener);
            // When the index is past the end the texts are left as they are, which on a recycled
            // view means the previous row's text.
            if ((position - 1) < items.size()) {
                SBSongInfo info = items.get(vh.position);
                vh.songNameTv.setText(info == null ? "" : info.mSongName);
                vh.singerTv.setText(info == null ? "" : info.mArtist);
            }
            if (vh.position == items.size() - 1) {
                vh.divierView.setVisibility(View.VISIBLE);
            } else {
                vh.divierView.setVisibility(View.VISIBLE);
            }

            if(ITEM_STATUS_NORMAL == itemStatus){
                vh.radioIv.setVisibility(View.GONE);
                vh.menuBtn.setVisibility(View.VISIBLE);
                // Highlight test: with mSelectPosition 0, adapter row 1 is coloured and shows the
                // current-song line, and every other row is reset to the plain colours.
                if(mSelectPosition == (position - 1)){
                    vh.currentFontLine.setVisibility(View.VISIBLE);
                    vh.songNameTv.setTextColor(Color.parseColor("#FE6869"));
                    vh.singerTv.setTextColor(Color.parseColor("#FE6869"));
                    vh.songShortLineTv.setTextColor(Color.parseColor("#FE6869"));
                }else{
                    vh.currentFontLine.setVisibility(View.INVISIBLE);
                    vh.songNameTv.setTextColor(Color.parseColor("#333333"));
                    vh.singerTv.setTextColor(Color.parseColor("#999999"));
                    vh.songShortLineTv.setTextColor(Color.parseColor("#999999"));
                }
            }else{
                vh.menuBtn.setVisibility(View.GONE);
                vh.radioIv.setVisibility(View.VISIBLE);
                vh.currentFontLine.setVisibility(View.INVISIBLE);
                vh.songNameTv.setTextColor(Color.parseColor("#333333"));
                vh.singerTv.setTextColor(Color.parseColor("#999999"));
                vh.songShortLineTv.setTextColor(Color.parseColor("#999999"));
                // The radio is reset to unchecked first, so a recycled row that was checked
                // doesn't stay checked; it becomes pressed only for a stored true.
                vh.radioIv.setImageResource(R.drawable.radio_normal);
                // Same bound as position - 1 < items.size(): with 3 songs, positions 1 to 3 pass.
                if (position <= items.size()) {
                    SBSongInfo info = items.get(position - 1);
                    Boolean isChecked = info == null ? null : mSelectedMap.get(info.mSourceAddr);
                    if (isChecked != null && isChecked) {
                        vh.radioIv.setImageResource(R.drawable.radio_pressed);
                    }
                }
            }
        }

        return v;
    }

    @Override
    public int getCount() {
        // One extra row for the header, so an empty list still gives a count of 1.
        return items.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The header row has no song and returns null; other positions map to index position - 1.
        return position == 0 ? null : items.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.my_music_list_item_menu_btn:
                    // Only the menu button and item layout carry a holder tag; the header buttons
                    // are handled without reading one.
                    ViewHolder tag = (ViewHolder) v.getTag();
                    int pos = tag.position;
                    mEventListener.onItemMenuClick(pos);
                    break;
                case R.id.my_music_list_item_layout:
                    tag = (ViewHolder) v.getTag();
                    pos = tag.position;
                    mEventListener.onItemClick(pos);
                    break;
                case R.id.my_music_list_switch_playmodel_btn:
                    mEventListener.onPlayModeClick();
                    break;
                case R.id.my_music_list_multi_select_btn:
                    mEventListener.onMultiSelectClick();
                    break;
            }
        }

    }

    private class ViewHolder {
        public LinearLayout itemlayout;
        public LinearLayout itemToplayout;
        public TextView songNameTv;
        public TextView songShortLineTv;
        public TextView singerTv;
        public View divierView;
        public View currentFontLine;//当前播放歌曲
        public ImageView menuBtn;
        public ImageView switchPlaymodelBtn;
        public TextView playmodelTipTv;
        public TextView multiSelectBtn;

        public ImageView radioIv;
        /**
         * Song index of the row, i.e. adapter position minus one.
         */
        public int position;
    }

    /**
     * Every pos passed here is a song index into the adapter's list, not an adapter position.
     */
    public interface ClickEventListener {
        void onItemMenuClick(int pos);

        void onItemClick(int pos);

        void onPlayModeClick();

        void onMultiSelectClick();
    }

    public void setClickEventListener(ClickEventListener eventListener) {
        this.mEventListener = eventListener;
    }
}
