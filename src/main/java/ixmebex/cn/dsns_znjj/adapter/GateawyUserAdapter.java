/*
 * Shows the users bound to a gateway as swipeable rows, marking the administrator and offering a
 * delete action. setData takes a non-empty user list together with the admin JID. getView compares
 * each user with the admin by the uppercased part before "@". Shared swipe callbacks track open
 * rows, so opening one closes the others. They also tell OnSwipeStateChangedListener, when one is
 * set, whether a row opened or closed. Pressing delete reports the user name at the tagged
 * position.
 */
package ixmebex.cn.dsns_znjj.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.utils.CommonViewHolder;
import ixmebex.cn.dsns_znjj.view.SwipeLayout;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GateawyUserAdapter extends BaseAdapter {
    public List<String> gateawyFriendNames;
    public String gatewayadmin;
    private OnSwipeStateChangedListener onSwipeStateChangedListener;
    private OnSwipeItemClickListener onSwipeItemClickListener;
    /**
     * This set holds the layouts reported open; onOpen adds to it and onClose removes from it.
     */
    private Set<SwipeLayout> isOpenSwipLayoue = new HashSet<>();

    public GateawyUserAdapter(List<String> gateawyFriendNames, String gatewayadmin) {
        setData(gateawyFriendNames, gatewayadmin);
    }

    public void setData(List<String> gateawyFriendNames, String gatewayadmin) {
        // A null or empty list is ignored, keeping the previous users and admin with no refresh.
        // The admin JID is only updated together with a non-empty list.
        if (gateawyFriendNames != null&&gateawyFriendNames.size()!=0) {
            this.gateawyFriendNames = gateawyFriendNames;
            this.gatewayadmin = gatewayadmin;
            Log.d("GateawyUserAdsapter", "gateawyFriendNames:" + gateawyFriendNames);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return gateawyFriendNames == null ? 0 : gateawyFriendNames.size();
    }

    @Override
    public Object getItem(int position) {
        return gateawyFriendNames == null ? null : gateawyFriendNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * onOpen closes every tracked layout, adds the new one and reports true. onClose removes the
     * layout and reports false.
     */
    SwipeLayout.OnSwipeLayoutChangedListener onSwipeLayoutChangedListener = new SwipeLayout.OnSwipeLayoutChangedListener() {
        @Override
        public void onOpen(SwipeLayout swipeLayout) {
            if(isOpenSwipLayoue.size()>0) {
                for (SwipeLayout sp : isOpenSwipLayoue) {
                    sp.close(true);
                }
            }
            isOpenSwipLayoue.add(swipeLayout);
            if(onSwipeStateChangedListener!=null) {
                onSwipeStateChangedListener.onSwipeStateChangedListener(true);
            }
        }

        @Override
        public void onClose(SwipeLayout swipeLayout) {
            isOpenSwipLayoue.remove(swipeLayout);
            if(onSwipeStateChangedListener!=null){
                 onSwipeStateChangedListener.onSwipeStateChangedListener(false);
            }
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder commonViewHolder = CommonViewHolder.createCVH(convertView, parent, R.layout.lv_gateawy_user_swipelayout_item);
        //主要得到View
        RelativeLayout rl_main = commonViewHolder.getView(R.id.rl_main);
        SwipeLayout swipeLayout = commonViewHolder.getView(R.id.swipeLayout);
        TextView tv_swipe_delete = commonViewHolder.getTv(R.id.tv_swipe_delete);
        TextView tv_gateawy_manager = commonViewHolder.getTv(R.id.tv_gateawy_manager);
        TextView tv_gateawy_username = commonViewHolder.getTv(R.id.tv_gateawy_username);
        String gateawyFriendname = gateawyFriendNames.get(position);
        // Example: "alice@gw" and admin "ALICE@gw" both reduce to "ALICE", so the manager label is
        // shown on that row.
        String[] adminSplit = gateawyFriendname.split("@");
        String adminToUpperCase = adminSplit[0].toUpperCase();//得到userName的大写
        String[] userSplit = gatewayadmin.split("@");
        String userToUpperCase = userSplit[0].toUpperCase();//得到管理员的大写
        boolean oldEd = adminToUpperCase.equals(userToUpperCase);
        if (oldEd) {//设置管理员
            tv_gateawy_manager.setVisibility(View.VISIBLE);
        } else {
            tv_gateawy_manager.setVisibility(View.GONE);
        }
        // Only the local part before "@" is shown as the user name.
        tv_gateawy_username.setText(gateawyFriendname.split("@")[0]);
        swipeLayout.setOnSwipeLayoutChangedListener(onSwipeLayoutChangedListener);
        rl_main.setTag(position);
        // The delete listener reads this position back to pick the user name from
        // gateawyFriendNames.
        tv_swipe_delete.setTag(position);
        tv_swipe_delete.setOnClickListener(ondeleteClisk);
        return commonViewHolder.convertView;
    }
    //点击删除
    View.OnClickListener ondeleteClisk = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The (int) cast unboxes the Integer tag. The name is then read from the current list
            // at click time.
            int position = (int) v.getTag();
            String deleteUserName = gateawyFriendNames.get(position);
            if(onSwipeItemClickListener!=null){
                onSwipeItemClickListener.onDeleteClickListener(deleteUserName);
            }
        }
    };

    /**
     * Closes every tracked layout, passing false where onOpen passes true. The set is not cleared
     * here; entries leave it only through onClose.
     */
    public void close() {
        if(isOpenSwipLayoue.size()>0) {
            for (SwipeLayout sp : isOpenSwipLayoue) {
                sp.close(false);
            }
        }
    }
    public interface OnSwipeItemClickListener{//侧滑删除触发事件
        public void onDeleteClickListener(String userName);
    }
    public void setOnSwipeItemClickListener(OnSwipeItemClickListener onSwipeItemClickListener){
          this.onSwipeItemClickListener = onSwipeItemClickListener;
    }
    public interface OnSwipeStateChangedListener{
         public void onSwipeStateChangedListener(boolean open);
    }
}
