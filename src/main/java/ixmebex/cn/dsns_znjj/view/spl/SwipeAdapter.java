/*
 * A list adapter for sensor alarm messages, where each row is a swipe layout with a delete menu.
 * The constructor keeps only unread beans and empties the caller's list. getView builds each row's
 * icon and text from the bean's type and command. It also flashes the row at mPosition by
 * reposting a Runnable on the shared Commonutils handler. Clicking a row marks it read through
 * MagnetDao. The swipe delete button and a confirmed long press both remove the bean from the list
 * and from MagnetDao, and both stop the flash and reset mPosition. The swipe listener keeps a set
 * of open swipe layouts so that earlier ones are closed when a new one opens.
 */
package ixmebex.cn.dsns_znjj.view.spl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.dao.MagnetDao;
import ixmebex.cn.dsns_znjj.dao.magnetbeandao.MagnetAndTimeBean;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.CommonViewHolder;
import ixmebex.cn.dsns_znjj.utils.Commonutils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import ixmebex.cn.dsns_znjj.view.SwipeLayout;

public class SwipeAdapter extends BaseAdapter implements View.OnLongClickListener {

    private Context mContext;
    /**
     * The index of the row to flash, or -1 for none. It is set from outside through setmPosition
     * and reset to -1 whenever a delete or a click stops the flash.
     */
    private int mPosition=-1;
    /**
     * The flash task that is currently posted, kept so it can be removed from the handler before a
     * new one starts or when the row is handled.
     */
    private Runnable setBackRunnable;
    public ViewGroup parent;
    private List<MagnetAndTimeBean> swipeDataList = new ArrayList<>();//数据源
    //存储打开的SwipeLayout
    private Set<SwipeLayout> swipeLayoutSet = new HashSet<>();
    /**
     * The row view last bound at mPosition. The click handler uses it to restore white, and
     * getView compares against it to stop the flash once that view is recycled for another row.
     */
    private RelativeLayout mRl_main;

    /**
     * Beans whose ISREADING is 1 are skipped, and beans with null or any other value are kept. The
     * given list is then cleared, so the adapter works only from its own copy.
     */
    public SwipeAdapter(Context mContext, List<MagnetAndTimeBean> list) {
        this.mContext=mContext;
        if (list!=null){
            for (MagnetAndTimeBean bean:list) {
                Integer isReading = bean.getISREADING();
                if (isReading==null){
                    swipeDataList.add(bean);
                }else {
                    if (isReading!=null&&isReading==1){
                        continue;
                    }else{
                        swipeDataList.add(bean);
                    }
                }
            }
            list.clear();
        }
    }

    /**
     * Unlike the constructor, this keeps the given list as is, without filtering out read beans,
     * and shares the reference with the caller.
     */
    public void setSwipeDataList(List<MagnetAndTimeBean> swipeDataList) {
        this.swipeDataList = swipeDataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Handles a null list, but getItem and getView still index the list directly.
        return swipeDataList == null ? 0 : swipeDataList.size();
    }

    @Override
    public MagnetAndTimeBean getItem(int position) {
        return swipeDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so ids shift whenever a row is removed.
        return position;
    }

    public Runnable getSetBackRunnable() {
        return setBackRunnable;
    }

    public void setSetBackRunnable(Runnable setBackRunnable) {
        this.setBackRunnable = setBackRunnable;
    }

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public RelativeLayout getmRl_main() {
        return mRl_main;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        this.parent = parent;
        CommonViewHolder holder = CommonViewHolder.createCVH(convertView, parent, R.layout.lv_swipelayout_item);
        SwipeLayout swipeLayout = (SwipeLayout) holder.getView(R.id.swipeLayout);
        //获取到item中控件，首先关闭具备左滑出菜单的布局，如果不关闭，复用缓存后会一直显示
        swipeLayout.close(false);
        final ImageView icon = holder.getIv(R.id.icon);
        TextView tv_swipe_delete = holder.getTv(R.id.tv_swipe_delete);
        TextView tv_name = holder.getTv(R.id.tv_name);
        TextView tv_time = holder.getTv(R.id.tv_time);
        final TextView message = holder.getTv(R.id.message);
        final TextView notify = holder.getTv(R.id.notify);
        final RelativeLayout rl_main = (RelativeLayout) holder.getView(R.id.rl_main);
        // Reset to white on every bind, because a recycled view may still show the flash color.
        rl_main.setBackgroundColor(Color.parseColor("#ffffff"));
        if (mPosition !=-1 ){
            if (mPosition==position){
                mRl_main=rl_main;
                //停止上一次绑定时启动的闪烁
                if (setBackRunnable!=null){
                    Commonutils.getHandler().removeCallbacks(setBackRunnable);
                }
                // The task alternates colors: even i gives white and odd i gives #FEFBD2. It
                // reposts itself every 100 ms, so one full blink takes 200 ms and the flash runs
                // until removeCallbacks is called.
                setBackRunnable=new Runnable() {
                    int i=0;
                    @Override
                    public void run() {
                        if (i%2==0){
                            rl_main.setBackgroundColor(Color.parseColor("#ffffff"));
                        }else{
                            rl_main.setBackgroundColor(Color.parseColor("#FEFBD2"));
                        }
                        i++;
                        Commonutils.getHandler().postDelayed(this,100);
                    }
                };
                // A zero delay starts the first toggle on the handler's next message.
                Commonutils.getHandler().postDelayed(setBackRunnable,0);
            }else if (rl_main==mRl_main&&setBackRunnable!=null){
                // This view now shows another row, so the flash stops until its row is bound again.
                Commonutils.getHandler().removeCallbacks(setBackRunnable);
            }
        }
        //绑定条目数据
        final MagnetAndTimeBean swipeData = swipeDataList.get(position);
        tv_name.setText(swipeData.getEQUIPMENTNAME());
        tv_time.setText(Commonutils.dataTime(swipeData.getMESSAGETIME()));
        int command = swipeData.getCOMMAND();
        int type = swipeData.getTYPE();
        Integer isReading = swipeData.getISREADING();
        // A null ISREADING counts as unread.
        if (isReading!=null&&isReading == 1) {
            message.setVisibility(View.INVISIBLE);
            notify.setTextColor(Color.parseColor("#999999"));
            notify.setText("已查看");
        } else {
            message.setVisibility(View.VISIBLE);
            notify.setTextColor(Color.RED);
            notify.setText("未查看");
        }
        // The base room name, to which each sensor type appends its own event text.
        String roomName = AddFunctionUtils.getRoomName(swipeData.getROOMNAME());
        if (type == 49) {//门磁
            // Command is a bit field here: bit 0 means open and bit 1 means low battery. For
            // example, command 3 gives "门打开" followed by the battery warning.
            if ((command & 1) != 0) {
                roomName += "门打开";
                icon.setImageResource(R.drawable.magnet_open);
            } else {
                roomName += "门关闭";
                icon.setImageResource(R.drawable.magnet_close);
            }
            if ((command & 2) != 0) {
                roomName += ",同时电量不足，请更换电池";
            }
        } else if (type == 50) {//人体红外
            icon.setImageResource(R.drawable.human_body_infrared);
            // Types 50, 52, 53 and 55 share a scheme: 1 is the event, 2 is low battery, 3 is both,
            // and for 50, 53 and 55, 0 means it cleared. Any other command adds no text.
            if (command == 1) {
                roomName += "有人靠近";
            } else if (command == 2) {
                roomName += "该换电池啦";
            } else if (command==3){
                roomName+="有人靠近,同时电池快没电了哟";
            }else if (command==0){
                roomName+="人离开了哟";
                icon.setImageResource(R.drawable.peer);
            }
        } else if (type == 52) {//sos
            icon.setImageResource(R.drawable.sos_sensor);
            if (command == 1) {
                roomName += "SOS报警";
            } else if (command==2){
                roomName += "该换电池啦";
            }else if (command==3){
                roomName += "SOS求救,同时电池快没电了哟";
            }
        } else if (type == 53) {//可燃气
            icon.setImageResource(R.drawable.combustible_gas);
            if (command == 1) {
                roomName += "有可燃气体泄露";
            }else if (command==2){
                roomName += "该换电池啦";
            }else if (command==3){
                roomName += "有可燃气体泄露,同时电池快没电了哟";
            }else if (command==0){
                roomName+="可燃气体都消散了哦";
                icon.setImageResource(R.drawable.peer);
            }
        } else if (type == 54) {
            if (command == 1) {
                roomName += "有水溢出";
                icon.setImageResource(R.drawable.water_full);
            }else if (command==2){
                roomName += "该换电池啦";
                icon.setImageResource(R.drawable.water_);
            }else if (command==3){
                roomName += "有水溢出,同时电池快没电了哟";
                icon.setImageResource(R.drawable.water_full);
            }else if (command==0){
                roomName += "水退啦";
                icon.setImageResource(R.drawable.water_);
            }
        } else if (type == 55) {
            icon.setImageResource(R.drawable.smoke_sensor);
            if (command == 1) {
                roomName += "有烟雾冒出";
            }else if (command==2){
                roomName += "该换电池啦";
            }else if (command==3){
                roomName += "有烟雾冒出,同时电池快没电了哟";
            }else if (command==0){
                roomName+="烟雾都消散了哦";
                icon.setImageResource(R.drawable.peer);
            }
        } else if (type == 51) {//温湿度
            icon.setImageResource(R.drawable.temperure_and_humidity);
            // The first 4 hex digits are temperature and the next 4 are humidity, both in
            // hundredths. Casting to short makes values from 0x8000 up negative, and integer
            // division truncates. For example, "0A28" gives 2600 and then 26, while "FF38" gives
            // -200 and then -2.
            String su = swipeData.getHUMITUREDATA();
            String temPost = su.substring(0, 4);
            String hum = su.substring(4, 8);
            int rawTem = Integer.parseInt(temPost, 16);
            short tem = (short) rawTem;
            tem = (short) (tem / 100);
            int rawHum = Integer.parseInt(hum, 16);
            short hu = (short) rawHum;
            hu = (short) (hu / 100);
            if (command==2){
                roomName+="电池电量不足,";
            }
            roomName += "温度:" + tem + "℃," + "湿度:" + hu + "%";
        }else if (type==0x40){
            if (command==0){
                icon.setImageResource(R.drawable.door_lock);
                roomName+=swipeData.getEQUIPMENTNAME()+"关闭";
            }else if (command==1){
                icon.setImageResource(R.drawable.door_unlock);
                roomName+=swipeData.getEQUIPMENTNAME()+"打开";
            }
            String su = swipeData.getHUMITUREDATA();
            if (!TextUtils.isEmpty(su)){
                try{
                    Integer bl=Integer.valueOf(su);
                    if (bl<=15){
                        roomName+=",电量较低";
                    }
                }catch (Exception e){

                }

            }
        }
        message.setText(roomName + " 发出警报,请及时查看");
        swipeLayout.setOnSwipeLayoutChangedListener(onSwipeLayoutChangedListener);
        // The tags hold the position so the shared listeners can find the bean. They stay correct
        // after a removal only because notifyDataSetChanged rebinds every visible row.
        rl_main.setTag(position);
        rl_main.setOnClickListener(onItemClickListener);
        tv_swipe_delete.setTag(position);
        tv_swipe_delete.setOnClickListener(onDeleteListener);
        rl_main.setOnLongClickListener(this);
        return holder.convertView;
    }

    /*
     * 删除button的事件
     * */
    private View.OnClickListener onDeleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any running flash is stopped and mPosition cleared, even when a different row is
            // deleted, because removing a row shifts the flashing index. The bean is removed from
            // the list first and then deleted through the DAO.
            int position = (Integer) v.getTag();
            if (setBackRunnable!=null){
                Commonutils.getHandler().removeCallbacks(setBackRunnable);
                setBackRunnable=null;
                mPosition=-1;
            }
            MagnetAndTimeBean remove = swipeDataList.remove(position);
            notifyDataSetChanged();
            MagnetDao diaDao = MagnetDao.getInstance();
            diaDao.delete(remove);
        }
    };
    /*
     * 修改已查看警报的按钮事件
     * */
    private View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            // Only a click on the flashing row restores white and stops the flash. A click on any
            // other row leaves the flash running.
            if (position==mPosition){
                mRl_main.setBackgroundColor(Color.parseColor("#ffffff"));
                if (setBackRunnable!=null){
                    Commonutils.getHandler().removeCallbacks(setBackRunnable);
                    setBackRunnable=null;
                    mPosition=-1;
                }
            }
            MagnetAndTimeBean tamagnetBean = swipeDataList.get(position);
            MagnetDao diaDao = MagnetDao.getInstance();
            // Marks the bean read in memory and persists it, so a later rebind shows it as already
            // viewed.
            tamagnetBean.setISREADING(1);
            diaDao.update(tamagnetBean);
            // The views are found by child index, where 4 is the message and 3 is the notify text.
            // Changing the child order in lv_swipelayout_item changes which views these casts
            // reach.
            TextView message = (TextView) ((RelativeLayout) v).getChildAt(4);
            message.setVisibility(View.INVISIBLE);
            TextView notify = (TextView) ((RelativeLayout) v).getChildAt(3);
            notify.setText("已查看");
            notify.setTextColor(Color.parseColor("#999999"));
        }
    };
    /*
     * 对左滑出的menu的开关状态进行监听
     * */
    private SwipeLayout.OnSwipeLayoutChangedListener onSwipeLayoutChangedListener = new SwipeLayout.OnSwipeLayoutChangedListener() {
        @Override
        public void onOpen(SwipeLayout swipeLayout) {
            // Closes each previously recorded open layout with animation, then records the newly
            // opened one.
            for (SwipeLayout s : swipeLayoutSet) {
                s.close(true);
            }
            //把打开的那个设置进去
            swipeLayoutSet.add(swipeLayout);
        }

        @Override
        public void onClose(SwipeLayout swipeLayout) {
            //关闭了，就把关闭的去掉，下次打开的话重新保存
            swipeLayoutSet.remove(swipeLayout);
        }
    };

    /*
     * 获取当前打开的个数
     * */
    public int getOpenSwipeLayoutCount() {
        // Counts the layouts recorded as open by onOpen and not yet removed by onClose.
        return swipeLayoutSet.size();
    }

    /*
     * 关闭当前打开的
     * */
    public void closeAllSwipeLayout() {
        // Closes without animation, and entries leave the set only through the onClose callback.
        for (SwipeLayout s : swipeLayoutSet) {
            s.close(false);
        }
    }

    @Override
    public boolean onLongClick(final View v) {
        // A long press asks for confirmation, and on confirm it runs the same removal as the
        // delete button. Returning true consumes the press so no click follows.
        AddFunctionUtils.getAlertDialog(mContext, new Runnable() {
            @Override
            public void run() {
                // The tag is read when the dialog is confirmed, not at press time.
                int position = (Integer) v.getTag();
                if (setBackRunnable!=null){
                    Commonutils.getHandler().removeCallbacks(setBackRunnable);
                    setBackRunnable=null;
                    mPosition=-1;
                }
                MagnetAndTimeBean remove = swipeDataList.remove(position);
                notifyDataSetChanged();
                MagnetDao diaDao = MagnetDao.getInstance();
                diaDao.delete(remove);
            }
        }, "是否删除该条消息");
        return true;
    }
}
