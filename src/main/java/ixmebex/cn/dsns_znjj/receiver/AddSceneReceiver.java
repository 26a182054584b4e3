/*
 * Receives a broadcast carrying a JSON-encoded scene, turns it into an EquipmentSceneLayout tile
 * and inserts it into the scene grid passed to the constructor. The tile's image view holds a
 * SceneBean tag that the tap and long-press listeners read back. A tap runs the scene through
 * JsonUtils, pushes each matching sensor's stored command and flashes the tile's label with the
 * shared Shimmer. A long press opens EditSceneCustomDialog. Taps are rate-limited through one
 * timestamp kept in SPUtils under CONTROLSCENECLICK, so the limit is shared by every tile.
 */
package ixmebex.cn.dsns_znjj.receiver;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import com.google.gson.Gson;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.bean.AddSceneOperation;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.SceneDevicesDao;
import ixmebex.cn.dsns_znjj.dao.addscenebeandao.SceneBean;
import ixmebex.cn.dsns_znjj.dao.addscenedevicesbeandao.SceneDevicesBean;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.JsonUtils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.view.EditSceneCustomDialog;
import ixmebex.cn.dsns_znjj.view.EquipmentSceneLayout;
import ixmebex.cn.dsns_znjj.view.shimmerview.Shimmer;

import java.util.List;
import java.util.Objects;

/**
 * 增加场景广播接收者 用于场景添加后 直接添加在场景列表
 */

public class AddSceneReceiver extends BroadcastReceiver {
    /**
     * These fields are set only by the three-argument constructor, which must be the one used.
     * onReceive, getCustomScene and both listeners dereference them, and the no-argument
     * constructor leaves them null.
     */
    private GridLayout new_scene_gl;
    private Context context;
    private Shimmer shimmer;
    public AddSceneReceiver() {
    }
    public AddSceneReceiver(GridLayout new_scene_gl, Context context, Shimmer shimmer) {
        this.new_scene_gl = new_scene_gl;
        this.context = context;
        this.shimmer = shimmer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //获取数据
        String addScenetofragment = intent.getStringExtra("addscenetofragment");
        Gson gson = new Gson();
        // The extra must be a JSON string matching AddSceneOperation, since the parsed result is
        // used without a null check.
        AddSceneOperation addSceneOperation = gson.fromJson(addScenetofragment, AddSceneOperation.class);
        EquipmentSceneLayout customScene = getCustomScene(R.drawable.custom, addSceneOperation.getSCENENAME());
        int scenetimeonoff = addSceneOperation.getSCENETIMEONOFF();
        // A SCENETIMEONOFF value of 1 shows the clock icon; any other value hides it but keeps its
        // space, because INVISIBLE is used rather than GONE.
        if (scenetimeonoff == 1){
            customScene.getClock().setVisibility(View.VISIBLE);
        }else {
            customScene.getClock().setVisibility(View.INVISIBLE);
        }
        customScene.getPatterntv().setTextSize(18);
        customScene.getPatterntv().setTextColor(Color.parseColor("#BBBCFE"));
        customScene.getPatternIv().setClickable(true);
        customScene.getPatternIv().setFocusable(true);
        customScene.getPatternIv().setOnClickListener(controlSceneClickListener);
        customScene.getPatternIv().setOnLongClickListener(editCustomSceneClickListener);
        //添加tag 用于编辑界面使用
        SceneBean sceneBean = new SceneBean(Integer.valueOf(addSceneOperation.getSCENEID()), addSceneOperation.getSCENENAME(),
                addSceneOperation.getSCENETIMEONOFF(), addSceneOperation.getSCENETIME(), 0, "", 0, 0, "");
        customScene.getPatternIv().setTag(sceneBean);
        //添加控件
        int childCount = new_scene_gl.getChildCount();
        new_scene_gl.addView(customScene, childCount - 1);
    }
    /**
     * 自定义场景     --- 添加新的场景进来
     * @param i 图标资源
     * @param s 场景名称
     * @return 场景控件
     */
    public  EquipmentSceneLayout getCustomScene(int i,String s){
        //得到屏幕宽度
        int windowsWidth = Commonutils.getWindowsWidth(context);
        LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width =  windowsWidth/2 ;
        EquipmentSceneLayout customScene = new EquipmentSceneLayout(context);
        customScene.setLayoutParams(layoutParams);
        //设置图标
        customScene.getPatternIv().setClickable(true);
        customScene.getPatternIv().setFocusable(true);
        customScene.getPatternIv().setImageResource(i);
        customScene.getPatterntv().setText(s);
        return customScene;
    }
    /**
     * Collects equipment whose type is one of the listed codes into a SparseArray keyed 0, 1, 2…
     * in query order, so callers can index it like a list. Returns null when the DAO returns null,
     * and clears the queried list afterwards.
     */
    private SparseArray<EquipmentBean> getSensor() {
        // 得到数据库所有属性
        List<EquipmentBean> list = EquipmentDao.getInstance().queryAll();
        SparseArray<EquipmentBean> arraySsensor = null;
        if (list != null) {
            arraySsensor = new SparseArray<>();
            int j = 0;
            for (int i = 0, len = list.size(); i < len; i++) {
                EquipmentBean bean = list.get(i);
                int EQUIPMENT_TYPE = bean.getEQUIPMENT_TYPE();
                if (EQUIPMENT_TYPE == 49
                        | EQUIPMENT_TYPE == 50
                        | EQUIPMENT_TYPE == 52
                        | EQUIPMENT_TYPE == 53
                        | EQUIPMENT_TYPE == 54
                        | EQUIPMENT_TYPE == 55) {
                    arraySsensor.put(j, bean);
                    j++;
                }
            }
            list.clear();
        }
        return arraySsensor;
    }
    /**=======================================================动态场景点击事件============================================================*/

    /**
     * 点击场景=================================================================================
     */
    private View.OnClickListener controlSceneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This is the SceneBean set as the tag in onReceive; a null tag reaches clickScene as
            // null and shows the reconnect message.
            SceneBean sceneBean = (SceneBean) v.getTag();
            JsonUtils jsonUtils = JsonUtils.getInstance();
            clickScene(jsonUtils, sceneBean);
            //点击闪闪一下
            if(shimmer.isAnimating()){
                shimmer.cancel();
            }
            shimmer.start(((EquipmentSceneLayout)v.getParent().getParent().getParent()).getPatterntv());
        }
    };

    /**
     * 自定义场景,编辑,长按编辑事件
     */
    private View.OnLongClickListener editCustomSceneClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            SceneBean sceneBean = (SceneBean) v.getTag();
            // The dialog is given the scene and its tile, found three parents above the image
            // view; the callbacks set below only dismiss it.
            final EditSceneCustomDialog dialog = new EditSceneCustomDialog(context, sceneBean, (EquipmentSceneLayout) v.getParent().getParent().getParent());
            dialog.setTitle("自定义场景修改");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            //两个按钮点击事件
            dialog.setSureOrDeleteClickListener(new EditSceneCustomDialog.SureOrDeleteClickListener() {
                @Override
                public void sure() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                @Override
                public void delete() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            // Returning true consumes the long press, so the tap listener does not also fire.
            return true;
        }
    };

    /**
     * 点击场景后调用此方法
     *
     * @param jsonUtils
     * @param sceneBean 用来保存场景信息
     *                  1.控制场景
     *                  2.控制状态
     */
    @TargetApi(19)
    private void clickScene(JsonUtils jsonUtils, SceneBean sceneBean) {
        // There are three outcomes: with no bean a reconnect message is shown, and a scene with no
        // stored devices shows an empty-scene message. Otherwise the scene runs, subject to the
        // five-second limit.
        if (sceneBean != null) {
            SceneDevicesDao sceneDevicesDao = SceneDevicesDao.getInstance();
            int scene_id = sceneBean.getSCENE_ID();
            List<SceneDevicesBean> sceneDevicesBeanList = sceneDevicesDao.query(scene_id);
            if (sceneDevicesBeanList != null && sceneDevicesBeanList.size() > 0) {
                //读取上一次点击的时间
                long lastclicktime = 0;
                // The stored timestamp is kept as a string and parsed here, so the preference must
                // hold a number. A stored 0 leaves lastclicktime at 0, so the tap passes the
                // check.
                Long lastclicktime_sp = Long.valueOf(SPUtils.getString(Smart360Application.instance, "CONTROLSCENECLICK")) ;
                if (lastclicktime_sp != 0) {
                    lastclicktime = lastclicktime_sp;
                }
                //点击间隔大于五秒
                long currentTimeMillis = System.currentTimeMillis();
                // If the last run was at 10,000 ms and the tap comes at 14,000 ms, the gap is
                // 4,000, not above 5,000, so only a toast is shown. A tap at 15,001 ms runs the
                // scene.
                if (currentTimeMillis - lastclicktime > 5000) {
                    jsonUtils.controlScene(sceneBean.getSCENE_ID() , sceneBean.getSCENE_NAME());
                    // After the scene command, each sensor is matched to the scene's devices by
                    // short MAC. The first match sends that scene device's EQUIPMENT_CMD for the
                    // sensor, and the inner loop then stops.
                    SparseArray<EquipmentBean> sensorList = getSensor();
                    if (sensorList != null && sensorList.size() != 0) {
                        // Indexes 0 to size - 1 hit every entry because getSensor assigns
                        // consecutive keys from 0.
                        for (int i = 0, size = sensorList.size(); i < size; i++) {
                            EquipmentBean equipmentBean = sensorList.get(i);
                            for (SceneDevicesBean sceneDevicesBean : sceneDevicesBeanList) {
                                if (equipmentBean != null) {
                                    if (Objects.equals(equipmentBean.getEQUIPMENT_SHORT_MAC(), sceneDevicesBean.getEQUIPMENT_SHORT_MAC())) {
                                        jsonUtils.deviceMagnetModify(equipmentBean.getDevicesName(), equipmentBean.get_ROOMID(),equipmentBean.getEQUIPMENT_SHORT_MAC(), equipmentBean.getTYPE(), sceneDevicesBean.getEQUIPMENT_CMD());
                                        break;
                                    }
                                }
                            }
                        }
                        sensorList.clear();
                        sceneDevicesBeanList.clear();
                    }
                    // The timestamp is saved whenever the scene runs, even when no sensor matched,
                    // which restarts the five-second window.
                    SPUtils.put(Smart360Application.instance, "CONTROLSCENECLICK", System.currentTimeMillis() + "");
                } else {
                    Commonutils.showToast(Smart360Application.instance, "请5s之后再操作，亲亲哦");
                }
            } else {
                Commonutils.showToast(context, "该场景未添加任何设备");
            }
        } else {
            Commonutils.showToast(context, "断开连接，请重新登录");
        }
    }
}
