/*
 * Shows a RecyclerView list of IRDevicesBean rows, each with a type icon, a name and a check box,
 * and lets the user pick one row by tapping it. The constructor fills checkedmap from
 * smartPowerPlugBIndIrid. onBindViewHolder draws each box from that map, and the shared click
 * listener rewrites both the map and the visible boxes. The map is keyed by adapter position, with
 * the row's IRID as the value. getCheckedmap hands out that same map, so the caller reads the
 * current choice from it.
 */
package ixmebex.cn.dsns_znjj.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.dao.irdevicesbeandao.IRDevicesBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SmartPowerPlugBindAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final List<IRDevicesBean> irDevicesBeanList;
    private final LayoutInflater inflater;
    private final int smartPowerPlugMac;
    private final int smartPowerPlugBIndIrid;
    @SuppressLint("UseSparseArrays")
    private Map<Integer, Integer> checkedmap = new HashMap<>();
    private final RecyclerView recyclerView;
    /**
     * One listener serves every row. The position comes from the tag that onBindViewHolder sets on
     * the row layout. The holder is looked up again for each tap, and the lookup gives null for a
     * row that is not laid out at that moment.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            SmartPowerPlugBindAdapterViewHOlder viewHOlderByONclick = (SmartPowerPlugBindAdapterViewHOlder) recyclerView.findViewHolderForAdapterPosition(position);
            // Tapping a checked row unchecks it. Its entry is dropped only when the holder for
            // that position was found.
            if (checkedmap.containsKey(position)) {
                if (viewHOlderByONclick != null) {
                    viewHOlderByONclick.cb_smartpowerplug_bindir.setChecked(false);
                    checkedmap.remove(Integer.valueOf(position));
                }
            } else {
                // Tapping an unchecked row first clears every other choice. The box of each
                // checked row is turned off if its holder is found, and its key is removed. Rows
                // that are not laid out need no view change, because onBindViewHolder redraws them
                // from the map.
                Set<Integer> integerSet = checkedmap.keySet();
                for (Integer integer : integerSet) {
                    Log.d("SmartPowerPlugBindAdapt", "integer:" + integer.toString());
                    SmartPowerPlugBindAdapterViewHOlder viewHOlderForItemId = (SmartPowerPlugBindAdapterViewHOlder) recyclerView.findViewHolderForAdapterPosition(integer);
                    if (viewHOlderForItemId != null) {
                        viewHOlderForItemId.cb_smartpowerplug_bindir.setChecked(false);
                    }
                    checkedmap.remove(integer);
                }
                if (viewHOlderByONclick != null) {
                    viewHOlderByONclick.cb_smartpowerplug_bindir.setChecked(true);
                }
                // The new entry is stored even when the holder is null, so the row binds as
                // checked once it is laid out. For example, tapping row 3 while row 1 is checked
                // leaves the map as {3 = IRID of row 3}.
                checkedmap.put(position, irDevicesBeanList.get(position).getIRID());
            }
        }
    };

    public SmartPowerPlugBindAdapter(Context context, int smartPowerPlugMac, int smartPowerPlugBIndIrid,
                                     List<IRDevicesBean> irDevicesBeanList, RecyclerView recyclerView) {
        this.smartPowerPlugMac = smartPowerPlugMac;
        this.context = context;
        this.irDevicesBeanList = irDevicesBeanList;
        this.smartPowerPlugBIndIrid = smartPowerPlugBIndIrid;
        this.recyclerView = recyclerView;
        inflater = LayoutInflater.from(context);
        initCheck();
    }

    /**
     * Marks each row whose IRID equals smartPowerPlugBIndIrid, at the position indexOf finds for
     * that bean. When no row matches, nothing starts checked.
     */
    private void initCheck() {
        for (IRDevicesBean irDevicesBean : irDevicesBeanList) {
            if (irDevicesBean.getIRID() == smartPowerPlugBIndIrid) {
                int index = irDevicesBeanList.indexOf(irDevicesBean);
                checkedmap.put(index, irDevicesBean.getIRID());
            }
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with no parent, so layout parameters on the item layout's root are
        // not applied.
        View v = inflater.inflate(R.layout.rcy_smartpowerplug_binditem, null);
        return new SmartPowerPlugBindAdapterViewHOlder(v);
    }

    public Map<Integer, Integer> getCheckedmap() {
        return checkedmap;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SmartPowerPlugBindAdapterViewHOlder smartPowerPlugBindAdapterViewHOlder = (SmartPowerPlugBindAdapterViewHOlder) holder;
        IRDevicesBean irDevicesBean = irDevicesBeanList.get(position);
        // The type code picks the icon. 2, 5, 1 and 10 each have their own drawable, and any other
        // code, such as 3, gets the air icon.
        Integer type = irDevicesBean.getTYPE();
        int ivResId;
        if (type == 2) {
            ivResId = R.drawable.ba_main_smart_icon_tv;
        } else if (type == 5) {
            ivResId = R.drawable.ba_main_smart_icon_pro;
        } else if (type == 1) {
            ivResId = R.drawable.ba_main_smart_icon_remote_box;
        } else if (type == 10) {
            ivResId = R.drawable.ba_main_smart_icon_wifi_box;
        } else {
            ivResId = R.drawable.ba_main_smart_icon_air;
        }
        smartPowerPlugBindAdapterViewHOlder.iv_smartpowerplug_bindir.setImageResource(ivResId);
        smartPowerPlugBindAdapterViewHOlder.tv_smartpowerplug_bindir_name.setText(irDevicesBean.getDevicesName());
        // Both branches set the box because holders are reused: a holder that was last bound to a
        // checked row would otherwise keep its check.
        if (checkedmap.containsKey(position)) {
            smartPowerPlugBindAdapterViewHOlder.cb_smartpowerplug_bindir.setChecked(true);
        } else {
            smartPowerPlugBindAdapterViewHOlder.cb_smartpowerplug_bindir.setChecked(false);
        }
        // The tag is reset on every bind, so a reused row reports its new position to the click
        // listener.
        smartPowerPlugBindAdapterViewHOlder.rl_smartpowerplug_iritem.setTag(position);
        smartPowerPlugBindAdapterViewHOlder.rl_smartpowerplug_iritem.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return irDevicesBeanList == null ? 0 : irDevicesBeanList.size();
    }

    private class SmartPowerPlugBindAdapterViewHOlder extends RecyclerView.ViewHolder {
        private final RelativeLayout rl_smartpowerplug_iritem;
        private final ImageView iv_smartpowerplug_bindir;
        private final TextView tv_smartpowerplug_bindir_name;
        private final CheckBox cb_smartpowerplug_bindir;

        SmartPowerPlugBindAdapterViewHOlder(View itemView) {
            super(itemView);
            rl_smartpowerplug_iritem = (RelativeLayout) itemView.findViewById(R.id.rl_smartpowerplug_iritem);
            iv_smartpowerplug_bindir = (ImageView) itemView.findViewById(R.id.iv_smartpowerplug_bindir);
            tv_smartpowerplug_bindir_name = (TextView) itemView.findViewById(R.id.tv_smartpowerplug_bindir_name);
            cb_smartpowerplug_bindir = (CheckBox) itemView.findViewById(R.id.cb_smartpowerplug_bindir);
        }
    }
}
