/*
 * Shows one row per lock key entry: its name with its ID, a type label, and an icon chosen from
 * the ID and the open type. setData swaps in a new list and redraws, and getView reads the entry
 * at the row position.
 */
package ixmebex.cn.dsns_znjj.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.bean.doorlock.LockPasswordInfos;
import ixmebex.cn.dsns_znjj.utils.CommonViewHolder;

import java.util.List;

public class OpenDoorKeysAdapter extends BaseAdapter {
    private List<LockPasswordInfos.LOCKQUERYUSERARRAYBean> lockqueryuserarray;
    /**
     * A null list is ignored and the previous rows stay; any non-null list, even an empty one,
     * replaces them.
     */
    public void setData(List<LockPasswordInfos.LOCKQUERYUSERARRAYBean> lockqueryuserarray) {
        if(lockqueryuserarray!=null) {
            this.lockqueryuserarray = lockqueryuserarray;
            notifyDataSetChanged();
        }
    }
    @Override
    public int getCount() {
        return lockqueryuserarray==null?0:lockqueryuserarray.size();
    }
    @Override
    public Object getItem(int position) {
        return lockqueryuserarray==null?null:lockqueryuserarray.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given, otherwise inflates open_door_keys_item.
        CommonViewHolder cvh = CommonViewHolder.createCVH(convertView, parent, R.layout.open_door_keys_item);
        LockPasswordInfos.LOCKQUERYUSERARRAYBean lockqueryuserarrayBean = lockqueryuserarray.get(position);
        TextView lock_psd_infos_name = cvh.getTv(R.id.lock_psd_infos_name);
        TextView lock_psd_infos_type = cvh.getTv(R.id.lock_psd_infos_type);
        ImageView iv_lock_key_type = cvh.getIv(R.id.iv_lock_key_type);
        final int lockid = lockqueryuserarrayBean.getLOCKID();
        lock_psd_infos_name.setText(lockqueryuserarrayBean.getLOCKNAME()+" (ID: "+lockid+")");
        String lockopentype = lockqueryuserarrayBean.getLOCKOPENTYPE();
        // The ID check runs first, so entry 103 gets the mobilekey icon whatever its open type;
        // otherwise "指纹" selects fingermarkkey, and every other type, null included, falls back to
        // passwordkey.
        if(lockid==103){
            iv_lock_key_type.setImageResource(R.drawable.mobilekey);
        } else if("指纹".equals(lockopentype)){
            iv_lock_key_type.setImageResource(R.drawable.fingermarkkey);
        }else {
            iv_lock_key_type.setImageResource(R.drawable.passwordkey);
        }
        // The type label is the raw open type followed by 开锁.
        lock_psd_infos_type.setText(lockopentype+"开锁");
        return cvh.convertView;
    }
}
