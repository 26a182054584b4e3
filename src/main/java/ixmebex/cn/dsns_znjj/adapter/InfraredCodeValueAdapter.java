/*
 * Lists infrared remote-control matches. Each row shows a device-type icon, the match's name and
 * its model string. The constructor builds a fixed map from type id (gettId) to drawable, which
 * getView uses to pick each row's icon. setMatchRemoteControls replaces the list and refreshes the
 * view.
 */
package ixmebex.cn.dsns_znjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvirio.sdk.ir.model.MatchRemoteControl;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.utils.CommonViewHolder;

import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

public class InfraredCodeValueAdapter extends BaseAdapter {
    /**
     * Keys run from 1 to 15 with some ids unmapped (4, 9 and 11). Ids 13 and 14 share the same
     * drawable.
     */
    private ConcurrentSkipListMap<Integer, Integer> icons = new ConcurrentSkipListMap<Integer, Integer>();
    private List<MatchRemoteControl> matchRemoteControls;
    private Context mContext;

    /**
     * A null list is allowed: getCount then reports zero rows and getItem returns null.
     */
    public void setMatchRemoteControls(List<MatchRemoteControl> matchRemoteControls) {
        this.matchRemoteControls = matchRemoteControls;
        notifyDataSetChanged();
    }

    public InfraredCodeValueAdapter(List<MatchRemoteControl> matchRemoteControls, Context context) {
        icons.put(1, R.drawable.tvjidinghe_);
        icons.put(2, R.drawable.tv_);
        icons.put(3, R.drawable.dvd_);
        icons.put(5, R.drawable.touyin_);
        icons.put(6, R.drawable.dianshan_);
        icons.put(7, R.drawable.kongtiao_);
        icons.put(8, R.drawable.deng_);
        icons.put(10, R.drawable.hulianjidinghe_);
        icons.put(12, R.drawable.saodi_);
        icons.put(13, R.drawable.yinxiang_);
        icons.put(14, R.drawable.yinxiang_);
        icons.put(15, R.drawable.kongqi_);

        this.matchRemoteControls = matchRemoteControls;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return matchRemoteControls == null ? 0 : matchRemoteControls.size();
    }

    @Override
    public MatchRemoteControl getItem(int position) {
        return matchRemoteControls == null ? null : matchRemoteControls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.createCVH(convertView, parent, R.layout.infrared_code_value_item);
        MatchRemoteControl matchRemoteControl = matchRemoteControls.get(position);
        ImageView icon = holder.getIv(R.id.icon);
        // get returns null for an unmapped type id.
        // Such a row shows no icon.
        Integer iconRes = icons.get(matchRemoteControl.gettId());
        icon.setImageResource(iconRes == null ? 0 : iconRes);
        TextView type = holder.getTv(R.id.type);
        // The view with id type receives getName, and the view with id name receives getRmodel.
        type.setText(matchRemoteControl.getName());
        TextView name = holder.getTv(R.id.name);
        name.setText(matchRemoteControl.getRmodel());


        return holder.convertView;
    }

}
