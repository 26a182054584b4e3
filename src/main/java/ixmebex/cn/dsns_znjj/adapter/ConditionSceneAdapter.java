/*
 * Adapter for choosing scene-linkage conditions. Each item is a Pair of an EquipmentBean and an
 * int flag, and each row shows a selected or unselected mark plus the device's name and icon.
 * switchType picks the name and icon by the equipment type code. For device types the name is
 * prefixed with the room name looked up through RoomDao.
 */
package ixmebex.cn.dsns_znjj.adapter;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.dao.RoomDao;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.CommonViewHolder;

import java.util.List;

/**
 * 功能描述：情景联动
 */

public class ConditionSceneAdapter extends BaseAdapter {
    /**
     * first must be an EquipmentBean and second an Integer flag, where 1 means selected; setUi
     * casts both, so other types throw ClassCastException.
     */
    List<Pair> mEquipmentBeans;

    public ConditionSceneAdapter(List<Pair> dates) {
        mEquipmentBeans = dates;
    }

    @Override
    public int getCount() {
        return mEquipmentBeans == null ? 0 : mEquipmentBeans.size();
    }

    @Override
    public Pair getItem(int position) {
        return mEquipmentBeans == null ? null : mEquipmentBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.createCVH(convertView, parent, R.layout.scene_condition_item);
        ImageView check = holder.getIv(R.id.check);
        ImageView icon = holder.getIv(R.id.icon);
        TextView name = holder.getTv(R.id.name);
        setUi(check, icon, name, mEquipmentBeans.get(position));
        return holder.convertView;
    }

    private void setUi(ImageView check, ImageView icon, TextView name, Pair mPair) {
        EquipmentBean equipmentBean = (EquipmentBean) mPair.first;
        int select = (int) mPair.second;
        // Any flag other than 1 shows the unselected mark.
        if (select == 1) {
            check.setImageResource(R.drawable.selected);
        } else {
            check.setImageResource(R.drawable.unselected);
        }
        switchType(equipmentBean, icon, name);
    }

    private void switchType(EquipmentBean mEquipmentBean, ImageView icon, TextView name) {
        // Codes -101 and -100 use the plain device name, while 49, 51 and 52 use the room-prefixed
        // name; any other code leaves the name and icon as the reused view had them.
        switch (mEquipmentBean.getEQUIPMENT_TYPE()) {
            case -101:
                name.setText(mEquipmentBean.getDevicesName());
                icon.setImageResource(R.drawable.time_clock);
                break;
            case -100:
                name.setText(mEquipmentBean.getDevicesName());
                icon.setImageResource(R.drawable.handler_by_meself);
                break;
            case 49:
                setText(mEquipmentBean, name);
                icon.setImageResource(R.drawable.mag_net);
                break;
            case 51:
                setText(mEquipmentBean, name);
                icon.setImageResource(R.drawable.hm_tm_net);
                break;
            case 52:
                setText(mEquipmentBean, name);
                icon.setImageResource(R.drawable.sos_condition);
            default:
                break;
        }
    }

    private void setText(EquipmentBean mEquipmentBean, TextView mTextView) {
        String label = "";
        // One database query per bound row; the room part is added only when a room with this id
        // exists.
        RoomBean mRoomBean = RoomDao.getInstance().query(mEquipmentBean.getROOM_ID());
        if (mRoomBean != null) {
            label += AddFunctionUtils.getRoomName(mRoomBean.getROOM_NAME());
        }
        // The space is added either way, so a device named "Lamp" with no room shows as " Lamp".
        label += " " + mEquipmentBean.getDevicesName();
        mTextView.setText(label);
    }
}
