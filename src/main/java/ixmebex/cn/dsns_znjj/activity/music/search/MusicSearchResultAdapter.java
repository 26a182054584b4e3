/*
 * Adapter for song, singer and album search results, backed by its own copy of a list of objects.
 * The row count follows that list, and rows are recycled through a ViewHolder kept in each view's
 * tag. Each row shows the same fixed song and singer text; the list's elements are not read. Row 0
 * is drawn in the highlight colour with its current-item line shown, and every other row is drawn
 * plain.
 */
package ixmebex.cn.dsns_znjj.activity.music.search;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;

import java.util.ArrayList;

/**
 *
 *   歌曲、歌手、专辑搜索结果适配器
 */

public class MusicSearchResultAdapter extends BaseAdapter {

    private ArrayList<Object> mData;
    private Context mContext;

    /**
     * The fragment argument is not stored, so this constructor acts the same as the two-argument
     * one.
     */
    public MusicSearchResultAdapter(Fragment frag, Context context, ArrayList<Object> data){
        mContext = context;
        setListData(data);
    }

    public MusicSearchResultAdapter(Context context, ArrayList<Object> data){
        mContext = context;
        setListData(data);
    }

    /**
     * A null list becomes empty so getCount never runs on null, and copying keeps later changes by
     * the caller out of the adapter until setData.
     */
    private void setListData(ArrayList<Object> data){
        if(data == null){
            mData = new ArrayList<>();
        }else{
            mData = new ArrayList<>(data);
        }
    }

    /**
     *   更新数据
     * @param data
     */
    public void setData(ArrayList<Object> data){
        setListData(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside 0 to getCount() - 1 throw from ArrayList.get.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            // Inflated without a parent, so the list item is created without parent layout params.
            convertView = View.inflate(mContext, R.layout.assi_music_list_item_layout, null);
            holder.mParent = (LinearLayout) convertView.findViewById(R.id.my_music_list_item_layout);
            holder.mItemLine = convertView.findViewById(R.id.my_music_list_item_font_line);
            holder.mRadioImg = (ImageView) convertView.findViewById(R.id.my_music_list_item_radio);
            holder.mSongNameTxv = (TextView) convertView.findViewById(R.id.my_music_list_item_song_name_tv);
            holder.mShortLineTxv = (TextView) convertView.findViewById(R.id.my_music_list_item_song_short_line_tv);
            holder.mSingerNameTxv = (TextView) convertView.findViewById(R.id.my_music_list_item_singer_tv);
            holder.mMenuImg = (ImageView) convertView.findViewById(R.id.my_music_list_item_menu_btn);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Each row gets the same fixed text no matter what mData holds at this position.
        holder.mSongNameTxv.setText("关不上的窗");
        holder.mSingerNameTxv.setText("周传雄");

        // Both branches set every colour and the line's visibility, so a recycled view that was
        // row 0 doesn't keep the highlight.
        if(position == 0){
            holder.mItemLine.setVisibility(View.VISIBLE);
            holder.mSongNameTxv.setTextColor(Color.parseColor("#FE6869"));
            holder.mSingerNameTxv.setTextColor(Color.parseColor("#FE6869"));
            holder.mShortLineTxv.setTextColor(Color.parseColor("#FE6869"));
        }else {
            holder.mItemLine.setVisibility(View.INVISIBLE);
            holder.mSongNameTxv.setTextColor(Color.parseColor("#333333"));
            holder.mSingerNameTxv.setTextColor(Color.parseColor("#999999"));
            holder.mShortLineTxv.setTextColor(Color.parseColor("#999999"));
        }
        return convertView;
    }

    /**
     * Caches row child views so recycled rows skip the findViewById lookups.
     */
    class ViewHolder{
        LinearLayout mParent;
        View mItemLine;
        ImageView mRadioImg;
        TextView mSongNameTxv;
        TextView mShortLineTxv;
        TextView mSingerNameTxv;
        ImageView mMenuImg;
    }
}
