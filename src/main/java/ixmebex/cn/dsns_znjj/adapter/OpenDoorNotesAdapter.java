/*
 * Lists unlock records, one row per entry: an icon for the unlock method, the method label, the
 * ID, the date and clock parts of the open time, and the user name. setData swaps in a new list
 * and redraws, and getView reads the entry at the row position.
 */
package ixmebex.cn.dsns_znjj.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.bean.doorlock.GetUnlockCountOperationBean;
import ixmebex.cn.dsns_znjj.utils.CommonViewHolder;

import java.util.List;

public class OpenDoorNotesAdapter extends BaseAdapter {
    private List<GetUnlockCountOperationBean.LOCKQUERYARRAYBean> lockqueryarray;

    /**
     * Both null and empty lists are ignored, so a query that returns nothing leaves the earlier
     * rows on screen.
     */
    public void setData(List<GetUnlockCountOperationBean.LOCKQUERYARRAYBean> lockqueryarray) {
        if (lockqueryarray != null && lockqueryarray.size() != 0) {
            this.lockqueryarray = lockqueryarray;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return lockqueryarray == null ? 0 : lockqueryarray.size();
    }

    @Override
    public Object getItem(int position) {
        return lockqueryarray == null ? null : lockqueryarray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given, otherwise inflates lv_open_door_notes_item.
        CommonViewHolder commonViewHolder = CommonViewHolder.createCVH(convertView, parent, R.layout.lv_open_door_notes_item);
        GetUnlockCountOperationBean.LOCKQUERYARRAYBean lockqueryarrayBean = lockqueryarray.get(position);

        ImageView iv_open_door_mode_pic = commonViewHolder.getIv(R.id.iv_open_door_mode_pic);
        //拿到开锁的类型
        String lockopentypeone = lockqueryarrayBean.getLOCKOPENTYPEONE();
        String lockopentime = lockqueryarrayBean.getLOCKOPENTIME();

        int lockidone = lockqueryarrayBean.getLOCKIDONE();

        //拿到操作类型,给出相应的图片
        iv_open_door_mode_pic.setImageResource(lockopentypeone.contains("指纹")?R.drawable.fingermarkkey:(lockidone==103? R.drawable.mobilekey:R.drawable.passwordkey));
        TextView tv_open_door_mode_name = commonViewHolder.getTv(R.id.tv_open_door_mode_name);
        //拿到开锁的方式
        tv_open_door_mode_name.setText(lockopentypeone + "开锁");
        //拿到ID
        TextView tv_open_door_id = commonViewHolder.getTv(R.id.tv_open_door_id);
        tv_open_door_id.setText("ID : " + lockidone);

        TextView tv_open_door_time = commonViewHolder.getTv(R.id.tv_open_door_time);
        //拿到开锁时间
        tv_open_door_time.setText(lockopentime == null ? "" : (lockopentime.length() == 0 ? "" : lockopentime.split(" ")[0]));
        TextView tv_open_door_clock = commonViewHolder.getTv(R.id.tv_open_door_clock);
        // A non-empty time with no space has no index 1, and the clock is left
        // empty.
        tv_open_door_clock.setText(lockopentime == null ? "" : (lockopentime.split(" ").length < 2 ? "" : lockopentime.split(" ")[1]));
        TextView tv_open_door_username = commonViewHolder.getTv(R.id.tv_open_door_username);
        tv_open_door_username.setText("用户名: " + lockqueryarrayBean.getLOCKUSERNAMEONE());
        return commonViewHolder.convertView;
    }
}
