/*
 * Lets the user choose which button of a scene panel triggers the current scene, and saves that
 * choice as a scene-device entry. The panel and scene arrive as a sticky EventBus Pair, and the
 * scene id and short MAC arrive as a sticky BindingPaneData. initData reads them right after
 * register(), which hands over sticky events already posted, so both must be posted before the
 * screen starts. initData loads the scene's panel record and the commands listed for the short
 * MAC. It paints each button as free, taken (flag image) or bound here (binding image) and stores
 * that in the check-status fields. A button tap repaints the other buttons from their statuses,
 * toggles the tapped one and records the choice in position. The right title text turns position
 * into an add or delete request, and Back asks before leaving with unsaved changes.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.bean.BindingPaneData;
import ixmebex.cn.dsns_znjj.bean.SCENEJSONARRAYBean;
import ixmebex.cn.dsns_znjj.dao.SceneDevicesDao;
import ixmebex.cn.dsns_znjj.dao.addscenebeandao.SceneBean;
import ixmebex.cn.dsns_znjj.dao.addscenedevicesbeandao.SceneDevicesBean;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.AppManager;
import ixmebex.cn.dsns_znjj.utils.JsonUtils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds one binding session: onMessage and onEventMainThread fill the inputs, initData paints the
 * starting state, and onClick updates images, toggle flags and position. The save branch then
 * turns position into a command code. Most image decisions use three inputs together: the button's
 * check status, its toggle flag and the drawable it shows now.
 */
public class BindingSceneEquipmentActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = BindingSceneEquipmentActivity.class.getSimpleName();
    /**
     * Panel being bound, set by onMessage. Its EQUIPMENT_TYPE picks the branch (33 uses one_image
     * and three_image; 38 also shows two_image). Its EQUIPMENT_SHORT_MAC keys the save and
     * isChanged queries. The two_image branch, the save branch and isChanged read it directly, so
     * the Pair event must have arrived before the user can tap.
     */
    private EquipmentBean mEquipmentBean;
    /**
     * Scene being edited, set by onMessage. Its SCENE_ID feeds the querySceneType and query calls,
     * and its SCENE_NAME goes with each add or delete request. initData calls it directly, so the
     * sticky Pair must have been delivered by then.
     */
    private SceneBean mSceneBean;
    /**
     * Button chosen for saving: 0 none, 1 one_image, 2 two_image, 3 three_image. Tap handlers set
     * it when a button is drawn as selected, and set it back to 0 when a tap deselects the button
     * and leaves none drawn as selected, so save then takes the unbinding path. On a type 33 panel,
     * the one_image taps that redraw three_image from threeImagedrawable leave it as it was.
     */
    private int position = 0;
    /**
     * Button-to-command mapping used throughout: one_image stands for command 48, two_image for 12
     * and three_image for 3. This matches the EQUIPMENT_CMD switches in the init helpers and the
     * code picked from position when saving.
     */
    private ImageButton one_image;
    private ImageButton two_image;
    private ImageButton three_image;
    /**
     * Per-button starting state set only in the init helpers: 0 means free. 2 means the command
     * appears in the querySensor list for the current short MAC, and the button shows
     * unbinding_equipment_flag. 3 means this scene's record holds the command on this panel, and
     * the button shows binding_equipment. onClick only reads these to choose the unselected image
     * a button falls back to.
     */
    private int mOneCheckStatus = 0;
    private int mTwoCheckStatus = 0;
    private int mThreeCheckStatus = 0;
    /**
     * DAO singleton taken in initData and reused by onClick, isChanged and the init helpers.
     * onCreate runs initData before returning, so it is set before any tap arrives.
     */
    private SceneDevicesDao sceneDevicesDao;
    /**
     * Last result of querySensor(mcurrentMacId). The init helpers walk it to mark taken commands,
     * and the one_image and three_image taps fetch it again.
     */
    private List<SceneDevicesBean> mSceneDeviceList;
    /**
     * Scratch images rebuilt on each type 33 tap. threeImagedrawable comes from mThreeCheckStatus
     * before a one_image tap, and oneImagedrawable from mOneCheckStatus before a three_image tap.
     * The other button can then be repainted with the image its status calls for: flag for 2,
     * binding for 3, plain otherwise.
     */
    Drawable oneImagedrawable;
    Drawable twoImagedrawable;
    Drawable threeImagedrawable;
    /**
     * Per-button toggle memory, read at the start of a tap. Its meaning differs by branch: in some
     * branches a set flag means the next tap selects, in others the current background is compared
     * instead. Change it only together with the branch logic that reads it.
     */
    boolean mOneImageFlagBool = false;
    boolean mTwoImageFlagBool = false;
    boolean mThreeImageFlagBool = false;
    /**
     * Scene id and short MAC of the panel entry that opened this screen, copied from
     * BindingPaneData. They are boxed Integers: comparing them with int values unboxes them, which
     * throws NullPointerException if the event never arrived. mcurrentMacId is the key for each
     * querySensor call.
     */
    private Integer mcurrentItemScreneId;
    private Integer mcurrentMacId;
    /**
     * Record returned by querySceneType for this scene; it may be null. The init helpers branch on
     * whether it is null and on whether its short MAC is the current one.
     */
    private SceneDevicesBean mSceneDeviceBean;
    private TextView tv_view_group;
    /**
     * Two-step first-run guide overlays; onguideViewClicked moves from the first image to the
     * second and then hides the second.
     */
    ImageView changjinbangdingGuide1;
    ImageView changjinbangdingGuide2;
    /**
     * Clickable is switched together with visibility, so a hidden overlay stops taking taps and
     * the visible one receives them. The second image gets this listener in initView but only
     * becomes clickable once the first is dismissed.
     */
    View.OnClickListener onguideViewClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.changjinbangding_guide1:
                    changjinbangdingGuide1.setVisibility(View.GONE);
                    changjinbangdingGuide1.setClickable(false);
                    changjinbangdingGuide2.setVisibility(View.VISIBLE);
                    changjinbangdingGuide2.setClickable(true);
                    break;
                case R.id.changjinbangding_guide2:
                    changjinbangdingGuide2.setVisibility(View.GONE);
                    changjinbangdingGuide2.setClickable(false);
                    break;
            }
        }
    };

    /**
     * Order matters here. register() delivers sticky events already posted, filling
     * mEquipmentBean, mSceneBean, the scene id and the MAC. initView must find the buttons before
     * initData paints them, and initData needs both steps done. addActivity is paired with
     * finishActivity in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_scene_equipment);
        AppManager.getAppManager().addActivity(this);
        // Both subscribers use ThreadMode.MAIN and onCreate runs on the main thread, so stored
        // sticky events are handed over synchronously inside this call, before initView and
        // initData run.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    /**
     * 初始化view
     */
    private void initView() {
        initTitle("\u573a \u666f \u9762 \u677f \u7ed1 \u5b9a");
        setVisibility(View.VISIBLE);

        changjinbangdingGuide1 = (ImageView) findViewById(R.id.changjinbangding_guide1);
        changjinbangdingGuide2 = (ImageView) findViewById(R.id.changjinbangding_guide2);
        // The guide shows only while the stored flag reads false, and the flag is written to true
        // at once. The guide therefore appears a single time, even if the user leaves before
        // tapping through both images.
        if (!SPUtils.getBoolean(this, "isfristSenceBinding")) {
            changjinbangdingGuide1.setVisibility(View.VISIBLE);
            changjinbangdingGuide1.setClickable(true);
            changjinbangdingGuide1.setOnClickListener(onguideViewClicked);
            changjinbangdingGuide2.setOnClickListener(onguideViewClicked);
            SPUtils.put(this, "isfristSenceBinding", true);
        }

        // With inJustDecodeBounds set, decodeResource allocates no bitmap and only fills outWidth
        // and outHeight, which gives the background image's width cheaply.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        //只解码图片尺寸
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.scene_equipment_background, options);
        // The button container is sized to that decoded width so it spans the background drawable;
        // its height stays as the layout defines it.
        RelativeLayout view_group = (RelativeLayout) find(R.id.view_group);
        ViewGroup.LayoutParams params = view_group.getLayoutParams();
        params.width = options.outWidth;
        view_group.setLayoutParams(params);
        // The right title text is the save control: this activity is passed as its listener, and
        // onClick handles the save under base_title_right_tv.
        initRightTv(0, getString(R.string.compled), this);
        one_image = (ImageButton) find(R.id.one_image);
        two_image = (ImageButton) find(R.id.two_image);
        three_image = (ImageButton) find(R.id.three_image);
        tv_view_group = (TextView) find(R.id.tv_viewgroup_summery);
        // Legend text as HTML. Font tags color spans red, #00CCCC and #FFCC66, br tags break lines
        // and &nbsp; adds spaces. Html.fromHtml turns it into styled text for the TextView.
        String text = "<left>\u7ed1\u5b9a\u540e\u53ef\u4ee5\u4f7f\u7528\u5f00\u5173\u9762\u677f\u63a7\u5236\u573a\u666f\u4e86~<br><font color='red'>\u8bf4\u660e:</font><font color='#00CCCC'>&nbsp;&nbsp;\u84dd\u8272\u6309\u94ae</font>\u8868\u793a\u6b64\u573a\u666f\u9009\u4e2d<br><font color='#FFCC66'>\u9ec4\u8272\u6309\u94ae</font>\u8868\u793a\u5df2\u88ab\u5176\u4ed6\u573a\u666f\u9009\u4e2d.";
        tv_view_group.setText(Html.fromHtml(text));
        tv_view_group.setGravity(Gravity.LEFT);
        tv_view_group.setTextSize(18);
        tv_view_group.setTextColor(Color.BLACK);
        one_image.setOnClickListener(this);
        two_image.setOnClickListener(this);
        three_image.setOnClickListener(this);
        // The tags carry the numbers 1 to 3, the same numbering position uses for the chosen
        // button.
        one_image.setTag(1);
        two_image.setTag(2);
        three_image.setTag(3);
    }

    /**
     * Receives which panel entry opened this screen. Because it is sticky, an event posted before
     * register() is delivered during register(). ThreadMode.MAIN runs it on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BindingPaneData event) {
        mcurrentItemScreneId = event.getCurrentScreneID();
        mcurrentMacId = event.getCurrentShortMac();
        // Removing the sticky copy keeps a later instance from receiving the same, possibly stale,
        // panel entry.
        EventBus.getDefault().removeStickyEvent(event);
    }

    //根据传递过来的按钮的编号和屏幕的输出id来选择设备
    private void initData() {
        // Paints the starting state. It calls mSceneBean.getSCENE_ID() directly, and the helpers
        // compare against mcurrentItemScreneId and mcurrentMacId, so all three must already be
        // set.
        sceneDevicesDao = SceneDevicesDao.getInstance();
        // Looks up by scene id with 38 and 33, the two panel types this screen handles; the save
        // branch makes the same call. A null result sends the helpers to their no-record paths.
        mSceneDeviceBean = SceneDevicesDao.getInstance().querySceneType(mSceneBean.getSCENE_ID(), 38, 33);
        //判断当前场景面板当前选择的按钮 是否已经被其他场景选择
        getCustomScene(mSceneDeviceBean);
        // Only one helper does work for a given panel: getCustomScene acts on type 38 only and
        // getSleepAndWakeUPScene on type 33 only, so the call order has no effect.
        getSleepAndWakeUPScene(mSceneDeviceBean);
    }

    /**
     * Paints the type 33 panel, using one_image and three_image only. Entries listed for the
     * current short MAC mark their buttons as taken (status 2). If the record also sits on this
     * panel, its command's button is then painted bound (status 3) and becomes position. With no
     * record, the taken marks are still painted; with a record for a different scene id, nothing
     * is painted.
     */
    private void getSleepAndWakeUPScene(SceneDevicesBean sceneDevicesBean) {
        if (mEquipmentBean != null) {
            switch (mEquipmentBean.getEQUIPMENT_TYPE()) {
                case 33:
                    if (sceneDevicesBean != null) {
                        // The Integer scene id is unboxed here. Example: the list holds commands
                        // 48 and 3, and the record is command 48 on this MAC. three_image ends
                        // flagged with status 2. one_image is first flagged, then repainted bound
                        // with status 3 and position 1, because the bound step runs after the
                        // loop.
                        if (mcurrentItemScreneId == sceneDevicesBean.getSCENE_ID().intValue()) {
                            mSceneDeviceList = sceneDevicesDao.querySensor(mcurrentMacId);
                            // Codes other than 3 and 48, 12 included, fall through this switch and
                            // change nothing on this two-button panel.
                            for (SceneDevicesBean sceneDevicesBeanCustom : mSceneDeviceList) {
                                switch (sceneDevicesBeanCustom.getEQUIPMENT_CMD()) {
                                    case 3:
                                        three_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                                        mThreeCheckStatus = 2;
                                        break;
                                    case 48:
                                        one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                                        mOneCheckStatus = 2;
                                        break;
                                }
                            }
                            // Record on this very panel: its command overrides the mark painted
                            // just above. A record command other than 3 or 48 leaves position at
                            // 0.
                            if (mcurrentMacId.intValue() == sceneDevicesBean.getEQUIPMENT_SHORT_MAC()) {
                                switch (sceneDevicesBean.getEQUIPMENT_CMD()) {
                                    case 3:
                                        three_image.setBackground(getResources().getDrawable(R.drawable.binding_equipment));
                                        mThreeCheckStatus = 3;
                                        position = 3;
                                        break;
                                    case 48:
                                        one_image.setBackground(getResources().getDrawable(R.drawable.binding_equipment));
                                        mOneCheckStatus = 3;
                                        position = 1;
                                        break;
                                }
                            } else {
                                // Record on another panel: the taken marks are painted again and
                                // no button is made bound, so position stays 0.
                                mSceneDeviceList = sceneDevicesDao.querySensor(mcurrentMacId);
                                for (SceneDevicesBean sceneDevicesBeanCustom : mSceneDeviceList) {
                                    switch (sceneDevicesBeanCustom.getEQUIPMENT_CMD()) {
                                        case 3:
                                            three_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                                            mThreeCheckStatus = 2;
                                            break;
                                        case 48:
                                            one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                                            mOneCheckStatus = 2;
                                            break;
                                    }
                                }
                            }
                        }
                    } else if (sceneDevicesBean == null) {
                        // No record for this scene: only the taken commands are marked, and
                        // position stays at its initial 0.
                        mSceneDeviceList = sceneDevicesDao.querySensor(mcurrentMacId);
                        for (SceneDevicesBean sceneDevicesBeanCustom : mSceneDeviceList) {
                            switch (sceneDevicesBeanCustom.getEQUIPMENT_CMD()) {
                                case 3:
                                    three_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                                    mThreeCheckStatus = 2;
                                    break;
                                case 48:
                                    one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                                    mOneCheckStatus = 2;
                                    break;
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Paints the type 38 panel, which also shows two_image and maps 48, 12 and 3 to the three
     * buttons. Unlike the type 33 helper, it paints nothing when there is no record or the record
     * has a different scene id. Otherwise it marks the listed commands as taken. When the record
     * is on this MAC, it repaints that button bound with status 3 and sets position.
     */
    private void getCustomScene(SceneDevicesBean sceneDevicesBean) {
        if (mEquipmentBean != null && mEquipmentBean.getEQUIPMENT_TYPE() != null) {
            switch (mEquipmentBean.getEQUIPMENT_TYPE()) {
                case 38:
                    // two_image is made visible only for type 38; onClick ignores two_image taps
                    // on other types.
                    two_image.setVisibility(View.VISIBLE);
                    // The null test is on the field while the id is read from the parameter;
                    // initData passes the field itself, so both name the same record here.
                    if (mSceneDeviceBean != null && mcurrentItemScreneId == sceneDevicesBean.getSCENE_ID().intValue()) {
                        // Taken marks for all three commands; the bound step below runs afterwards
                        // and overrides one of them when the record is on this MAC.
                        mSceneDeviceList = sceneDevicesDao.querySensor(mcurrentMacId);
                        for (SceneDevicesBean sceneDevicesBeanCustom : mSceneDeviceList) {
                            switch (sceneDevicesBeanCustom.getEQUIPMENT_CMD()) {
                                case 3:
                                    three_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                                    mThreeCheckStatus = 2;
                                    break;
                                case 48:
                                    one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                                    mOneCheckStatus = 2;
                                    break;
                                case 12:
                                    two_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                                    mTwoCheckStatus = 2;
                                    break;
                            }
                        }
                        // Example: listed commands 12 and 3, record command 12 on this MAC.
                        // three_image is flagged with status 2. two_image is flagged, then
                        // repainted bound with status 3 and position 2.
                        if (mcurrentMacId.intValue() == sceneDevicesBean.getEQUIPMENT_SHORT_MAC()) {
                            switch (mSceneDeviceBean.getEQUIPMENT_CMD()) {
                                case 3:
                                    three_image.setBackground(getResources().getDrawable(R.drawable.binding_equipment));
                                    position = 3;
                                    mThreeCheckStatus = 3;
                                    break;
                                case 48:
                                    one_image.setBackground(getResources().getDrawable(R.drawable.binding_equipment));
                                    mOneCheckStatus = 3;
                                    position = 1;
                                    break;
                                case 12:
                                    two_image.setBackground(getResources().getDrawable(R.drawable.binding_equipment));
                                    mTwoCheckStatus = 3;
                                    position = 2;
                                    break;
                            }
                        } else {
                            // When the scene's record belongs to another panel, the taken
                            // commands are only marked; no button is preselected, so saving
                            // without a tap binds nothing.
                            mSceneDeviceList = sceneDevicesDao.querySensor(mcurrentMacId);
                            for (SceneDevicesBean sceneDevicesBeanCustom : mSceneDeviceList) {
                                switch (sceneDevicesBeanCustom.getEQUIPMENT_CMD()) {
                                    case 3:
                                        three_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                                        mThreeCheckStatus = 2;
                                        break;
                                    case 48:
                                        one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                                        mOneCheckStatus = 2;
                                        break;
                                    case 12:
                                        two_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                                        mTwoCheckStatus = 2;
                                        break;
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Receives the panel and scene as a sticky Pair. EventBus matches on the raw Pair class, so
     * the generic types are not checked at delivery; a Pair holding other types fails with
     * ClassCastException at these assignments.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessage(Pair<EquipmentBean, SceneBean> mPair) {
        mEquipmentBean = mPair.first;
        mSceneBean = mPair.second;
        // Removing the sticky copy stops this Pair from reaching later subscribers of the same
        // class.
        EventBus.getDefault().removeStickyEvent(mPair);
    }


    /**
     * One handler for the three buttons and the save text. A button tap first repaints the other
     * buttons in the unselected image for their check status. It then toggles the tapped button
     * between binding_equipment and its unselected image, setting position to the button number or
     * 0. Where the flag alone does not decide, the current background's ConstantState is compared
     * with a freshly loaded drawable. Drawables from one resource share a ConstantState, so this
     * tells which image the button shows.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.one_image: {
                mSceneDeviceList = sceneDevicesDao.querySensor(mcurrentMacId);
                if (mEquipmentBean != null) {
                    switch (mEquipmentBean.getEQUIPMENT_TYPE()) {
                        // Type 33: only one_image and three_image take part. threeImagedrawable is
                        // picked first, so the status 1 and status 2 branches can repaint
                        // three_image with the image its status calls for; for status 3 that is
                        // the bound image.
                        case 33:
                            //睡眠wakeup
                            if (mThreeCheckStatus == 2) {
                                // Status 2 maps to the flag image, status 3 to the bound image,
                                // and anything else to the plain image.
                                threeImagedrawable = getResources().getDrawable(R.drawable.unbinding_equipment_flag);
                            } else if (mThreeCheckStatus == 3) {
                                threeImagedrawable = getResources().getDrawable(R.drawable.binding_equipment);
                            } else {
                                threeImagedrawable = getResources().getDrawable(R.drawable.unbinding_equipment);
                            }
                            if (mOneCheckStatus == 1) {
                                if (mOneImageFlagBool) {
                                    one_image.setBackground(getResources().getDrawable(R.drawable.binding_equipment));
                                    three_image.setBackground(threeImagedrawable);
                                    position = 1;
                                    mOneImageFlagBool = false;
                                } else {
                                    one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                    three_image.setBackground(threeImagedrawable);
                                    mOneImageFlagBool = true;
                                }
                            } else if (mOneCheckStatus == 2) {
                                //被其他场景绑定
                                if (mOneImageFlagBool) {
                                    // Button taken by another entry (status 2): the flag
                                    // alternates. With the flag false, a tap selects one_image and
                                    // sets position 1; with it true, the tap puts the flag image
                                    // back.
                                    one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                                    three_image.setBackground(threeImagedrawable);
                                    mOneImageFlagBool = false;
                                } else {
                                    one_image.setBackground(getResources().getDrawable(R.drawable.binding_equipment));
                                    three_image.setBackground(threeImagedrawable);
                                    mOneImageFlagBool = true;
                                    position = 1;
                                }
                            } else if (mOneCheckStatus == 3) {
                                //绑定的
                                if (mThreeCheckStatus == 3) {
                                    // Status 3, one_image held by this scene: three_image drops to
                                    // its unselected image, which is the flag for status 2 and
                                    // plain otherwise.
                                    three_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                } else if (mThreeCheckStatus == 2) {
                                    three_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                                } else {
                                    three_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                }
                                // Starting from initData, the flag is false and one_image shows
                                // the bound image. The first tap takes the else path, finds a
                                // non-plain background, clears it to plain, sets the flag and sets
                                // position 0. The second tap re-selects with position 1 and clears
                                // the flag.
                                if (mOneImageFlagBool) {
                                    one_image.setBackground(getResources().getDrawable(R.drawable.binding_equipment));
                                    mOneImageFlagBool = false;
                                    position = 1;
                                } else {
                                    if (one_image.getBackground().getCurrent().getConstantState() != getResources().getDrawable(R.drawable.unbinding_equipment).getCurrent().getConstantState()) {
                                        mOneImageFlagBool = true;
                                        one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                        position = 0;
                                    } else {
                                        one_image.setBackground(getResources().getDrawable(R.drawable.binding_equipment));
                                        position = 1;
                                    }
                                }
                            } else {
                                //为0 时 绑定
                                if (mThreeCheckStatus == 2) {
                                    // Status 0, one_image free: three_image falls back to flag or
                                    // plain. The first tap (flag false) selects with position 1
                                    // and sets the flag. Later taps compare the background with
                                    // the plain image and flip between selected (1) and plain (0),
                                    // flipping the flag with it.
                                    three_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                                } else if (mThreeCheckStatus == 3) {
                                    three_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                } else {
                                    three_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                }
                                if (mOneImageFlagBool) {
                                    if (mThreeCheckStatus == 2) {
                                        //判断改变后图片的背景
                                        if (one_image.getBackground().getCurrent().getConstantState() == getResources().getDrawable(R.drawable.unbinding_equipment).getConstantState()) {
                                            one_image.setBackground(getResources().getDrawable(R.drawable.binding_equipment));
                                            mOneImageFlagBool = true;
                                            position = 1;
                                        } else {
                                            one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                            mOneImageFlagBool = false;
                                            position = 0;
                                        }
                                    } else if (mThreeCheckStatus == 3) {
                                        if (one_image.getBackground().getCurrent().getConstantState() == getResources().getDrawable(R.drawable.unbinding_equipment).getConstantState()) {
                                            one_image.setBackground(getResources().getDrawable(R.drawable.binding_equipment));
                                            mOneImageFlagBool = true;
                                            position = 1;
                                        } else {
                                            one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                            mOneImageFlagBool = false;
                                            position = 0;
                                        }
                                    } else if (mThreeCheckStatus == 0) {
                                        if (one_image.getBackground().getCurrent().getConstantState() == getResources().getDrawable(R.drawable.unbinding_equipment).getConstantState()) {
                                            one_image.setBackground(getResources().getDrawable(R.drawable.binding_equipment));
                                            mOneImageFlagBool = true;
                                            position = 1;
                                        } else {
                                            one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                            mOneImageFlagBool = false;
                                            position = 0;
                                        }
                                    }
                                } else {
                                    one_image.setBackground(getResources().getDrawable(R.drawable.binding_equipment));
                                    mOneImageFlagBool = true;
                                    position = 1;
                                }
                            }
                            break;
                        // Type 38: both other buttons are repainted in non-bound images before
                        // one_image toggles, so at most one button shows the bound image after the
                        // tap.
                        case 38:
                            //三插
                            if (mOneCheckStatus == 3) {
                                //绑定的
                                if (mTwoCheckStatus == 3) {
                                    // Unselected image per status: the flag for 2, plain for 3 and
                                    // 0.
                                    two_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                } else if (mTwoCheckStatus == 2) {
                                    two_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                                } else {
                                    two_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                }
                                if (mThreeCheckStatus == 3) {
                                    three_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                } else if (mThreeCheckStatus == 2) {
                                    three_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                                } else {
                                    three_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                }
                                // Same toggle as the type 33 status 3 branch. A set flag selects
                                // with position 1 and clears the flag. With the flag clear, a
                                // non-plain background is cleared to plain with position 0 and the
                                // flag set, and a plain one is selected with position 1.
                                if (mOneImageFlagBool) {
                                    one_image.setBackground(getResources().getDrawable(R.drawable.binding_equipment));
                                    position = 1;
                                    mOneImageFlagBool = false;
                                } else {
                                    if (one_image.getBackground().getCurrent().getConstantState() != getResources().getDrawable(R.drawable.unbinding_equipment).getCurrent().getConstantState()) {
                                        mOneImageFlagBool = true;
                                        one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                        position = 0;
                                    } else {
                                        one_image.setBackground(getResources().getDrawable(R.drawable.binding_equipment));
                                        position = 1;
                                    }
                                }
                            } else if (mOneCheckStatus == 2) {
                                if (mTwoCheckStatus == 3) {
                                    two_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                } else if (mTwoCheckStatus == 2) {
                                    two_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                                } else {
                                    two_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                }
                                if (mThreeCheckStatus == 3) {
                                    three_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                } else if (mThreeCheckStatus == 2) {
                                    three_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                                } else {
                                    three_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                }
                                if (mOneImageFlagBool) {
                                    one_image.setBackground(getResources().getDrawable(R.drawable.binding_equipment));
                                    position = 1;
                                    mOneImageFlagBool = false;
                                } else {
                                    // Status 2 variant: the unselected image is the flag, so the
                                    // background is compared with unbinding_equipment_flag instead
                                    // of the plain image, and deselecting restores the flag with
                                    // position 0.
                                    if (one_image.getBackground().getCurrent().getConstantState() != getResources().getDrawable(R.drawable.unbinding_equipment_flag).getCurrent().getConstantState()) {
                                        mOneImageFlagBool = true;
                                        one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                                        position = 0;
                                    } else {
                                        one_image.setBackground(getResources().getDrawable(R.drawable.binding_equipment));
                                        position = 1;
                                    }
                                }
                            } else {
                                if (mTwoCheckStatus == 3) {
                                    two_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                } else if (mTwoCheckStatus == 2) {
                                    two_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                                } else {
                                    two_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                }
                                if (mThreeCheckStatus == 3) {
                                    three_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                } else if (mThreeCheckStatus == 2) {
                                    three_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                                } else {
                                    three_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                }
                                // Status 0 with the flag set: the background decides. From a fresh
                                // screen: tap 1 (flag false, plain) selects, position 1, flag
                                // true. Tap 2 sees the bound image and clears to plain, position
                                // 0, flag still true. Tap 3 sees plain, selects, position 1,
                                // clears the flag. Tap 4 takes the flag-false path and clears
                                // again.
                                if (mOneImageFlagBool) {
                                    if (one_image.getBackground().getCurrent().getConstantState() == getResources().getDrawable(R.drawable.binding_equipment).getCurrent().getConstantState()) {
                                        one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                        position = 0;
                                    } else {
                                        one_image.setBackground(getResources().getDrawable(R.drawable.binding_equipment));
                                        position = 1;
                                        mOneImageFlagBool = false;
                                    }
                                } else {
                                    if (mOneCheckStatus == 0) {
                                        // With the flag false, a bound background is cleared to
                                        // plain with position 0, and any other background is
                                        // selected with position 1 and the flag set.
                                        if (one_image.getBackground().getCurrent().getConstantState() == getResources().getDrawable(R.drawable.binding_equipment).getCurrent().getConstantState()) {
                                            one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                            mOneImageFlagBool = false;
                                            position = 0;
                                        } else {
                                            mOneImageFlagBool = true;
                                            position = 1;
                                            one_image.setBackground(getResources().getDrawable(R.drawable.binding_equipment));
                                        }
                                    }
                                }
                            }
                            break;
                    }
                }
            }
            break;
            // two_image takes part only for type 38; for other types the tap changes nothing.
            // mEquipmentBean is read directly, so the Pair event must have been received.
            case R.id.two_image: {
                if (mEquipmentBean.getEQUIPMENT_TYPE() == 38) {
                    // one_image and three_image fall back to their unselected images; each branch
                    // below repaints them once more by the same status rule before two_image
                    // toggles.
                    if (mOneCheckStatus == 3) {
                        one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                    } else if (mOneCheckStatus == 2) {
                        one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                    } else {
                        one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                    }
                    if (mThreeCheckStatus == 3) {
                        three_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                    } else if (mThreeCheckStatus == 2) {
                        three_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                    } else {
                        three_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                    }
                    if (mTwoCheckStatus == 3) {
                        if (mOneCheckStatus == 2) {
                            one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                        } else if (mThreeCheckStatus == 3) {
                            one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                        } else {
                            one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                        }
                        if (mThreeCheckStatus == 3) {
                            three_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                        } else if (mThreeCheckStatus == 2) {
                            three_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                        } else {
                            three_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                        }
                        // Status 3 toggle for two_image. A set flag selects it with position 2 and
                        // clears the flag. With the flag clear, a non-plain background is cleared
                        // to plain with position 0 and the flag set, and a plain one is selected
                        // with position 2.
                        if (mTwoImageFlagBool) {
                            two_image.setBackground(getResources().getDrawable(R.drawable.binding_equipment));
                            mTwoImageFlagBool = false;
                            position = 2;
                        } else {
                            if (two_image.getBackground().getCurrent().getConstantState() != getResources().getDrawable(R.drawable.unbinding_equipment).getCurrent().getConstantState()) {
                                mTwoImageFlagBool = true;
                                two_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                position = 0;
                            } else {
                                two_image.setBackground(getResources().getDrawable(R.drawable.binding_equipment));
                                position = 2;
                            }
                        }
                    } else if (mTwoCheckStatus == 2) {
                        if (mOneCheckStatus == 2) {
                            one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                        } else if (mThreeCheckStatus == 3) {
                            one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                        } else {
                            one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                        }
                        if (mThreeCheckStatus == 3) {
                            three_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                        } else if (mThreeCheckStatus == 2) {
                            three_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                        } else {
                            three_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                        }
                        if (mTwoImageFlagBool) {
                            two_image.setBackground(getResources().getDrawable(R.drawable.binding_equipment));
                            mTwoImageFlagBool = false;
                            position = 2;
                        } else {
                            // Status 2: the unselected image is the flag, so that is what the
                            // background is compared with and what a deselect restores.
                            if (two_image.getBackground().getCurrent().getConstantState() != getResources().getDrawable(R.drawable.unbinding_equipment_flag).getCurrent().getConstantState()) {
                                mTwoImageFlagBool = true;
                                two_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                                position = 0;
                            } else {
                                two_image.setBackground(getResources().getDrawable(R.drawable.binding_equipment));
                                position = 2;
                            }
                        }
                    } else {
                        if (mOneCheckStatus == 2) {
                            one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                        } else if (mThreeCheckStatus == 3) {
                            one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                        } else {
                            one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                        }
                        if (mThreeCheckStatus == 3) {
                            three_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                        } else if (mThreeCheckStatus == 2) {
                            three_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                        } else {
                            three_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                        }
                        // Status 0 uses the same toggle as status 3. From a fresh screen (flag
                        // false, plain background), the first tap selects with position 2. The
                        // second clears to plain with position 0 and sets the flag, and the third
                        // selects again.
                        if (mTwoImageFlagBool) {
                            two_image.setBackground(getResources().getDrawable(R.drawable.binding_equipment));
                            mTwoImageFlagBool = false;
                            position = 2;
                        } else {
                            if (two_image.getBackground().getCurrent().getConstantState() != getResources().getDrawable(R.drawable.unbinding_equipment).getCurrent().getConstantState()) {
                                mTwoImageFlagBool = true;
                                two_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                position = 0;
                            } else {
                                two_image.setBackground(getResources().getDrawable(R.drawable.binding_equipment));
                                position = 2;
                            }
                        }
                    }
                }
            }
            break;
            // Largely mirrors the one_image handling with the roles swapped. one_image, and
            // two_image on type 38, is repainted first; then three_image toggles between bound
            // (position 3) and its unselected image (position 0).
            case R.id.three_image:
                if (mEquipmentBean != null) {
                    mSceneDeviceList = sceneDevicesDao.querySensor(mcurrentMacId);
                    switch (mEquipmentBean.getEQUIPMENT_TYPE()) {
                        case 33:
                            //睡眠wakeup
                            if (mOneCheckStatus == 2) {
                                // oneImagedrawable is applied only in the status 2 branch below,
                                // where selecting three_image repaints one_image with the image
                                // its status calls for, including the bound image for status 3.
                                oneImagedrawable = getResources().getDrawable(R.drawable.unbinding_equipment_flag);
                            } else if (mOneCheckStatus == 3) {
                                oneImagedrawable = getResources().getDrawable(R.drawable.binding_equipment);
                            } else {
                                oneImagedrawable = getResources().getDrawable(R.drawable.unbinding_equipment);
                            }
                            // one_image falls back to the flag image when its status is 2 and to
                            // the plain image otherwise.
                            if (mThreeCheckStatus == 3) {
                                if (mOneCheckStatus == 2) {
                                    one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                                } else if (mThreeCheckStatus == 3) {
                                    one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                } else {
                                    one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                }
                                if (mThreeImageFlagBool) {
                                    three_image.setBackground(getResources().getDrawable(R.drawable.binding_equipment));
                                    mThreeImageFlagBool = false;
                                    position = 3;
                                } else {
                                    // A clear flag with a non-plain background means three_image
                                    // currently shows the bound or flag image, so the tap clears
                                    // it to plain and sets position 0.
                                    if (three_image.getBackground().getCurrent().getConstantState() != getResources().getDrawable(R.drawable.unbinding_equipment).getCurrent().getConstantState()) {
                                        mThreeImageFlagBool = true;
                                        three_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                        position = 0;
                                    } else {
                                        three_image.setBackground(getResources().getDrawable(R.drawable.binding_equipment));
                                        position = 3;
                                    }
                                }
                            } else if (mThreeCheckStatus == 2) {
                                if (mOneCheckStatus == 2) {
                                    one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                                } else if (mThreeCheckStatus == 3) {
                                    one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                } else {
                                    one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                }
                                // Status 2 alternates on the flag alone: clear selects three_image
                                // with position 3, and set restores the flag image with position
                                // 0.
                                if (mThreeImageFlagBool) {
                                    mThreeImageFlagBool = false;
                                    three_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                                    position = 0;
                                } else {
                                    three_image.setBackground(getResources().getDrawable(R.drawable.binding_equipment));
                                    one_image.setBackground(oneImagedrawable);
                                    mThreeImageFlagBool = true;
                                    position = 3;
                                }
                            } else {
                                if (mOneCheckStatus == 2) {
                                    one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                                } else if (mThreeCheckStatus == 3) {
                                    one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                } else {
                                    one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                }
                                // Status 0: from a fresh screen, the first tap selects with
                                // position 3 and sets the flag. After that, the background is
                                // compared with the plain image and the button flips between
                                // selected (3) and plain (0).
                                if (mThreeImageFlagBool) {
                                    if (mThreeCheckStatus == 2) {
                                        if (three_image.getBackground().getCurrent().getConstantState() == getResources().getDrawable(R.drawable.unbinding_equipment_flag).getConstantState()) {
                                            three_image.setBackground(getResources().getDrawable(R.drawable.binding_equipment));
                                            mThreeImageFlagBool = true;
                                            position = 3;
                                        } else {
                                            three_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                                            mThreeImageFlagBool = false;
                                            position = 0;
                                        }
                                    } else if (mThreeCheckStatus == 3) {
                                        if (three_image.getBackground().getCurrent().getConstantState() == getResources().getDrawable(R.drawable.unbinding_equipment).getConstantState()) {
                                            three_image.setBackground(getResources().getDrawable(R.drawable.binding_equipment));
                                            mThreeImageFlagBool = true;
                                            position = 3;
                                        } else {
                                            three_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                            mThreeImageFlagBool = false;
                                            position = 0;
                                        }
                                    } else if (mThreeCheckStatus == 0) {
                                        if (three_image.getBackground().getCurrent().getConstantState() == getResources().getDrawable(R.drawable.unbinding_equipment).getConstantState()) {
                                            three_image.setBackground(getResources().getDrawable(R.drawable.binding_equipment));
                                            mThreeImageFlagBool = true;
                                            position = 3;
                                        } else {
                                            three_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                            mThreeImageFlagBool = false;
                                            position = 0;
                                        }
                                    }
                                } else {
                                    three_image.setBackground(getResources().getDrawable(R.drawable.binding_equipment));
                                    mThreeImageFlagBool = true;
                                    position = 3;
                                }
                            }
                            break;
                        // Type 38: one_image and two_image are repainted in non-bound images
                        // first, so at most one of the three buttons shows the bound image after
                        // the tap.
                        case 38:
                            //三插
                            if (mThreeCheckStatus == 3) {
                                if (mOneCheckStatus == 2) {
                                    one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                                } else if (mThreeCheckStatus == 3) {
                                    one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                } else {
                                    one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                }
                                if (mTwoCheckStatus == 3) {
                                    two_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                } else if (mTwoCheckStatus == 2) {
                                    two_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                                } else {
                                    two_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                }
                                // With status 3, a set mThreeImageFlagBool selects three_image
                                // with position 3. Otherwise, a background other than the plain
                                // image is cleared to plain with position 0, and a plain one is
                                // selected with position 3.
                                if (mThreeImageFlagBool) {
                                    three_image.setBackground(getResources().getDrawable(R.drawable.binding_equipment));
                                    mTwoImageFlagBool = false;
                                    position = 3;
                                } else {
                                    if (three_image.getBackground().getCurrent().getConstantState() != getResources().getDrawable(R.drawable.unbinding_equipment).getCurrent().getConstantState()) {
                                        mTwoImageFlagBool = true;
                                        three_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                        position = 0;
                                    } else {
                                        three_image.setBackground(getResources().getDrawable(R.drawable.binding_equipment));
                                        position = 3;
                                    }
                                }
                            } else if (mThreeCheckStatus == 2) {
                                if (mOneCheckStatus == 2) {
                                    one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                                } else if (mThreeCheckStatus == 3) {
                                    one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                } else {
                                    one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                }
                                if (mTwoCheckStatus == 3) {
                                    two_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                } else if (mTwoCheckStatus == 2) {
                                    two_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                                } else {
                                    two_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                }
                                if (mThreeImageFlagBool) {
                                    three_image.setBackground(getResources().getDrawable(R.drawable.binding_equipment));
                                    mThreeImageFlagBool = false;
                                    position = 3;
                                } else {
                                    // Status 2 compares with and restores the flag image;
                                    // otherwise it follows the status 3 toggle.
                                    if (three_image.getBackground().getCurrent().getConstantState() != getResources().getDrawable(R.drawable.unbinding_equipment_flag).getCurrent().getConstantState()) {
                                        mThreeImageFlagBool = true;
                                        three_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                                        position = 0;
                                    } else {
                                        three_image.setBackground(getResources().getDrawable(R.drawable.binding_equipment));
                                        position = 3;
                                    }
                                }
                            } else {
                                if (mOneCheckStatus == 2) {
                                    one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                                } else if (mThreeCheckStatus == 3) {
                                    one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                } else {
                                    one_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                }
                                if (mTwoCheckStatus == 3) {
                                    two_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                } else if (mTwoCheckStatus == 2) {
                                    two_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment_flag));
                                } else {
                                    two_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                }
                                // Status 0: a clear flag selects with position 3 and sets the
                                // flag. A set flag clears a non-plain background to plain
                                // (position 0, flag cleared) and selects a plain one (position 3).
                                if (mThreeImageFlagBool) {
                                    if (three_image.getBackground().getCurrent().getConstantState() != getResources().getDrawable(R.drawable.unbinding_equipment).getCurrent().getConstantState()) {
                                        mThreeImageFlagBool = false;
                                        three_image.setBackground(getResources().getDrawable(R.drawable.unbinding_equipment));
                                        position = 0;
                                    } else {
                                        three_image.setBackground(getResources().getDrawable(R.drawable.binding_equipment));
                                        position = 3;
                                    }
                                } else {
                                    mThreeImageFlagBool = true;
                                    position = 3;
                                    three_image.setBackground(getResources().getDrawable(R.drawable.binding_equipment));
                                }
                            }
                            break;
                    }
                }
                break;
            // Save. position 0 means no button is chosen, so the panel's entry for this scene is
            // removed if one exists. Any other value adds one entry carrying the chosen button's
            // command.
            case R.id.base_title_right_tv:
                if (position == 0) {
                    //查询一下当前的面板是否已经设置过
                    SceneDevicesBean queryResult = sceneDevicesDao.query(mEquipmentBean.getEQUIPMENT_SHORT_MAC(), mSceneBean.getSCENE_ID(), 0);
                    // Deletion uses the found record's own scene id, short MAC and IRID, so it
                    // targets exactly what query(short MAC, scene id, 0) returned. With nothing
                    // found, the screen just closes.
                    if (null != queryResult) {
                        JsonUtils.getInstance().deleteDeviceToScene(queryResult.getSCENE_ID(), mSceneBean.getSCENE_NAME(), queryResult.getEQUIPMENT_SHORT_MAC(), null, queryResult.getIRID());
                    }
                    finish();
                } else {
                    ArrayList<SCENEJSONARRAYBean> scenejsonarrayBeans = new ArrayList<>();
                    // Command from position: 1 gives 48, 2 gives 12, and any other value gives 3.
                    // Example: position 2 builds one entry with the panel's short MAC, command 12,
                    // the panel type and an IR command built from 0 and empty strings.
                    scenejsonarrayBeans.add(AddFunctionUtils.getSceneJsonArrayBeans(mEquipmentBean.getEQUIPMENT_SHORT_MAC(), position == 1 ? 48 : position == 2 ? 12 : 3, 0, mEquipmentBean.getEQUIPMENT_TYPE(), AddFunctionUtils.getIRCOMMANDBean(0, "", "", "")));
                    // If the scene already has a record from this same lookup, a dialog with the
                    // you_have_bound_the_sene_panel message is shown and the add runs in its
                    // callback. Otherwise the add runs at once.
                    final SceneDevicesBean sceneDevices = SceneDevicesDao.getInstance().querySceneType(mSceneBean.getSCENE_ID(), 38, 33);
                    if (null != sceneDevices) {
                        AddFunctionUtils.getAlertDialog(this, () -> {
                            // SystemClock.sleep blocks whichever thread runs the callback for 500
                            // ms before the requests are sent.
                            SystemClock.sleep(500);
                            AddFunctionUtils.addTooMuchSceneDevices(mSceneBean.getSCENE_ID(), mSceneBean.getSCENE_NAME(), scenejsonarrayBeans);
                            // Deletion comes after the add and uses the old record's identifiers,
                            // captured before the dialog was shown.
                            JsonUtils.getInstance().deleteDeviceToScene(sceneDevices.getSCENE_ID(), mSceneBean.getSCENE_NAME(), sceneDevices.getEQUIPMENT_SHORT_MAC(), null, sceneDevices.getIRID());
                            finish();
                        }, getString(R.string.you_have_bound_the_sene_panel));
                    } else {
                        // No existing record: the entry is added directly and the screen closes
                        // without asking.
                        AddFunctionUtils.addTooMuchSceneDevices(mSceneBean.getSCENE_ID(), mSceneBean.getSCENE_NAME(), scenejsonarrayBeans);
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Back leaves directly only when isChanged reports nothing to save; otherwise the confirm
     * dialog decides.
     */
    @Override
    public void onBackPressed() {

        if (isChanged()) {
            isShowDialog();
        } else {
            super.onBackPressed();
        }
    }

    //判断你改变的面板是否被操作
    private boolean isChanged() {
        // Compares position with the saved entry from query(short MAC, scene id, 0). position 0
        // counts as a change only if an entry exists. A non-zero position counts as a change if no
        // entry exists or the entry's command belongs to another button. Example: position 3 with
        // stored 48 gives true, and with stored 3 gives false. A stored command outside 48, 12 and
        // 3 never counts as a change for a non-zero position.
        boolean isChanged = false;
        if (position == 0) {
            SceneDevicesBean sceneDevices = sceneDevicesDao.query(mEquipmentBean.getEQUIPMENT_SHORT_MAC(), mSceneBean.getSCENE_ID(), 0);
            if (null != sceneDevices) {
                isChanged = true;
            } else {
                isChanged = false;
            }
        } else {
            SceneDevicesBean deviceSceneBean = sceneDevicesDao.query(mEquipmentBean.getEQUIPMENT_SHORT_MAC(), mSceneBean.getSCENE_ID(), 0);
            if (null == deviceSceneBean) {
                isChanged = true;
            } else {
                if (position == 1) {
                    if ((deviceSceneBean.getEQUIPMENT_CMD() == 12) || (deviceSceneBean.getEQUIPMENT_CMD() == 3)) {
                        isChanged = true;
                    } else {
                        isChanged = false;
                    }
                } else if (position == 2) {
                    if ((deviceSceneBean.getEQUIPMENT_CMD() == 48) || (deviceSceneBean.getEQUIPMENT_CMD() == 3)) {
                        isChanged = true;
                    } else {
                        isChanged = false;
                    }
                } else {
                    // Any non-zero position other than 1 and 2 is treated as three_image, command
                    // 3.
                    if (deviceSceneBean.getEQUIPMENT_CMD() == 48 || deviceSceneBean.getEQUIPMENT_CMD() == 12) {
                        isChanged = true;
                    } else {
                        isChanged = false;
                    }
                }
            }
        }
        return isChanged;
    }

    //给出一个弹窗
    private void isShowDialog() {
        // The callback given to getAlertDialog only calls finish(), so leaving from here writes
        // nothing; the message is an escaped literal.
        AddFunctionUtils.getAlertDialog(this, () -> finish(),
                "\u60a8\u6709\u672a\u4fdd\u5b58\u7684\u573a\u666f\u9762\u677f\u8bbe\u7f6e,\u662f\u5426\u9000\u51fa");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering mirrors the register() in onCreate, so EventBus no longer holds this
        // activity as a subscriber; finishActivity pairs with the addActivity call there.
        EventBus.getDefault().unregister(this);
        AppManager.getAppManager().finishActivity(this);
    }
}
