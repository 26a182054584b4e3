/*
 * Shows scenes as swipeable rows, each with its name plus "模式", a trigger description, an optional
 * time range and a background picture. Tapping the background runs the scene through JsonUtils,
 * and the edit icon opens ModifyNewSceneActivity with that scene. The swipe-revealed delete button
 * asks JsonUtils to remove the scene. Each listener reads its SceneBean from the tag set on its
 * view in getView. Opening one row closes any other open row. A timestamp kept in SPUtils under
 * "CONTROLSCENECLICK" allows at most one scene run per 5 seconds; the constructor resets it to "0"
 * so the first tap always goes through.
 */
package ixmebex.cn.dsns_znjj.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.ModifyNewSceneActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.RoomDao;
import ixmebex.cn.dsns_znjj.dao.addscenebeandao.SceneBean;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.CommonViewHolder;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.JsonUtils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.view.SwipeLayout;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SceneAdapter extends BaseAdapter implements View.OnClickListener{
    private List<SceneBean> sceneBeans;
    /**
     * Fallback backgrounds for custom scenes, keyed 0 to 3. Using size() as the key gives
     * consecutive keys in insertion order.
     */
    private SparseArray<Integer> sparseArray;
    /**
     * Rows currently swiped open; the swipe listener fills and drains it.
     */
    private Set<SwipeLayout> swipeLayoutSet;
    /**
     * Index of the next fallback background. It advances each time a custom scene row is bound, so
     * neighbouring custom rows get different pictures.
     */
    private int bitmapPosition;
    private Context mContext;

    public SceneAdapter(List<SceneBean> sceneBeans,Context context) {
        //点击场景标记
        SPUtils.put(Smart360Application.instance, "CONTROLSCENECLICK", "0");
        //将图片装入集合中
        sparseArray = new SparseArray<>();
        sparseArray.put(sparseArray.size(), R.drawable.scene_one);
        sparseArray.put(sparseArray.size(), R.drawable.scene_two);
        sparseArray.put(sparseArray.size(), R.drawable.scene_three);
        sparseArray.put(sparseArray.size(), R.drawable.scene_four);

        swipeLayoutSet = new HashSet<>();

        bitmapPosition = 0;
        this.sceneBeans = sceneBeans;
        this.mContext = context;
    }

    public void setSceneBeans(List<SceneBean> sceneBeans) {
        this.sceneBeans = sceneBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sceneBeans == null ? 0 : sceneBeans.size();
    }

    @Override
    public SceneBean getItem(int position) {
        return sceneBeans == null ? null : sceneBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SceneBean sceneBean = sceneBeans.get(position);

        CommonViewHolder holder = CommonViewHolder.createCVH(convertView, parent, R.layout.scene_list_item);

        //滑动布局
        SwipeLayout swipeLayout = holder.getView(R.id.scene_layout);
        // A recycled row may still be swiped open, so it is closed without animation before it is
        // reused.
        swipeLayout.close(false);

        //编辑场景
        ImageView edit_scene = holder.getIv(R.id.edit_scene);
        // The scene rides on the view's tag, so one shared listener instance can serve every row.
        edit_scene.setTag(sceneBean);
        edit_scene.setOnClickListener(this);

        //场景名称
        TextView mode_name = holder.getTv(R.id.mode_name);
        mode_name.setText(sceneBean.getSCENE_NAME() + "模式");

        //执行时间
        TextView scene_time = holder.getTv(R.id.scene_time);

        //执行设备
        TextView equipment_name = holder.getTv(R.id.equipment_name);

        //添加滑动监听
        swipeLayout.setOnSwipeLayoutChangedListener(onSwipeLayoutChangedListener);

        //场景背景
        RelativeLayout scene_background = holder.getView(R.id.scene_background);
        scene_background.setTag(sceneBean);

        // Fills the trigger text, the time line and the background, which all depend on the
        // scene's fields.
        setSwitch(sceneBean, scene_time, equipment_name, scene_background);

        //点击场景背景
        scene_background .setOnClickListener(clickSceneLantach);

        //删除
        TextView tv_swipe_delete = holder.getTv(R.id.tv_swipe_delete);
        tv_swipe_delete.setTag(sceneBean);
        tv_swipe_delete.setOnClickListener(deleteSceneClickListener);

        return holder.convertView;
    }

    //场景状态切换
    @SuppressLint("SetTextI18n")
    private void setSwitch(SceneBean sceneBean, TextView scene_time, TextView equipment_name, RelativeLayout scene_background) {
        //场景触发类型
        Integer scene_timeonoff = sceneBean.getSCENE_TIMEONOFF();
        // With no trigger type, only the background section below is applied.
        if (scene_timeonoff != null){
            switch (sceneBean.getSCENE_TIMEONOFF()){
                case 1://闹钟(时间)
                    equipment_name.setText("闹钟(时间)");
                    scene_time.setVisibility(View.VISIBLE);
                    scene_time.setText(sceneBean.getSCENE_TIME());
                    break;
                case 5://温度触发
                case 6://湿度触发
                case 10://门磁触发
                case 11://SOS触发
                    //执行设备
                    String equipmentName = getEquipmentName(sceneBean.getEQUIPMENT_SHORT_MAC());

                    String equipmentType;
                    if (sceneBean.getSCENE_TIMEONOFF() == 5) {
                        equipmentType = "温度触发";
                    } else {
                        if (sceneBean.getSCENE_TIMEONOFF() == 6) {
                            equipmentType = "湿度触发";
                        } else {
                            if (sceneBean.getSCENE_TIMEONOFF() == 10) {
                                equipmentType = "门磁触发";
                            } else {
                                equipmentType = "SOS触发";
                            }
                        }
                    }
                    equipment_name.setText(equipmentName + equipmentType);


                    //执行时间
                    if (sceneBean.getTIME_CONDITION().split("_")[0].equals("0")) {//不带时间段
                        scene_time.setVisibility(View.GONE);
                    } else {//带时间段
                        String[] sceneTimes = getSceneTime(sceneBean.getTIME_CONDITION());
                        // A window that starts and ends at "12:00:00" is the all-day marker, so no
                        // time is shown.
                        if (sceneTimes[0].equals("12:00:00") & sceneTimes[1].equals("12:00:00")) {//全天
                            scene_time.setVisibility(View.GONE);
                        } else {//非全天
                            scene_time.setVisibility(View.VISIBLE);
                            scene_time.setText(sceneTimes[0] + "~" + sceneTimes[1]);
                        }
                    }
                    break;
                // Any other trigger code is shown as a manual scene with no device text.
                default://手动
                    scene_time.setVisibility(View.VISIBLE);
                    scene_time.setText("手动");
                    equipment_name.setText("");
                    break;
            }
        }

        //场景背景
        switch (sceneBean.getSCENE_ID()) {
            case 1://回家
                scene_background.setBackgroundResource(R.drawable.go_home);
                break;
            case 2://离家
                scene_background.setBackgroundResource(R.drawable.away_home);
                break;
            case 3://我们睡觉吧
                scene_background.setBackgroundResource(R.drawable.our_sleepping);
                break;
            case 4://起床
                scene_background.setBackgroundResource(R.drawable.get_up);
                break;
            default://其它自定义
                Integer bitmapRes = sparseArray.get(bitmapPosition);
                scene_background.setBackgroundResource(bitmapRes);
                bitmapPosition++;
                // This wraps after the fourth image. For example, at index 3 the row gets
                // scene_four and the next custom row starts again at scene_one.
                if (bitmapPosition > 3) {
                    bitmapPosition = 0;
                }
                break;
        }
    }

    //从TIME_CONDITION中取出开始和结束时间
    private String[] getSceneTime(String time_condition) {
        // Both times default to the all-day marker. They are replaced only when the string splits
        // into exactly three parts, so "1_08:00:00" keeps the defaults.
        String[] time = new String[]{"12:00:00","12:00:00"};//12:00是全天
        if (!TextUtils.isEmpty(time_condition)) {
            String[] split = time_condition.split("_");
            if (split.length == 3) {
                time[0] = split[1];
                time[1] = split[2];
            }
        }
        return time;
    }

    //获取设备名称
    private String getEquipmentName(Integer equipment_short_mac) {
        // Builds the room's display name plus the device name by looking up the device by short
        // MAC, then its room. Any missing link yields "".
        String name = "";
        if (equipment_short_mac != null) {
            EquipmentBean query = EquipmentDao.getInstance().query(equipment_short_mac);
            if (query != null) {
                RoomBean roombean = RoomDao.getInstance().query(query.getROOM_ID());
                if (roombean!=null){
                    String roomName = AddFunctionUtils.getRoomName(roombean.getROOM_NAME());
                    name = roomName + query.getDevicesName();
                }
            }
        }
        return name;
    }

    @Override
    public void onClick(View v) {
        // Only the edit icon uses this listener, and its tag is the row's SceneBean, which is
        // passed on as the "MODIFY_NEW_SCENE" extra.
        Intent intent = new Intent(mContext, ModifyNewSceneActivity.class);
        intent.putExtra("MODIFY_NEW_SCENE", (SceneBean)v.getTag());
        mContext.startActivity(intent);
    }

    private SwipeLayout.OnSwipeLayoutChangedListener onSwipeLayoutChangedListener = new SwipeLayout.OnSwipeLayoutChangedListener() {
        @Override
        public void onOpen(SwipeLayout swipeLayout) {
            //swipeLayout开启的时候要关闭其他的swipeLayout
            for (SwipeLayout item : swipeLayoutSet) {
                item.close(true);
            }

            swipeLayoutSet.add(swipeLayout);
        }

        @Override
        public void onClose(SwipeLayout swipeLayout) {
            //关闭的从集合中删除
            swipeLayoutSet.remove(swipeLayout);
        }
    };

    //点击场景背景
    private View.OnClickListener clickSceneLantach = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The background's direct parent in the row layout is the SwipeLayout.
            SwipeLayout swipeLayout = (SwipeLayout) v.getParent();
            // A tap on an open row only closes it and does not run the scene.
            if (swipeLayout.getCurrentState() == SwipeLayout.DragState.OPEN) {
                swipeLayout.close(true);
            } else {
                // Compares against the last stored run time. If the last run was at t, a tap at
                // t+3000 shows the wait toast, while a tap at t+6000 runs the scene and stores the
                // new time.
                if (System.currentTimeMillis() - Long.valueOf(SPUtils.getString(Smart360Application.instance, "CONTROLSCENECLICK")) <= 5000) {
                    Commonutils.showToast(Smart360Application.instance, "请设备响应后再操作");
                    return;
                }
                // The time is stored before the request is sent, so rapid repeat taps are already
                // blocked.
                SPUtils.put(Smart360Application.instance, "CONTROLSCENECLICK", System.currentTimeMillis() + "");
                SceneBean sceneBean = (SceneBean) v.getTag();
                JsonUtils.getInstance().controlScene(sceneBean.getSCENE_ID(), sceneBean.getSCENE_NAME());
            }
        }
    };

    //删除场景
    private View.OnClickListener deleteSceneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SceneBean sceneBean = (SceneBean) v.getTag();
            // The delete button sits two levels below the SwipeLayout in the row layout.
            SwipeLayout swipeLayout = (SwipeLayout) v.getParent().getParent();
            // The row is closed first, whether or not the delete goes ahead.
            swipeLayout.close(true);
            // IDs 1 to 4 are the default scenes, which are refused here.
            if (sceneBean.getSCENE_ID()<=4){
                Commonutils.showToast(Smart360Application.instance, "默认场景不能删除");
                return;
            }
            JsonUtils.getInstance().deleteScene(sceneBean.getSCENE_ID());
        }
    };
}
