/*
 * Backs a list of boxes. Each row shows the box name, with " (离线)" appended when the box is
 * offline, and a tick that is visible only on the box whose mSn equals defBoxSN. The adapter keeps
 * its own shallow copy of the list, so setData and setDefBoxSN are the ways to change what it
 * shows, and both refresh the list.
 */
package ixmebex.cn.dsns_znjj.activity.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callator.smart360.assistant.devicemanager.SBBoxInfo;

import ixmebex.cn.dsns_znjj.R;

import java.util.ArrayList;
import java.util.List;

/** The boxes of the top pop-up of 我的音乐: name, online state and a tick on the current box. */
public class MyMusicTopDialogAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    /**
     * Starts empty, so a null list in the constructor gives zero rows.
     */
    private List<SBBoxInfo> items = new ArrayList<>();
    private String defBoxSN;

    public MyMusicTopDialogAdapter(Context context, List<SBBoxInfo> list, String defBoxSN) {
        mInflater = LayoutInflater.from(context);
        this.defBoxSN = defBoxSN;
        if (list != null) {
            items = new ArrayList<>(list);
        }
    }

    public void setData(List<SBBoxInfo> list) {
        // Copies the list, so later changes to the caller's list do not show until setData runs
        // again; null empties the adapter.
        items = list == null ? new ArrayList<>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void setDefBoxSN(String boxSN) {
        // No row is ticked when boxSN is null or matches no box.
        defBoxSN = boxSN;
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Because the parent is null, the layout params of the row's root element are not
            // applied.
            convertView = mInflater.inflate(R.layout.assi_my_music_top_dialog_item, null);
            holder = new ViewHolder();
            holder.smartNameTv = (TextView) convertView.findViewById(R.id.my_music_top_dialog_item_name_tv);
            holder.smartSelectedIv = (ImageView) convertView.findViewById(R.id.my_music_top_dialog_item_selected_iv);
            // The holder is stored on the row, so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SBBoxInfo box = items.get(position);
        // Example: an offline box named 客厅 shows as "客厅 (离线)"; an online one shows its bare name.
        holder.smartNameTv.setText(box.mName + (box.mIsOnline ? "" : " (离线)"));
        // INVISIBLE rather than GONE keeps the tick's space in every row. The null check on mSn
        // means a box without a serial is never ticked.
        holder.smartSelectedIv.setVisibility(box.mSn != null && box.mSn.equals(defBoxSN) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    public static class ViewHolder {
        public TextView smartNameTv;
        public ImageView smartSelectedIv;
    }
}
