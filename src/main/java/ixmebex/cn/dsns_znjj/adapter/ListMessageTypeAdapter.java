/*
 * Shows one row per message type, taking the types from the keys of a LinkedHashMap whose values
 * are lists of MagnetAndTimeBean messages. The keys are copied into mPositions in the map's
 * insertion order, so row i stands for the i-th key. getView then looks that key up again in the
 * map to find its messages. Each row gets an icon and label chosen by the key, the time and
 * description of the first message in the list, and a badge counting unread messages, capped at
 * 99.
 */
package ixmebex.cn.dsns_znjj.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.dao.magnetbeandao.MagnetAndTimeBean;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.CommonViewHolder;
import ixmebex.cn.dsns_znjj.utils.Commonutils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class ListMessageTypeAdapter extends BaseAdapter {
    /**
     * Row-to-key index: entry i is the map key shown in row i, rebuilt whenever the map is
     * replaced.
     */
    private List<Integer> mPositions = new ArrayList<>();
    private LinkedHashMap<Integer, List<MagnetAndTimeBean>> messageTypes;


    public ListMessageTypeAdapter(LinkedHashMap<Integer, List<MagnetAndTimeBean>> messageTypes) {
        this.messageTypes = messageTypes;
        Set<Integer> mKeySets = messageTypes.keySet();
        // A LinkedHashMap iterates in insertion order, so rows appear in the order the caller put
        // the types in.
        for (Integer next : mKeySets) {
            mPositions.add(next);
        }
    }

    public List<Integer> getmPositions() {
        return mPositions;
    }

    public LinkedHashMap<Integer, List<MagnetAndTimeBean>> getMessageTypes() {
        return messageTypes;
    }

    public void setMessageTypes(LinkedHashMap<Integer, List<MagnetAndTimeBean>> messageTypes) {
        this.messageTypes = messageTypes;
        Set<Integer> mKeySets = messageTypes.keySet();
        // The list is cleared and refilled in place, so a reference obtained earlier from
        // getmPositions sees the new keys.
        mPositions.clear();
        for (Integer mKeySet : mKeySets) {
            mPositions.add(mKeySet);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPositions == null ? 0 : mPositions.size();
    }

    @Override
    public Integer getItem(int position) {
        return mPositions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.createCVH(convertView, parent, R.layout.message_type_items);
        ImageView message_icon = holder.getIv(R.id.message_icon);
        TextView message_type = holder.getTv(R.id.message_type);
        TextView message_discrible = holder.getTv(R.id.message_discrible);
        TextView message_time = holder.getTv(R.id.message_time);
        TextView message_reading = holder.getTv(R.id.message_reading);
        reSetUi(position, message_icon, message_type, message_discrible, message_time, message_reading);
        return holder.convertView;
    }


    private void reSetUi(int position, ImageView message_icon, TextView message_type,
                         TextView message_discrible, TextView message_time, TextView message_reading) {
        Integer mPosition = mPositions.get(position);
        switchIcon(mPosition, message_icon, message_type);
        // A key may map to null, and the overload below treats that the same as an empty list.
        List<MagnetAndTimeBean> magnetAndTimeBeans = messageTypes.get(mPosition);
        reSetUi(magnetAndTimeBeans, message_discrible, message_time, message_reading);
    }

    @SuppressLint("SetTextI18n")
    private void reSetUi(List<MagnetAndTimeBean> magnetAndTimeBeans, TextView message_discrible,
                         TextView message_time, TextView message_reading) {
        // With no messages, the row shows placeholder text and hides both time and badge. The else
        // branch sets them visible again for recycled rows.
        if (magnetAndTimeBeans == null || magnetAndTimeBeans.size() == 0) {
            message_discrible.setText("暂无消息");
            message_time.setVisibility(View.GONE);
            message_reading.setVisibility(View.GONE);
        } else {
            message_time.setVisibility(View.VISIBLE);
            // Only the first element supplies the shown time and description; the rest only count
            // toward the unread badge.
            MagnetAndTimeBean magnetAndTimeBean = magnetAndTimeBeans.get(0);
            Long messagetime = magnetAndTimeBean.getMESSAGETIME();
            message_time.setText(Commonutils.dataTime(messagetime.longValue(), "yyyy/MM/dd HH:mm:ss"));
            // position here counts unread entries, meaning those whose ISREADING is null or
            // anything other than 1; for example, flags [1, null, 0] give 2.
            int position = 0;
            for (MagnetAndTimeBean andTimeBean : magnetAndTimeBeans) {
                Integer isreading = andTimeBean.getISREADING();
                if (isreading == null || isreading != 1) {
                    position++;
                }
            }
            if (position == 0) {
                message_reading.setVisibility(View.GONE);
            } else {
                message_reading.setVisibility(View.VISIBLE);
                // The badge shows at most 99, so 150 unread messages display as 99.
                if (position >= 99) position = 99;
                message_reading.setText("" + position);
            }
            // The null third argument passes no icon view, since this row's icon is set by
            // switchIcon.
            AddFunctionUtils.switchDiscrible(magnetAndTimeBean, message_discrible, null);
        }
    }



    @SuppressLint("SetTextI18n")
    private void switchIcon(int mPosition, ImageView message_icon, TextView message_type) {
        // Keys 64 and 65 share the door-lock drawable, and a key matching no case leaves the icon
        // and label untouched.
        switch (mPosition) {
            case 64:
            case 65:
                message_icon.setImageResource(R.drawable.message_door_lock);
                message_type.setText("门锁");
                break;
            case 49:
                message_icon.setImageResource(R.drawable.message_magnet);
                message_type.setText("门磁");
                break;
            case 50:
                message_icon.setImageResource(R.drawable.message_body);
                message_type.setText("人体红外");
                break;
            case 55:
                message_icon.setImageResource(R.drawable.message_fog);
                message_type.setText("烟雾");
                break;
            case 53:
                message_icon.setImageResource(R.drawable.message_gas);
                message_type.setText("可燃气体");
                break;
            case 52:
                message_icon.setImageResource(R.drawable.message_sos);
                message_type.setText("SOS");
                break;
            case 54:
                message_icon.setImageResource(R.drawable.message_water);
                message_type.setText("水浸");
                break;
        }
    }
}
