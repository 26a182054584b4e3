/*
 * Fills a ListView with doorbell ring records. Each row is a swipeable layout with a delete
 * button, a ring-time label and a thumbnail. getView reuses rows through CommonViewHolder and
 * closes any swipe state a reused row carries. It also tags the delete button and the row body
 * with the row position, so the two shared click listeners can report which record was touched to
 * OnCatListDataDeleteLIstener. The thumbnail URL comes from CatEyeUtils, built from the record's
 * fid and bid, and Picasso loads it. A shared set of opened swipe layouts lets opening one row
 * close the others.
 */
package ixmebex.cn.dsns_znjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.bean.DoorBellInfosBean;
import ixmebex.cn.dsns_znjj.interf.OnCatListDataDeleteLIstener;
import ixmebex.cn.dsns_znjj.utils.CommonViewHolder;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.cat.CatEyeUtils;
import ixmebex.cn.dsns_znjj.view.SwipeLayout;

import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DoorBellInfosAdapter extends BaseAdapter {
    Context context;
    CatEyeUtils catEyeUtils;
    List<DoorBellInfosBean.RingsBean> rings;
    OnCatListDataDeleteLIstener onCatListDataDeleteLIstener;
    public void setOnCatListDataDeleteLIstener(OnCatListDataDeleteLIstener onCatListDataDeleteLIstener){
        this.onCatListDataDeleteLIstener = onCatListDataDeleteLIstener;
    }
    //滑动的view的集合
    private Set<SwipeLayout> swipeLayoutSet = new HashSet<>();

    public DoorBellInfosAdapter(Context context, CatEyeUtils catEyeUtils, List<DoorBellInfosBean.RingsBean> rings) {
        this.context = context;
        this.catEyeUtils = catEyeUtils;
        setData(rings);
    }

    /**
     * A null list leaves rings null; getCount then reports zero rows and getItem returns null. The
     * constructor goes through this method too.
     */
    public void setData(List<DoorBellInfosBean.RingsBean> rings) {
        if (rings != null) {
            this.rings = rings;
        }else{
            this.rings = null;
        }
    }

    @Override
    public int getCount() {
        return rings == null ?  0 : rings.size();
    }

    @Override
    public Object getItem(int position) {
        return rings == null ? null : rings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder commonViewHolder = CommonViewHolder.createCVH(convertView, parent, R.layout.lv_door_bellinfos);
        SwipeLayout cateyes_alarms_swipeLayout = commonViewHolder.getView(R.id.cateyes_door_bell_swipeLayout);
        cateyes_alarms_swipeLayout.setOnSwipeLayoutChangedListener(onSwipeLayoutChangedListener);
        // A recycled view may still be swiped open from the position it showed before, so it is
        // closed before being reused for this position.
        cateyes_alarms_swipeLayout.close(true);
        TextView tv_cateyes_door_bell_swipe_delete = commonViewHolder.getTv(R.id.tv_cateyes_door_bell_swipe_delete);
        tv_cateyes_door_bell_swipe_delete.setOnClickListener(ondeleteListener);
        // The position is stored as an autoboxed Integer; ondeleteListener casts it back to learn
        // which record to delete.
        tv_cateyes_door_bell_swipe_delete.setTag(position);
        LinearLayout camera_item_rl = commonViewHolder.getView(R.id.camera_item_rl);
        camera_item_rl.setTag(position);
        camera_item_rl.setOnClickListener(onitemClickListener);
        ImageView item_icon_door = commonViewHolder.getIv(R.id.item_icon_door);
        TextView lv_tv_doorbell_time = commonViewHolder.getTv(R.id.lv_tv_doorbell_time);
        DoorBellInfosBean.RingsBean ringsBean = rings.get(position);
        // The label puts a CRLF line break between the prefix and the time, which
        // Commonutils.dataTime formats from getRingtime.
        lv_tv_doorbell_time.setText("响铃时间:"+ "\r\n" + Commonutils.dataTime(ringsBean.getRingtime()));
        URL docbellThumbnail = catEyeUtils.getDoorbellThumbnail(ringsBean.getFid(), ringsBean.getBid());
        try {
            // The image is resized to 50 by 50 and centre-cropped, with the launcher icon shown
            // while loading. URL.toURI can throw URISyntaxException and a null URL throws on the
            // call; the catch handles both by showing the launcher icon.
            Picasso.with(context).load(docbellThumbnail.toURI().toString()).resize(50, 50).centerCrop().placeholder(R.drawable.ic_launcher).into(item_icon_door);
        } catch (Exception e) {
            item_icon_door.setImageResource(R.drawable.ic_launcher);
        }
        return commonViewHolder.convertView;
    }

    /**
     * One listener instance is shared by every row, so all rows update the same swipeLayoutSet.
     */
    SwipeLayout.OnSwipeLayoutChangedListener onSwipeLayoutChangedListener = new SwipeLayout.OnSwipeLayoutChangedListener() {
        @Override
        public void onOpen(SwipeLayout swipeLayout) {
            for (SwipeLayout layout : swipeLayoutSet) {
                layout.close(true);
            }
            swipeLayoutSet.add(swipeLayout);
        }

        @Override
        public void onClose(SwipeLayout swipeLayout) {
            swipeLayoutSet.remove(swipeLayout);
        }
    };

    View.OnClickListener ondeleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(onCatListDataDeleteLIstener!=null) {
                onCatListDataDeleteLIstener.onDeleteListener((Integer) v.getTag());
            }
        }
    };
    /**
     * A tap on the row body reports the tagged position through onItemClickLIstener, separate from
     * the delete callback.
     */
    View.OnClickListener onitemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onCatListDataDeleteLIstener != null) {
                onCatListDataDeleteLIstener.onItemClickLIstener((Integer) v.getTag());
            }
        }
    };
}
