/*
 * List adapter for the cat-eye alarm records of one device. Each row shows the alarm time and a
 * 50x50 thumbnail fetched by the record's pvid and the device id bid. Rows sit in a SwipeLayout
 * that reveals a delete button. The delete button and the row body both carry their position as a
 * view tag, and their click listeners pass that position to OnCatListDataDeleteLIstener, which
 * performs the delete or open. A shared set of open swipe layouts lets opening one row close the
 * others.
 */
package ixmebex.cn.dsns_znjj.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.bean.AlmlistBean;
import ixmebex.cn.dsns_znjj.interf.OnCatListDataDeleteLIstener;
import ixmebex.cn.dsns_znjj.utils.CommonViewHolder;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.cat.CatEyeUtils;
import ixmebex.cn.dsns_znjj.view.SwipeLayout;

import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @说明  猫眼报警信息
 */

public class AlarmInfosAdapter extends BaseAdapter {

    Context context;
    CatEyeUtils catEyeUtils;
    /**
     * Backing rows; null is treated as an empty list by getCount.
     */
    List<AlmlistBean.AlarmsBean>  alarms;
    private String bid;

    /**
     * Swipe layouts currently open; onOpen adds to it and onClose removes from it.
     */
    private Set<SwipeLayout> swipeLayoutSet = new HashSet<>();

    public void setOnCatListDataDeleteLIstener(final OnCatListDataDeleteLIstener onCatListDataDeleteLIstener) {
        this.onCatListDataDeleteLIstener = onCatListDataDeleteLIstener;
    }

    OnCatListDataDeleteLIstener onCatListDataDeleteLIstener;

    public AlarmInfosAdapter(Context context, List<AlmlistBean.AlarmsBean> alarms, CatEyeUtils catEyeUtils, String bid) {
        this.bid = bid;
        this.catEyeUtils = catEyeUtils;
        this.context = context;
        setData(alarms);
    }

    /**
     * Stores the given list by reference; a null list leaves alarms null, and getCount then
     * reports 0.
     */
    public void setData(List<AlmlistBean.AlarmsBean> alarms) {
        Log.d("AlarmInfosAdapter", "alarms:" + alarms);
        if (alarms != null ) {
            this.alarms = alarms;
        } else {
            this.alarms = null;
        }
    }

    @Override
    public int getCount() {
        return alarms == null ? 0 : alarms.size();
    }

    @Override
    public Object getItem(int i) {
        return alarms == null ? 0 : alarms.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // createCVH reuses convertView when one is given, so every view below may still hold
        // another row's state and is reset here.
        final CommonViewHolder commonViewHolder = CommonViewHolder.createCVH(convertView, parent, R.layout.lv_alarms_adp);

        SwipeLayout cateyes_alarms_swipeLayout = ((SwipeLayout) commonViewHolder.getView(R.id.cateyes_alarms_swipeLayout));
        cateyes_alarms_swipeLayout.setOnSwipeLayoutChangedListener(onSwipeLayoutChangedListener);
        // A recycled row starts closed, so a swipe opened on another alarm does not reappear on
        // this one.
        cateyes_alarms_swipeLayout.close(true);

        TextView tv_cateyes_alarms_swipe_delete = commonViewHolder.getTv(R.id.tv_cateyes_alarms_swipe_delete);
        tv_cateyes_alarms_swipe_delete.setOnClickListener(ondeleteListener);
        // The tag is rewritten on each bind, so a recycled delete button reports its current
        // position.
        tv_cateyes_alarms_swipe_delete.setTag(position);

        LinearLayout camera_item_rl = (LinearLayout) commonViewHolder.getView(R.id.camera_item_rl);
        camera_item_rl.setTag(position);
        camera_item_rl.setOnClickListener(onitemClickListener);

        ImageView item_icon_alarm = commonViewHolder.getIv(R.id.item_icon_alarm);

        TextView lv_tv_alarm_time = commonViewHolder.getTv(R.id.lv_tv_alarm_time);
        lv_tv_alarm_time.setTag(position);
        // The alarm time is formatted by Commonutils.dataTime and placed on a second line under
        // the label.
        lv_tv_alarm_time.setText("报警时间:\r\n"+Commonutils.dataTime(alarms.get(position).getTime()));

        URL url = catEyeUtils.getAlarmThumbnail(alarms.get(position).getPvid(), bid);
        // A null URL or any other failure in building the request falls back to the launcher icon.
        try {
            Picasso.with(context).load(url.toURI().toString()).resize(50,50).centerCrop()
                    .placeholder(R.drawable.ic_launcher)
                    .into(item_icon_alarm);
        }catch (Exception e){
            item_icon_alarm.setImageResource(R.drawable.ic_launcher);
        }

        return commonViewHolder.convertView;
    }

    View.OnClickListener ondeleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onCatListDataDeleteLIstener != null) {
                // The position is the tag set in getView; with no listener set, the click does
                // nothing.
                int position = (int) v.getTag();
                onCatListDataDeleteLIstener.onDeleteListener(position);
            }
        }
    };


    View.OnClickListener onitemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onCatListDataDeleteLIstener != null) {
                int  position = (int) v.getTag();
                onCatListDataDeleteLIstener.onItemClickLIstener(position);
            }
        }
    };

    SwipeLayout.OnSwipeLayoutChangedListener onSwipeLayoutChangedListener = new SwipeLayout.OnSwipeLayoutChangedListener() {
        @Override
        public void onOpen(SwipeLayout swipeLayout) {
            // Every layout already open is closed before the new one is recorded, leaving the
            // newly swiped row as the one shown open.
            for (SwipeLayout layout:swipeLayoutSet) {
                layout.close(true);
            }
            swipeLayoutSet.add(swipeLayout);
        }

        @Override
        public void onClose(SwipeLayout swipeLayout) {
            swipeLayoutSet.remove(swipeLayout);
        }
    };

}
