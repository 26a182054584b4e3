/*
 * Shows a list of sensors and collects changes to them before sending. Each row has a type icon, a
 * room-and-name label, a toggle for EQUIPMENT_ONLINEOFFLINE and a check mark. A selection map
 * keyed by row position holds 0 for unchecked and 1 for checked. Row taps, toggle taps and the
 * bufang and chefang buttons mark rows, and the sure button sends each marked row through
 * JsonUtils.deviceMagnetModify and clears its mark. Sensor beans are changed in place, so the
 * toggle state and the value sent come from the same objects.
 */
package ixmebex.cn.dsns_znjj.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zcw.togglebutton.ToggleButton;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean;
import ixmebex.cn.dsns_znjj.utils.JsonUtils;
import ixmebex.cn.dsns_znjj.utils.ViewFindUtils;

import java.util.List;

/**
 * Handles clicks on the three buttons inside the one_key layout given to the constructor; row
 * views use the separate listener fields below.
 */
public class SensorAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private SparseArray<EquipmentBean> sensor;
    private Context context;
    /**
     * Selection flags per row: the key is the row position, and the value is 0 for unchecked (grey
     * background, uncheck_raw) or 1 for checked (white background, check_raw). Keys are inserted
     * densely from 0, so index equals key, which the setValueAt calls rely on.
     */
    private SparseArray<Integer> sparseArray;
    private List<RoomBean> roomBeans;
    public SensorAdapter(Context context, SparseArray<EquipmentBean> sensor, List<RoomBean> roomBeans,RelativeLayout one_key) {
        this.context = context;
        this.sensor = sensor;
        this.roomBeans = roomBeans;
        // The sure, bufang and chefang buttons all route to this adapter's onClick, which tells
        // them apart by view id.
        ViewFindUtils.find(one_key,R.id.sure).setOnClickListener(this);
        ViewFindUtils.find(one_key,R.id.bufang).setOnClickListener(this);
        ViewFindUtils.find(one_key,R.id.chefang).setOnClickListener(this);
        sparseArray = new SparseArray<>();
        // Every sensor present at construction starts unchecked, with one flag per sensor.
        for (int i = 0; i < sensor.size(); i++) {
            sparseArray.put(i,0);
        }
    }

    @Override
    public SensorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.sensor_item_sp,null);
        return new SensorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A non-recyclable holder is not reused for another position, so the tags and colours set
        // below stay tied to this row.
        holder.setIsRecyclable(false);
        SensorViewHolder equipmentViewHolder = (SensorViewHolder) holder;
        EquipmentBean equipmentBean = sensor.get(position);
        // Types 49, 50 and 52 to 55 each pick a drawable; any other type leaves the icon
        // unchanged.
        int type = equipmentBean.getTYPE();
        if (type == 49){
            equipmentViewHolder.sensor_icon.setImageResource(R.drawable.menci);
        }else if (type == 50){
            equipmentViewHolder.sensor_icon.setImageResource(R.drawable.human_body_infrared);
        }else if (type == 52){
            equipmentViewHolder.sensor_icon.setImageResource(R.drawable.sos_sensor);
        }else if (type == 53){
            equipmentViewHolder.sensor_icon.setImageResource(R.drawable.combustible_gas);
        }else if (type == 54){
            equipmentViewHolder.sensor_icon.setImageResource(R.drawable.water_);
        }else if (type == 55){
            equipmentViewHolder.sensor_icon.setImageResource(R.drawable.smoke_sensor);
        }
        equipmentViewHolder.sensor_text.setText(getRoomName(equipmentBean.get_ROOMID())+" "+equipmentBean.getEQUIPMENT_NAME());
        // A value of 1 shows the toggle on, 0 shows it off, and any other value leaves it as it
        // is.
        if (equipmentBean.getEQUIPMENT_ONLINEOFFLINE() == 1){
            equipmentViewHolder.call_the_police.setToggleOn();
        }else if (equipmentBean.getEQUIPMENT_ONLINEOFFLINE() == 0){
            equipmentViewHolder.call_the_police.setToggleOff();
        }

        // The check icon and row background follow the selection flag: 0 gives uncheck_raw on
        // #F0F0F0, and 1 gives check_raw on #FFFFFF.
        equipmentViewHolder.check.setImageResource(sparseArray.get(position) == 0 ? R.drawable.uncheck_raw : R.drawable.check_raw);
        ((View)equipmentViewHolder.check.getParent()).setBackgroundColor(sparseArray.get(position) == 0 ? Color.parseColor("#F0F0F0") :Color.parseColor("#FFFFFF"));
        equipmentViewHolder.call_the_police.setTag(position);
        equipmentViewHolder.call_the_police.setOnClickListener(callThePoliceListener);
        equipmentViewHolder.check.setTag(position);
        equipmentViewHolder.check.setOnClickListener(setCheckListener);

        // The icon and the label share one listener, so tapping either toggles the check just like
        // tapping the check itself; the position tags tell the shared listeners which flag to
        // change.
        equipmentViewHolder.sensor_text.setOnClickListener(setTextCheckListener);
        equipmentViewHolder.sensor_icon.setOnClickListener(setTextCheckListener);
        equipmentViewHolder.sensor_icon.setTag(position);
        equipmentViewHolder.sensor_text.setTag(position);
    }

    public class SensorViewHolder extends RecyclerView.ViewHolder{
        public ImageView sensor_icon;
        public TextView sensor_text;
        public ToggleButton call_the_police;
        public ImageView check;
        public SensorViewHolder(View itemView) {
            super(itemView);
            sensor_icon = (ImageView) ViewFindUtils.find(itemView,R.id.sensor_icon);
            sensor_text = (TextView) ViewFindUtils.find(itemView,R.id.sensor_text);
            call_the_police = (ToggleButton) ViewFindUtils.find(itemView,R.id.call_the_police);
            check = (ImageView) ViewFindUtils.find(itemView,R.id.check);
        }
    }

    @Override
    public int getItemCount() {
        return sensor == null ? 0 : sensor.size();
    }

    /**
     * Finds the sibling check view through the shared parent. It paints the state opposite to the
     * current flag and then flips the flag; for example, flag 0 paints white with check_raw and
     * then stores 1.
     */
    private View.OnClickListener setTextCheckListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            ((View)v.getParent()).setBackgroundColor(sparseArray.get(position) == 1 ? Color.parseColor("#F0F0F0") :Color.parseColor("#FFFFFF"));
            ImageView check = (ImageView) ViewFindUtils.find((View) v.getParent(),R.id.check);
            check.setImageResource(sparseArray.get(position) == 1 ? R.drawable.uncheck_raw : R.drawable.check_raw);
            sparseArray.setValueAt(position,sparseArray.get(position) == 0 ? 1 : 0);
        }
    };

    /**
     * Does the same toggle for taps on the check view itself, which is its own click target, so no
     * lookup is needed.
     */
    private View.OnClickListener setCheckListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ImageView check = (ImageView) v;
            int position = (int) v.getTag();
            ((View)check.getParent()).setBackgroundColor(sparseArray.get(position) == 1 ? Color.parseColor("#F0F0F0") :Color.parseColor("#FFFFFF"));
            check.setImageResource(sparseArray.get(position) == 1 ? R.drawable.uncheck_raw : R.drawable.check_raw);
            sparseArray.setValueAt(position,sparseArray.get(position) == 0 ? 1 : 0);
        }
    };

    /**
     * Flips the sensor's EQUIPMENT_ONLINEOFFLINE: 1 becomes 0 and any other value becomes 1, and
     * the toggle is updated to match. The row is then force-marked as checked, so the next sure
     * press sends the new value.
     */
    private View.OnClickListener callThePoliceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ToggleButton toggleButton = (ToggleButton) v;
            int position = (int) v.getTag();
            EquipmentBean equipmentBean = sensor.get(position);
            int onlineoffline = equipmentBean.getEQUIPMENT_ONLINEOFFLINE();
            if (onlineoffline == 1) {
                equipmentBean.setEQUIPMENT_ONLINEOFFLINE(0);
                toggleButton.setToggleOff();
            }else {
                equipmentBean.setEQUIPMENT_ONLINEOFFLINE(1);
                toggleButton.setToggleOn();
            }
            sensor.setValueAt(position,equipmentBean);

            ((View)toggleButton.getParent()).setBackgroundColor(Color.parseColor("#FFFFFF"));
            sparseArray.setValueAt(position,1);
            ImageView check = (ImageView) ViewFindUtils.find((View) toggleButton.getParent(),R.id.check);
            check.setImageResource(R.drawable.check_raw);
        }
    };

    /**
     * Searches the rooms in order and returns the name of the first room with a matching id; a
     * null list or no match gives an empty name.
     */
    private String getRoomName(int roomId){
        if (roomBeans !=null){
            for (RoomBean roomBean : roomBeans) {
                if (roomId == roomBean.getROOM_ID()){
                    return roomBean.getROOM_NAME();
                }
            }
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sends only rows flagged 1, clearing each flag first, with the bean's devices name,
            // room id, short MAC, type and current EQUIPMENT_ONLINEOFFLINE. The rebind afterwards
            // shows every row unchecked again.
            case R.id.sure:
                if (sensor != null) {
                    JsonUtils instance = JsonUtils.getInstance();
                    for (int i = 0; i < sensor.size(); i++) {
                        if (sparseArray.get(i) == 1) {
                            sparseArray.setValueAt(i, 0);
                            EquipmentBean equipmentBean = sensor.get(i);
                            instance.deviceMagnetModify(equipmentBean.getDevicesName(), equipmentBean.get_ROOMID(),
                                    equipmentBean.getEQUIPMENT_SHORT_MAC(), equipmentBean.getTYPE(), equipmentBean.getEQUIPMENT_ONLINEOFFLINE());
                        }
                    }
                }
                notifyDataSetChanged();
                break;
            // Sets every sensor to 1 and flags every row, so a following sure press sends them
            // all; nothing is sent here.
            case R.id.bufang:
                for (int i = 0; i < sensor.size(); i++) {
                    EquipmentBean equipmentBean = sensor.get(i);
                    equipmentBean.setEQUIPMENT_ONLINEOFFLINE(1);
                    sensor.setValueAt(i, equipmentBean);
                    sparseArray.setValueAt(i, 1);
                }
                notifyDataSetChanged();
                break;
            // Works like bufang but sets every sensor to 0.
            case R.id.chefang:
                for (int i = 0; i < sensor.size(); i++) {
                    EquipmentBean equipmentBean = sensor.get(i);
                    equipmentBean.setEQUIPMENT_ONLINEOFFLINE(0);
                    sensor.setValueAt(i, equipmentBean);
                    sparseArray.setValueAt(i, 1);
                }
                notifyDataSetChanged();
                break;
        }
    }
}
