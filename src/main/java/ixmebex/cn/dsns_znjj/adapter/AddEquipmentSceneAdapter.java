/*
 * Feeds a list view where each row shows an equipment name next to the name of the room it belongs
 * to. Row views come from CommonViewHolder.createCVH, which receives the recycled view, the parent
 * and the row layout. Each time a row is bound, the room is fetched through the RoomDao singleton
 * by the item's ROOM_ID. A null list is treated as empty.
 */
package ixmebex.cn.dsns_znjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.dao.RoomDao;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean;
import ixmebex.cn.dsns_znjj.utils.CommonViewHolder;

import java.util.List;

public class AddEquipmentSceneAdapter extends BaseAdapter{
    private final List<EquipmentBean> equipmentBeans;
    private Context context;
    public AddEquipmentSceneAdapter(List<EquipmentBean> equipmentBeans, Context context)
    {
        super();
        this.equipmentBeans = equipmentBeans;
        this.context = context;
    }
    @Override
    public int getCount() {
        // A null list yields 0 rows, so getView is never asked for a position.
        return equipmentBeans==null?0:equipmentBeans.size();
    }

    @Override
    public EquipmentBean getItem(int position) {
        return equipmentBeans==null?null:equipmentBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CommonViewHolder holder = CommonViewHolder.createCVH(convertView, parent, R.layout.equipment_to_scene_item);
        TextView roomName = holder.getTv(R.id.room_name);
        TextView equipmentName = holder.getTv(R.id.equipment_name);
        // Reads the list directly. getCount guarantees it is non-null whenever a row is requested.
        EquipmentBean equipmentBean = equipmentBeans.get(position);
        String equipment_name = equipmentBean.getEQUIPMENT_NAME();
        int room_id = equipmentBean.getROOM_ID();
        RoomDao instance = RoomDao.getInstance();
        // Performs one DAO lookup per bound row, repeated whenever a row is recycled or redrawn.
        RoomBean roomBean = instance.query(room_id);
        equipmentName.setText(equipment_name);
        roomName.setText(roomBean.getROOM_NAME());
        return holder.convertView;
    }
}
