/*
 * Builds the expanded floating panel. The constructor inflates the layout, records its size in
 * static fields, wires the close and back buttons to SuspendWindowManager, and fills a horizontal
 * strip with one tile per stored scene. Tapping a tile's image first sends the scene to the
 * gateway through JsonUtils. It then sends the saved command for each matching sensor-type device
 * and starts a shimmer on the tile's label. Each tile's SceneBean travels as its image view's tag,
 * and clickScene walks the device array that getSensor builds.
 */
package ixmebex.cn.dsns_znjj.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.SceneDao;
import ixmebex.cn.dsns_znjj.dao.SceneDevicesDao;
import ixmebex.cn.dsns_znjj.dao.addscenebeandao.SceneBean;
import ixmebex.cn.dsns_znjj.dao.addscenedevicesbeandao.SceneDevicesBean;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.engine.SuspendWindowManager;
import ixmebex.cn.dsns_znjj.service.FloatWindowService;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.JsonUtils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.view.shimmerview.Shimmer;

import java.util.List;
import java.util.Objects;

public class FloatWindowBigView extends LinearLayout {

    /**
     * 记录大悬浮窗的宽度
     */
    public static int viewWidth;

    /**
     * 记录大悬浮窗的高度
     */
    public static int viewHeight;
    private LinearLayout shortcut_key;
    /**
     * One Shimmer shared by all tiles, so only one label animates at a time.
     */
    private Shimmer shimmer = new Shimmer<>();
    public FloatWindowBigView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatWindowBigView(final Context context) {
        this(context, null);
    }

    public FloatWindowBigView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.float_window_big, this);
        View view = findViewById(R.id.big_window_layout);
        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;
        TextView close = (TextView) findViewById(R.id.close);
        TextView back = (TextView) findViewById(R.id.back);
        // shortcut_key must be assigned before createShortcut runs at the end of the constructor,
        // because every tile is added to it.
        shortcut_key = (LinearLayout) findViewById(R.id.shortcut_key);
        // Close removes both windows before stopping FloatWindowService.
        close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SuspendWindowManager.removeBigWindow(context);
                SuspendWindowManager.removeSmallWindow(context);
                Intent intent = new Intent(getContext(), FloatWindowService.class);
                context.stopService(intent);
                //标记悬浮窗关闭
                SPUtils.put(getContext(),"suspension_window",false);
            }
        });
        // Back swaps the expanded panel for the small window; the service is not stopped here.
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SuspendWindowManager.removeBigWindow(context);
                SuspendWindowManager.createSmallWindow(context);
            }
        });
        /**
         * 创建快捷方式
         */
        createShortcut();
    }

    /**
     * 悬浮窗只显示快捷场景
     */
    private void createShortcut(){
        List<SceneBean> roomBeans = SceneDao.getInstance().queryAll();
        // A null or empty scene list leaves the strip empty.
        if (roomBeans==null || roomBeans.size()==0){return;}
        for (SceneBean sceneBean : roomBeans) {
            int resId;
            // Scene IDs 1 to 4 each get their own icon; every other ID, above 4 or below 1, uses
            // the custom icon.
            if (sceneBean.getSCENE_ID()==1){
                resId = R.drawable.gohome;
            }else if (sceneBean.getSCENE_ID()==2){
                resId = R.drawable.awayhome;
            }else if (sceneBean.getSCENE_ID()==3){
                resId = R.drawable.getup;
            }else if (sceneBean.getSCENE_ID()==4){
                resId = R.drawable.sleep;
            }else if (sceneBean.getSCENE_ID()>4){
                resId = R.drawable.custom;
            }else {
                resId = R.drawable.custom;
            }
            EquipmentSceneLayout scene = getCustomScene(resId,sceneBean.getSCENE_NAME());
            // The clock marker is made visible only when SCENE_TIMEONOFF is 1; otherwise it keeps
            // the layout's default visibility.
            if (sceneBean.getSCENE_TIMEONOFF()==1) {
                scene.getClock().setVisibility(VISIBLE);
            }
            scene.getPatterntv().setTextSize(18);
            scene.getPatterntv().setTextColor(Color.parseColor("#BBBCFE"));
            scene.getPatternIv().setOnClickListener(controlSceneClickListener);
            // The tag carries the SceneBean to controlSceneClickListener, which reads it back on
            // tap.
            scene.getPatternIv().setTag(sceneBean);
            shortcut_key.addView(scene);
        }
    }

    private OnClickListener controlSceneClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            SceneBean sceneBean = (SceneBean) v.getTag();
            JsonUtils utils = JsonUtils.getInstance();
            clickScene(utils, sceneBean);
            // A running animation is cancelled before the shared Shimmer is started on the new
            // label.
            if (shimmer.isAnimating()) {
                shimmer.cancel();
            }
            // The label is reached by climbing three parents from the image view, so this relies
            // on EquipmentSceneLayout holding its image exactly three levels deep.
            shimmer.start((TextView) ((EquipmentSceneLayout)v.getParent().getParent().getParent()).getPatterntv());
        }
    };


    /**
     * A null scene shows the offline toast. A scene with no devices in SceneDevicesDao shows the
     * empty-scene toast and sends nothing. Otherwise the scene command goes out first, then a
     * deviceMagnetModify with the scene's stored command for each sensor-type device whose short
     * MAC appears in the scene.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void clickScene(JsonUtils utils,SceneBean sceneBean) {
        if (sceneBean != null) {
            SceneDevicesDao sceneDevicesBeanDao = SceneDevicesDao.getInstance();

            //读取sqlite中场景包含的设备
            List<SceneDevicesBean> sceneDevicesBeans = sceneDevicesBeanDao.query(sceneBean.getSCENE_ID());

            if (sceneDevicesBeans != null && sceneDevicesBeans.size() > 0) {
                utils.controlScene(sceneBean.getSCENE_ID(), sceneBean.getSCENE_NAME());
                SparseArray<EquipmentBean> sensor = getSensor();
                // With no sensor-type devices the scene command has already been sent, so
                // returning here skips only the per-device step.
                if (sensor == null || sensor.size() == 0) return;
                int count = sensor.size();
                // Keys run 0 to count-1 because getSensor inserts at data.size(), so get(i)
                // reaches every entry; the inner loop stops at the first scene device with the
                // same short MAC.
                for (int i = 0; i < count; i++) {
                    EquipmentBean equipmentBeanShort = sensor.get(i);

                    for (SceneDevicesBean sceneDevicesBean : sceneDevicesBeans) {
                        if (equipmentBeanShort != null && Objects.equals(equipmentBeanShort.getEQUIPMENT_SHORT_MAC(), sceneDevicesBean.getEQUIPMENT_SHORT_MAC())) {
                            utils.deviceMagnetModify(equipmentBeanShort.getDevicesName(), equipmentBeanShort.get_ROOMID(), equipmentBeanShort.getEQUIPMENT_SHORT_MAC(), equipmentBeanShort.getTYPE(), sceneDevicesBean.getEQUIPMENT_CMD());
                            break;
                        }
                    }
                }
                sensor.clear();
                sceneDevicesBeans.clear();
            } else {

                Commonutils.showToast(getContext(), "该场景未添加任何设备");
            }
        } else {
            Commonutils.showToast(getContext(), "网关不在线，未获取到数据");
        }
    }


    /**
     * 查找设备
     */
    private SparseArray<EquipmentBean> getSensor() {
        // Returns null when the DAO returns null. Otherwise it returns a dense array of the
        // devices whose EQUIPMENT_TYPE is one of the six listed codes; for example, three matches
        // get keys 0, 1 and 2.
        SparseArray<EquipmentBean> data = null;
        EquipmentDao equipmentBeanDao = EquipmentDao.getInstance();
        List<EquipmentBean> queryAll = equipmentBeanDao.queryAll();
        if (queryAll!=null) {
            data = new SparseArray<EquipmentBean>();
            for (EquipmentBean equipmentBean : queryAll) {
                int equipmentType = equipmentBean.getEQUIPMENT_TYPE();
                if (equipmentType == 0x31 || equipmentType == 0x32 || equipmentType == 0x34 || equipmentType == 0x35 || equipmentType == 0x36 || equipmentType == 0x37) {
                    data.put(data.size(), equipmentBean);
                }
            }
            queryAll.clear();
        }
        return data;
    }

    public EquipmentSceneLayout getCustomScene(int drawableId, String patternName){
        //获取窗口宽度，然后设置layout参数， 分四块进行分布
        int width = (Commonutils.getWindowsWidth(getContext()) - 15) / 4 - 4;

        // MATCH_PARENT is replaced by the computed width right after, so only the height stays
        // WRAP_CONTENT.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.width = width;
        EquipmentSceneLayout view = new EquipmentSceneLayout(getContext());
        view.setLayoutParams(params);
        view.getPatternIv().setClickable(true);
        view.getPatternIv().setFocusable(true);
        view.getPatternIv().setImageResource(drawableId);
        view.getPatterntv().setText(patternName);
        return view;
    }
}
