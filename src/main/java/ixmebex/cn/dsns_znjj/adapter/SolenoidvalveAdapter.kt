/*
 * Shows each sensor as a row with an icon, a name and a CheckBox that is checked only for the
 * sensor whose short MAC matches the stored Int. The activity changes that Int through
 * setEquipment and must then call notifyDataSetChanged to redraw the rows.
 */
package ixmebex.cn.dsns_znjj.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import ixmebex.cn.dsns_znjj.R
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean
import ixmebex.cn.dsns_znjj.utils.CommonViewHolder

class SolenoidvalveAdapter(
    private var sensors: ArrayList<EquipmentBean>?,
    private var equipmentBean: Int?
) : BaseAdapter() {
    override fun getItem(position: Int): EquipmentBean {
        // sensors must not be null: this method, getCount and getView all use !! on it.
        return sensors!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return sensors!!.size
    }

    fun setEquipment(equipmentBean: Int?) {
        // This only stores the value; rows change only after the caller calls
        // notifyDataSetChanged.
        this.equipmentBean = equipmentBean
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder = CommonViewHolder.createCVH(convertView, parent, R.layout.rcy_smartpowerplug_binditem)

        val iv_smartpowerplug_bindir = holder.getIv(R.id.iv_smartpowerplug_bindir)
        val tv_smartpowerplug_bindir_name =
            holder.getTv(R.id.tv_smartpowerplug_bindir_name)
        val cb_smartpowerplug_bindir = holder.getView(R.id.cb_smartpowerplug_bindir) as CheckBox
        val bean = sensors!![position]

        // Types 55, 54 and 53 each get their own drawable; any other type leaves the image view as
        // it is.
        when (bean.equipmenT_TYPE) {
            55 -> {
                iv_smartpowerplug_bindir.setImageResource(R.drawable.message_fog)
            }
            54 -> {
                iv_smartpowerplug_bindir.setImageResource(R.drawable.message_water)
            }
            53 -> {
                iv_smartpowerplug_bindir.setImageResource(R.drawable.message_gas)
            }
        }
        // The checked state is set on every bind, so at most the rows whose short MAC equals the
        // stored value show as checked.
        cb_smartpowerplug_bindir.isChecked = equipmentBean == bean.equipmenT_SHORT_MAC
        tv_smartpowerplug_bindir_name.text = bean.equipmenT_NAME
        return holder.convertView


    }

}
