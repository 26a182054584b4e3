/*
 * Lists devices that can be bound to one scene. Each row shows the device's room icon and label,
 * plus a check mark telling whether the device is already linked to that scene. For every row
 * bound, it looks up the room through RoomDao and the device's scene links through SceneDevicesDao
 * by short MAC. The check state is therefore recomputed from the database each time a row is
 * drawn, rather than being cached in the adapter.
 */
package ixmebex.cn.dsns_znjj.adapter;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.dao.RoomDao;
import ixmebex.cn.dsns_znjj.dao.SceneDevicesDao;
import ixmebex.cn.dsns_znjj.dao.addscenebeandao.SceneBean;
import ixmebex.cn.dsns_znjj.dao.addscenedevicesbeandao.SceneDevicesBean;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.CommonViewHolder;

import java.util.List;
import java.util.Objects;

public class SceneEquipmentBindAdapter extends BaseAdapter {
    private List<EquipmentBean> mEquipmentBeans;
    private SceneDevicesDao sceneDevicesDao;
    private RoomDao roomDao;
    /**
     * The scene whose ID is matched against each device's scene links to decide the check mark.
     */
    private SceneBean mSceneBean;

    public SceneEquipmentBindAdapter(List<EquipmentBean> mEquipmentBeans, SceneBean sceneBean) {
        this.mEquipmentBeans = mEquipmentBeans;
        this.mSceneBean = sceneBean;

        // Singleton DAOs are fetched once and reused for every row lookup.
        roomDao = RoomDao.getInstance();
        sceneDevicesDao = SceneDevicesDao.getInstance();
    }

    public void setmEquipmentBeans(List<EquipmentBean> mEquipmentBeans) {
        this.mEquipmentBeans = mEquipmentBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mEquipmentBeans == null ? 0 : mEquipmentBeans.size();
    }

    @Override
    public EquipmentBean getItem(int position) {
        return mEquipmentBeans == null ? null : mEquipmentBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * java.util.Objects, used below, exists only from API 19 (KITKAT).
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.createCVH(convertView, parent, R.layout.scene_equipment_item);

        ImageView check = holder.getIv(R.id.check);
        ImageView room_icon = holder.getIv(R.id.room_icon);
        TextView room_name = holder.getTv(R.id.room_name);

        EquipmentBean equipmentBean = mEquipmentBeans.get(position);
        // This may be null when the room is missing; switchRoomIcon then leaves the row blank.
        RoomBean query = roomDao.query(equipmentBean.getROOM_ID());
        switchRoomIcon(query, room_name, room_icon, equipmentBean);

        // Returns every scene link stored for this device's short MAC; the loop needs a non-null
        // list.
        List<SceneDevicesBean> sceneDevicesBeen = sceneDevicesDao.querySensor(equipmentBean.getEQUIPMENT_SHORT_MAC());

        boolean isCheck = false;//设备是否已绑定到当前场景
        for (SceneDevicesBean sceneDevicesBean : sceneDevicesBeen){
            // Objects.equals compares the IDs by value and tolerates null. Plain == on boxed
            // Integers would compare identity, which fails for an ID such as 200 that falls
            // outside the Integer cache.
            if (Objects.equals(sceneDevicesBean.getSCENE_ID(), mSceneBean.getSCENE_ID())) {
                isCheck = true;
                break;
            }
        }
        if (isCheck){
            // Both branches set an image because the row view may be recycled from a row with the
            // opposite state.
            check.setImageResource(R.drawable.check_raw);
        }else {
            check.setImageResource(R.drawable.uncheck_raw);
        }

        return holder.convertView;
    }

    /**
     * Text is filled only for device types 38 and 33, and the icon only for the five listed room
     * names; otherwise the text is cleared and the icon is left empty.
     */
    private void switchRoomIcon(RoomBean query, TextView room_name, ImageView room_icon, EquipmentBean equipmentBean) {
        // This reset clears text and icon left over from a recycled row before any branch fills
        // them.
        room_name.setText("");
        room_icon.setImageDrawable(null);
        if (query != null){
            if (equipmentBean.getEQUIPMENT_TYPE() == 38) {
                room_name.setText(AddFunctionUtils.getRoomName(query.getROOM_NAME()) + " " + equipmentBean.getDevicesName());
            }
            if (equipmentBean.getEQUIPMENT_TYPE() == 33) {
                room_name.setText(AddFunctionUtils.getRoomName(query.getROOM_NAME()) + " " + equipmentBean.getDevicesName());
            }
            if (equipmentBean.getEQUIPMENT_TYPE() == 33) {
                room_name.setText(AddFunctionUtils.getRoomName(query.getROOM_NAME()) + " " + equipmentBean.getDevicesName());
            }
            // The switch uses the stored room name as is, not the text from getRoomName, and that
            // name must be non-null for a string switch.
            switch (query.getROOM_NAME()){
                case "客厅":
                    room_icon.setImageResource(R.drawable.a_living_room);
                    break;
                case "浴室":
                    room_icon.setImageResource(R.drawable.bath_tub);
                    break;
                case "卧室":
                    room_icon.setImageResource(R.drawable.bed_room);
                    break;
                case "厨房":
                    room_icon.setImageResource(R.drawable.kitchen);
                    break;
                case "书房":
                    room_icon.setImageResource(R.drawable.study_room);
                    break;
            }
        }
    }
}
