/*
 * Backs a list of songs shown in a bottom dialog, drawing each row's song name and artist from the
 * adapter's own copy of the supplied list. The host replaces the data with setData and marks the
 * current row with setSelectItemByPosition, and both redraw the list through notifyDataSetChanged.
 * Rows are recycled through a ViewHolder kept in each row's tag. One click listener is created on
 * the first getView call and shared by every delete button. A delete click reads the row position
 * from the holder tagged on the button and passes that song's unique id to the music store and the
 * assistant service.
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
import ixmebex.cn.dsns_znjj.bean.MusicParamStore;
import ixmebex.cn.dsns_znjj.utils.AssistantServiceUtils;

import java.util.ArrayList;

//我的音乐的数据类型
public class MyMusicBottomDialogAdapter extends BaseAdapter {
    private ArrayList<SBSongInfo> items;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * -1 matches no position, so no row is highlighted until setSelectItemByPosition is called.
     */
    private int mSelectPosition = -1;

    public MyMusicBottomDialogAdapter(
            Context context, ArrayList<SBSongInfo> list) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.setItems(list);
    }

    /**
     * Copies the list so later changes to the caller's list do not change what the adapter shows;
     * null gives an empty list, so getCount returns 0 instead of throwing.
     */
    private void setItems(ArrayList<SBSongInfo> list) {
        if (list == null)
            items = new ArrayList<>();
        else
            items = new ArrayList<>(list);
    }


    public void setData(ArrayList<SBSongInfo> list) {
        this.setItems(list);
        notifyDataSetChanged();
    }

    /**
     * set selected item position and update
     *
     * @param position (0 ~ N - 1)
     */
    public void setSelectItemByPosition(int position) {
        // There is no range check, so a value outside 0 to N-1 simply highlights no row.
        mSelectPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it does not follow a song when setData reorders the
        // list.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        View row = convertView;
        if (row == null) {
            row = mInflater.inflate(R.layout.assi_bottom_dialog_my_music_list_item, null);
            holder = new ViewHolder();
            row.setTag(holder);
            holder.itemLayout = (LinearLayout) row.findViewById(R.id.my_music_bottom_list_item_layout);
            holder.songNameTv = (TextView) row.findViewById(R.id.my_music_bottom_list_item_song_name_tv);
            holder.singerTv = (TextView) row.findViewById(R.id.my_music_bottom_list_item_singer_tv);
            holder.deleteBtn = (ImageView) row.findViewById(R.id.my_music_bottom_list_item_delete_btn);
            holder.songShortLineTv = (TextView) row.findViewById(R.id.my_music_bottom_list_item_song_short_line_tv);
            holder.divierView = row.findViewById(R.id.my_music_bottom_list_item_divier_view);
            holder.currentIv = (ImageView) row.findViewById(R.id.my_music_bottom_list_item_current_iv);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        // The listener holds no per-row state, so one instance serves all rows; the row is found
        // through the button's tag instead.
        if (listener == null)
            listener = new MyOnClickListener();


        // This is set on every bind because a recycled row may now show a different position, and
        // the listener reads it at click time.
        holder.position = position;
        holder.deleteBtn.setTag(holder);
        holder.deleteBtn.setOnClickListener(listener);
        holder.songNameTv.setText(items.get(position).mSongName);
        holder.singerTv.setText(items.get(position).mArtist);
        // Only the last row hides its divider; with 5 songs, position 4 has none and positions 0
        // to 3 keep theirs.
        if (position == items.size() - 1) {
            holder.divierView.setVisibility(View.GONE);
        } else {
            holder.divierView.setVisibility(View.VISIBLE);
        }
        // Both branches set the icon visibility and all three text colors, because a recycled row
        // could otherwise keep the highlight from an earlier bind.
        if (position == mSelectPosition) {
            holder.currentIv.setVisibility(View.VISIBLE);
            holder.songNameTv.setTextColor(Color.parseColor("#FE6869"));
            holder.singerTv.setTextColor(Color.parseColor("#FE6869"));
            holder.songShortLineTv.setTextColor(Color.parseColor("#FE6869"));
        } else {
            holder.currentIv.setVisibility(View.GONE);
            holder.songNameTv.setTextColor(Color.parseColor("#333333"));
            holder.singerTv.setTextColor(Color.parseColor("#999999"));
            holder.songShortLineTv.setTextColor(Color.parseColor("#999999"));
        }
        return row;
    }

    private class ViewHolder {
        int position;
        LinearLayout itemLayout;
        TextView songNameTv;
        TextView singerTv;
        ImageView deleteBtn;
        TextView songShortLineTv;
        View divierView;
        ImageView currentIv;
    }

    // Deletes the song of the clicked row from the music list
    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ViewHolder holder = (ViewHolder) view.getTag();
            // The holder keeps the position bound last, so it indexes the song that the row
            // currently shows.
            int position = holder.position;
            SBSongInfo info = items.get(position);
            if (info != null) {
                String uniqueId = info.mUniqueId;
                if (uniqueId != null) {
                    ArrayList<String> uniqueIdList = new ArrayList<>();
                    uniqueIdList.add(uniqueId);
                    // The id is stored in the shared store before the service call. The adapter's
                    // own list is not changed here, so the row stays until setData supplies new
                    // data.
                    MusicParamStore.getInstance().setDelMusicUniqueIdList(uniqueIdList);
                    AssistantServiceUtils.MusicDeleteMusicListItem(1, uniqueIdList);
                }
            }

        }
    }

    private View.OnClickListener listener;
}
