/*
 * Backs the My Music list. Row 0 is a header that MyMusicActivity.initHead fills, and each later
 * row shows one resource type with up to three numbered recommendation names and a type image.
 * Data comes in as a TreeMap from type to names and is copied and flattened into listItems in
 * ascending type order; each change goes through setItems or setTopItem and then
 * notifyDataSetChanged. A row click passes the row's type, kept as the row view's tag, back to the
 * activity's handleItemClickEvent.
 */
package ixmebex.cn.dsns_znjj.activity.music;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * [我的音乐首页listview的adapter]
 */
public class MyMusicAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private MyMusicActivity context;
    /**
     * Flattened rows, each an Object[] of {Integer type, String[] names}; index i is shown at list
     * position i + 1.
     */
    private ArrayList<Object> listItems;
    /**
     * Header data; a null value is replaced by an empty array.
     */
    private String[] topItem;

    private View.OnClickListener listener;

    private int bottomHeight;

    public MyMusicAdapter(MyMusicActivity context, TreeMap<Integer, String[]> items, String[] item) {
        this.context = context;
        setItems(items);
        setTopItem(item);
        mInflater = LayoutInflater.from(context);
    }

    public void changeBottomHeight(int bottomHeight) {
        if (this.bottomHeight != bottomHeight) {
            this.bottomHeight = bottomHeight;
        }
        // Notifies even when the height is unchanged.
        notifyDataSetChanged();
    }

    private TreeMap<Integer, String[]> mapItems;

    /**
     * Copies the given map, so later changes to the caller's map do not alter the rows until this
     * runs again; null gives no rows. For example, {1: a, 3: c} yields rows [1, a] then [3, c].
     */
    public void setItems(TreeMap<Integer, String[]> items) {
        if (items != null) {
            this.mapItems = new TreeMap<Integer, String[]>(items);
        } else {
            this.mapItems = new TreeMap<Integer, String[]>();
        }
        listItems = new ArrayList<Object>();
        for (Map.Entry<Integer, String[]> entry : mapItems.entrySet()) {
            Object[] item = new Object[] {entry.getKey(), entry.getValue()};
            listItems.add(item);
        }
    }

    public void setTopItem(String[] item) {
        if (item != null) {
            this.topItem = item;
        } else {
            this.topItem = new String[0];
        }
    }

    public void changeListData(TreeMap<Integer, String[]> items) {
        setItems(items);
        notifyDataSetChanged();
    }

    public void changeTopData(String[] item) {
        setTopItem(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The extra row is the header, so an empty map still shows the header.
        return (listItems.size() + 1);
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the header, and position p maps to listItems[p - 1].
        return position == 0 ? topItem : listItems.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Header and recommendation rows share one layout and differ only in which section is
            // visible, so any recycled view can serve either kind of position.
            convertView = mInflater.inflate(R.layout.assi_my_music_item, null);

            holder.topLayout = (LinearLayout) convertView.findViewById(R.id.my_music_top_layout);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.my_music_list_item_layout);
            holder.recommendTv1 = (TextView) convertView.findViewById(R.id.my_music_list_item_tv1);
            holder.recommendTv2 = (TextView) convertView.findViewById(R.id.my_music_list_item_tv2);
            holder.recommendTv3 = (TextView) convertView.findViewById(R.id.my_music_list_item_tv3);
            holder.itemDivierView = convertView.findViewById(R.id.my_music_list_item_divier_view);
            holder.itemIv = (ImageView) convertView.findViewById(R.id.my_music_list_item_iv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (position == 0) {
            holder.topLayout.setVisibility(View.VISIBLE);
            holder.itemLayout.setVisibility(View.GONE);
            holder.itemDivierView.setVisibility(View.GONE);

            // The activity binds its header views from this row and keeps them after the first
            // call.
            context.initHead(convertView, topItem);
        } else {
            holder.itemDivierView.setVisibility(View.VISIBLE);

            // One listener is shared by all rows, and each row's type travels in its tag.
            if (listener == null) {
                listener = new MyOnClickListener();
            }

            Object[] item = (Object[]) listItems.get(position - 1);
            holder.itemLayout.setOnClickListener(listener);
            holder.itemLayout.setTag(item[0]);

            holder.topLayout.setVisibility(View.GONE);
            holder.itemLayout.setVisibility(View.VISIBLE);

            // Clearing first means a recycled row never keeps names from its previous type.
            holder.recommendTv1.setText("");
            holder.recommendTv2.setText("");
            holder.recommendTv3.setText("");

            String[] recommendItems = (String[]) item[1];
            //前三条数据以数字前缀编号来显示
            try {
                holder.recommendTv1.setText("1. " + recommendItems[0]);
                holder.recommendTv2.setText("2. " + recommendItems[1]);
                holder.recommendTv3.setText("3. " + recommendItems[2]);
            } catch (Exception e) {
                //数组越界时被捕获
            }
            //各家音乐商的图片显示
            switch ((Integer) item[0]) {
                case 1:
                    holder.itemIv.setImageResource(R.drawable.music_xmly_img);
                    break;

                case 2:
                    holder.itemIv.setImageResource(R.drawable.music_qingting_img);
                    break;

                case 3:
                    holder.itemIv.setImageResource(R.drawable.music_gcsbb_img);
                    break;
            }
            //底部分隔线显示
            if (position == (listItems.size())) {
                holder.itemDivierView.setVisibility(View.GONE);
            } else {
                holder.itemDivierView.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    private class ViewHolder {
        LinearLayout topLayout;
        LinearLayout itemLayout;
        View itemDivierView;
        TextView recommendTv1;
        TextView recommendTv2;
        TextView recommendTv3;
        ImageView itemIv;
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Reads the type that getView set on itemLayout.
            Integer type = (Integer) v.getTag();
            context.handleItemClickEvent(type);
        }
    }
}
