/*
 * Shows one icon per infrared device type and reports taps back by position. setData stores the
 * list, and onBindViewHolder maps each type's name to a drawable through getIconTypeIndex and tags
 * the icon with its position. A single shared click listener reads that tag and forwards it to the
 * registered OnInfraredItemClickListener, so taps made before a listener is set are dropped.
 */
package ixmebex.cn.dsns_znjj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.bean.brandchoicetypebean.DeviceType;
import ixmebex.cn.dsns_znjj.interf.InfraredConstant;

import java.util.List;

public class RlInfraredTypeAdapter extends RecyclerView.Adapter<RlInfraredTypeAdapter.ViewHolder> implements InfraredConstant {
    private final Context context;
    /**
     * Null until setData is first called with a list; getItemCount reports 0 until then, so no
     * binding happens.
     */
    private List<DeviceType> data;
    private OnInfraredItemClickListener onInfraredItemClickListener;

    public RlInfraredTypeAdapter(Context context) {
        this.context = context;
    }

    public void setOnInfraredItemClickListener(OnInfraredItemClickListener listener) {
        this.onInfraredItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the item its layout params
        // without adding it to the parent, which RecyclerView does itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.infrared_rl_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        DeviceType deviceType = data.get(position);
        String deviceTypename = deviceType.getName();
        int iconres = getIconTypeIndex(deviceTypename);
        ImageView iv_infrared_type_icon = holder.iv_infrared_type_icon;
        iv_infrared_type_icon.setImageResource(iconres);
        // The position is stored on the icon because one listener serves every row; rebinding a
        // recycled holder overwrites the tag with the new position.
        iv_infrared_type_icon.setTag(position);
        iv_infrared_type_icon.setOnClickListener(onClickListener);
    }

    /**
     * @param deviceTypename 查询当前设备类型,得到对应的图片索引
     * @return 找到 图片id, 没找到默认图片
     */
    private int getIconTypeIndex(String deviceTypename) {
        // Starts from the launcher icon, so a name that matches no case keeps it; string cases
        // match only exact, equal text.
        int index = R.drawable.ic_launcher;
        switch (deviceTypename) {
            case "\u7535\u89c6\u673a":
                index = R.drawable.tv;
                break;
            case "\u7a7a\u8c03":
                index = R.drawable.kongtiao;
                break;
            case "DVD\u64ad\u653e\u673a":
                index = R.drawable.dvd;
                break;
            case "\u98ce\u6247":
                index = R.drawable.dianshan;
                break;
            case "\u7a7a\u6c14\u51c0\u5316\u5668":
                index = R.drawable.kongqi;
                break;
            case "\u7535\u89c6\u673a\u9876\u76d2":
                index = R.drawable.tvjidinghe;
                break;
            case "\u667a\u80fd\u706f\u6ce1":
                index = R.drawable.deng;
                break;
            case "\u6295\u5f71\u4eea":
                index = R.drawable.touyin;
                break;
            case "\u97f3\u54cd":
                index = R.drawable.yinxiang;
                break;
            case "\u626b\u5730\u673a":
                index = R.drawable.saodi;
                break;
            case "\u4e92\u8054\u7f51\u673a\u9876\u76d2":
                index = R.drawable.hulianjidinghe;
                break;
        }
        return index;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setData(List<DeviceType> data) {
        // A null list is ignored and the current icons remain; any other list, an empty one
        // included, replaces them and redraws every item.
        if (data != null) {
            this.data = data;
            notifyDataSetChanged();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_infrared_type_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_infrared_type_icon = (ImageView) itemView.findViewById(R.id.iv_infrared_type_icon);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag set in onBindViewHolder is the position passed out, so it names the row as
            // it was last bound.
            int position = (int) v.getTag();
            if (onInfraredItemClickListener != null) {
                onInfraredItemClickListener.onInfraredClickrener(position);
            }
        }
    };

    /**
     * Implemented by the owner to learn which position was tapped; the adapter itself does nothing
     * else with the tap.
     */
    public interface OnInfraredItemClickListener {
        void onInfraredClickrener(int position);
    }

}
