/*
 * Lists single MagnetAndTimeBean messages as swipeable rows, each showing date, clock time, a
 * description and a type icon filled in by AddFunctionUtils. One SwipeLayout listener shared by
 * all rows closes every row it has recorded as open before recording the newly opened one. Tapping
 * a row's main area closes its swipe. Tapping the revealed delete text removes that message from
 * the backing list, refreshes the rows and deletes the message through MagnetDao.
 */
package ixmebex.cn.dsns_znjj.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.dao.MagnetDao;
import ixmebex.cn.dsns_znjj.dao.magnetbeandao.MagnetAndTimeBean;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.CommonViewHolder;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.view.SwipeLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageOneByOneAdapter extends BaseAdapter {
    private List<MagnetAndTimeBean> mMagnetAndTimeBean;

    public MessageOneByOneAdapter(List<MagnetAndTimeBean> mMagnetAndTimeBean) {
        this.mMagnetAndTimeBean = mMagnetAndTimeBean;
    }

    public List<MagnetAndTimeBean> getmMagnetAndTimeBean() {
        // Never returns null: with no list set, callers get a fresh empty list, which is not
        // attached to the adapter.
        return mMagnetAndTimeBean == null ? new ArrayList<MagnetAndTimeBean>() : mMagnetAndTimeBean;
    }

    public void setmMagnetAndTimeBean(List<MagnetAndTimeBean> mMagnetAndTimeBean) {
        this.mMagnetAndTimeBean = mMagnetAndTimeBean;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMagnetAndTimeBean == null ? 0 : mMagnetAndTimeBean.size();
    }

    @Override
    public MagnetAndTimeBean getItem(int position) {
        return mMagnetAndTimeBean == null ? null : mMagnetAndTimeBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.createCVH(convertView, parent, R.layout.message_one_by_one_items);
        SwipeLayout swipeLayout = (SwipeLayout) holder.getView(R.id.swipeLayout);
        swipeLayout.setOnSwipeLayoutChangedListener(onSwipeLayoutChangedListener);
        LinearLayout layout = (LinearLayout) holder.getView(R.id.rl_main_scene);
        // The main area carries its own SwipeLayout as its tag, so the shared click listener can
        // tell which row to close.
        layout.setTag(swipeLayout);
        layout.setOnClickListener(mainClickListener);

        TextView tv_swipe_delete = holder.getTv(R.id.tv_swipe_delete);
        // The row index is stored on the delete text at bind time and read back by
        // onDeleteListener.
        tv_swipe_delete.setTag(position);
        tv_swipe_delete.setOnClickListener(onDeleteListener);
        TextView year = holder.getTv(R.id.tv_open_door_time);
        TextView hour = holder.getTv(R.id.tv_open_door_clock);
        TextView discrible = holder.getTv(R.id.discrible);
        ImageView type_icon = holder.getIv(R.id.type_icon);
        MagnetAndTimeBean magnetAndTimeBean = mMagnetAndTimeBean.get(position);
        setUi(year, hour, discrible, type_icon, magnetAndTimeBean);

        return holder.convertView;
    }

    private void setUi(TextView year, TextView hour, TextView discrible, ImageView type_icon,
                       MagnetAndTimeBean magnetAndTimeBean) {
        AddFunctionUtils.switchDiscrible(magnetAndTimeBean, discrible, type_icon);
        Long messagetime = magnetAndTimeBean.getMESSAGETIME();
        // Both texts come from the same MESSAGETIME, formatted once as a date and once as a time
        // of day.
        year.setText(Commonutils.dataTime(messagetime.longValue(), "yyyy/MM/dd"));
        hour.setText(Commonutils.dataTime(messagetime.longValue(), "HH:mm:ss"));
    }

    private View.OnClickListener mainClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            SwipeLayout swipeLayout = (SwipeLayout) v.getTag();
            swipeLayout.close(true);
        }

    };


    /**
     * Rows currently reported open by their SwipeLayout: onOpen adds to the set and onClose
     * removes from it.
     */
    private Set<SwipeLayout> rl_main_scene_set = new HashSet<>();//当前已展开的条目

    private SwipeLayout.OnSwipeLayoutChangedListener onSwipeLayoutChangedListener = new SwipeLayout.OnSwipeLayoutChangedListener() {

        @Override
        public void onOpen(SwipeLayout swipeLayout) {
            // Every row opened earlier is asked to close before the new one is recorded, so
            // opening one row folds the others.
            for (SwipeLayout layout : rl_main_scene_set) {
                layout.close(true);
            }
            rl_main_scene_set.add(swipeLayout);
        }

        @Override
        public void onClose(SwipeLayout swipeLayout) {
            rl_main_scene_set.remove(swipeLayout);

        }
    };
    private View.OnClickListener onDeleteListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            // The bean is removed from the very list the caller passed in, since the adapter holds
            // that list itself. The rows refresh before the same bean is deleted through
            // MagnetDao.
            MagnetAndTimeBean swipeData = mMagnetAndTimeBean.remove(position);
            notifyDataSetChanged();
            MagnetDao magnetBeanDao = MagnetDao.getInstance();
            magnetBeanDao.delete(swipeData);
        }

    };

}
