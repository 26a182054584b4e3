/*
 * Shows the scene screen. It has four fixed scene buttons (IDs 1 to 4) whose labels and clock
 * icons come from stored SceneBean records. Below them is a grid with one tile per scene whose ID
 * is above 4, followed by a trailing tile that opens the add-scene screen. onCreateView builds the
 * screen from SceneDao, then listens through two local broadcast receivers and an EventBus
 * subscription; onMessage rebuilds the grid, and receiveEvent inserts or updates a single scene in
 * place. A tap sends the scene through JsonUtils.controlScene, swaps the button art, shimmers its
 * label and reverts after five seconds; a long press opens the modify screen with the scene
 * record.
 */
package ixmebex.cn.dsns_znjj.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.AddNewSceneActivity;
import ixmebex.cn.dsns_znjj.activity.ModifyNewSceneActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.bean.AddSceneBeanOpration;
import ixmebex.cn.dsns_znjj.bean.AllDevicesBean;
import ixmebex.cn.dsns_znjj.dao.SceneDao;
import ixmebex.cn.dsns_znjj.dao.SceneDevicesDao;
import ixmebex.cn.dsns_znjj.dao.addscenebeandao.SceneBean;
import ixmebex.cn.dsns_znjj.dao.addscenedevicesbeandao.SceneDevicesBean;
import ixmebex.cn.dsns_znjj.receiver.AddSceneReceiver;
import ixmebex.cn.dsns_znjj.receiver.ModifySceneReceiver;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.JsonUtils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.utils.ViewFindUtils;
import ixmebex.cn.dsns_znjj.view.EquipmentSceneLayout;
import ixmebex.cn.dsns_znjj.view.shimmerview.Shimmer;
import ixmebex.cn.dsns_znjj.view.shimmerview.ShimmerTextView;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SceneFrgment extends Fragment implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Host activity captured in onAttach; used for shared-preference access, guide padding and the
     * modify-scene intent.
     */
    private Activity context;
    private View view;
    private ImageView go_home, away_home, get_up, sleepping;
    private LinearLayout oreteni;
    private AddSceneReceiver addSceneReceiver;
    private GridLayout new_scene_gl;
    private ModifySceneReceiver modifySceneReceiver;
    private EventBus eventBus;
    private View have_add_scene;
    private View add_scene_back;
    /**
     * Clock icons of the four fixed buttons, looked up in initClock before initData needs them.
     */
    private ImageView clock1, clock2, clock3, clock4;
    /**
     * Set only in onLongClick, to the tile that was long-pressed.
     */
    private EquipmentSceneLayout equipmentSceneLayout;
    private SceneDao sceneBeanDao;
    /**
     * The image view currently blinking from onResume, kept so removeCallBacks can stop it later.
     */
    private ImageView patternIv;
    /**
     * One Shimmer is shared by every scene button, so starting it on one label cancels any label
     * still shimmering.
     */
    private Shimmer shimmer = new Shimmer<ShimmerTextView>();
    /**
     * Pending five-second revert posted by clickScene; non-null while a scene is shown as running,
     * and reset to null by the runnable itself.
     */
    private Runnable removeStart;
    /**
     * Click handler for custom scene tiles; it reads the SceneBean that initData or receiveEvent
     * stored as the tag on the tile's image.
     */
    private View.OnClickListener controlSceneClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            SceneBean sceneBean = (SceneBean) v.getTag();

            JsonUtils instance = JsonUtils.getInstance();

            clickScene(instance, sceneBean, v);
        }
    };

    /**
     * Click handler for the trailing add-scene tile; it stops the onResume blink first so it does
     * not keep running after the screen is left.
     */
    private View.OnClickListener addNewSceneClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            removeCallBacks();
            Commonutils.startActivity(getActivity(), AddNewSceneActivity.class);
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }


    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The DAO must be set before addView, because initClock and initData both query it.
        sceneBeanDao = SceneDao.getInstance();

        view = inflater.inflate(R.layout.fragment_scene, null);
        // Views are looked up here, before the receivers are built, because both receivers are
        // handed new_scene_gl and oreteni and would otherwise receive null.
        addView();

        /**
         * 监听添加场景的广播
         */
        addSceneReceiver = new AddSceneReceiver(new_scene_gl, context, shimmer);
        IntentFilter intentFilter = new IntentFilter("addscenetofragment");
        // Registered on the application-wide LocalBroadcastManager and removed again in onDestroy.
        LocalBroadcastManager.getInstance(Smart360Application.instance).registerReceiver(addSceneReceiver, intentFilter);

        /**
         * 监听修改场景的广播
         */
        modifySceneReceiver = new ModifySceneReceiver(oreteni, new_scene_gl);
        IntentFilter filter = new IntentFilter();
        filter.addAction("MODIFYSCENETOFRAGMENT");
        filter.addAction("DELETESCENEBEAN");
        // One receiver handles both the modify and the delete actions.
        LocalBroadcastManager.getInstance(Smart360Application.instance).registerReceiver(modifySceneReceiver, filter);


        //注册接收数据的事件
        eventBus = EventBus.getDefault();
        // Subscribes onMessage and receiveEvent; the matching unregister is in onDestroy.
        eventBus.register(this);


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the guide views are looked up again and their padding and
        // listeners are reset each time.
        initViewVisibility();
        // Until the second guide step is dismissed, the last grid child blinks. initData always
        // appends the add-scene tile last, so that tile is the one that blinks.
        boolean add_scene_back = SPUtils.getBoolean(Smart360Application.instance, "ADD_SCENE_BACK");
        if (!add_scene_back) {
            int childCount = new_scene_gl.getChildCount();
            // An empty grid has nothing to blink.
            if (childCount == 0) return;
            EquipmentSceneLayout childAt = (EquipmentSceneLayout) new_scene_gl.getChildAt(childCount - 1);
            patternIv = childAt.getPatternIv();
            if (patternIv == null) return;
            // Fades from opaque to transparent in 100 ms and back, endlessly, until
            // removeCallBacks clears it.
            AlphaAnimation animation = new AlphaAnimation(1f, 0f);
            animation.setDuration(100);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setFillAfter(true);
            patternIv.startAnimation(animation);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the label shimmer and the blink so neither runs while the fragment is paused.
        if (shimmer != null && shimmer.isAnimating()) {
            shimmer.cancel();
        }
        removeCallBacks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onCreateView; the receivers were registered on the same
        // application-level manager.
        eventBus.unregister(this);
        //广播取消
        LocalBroadcastManager.getInstance(Smart360Application.instance).unregisterReceiver(addSceneReceiver);
        LocalBroadcastManager.getInstance(Smart360Application.instance).unregisterReceiver(modifySceneReceiver);
        if (shimmer.isAnimating())
            shimmer.cancel();
        removeCallBacks();
    }

    /**
     * 获得组件，设置相关属性 显示控件
     */
    private void initViewVisibility() {
        // First-use guide: have_add_scene is the first step, and tapping it reveals add_scene_back
        // (see onClick).
        add_scene_back = ViewFindUtils.find(view, R.id.add_scene_back);
        add_scene_back.setOnClickListener(this);

        //动态设置paddingTop
        have_add_scene = ViewFindUtils.find(view, R.id.have_add_scene);
        // Gives the guide view a top padding that AddFunctionUtils derives from the view with id
        // get_height.
        AddFunctionUtils.setPadding(context, view, R.id.get_height, have_add_scene, 0);//通过代码获得组件后，一定要记得设置事件
        have_add_scene.setOnClickListener(this);
        boolean have_add = SPUtils.getBoolean(context, "HAVE_ADD_SCENE");
        // Shows the first guide step only until the HAVE_ADD_SCENE flag is saved in onClick.
        if (!have_add) {
            have_add_scene.setVisibility(View.VISIBLE);

        }
    }

    /**
     * 处理扩展按钮控件
     */
    private void addView() {

        // Each fixed button takes a tap (run scene) and a long press (edit scene) through this
        // fragment's onClick and onLongClick.
        go_home = (ImageView) ViewFindUtils.find(view, R.id.go_home);
        go_home.setOnClickListener(this);
        go_home.setOnLongClickListener(this);

        away_home = (ImageView) ViewFindUtils.find(view, R.id.away_home);
        away_home.setOnClickListener(this);
        away_home.setOnLongClickListener(this);

        get_up = (ImageView) ViewFindUtils.find(view, R.id.get_up);
        get_up.setOnClickListener(this);
        get_up.setOnLongClickListener(this);

        sleepping = (ImageView) ViewFindUtils.find(view, R.id.sleepping);
        sleepping.setOnClickListener(this);
        sleepping.setOnLongClickListener(this);

        oreteni = (LinearLayout) ViewFindUtils.find(view, R.id.oreteni);
        // Must run before initData, which writes into clock1 to clock4 and would fail on null
        // fields.
        initClock();

        new_scene_gl = (GridLayout) ViewFindUtils.find(view, R.id.new_scene_gl);
        initData();
    }


    /**
     * 显示场景列表
     */
    private void initData() {
        // Fills the screen from the database: scenes with an ID above 4 become new grid tiles, and
        // lower IDs only relabel the fixed buttons.
        List<SceneBean> list = sceneBeanDao.queryAll();
        if (list != null) {
            for (SceneBean sceneBean : list) {
                // Custom tiles start gray, with their SceneBean as the image tag so click and
                // long-click handlers can find the scene.
                if (sceneBean.getSCENE_ID() > 4) {      //自定义场景（编号大于4）
                    EquipmentSceneLayout equipmentLayout = getCustomScene(R.drawable.custom_gray, sceneBean.getSCENE_NAME());
                    ImageView clock = equipmentLayout.getClock();
                    switchClockImage(sceneBean, clock);
                    equipmentLayout.getPatterntv().setTextSize(18);
                    equipmentLayout.getPatterntv().setTextColor(Color.parseColor("#BBBCFE"));
                    equipmentLayout.getPatternIv().setOnClickListener(controlSceneClickListener);
                    equipmentLayout.getPatternIv().setOnLongClickListener(this);
                    equipmentLayout.getPatternIv().setTag(sceneBean);
                    new_scene_gl.addView(equipmentLayout);
                } else {   //存放前四个已有的场景按钮，便判断用
                    ImageView clock;
                    ShimmerTextView shimmerTextView = null;
                    // The label of a fixed button is child 1 of the button's grandparent, so the
                    // layout nesting must stay as it is. Any ID of 4 or below that is not 1, 2 or
                    // 3, including 0 or negatives, falls into default and writes to the get_up
                    // button.
                    switch (sceneBean.getSCENE_ID()) {
                        case 1:
                            clock = clock1;
                            ViewGroup parent2 = (ViewGroup) go_home.getParent();
                            ViewGroup parent2_1 = (ViewGroup) parent2.getParent();
                            shimmerTextView = (ShimmerTextView) parent2_1.getChildAt(1);
                            break;
                        case 2:
                            clock = clock2;
                            ViewGroup parent1 = (ViewGroup) away_home.getParent();
                            ViewGroup parent1_1 = (ViewGroup) parent1.getParent();
                            shimmerTextView = (ShimmerTextView) parent1_1.getChildAt(1);
                            break;
                        case 3:
                            clock = clock3;
                            ViewGroup parent3 = (ViewGroup) sleepping.getParent();
                            ViewGroup parent3_1 = (ViewGroup) parent3.getParent();
                            shimmerTextView = (ShimmerTextView) parent3_1.getChildAt(1);
                            break;
                        default:
                            clock = clock4;
                            ViewGroup parent4 = (ViewGroup) get_up.getParent();
                            ViewGroup parent4_1 = (ViewGroup) parent4.getParent();
                            shimmerTextView = (ShimmerTextView) parent4_1.getChildAt(1);
                            break;
                    }
                    // Overrides the visibility that showClock set earlier, using the full icon
                    // mapping.
                    switchClockImage(sceneBean, clock);
                    if (shimmerTextView != null)
                        shimmerTextView.setText(sceneBean.getSCENE_NAME());

                }
            }
        }

        // The add-scene tile is appended after the loop, so it stays the last child; receiveEvent
        // and onResume rely on that position.
        EquipmentSceneLayout equipmentLayout = getCustomScene(R.drawable.addscene, "新增场景和设备");
        equipmentLayout.getPatternIv().setOnClickListener(addNewSceneClickListener);
        new_scene_gl.addView(equipmentLayout);
    }

    /**
     * 用于场景列表的刷新
     *
     * @param allDevicesBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AllDevicesBean allDevicesBean) {
        // Triggered by a posted AllDevicesBean. It records IS_SEND_SUPPORT_VIEW and then rebuilds
        // the grid from the database.
        Commonutils.showToast(Smart360Application.instance, "亲,数据同步成功了");
        SPUtils.put(Smart360Application.instance, "IS_SEND_SUPPORT_VIEW", true);
        // Clears the add tile too; initData appends it again, so it is not duplicated.
        new_scene_gl.removeAllViews();
        initData();
    }

    /**
     * 用于场景列表的刷新（包括修改前四个场景）
     *
     * @param addSceneBeanOpration
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(AddSceneBeanOpration addSceneBeanOpration) {
        // Copies the event into a SceneBean so the same object can serve as a tile tag and as
        // input to switchClockImage.
        SceneBean sceneBean = new SceneBean(addSceneBeanOpration.getSCENEID(), addSceneBeanOpration.getSCENENAME(), addSceneBeanOpration.getSCENETIMEONOFF(), addSceneBeanOpration.getSCENETIME(),
                addSceneBeanOpration.getVOICE_ONOFF(), addSceneBeanOpration.getVOICEKEY_WORD(), addSceneBeanOpration.getEQUIPMENT_SHORT_MAC(), addSceneBeanOpration.getCONDITION(), addSceneBeanOpration.getTIME_CONDITION());
        // PID 33 inserts a new custom tile. Inserting at childCount - 1 places it just before the
        // add tile: with 3 children (2 custom plus add), the new tile goes to index 2 and the add
        // tile moves to index 3.
        if (addSceneBeanOpration.getPID() == 33) {
            EquipmentSceneLayout equipmentSceneLayout = getCustomScene(R.drawable.custom_gray, sceneBean.getSCENE_NAME());
            equipmentSceneLayout.getPatterntv().setTextSize(18);
            equipmentSceneLayout.getPatterntv().setTextColor(Color.parseColor("#BBBCFE"));
            equipmentSceneLayout.getPatternIv().setOnClickListener(controlSceneClickListener);
            equipmentSceneLayout.getPatternIv().setOnLongClickListener(this);
            equipmentSceneLayout.getPatternIv().setTag(sceneBean);
            ImageView clock = equipmentSceneLayout.getClock();
            switchClockImage(sceneBean, clock);
            new_scene_gl.addView(equipmentSceneLayout, new_scene_gl.getChildCount() - 1);
        } else if (addSceneBeanOpration.getPID() == 35) {
            if (addSceneBeanOpration.getSCENEID() <= 4) {
                ShimmerTextView shimmerTextView = null;
                switch (addSceneBeanOpration.getSCENEID()) {
                    case 1:
                        // Clocks are found inside oreteni rather than taken from the clock fields;
                        // both come from the same ids.
                        ImageView clock2 = ViewFindUtils.find(oreteni, R.id.clock1);
                        switchClockImage(sceneBean, clock2);
                        ViewGroup v1 = (ViewGroup) go_home.getParent();
                        ViewGroup v1_1 = (ViewGroup) v1.getParent();
                        shimmerTextView = (ShimmerTextView) v1_1.getChildAt(1);
                        break;
                    case 2:
                        ImageView clock3 = ViewFindUtils.find(oreteni, R.id.clock2);
                        switchClockImage(sceneBean, clock3);
                        ViewGroup v2 = (ViewGroup) away_home.getParent();
                        ViewGroup v2_1 = (ViewGroup) v2.getParent();
                        shimmerTextView = (ShimmerTextView) v2_1.getChildAt(1);
                        break;
                    case 3:
                        ImageView clock4_1 = ViewFindUtils.find(oreteni, R.id.clock3);
                        switchClockImage(sceneBean, clock4_1);
                        ViewGroup v3 = (ViewGroup) sleepping.getParent();
                        ViewGroup v3_1 = (ViewGroup) v3.getParent();
                        shimmerTextView = (ShimmerTextView) v3_1.getChildAt(1);
                        break;
                    case 4:
                        ImageView clock5 = ViewFindUtils.find(oreteni, R.id.clock4);
                        switchClockImage(sceneBean, clock5);
                        ViewGroup v4 = (ViewGroup) get_up.getParent();
                        ViewGroup v4_1 = (ViewGroup) v4.getParent();
                        shimmerTextView = (ShimmerTextView) v4_1.getChildAt(1);
                        break;
                }
                // An ID of 0 or below matches no case and leaves shimmerTextView null, so nothing
                // is relabelled.
                if (shimmerTextView != null) {
                    shimmerTextView.setText(addSceneBeanOpration.getSCENENAME());
                }
            } else {
                int count = new_scene_gl.getChildCount();
                if (count == 0) return;
                for (int i = 0; i < count; i++) {
                    EquipmentSceneLayout childAt = (EquipmentSceneLayout) new_scene_gl.getChildAt(i);
                    // The add tile has no SceneBean tag, so it is skipped here.
                    if (!(childAt.getPatternIv().getTag() instanceof SceneBean)) continue;
                    SceneBean tag = (SceneBean) childAt.getPatternIv().getTag();
                    if (tag == null) continue;
                    // Objects.equals compares the boxed IDs by value; the loop stops after the
                    // first match.
                    if (!Objects.equals(tag.getSCENE_ID(), addSceneBeanOpration.getSCENEID()))
                        continue;
                    childAt.getPatternIv().setTag(sceneBean);  //更改tag,否则点击有偏差
                    ImageView clock = childAt.getClock();
                    switchClockImage(sceneBean, clock);
                    childAt.getPatterntv().setText(addSceneBeanOpration.getSCENENAME());
                    return;
                }
            }
        }
    }

    /**
     * 根据sceneBean对象，设置clock图标
     *
     * @param sceneBean
     * @param clock
     */
    private void switchClockImage(SceneBean sceneBean, ImageView clock) {
        // Made visible first so any value that is not 0 shows the icon. A value with no case, such
        // as 2, keeps whatever image the view already had.
        clock.setVisibility(View.VISIBLE);
        switch (sceneBean.getSCENE_TIMEONOFF()) {
            case 0:
                clock.setVisibility(View.INVISIBLE);
                break;
            case 1:
                clock.setImageResource(R.drawable.bg_left_model_time);
                break;
            case 5:
                clock.setImageResource(R.drawable.temp_scene);
                break;
            case 6:
                clock.setImageResource(R.drawable.humidity_scene);
                break;
            case 10:
                clock.setImageResource(R.drawable.magnet_scene);
                break;
            case 11:
                clock.setImageResource(R.drawable.sos_scene);
                break;
        }
    }

    /**
     * 设置前四个控件的clock是否显示
     */
    private void initClock() {
        // Sets each fixed clock visible only when its stored SCENE_TIMEONOFF is 1; a scene missing
        // from the database leaves the clock as laid out. initData later overrides this through
        // switchClockImage.
        showClock(1, R.id.clock1);
        showClock(2, R.id.clock2);
        showClock(3, R.id.clock3);
        showClock(4, R.id.clock4);
        clock1 = ViewFindUtils.find(view, R.id.clock1);
        clock2 = ViewFindUtils.find(view, R.id.clock2);
        clock3 = ViewFindUtils.find(view, R.id.clock3);
        clock4 = ViewFindUtils.find(view, R.id.clock4);
    }

    /**
     * 初始化前四个场景控件的clock
     *
     * @param sceneid
     * @param id
     */
    private void showClock(int sceneid, int id) {
        SceneBean sceneBean = sceneBeanDao.query(sceneid);
        if (sceneBean != null) {
            ViewFindUtils.find(view, id).setVisibility(sceneBean.getSCENE_TIMEONOFF() == 1 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 取消首次的动画
     */
    private void removeCallBacks() {
        // Stops only the onResume blink; the shimmer and any pending removeStart are handled
        // elsewhere.
        if (patternIv != null) patternIv.clearAnimation();
    }

    /**
     * 传入图片和文字名，来获得控件
     *
     * @param res
     * @return
     */
    public EquipmentSceneLayout getCustomScene(int res, String text) {
        // Each tile is half the window wide, for example 540 px on a 1080 px window; the
        // MATCH_PARENT width below is replaced by this value.
        int width = Commonutils.getWindowsWidth(getActivity()) / 2;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = width;
        EquipmentSceneLayout equipmentLayout = new EquipmentSceneLayout(getActivity());
        equipmentLayout.setLayoutParams(params);
        // Only the image is made clickable; callers attach the listeners and the SceneBean tag to
        // it.
        equipmentLayout.getPatternIv().setClickable(true);
        equipmentLayout.getPatternIv().setFocusable(true);
        equipmentLayout.getPatternIv().setBackgroundResource(res);
        equipmentLayout.getPatterntv().setText(text);
        return equipmentLayout;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        JsonUtils instance = JsonUtils.getInstance();

        // The four fixed buttons map to scene IDs 1 to 4 through a fresh DAO lookup, so a missing
        // record reaches clickScene as null and shows the offline toast.
        switch (id) {
            case R.id.go_home:
                SceneBean query = sceneBeanDao.query(1);
                clickScene(instance, query, v);
                break;
            case R.id.away_home:
                SceneBean query1 = sceneBeanDao.query(2);
                clickScene(instance, query1, v);
                break;
            case R.id.sleepping:
                SceneBean query2 = sceneBeanDao.query(3);
                clickScene(instance, query2, v);
                break;
            case R.id.get_up:
                SceneBean query3 = sceneBeanDao.query(4);
                clickScene(instance, query3, v);
                break;
            case R.id.have_add_scene:
                // Completes the first guide step and shows the second one.
                SPUtils.put(context, "HAVE_ADD_SCENE", true);
                have_add_scene.setVisibility(View.GONE);
                add_scene_back.setVisibility(View.VISIBLE);
                break;
            case R.id.add_scene_back:
                // Saving this flag also stops the blink that onResume starts.
                SPUtils.put(context, "ADD_SCENE_BACK", true);
                add_scene_back.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hiding the fragment stops the shimmer and the blink; showing it again starts neither.
        if (hidden) {
            if (shimmer != null && shimmer.isAnimating()) {
                shimmer.cancel();
            }
        }
        if (hidden) removeCallBacks();
    }

    /**
     * 一键场景点击处理（包括1、2、3、4、自定义）
     *
     * @param instance
     * @param sceneBean
     * @param v
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void clickScene(JsonUtils instance, SceneBean sceneBean, View v) {
        // A null scene means no stored record, and the offline toast is shown instead.
        if (sceneBean != null) {
            SceneDevicesDao sceneDevicesBeanDao = SceneDevicesDao.getInstance();
            List<SceneDevicesBean> query_sceneBeans = sceneDevicesBeanDao.query(sceneBean.getSCENE_ID());
            // Warns when the scene has no devices but still sends the command.
            if (query_sceneBeans != null && query_sceneBeans.size() == 0) {
                Commonutils.showToast(Smart360Application.instance, "该场景未添加任何可控制设备");
            }
            // Taps are rate-limited through the time of the last accepted tap, stored as a string.
            // A tap 3000 ms after the previous one is refused; a tap 6000 ms after it is accepted.
            String controlSceneClick = SPUtils.getString(Smart360Application.instance, "CONTROLSCENECLICK");
            long time = System.currentTimeMillis();
            if (time - Long.valueOf(controlSceneClick) > 5000) { //防暴力连续点击触发开启多个计时闹钟;
                // removeStart is null here once the previous revert has run, so switchImage picks
                // the coloured art that marks the scene as running.
                switchImage(sceneBean, removeStart, v);
                instance.controlScene(sceneBean.getSCENE_ID(), sceneBean.getSCENE_NAME());
                //设置场景开启状态
                if (shimmer.isAnimating()) {
                    shimmer.cancel();
                }
                // Shimmers the button label, which is child 1 of the tapped view's grandparent;
                // this covers fixed and custom buttons alike.
                shimmer.start((ShimmerTextView) ((ViewGroup) v.getParent().getParent()).getChildAt(1));
                removeStart = new Runnable() {
                    @Override
                    public void run() {
                        shimmer.cancel();
                        // Inside run the field removeStart still points to this runnable, so it is
                        // non-null and switchImage restores the gray art. The field is cleared
                        // only afterwards, ready for the next tap.
                        switchImage(sceneBean, removeStart, v);
                        removeStart = null;
                    }
                };
                // The five-second revert matches the five-second tap gate above.
                Commonutils.getHandler().postDelayed(removeStart, 5 * 1000);
                // Stamped after posting, so the next allowed tap comes at least 5000 ms from now.
                SPUtils.put(Smart360Application.instance, "CONTROLSCENECLICK", "" + System.currentTimeMillis());
            } else {
                Commonutils.showToast(Smart360Application.instance, "亲,请等待设备响应后再次点击");
            }
        } else {
            Commonutils.showToast(Smart360Application.instance, "网关不在线，未获取到数据");
        }
    }

    /**
     * 一键场景背景图的变化
     *
     * @param sceneBean
     * @param removeStart
     * @param v
     */
    private void switchImage(SceneBean sceneBean, Runnable removeStart, View v) {
        // A null removeStart selects the coloured image and a non-null one selects the gray image.
        // IDs above 4 or below 1 use the custom pair.
        switch (sceneBean.getSCENE_ID()) {
            case 1:
                v.setBackgroundResource(removeStart == null ? R.drawable.gohome : R.drawable.gohome_gray);
                break;
            case 2:
                v.setBackgroundResource(removeStart == null ? R.drawable.awayhome : R.drawable.awayhome_gray);
                break;
            case 3:
                v.setBackgroundResource(removeStart == null ? R.drawable.sleep : R.drawable.sleepping_gray);
                break;
            case 4:
                v.setBackgroundResource(removeStart == null ? R.drawable.getup : R.drawable.getup_gray);
                break;
            default:
                v.setBackgroundResource(removeStart == null ? R.drawable.custom : R.drawable.custom_gray);
                break;
        }
    }


    /**
     * 跳转到修改场景的界面
     *
     * @param v
     * @return
     */
    @Override
    public boolean onLongClick(View v) {
        int id = v.getId();
        SceneBean scenefinal;
        // Uses a local DAO reference that hides the field of the same name.
        SceneDao sceneBeanDao = SceneDao.getInstance();
        switch (id) {
            case R.id.go_home:
                scenefinal = sceneBeanDao.query(1);
                break;
            case R.id.away_home:
                scenefinal = sceneBeanDao.query(2);
                break;
            case R.id.sleepping:
                scenefinal = sceneBeanDao.query(3);
                break;
            case R.id.get_up:
                scenefinal = sceneBeanDao.query(4);
                break;
            default:

                // Only custom tile images reach this branch: their tag is the SceneBean and their
                // great-grandparent is the EquipmentSceneLayout, so that nesting must stay as it
                // is.
                SceneBean sceneBean = (SceneBean) v.getTag();
                equipmentSceneLayout = (EquipmentSceneLayout) v.getParent().getParent().getParent();
                String s = equipmentSceneLayout.getPatterntv().getText().toString().trim();
                SceneBean query_sceneBean;
                // When the shown name no longer matches the tag's name, the scene is looked up
                // again by the shown name. A tile tagged with a bean named A but showing B is
                // resolved through query(B).
                if (sceneBean != null && !s.equals(sceneBean.getSCENE_NAME())) {  //这是自定义场景名字的时候，防止场景名字不同步
                    query_sceneBean = SceneDao.getInstance().query(s);
                    scenefinal = query_sceneBean;
                } else {
                    scenefinal = sceneBean;
                }

                break;
        }

        // Passes the whole SceneBean as an intent extra; a failed lookup shows the offline toast
        // instead.
        if (scenefinal != null) {
            Intent intent = new Intent(context, ModifyNewSceneActivity.class);
            intent.putExtra("MODIFY_NEW_SCENE", scenefinal);
            startActivity(intent);
        } else {
            Commonutils.showToast(getActivity(), "网关不在线，未获取到数据");
        }

        // Always returns true, which marks the long press as consumed.
        return true;
    }


}
