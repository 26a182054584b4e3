/*
 * Walks the user through matching an infrared remote for one brand by narrowing a list of
 * candidate code schemes. The scheme list arrives as a sticky EventBus result, and a later plain
 * list event can replace it. The first scheme is loaded, and its key names are flashed one at a
 * time on a type-specific layout. Pressing the flashing key reveals yes/no buttons, and
 * selectSameScheme then keeps or drops schemes by the tested key's short code. The match is saved
 * through JsonUtils.addIrDevices once a single scheme remains or the last key is confirmed.
 * currentSchemeOfIndex, currentPressKeyOfIndex, currentKeyCodeNames and currentMatchRemoteControl
 * are shared state that every step reads and rewrites.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvirio.sdk.ir.model.KeyCode;
import com.calvirio.sdk.ir.model.MatchRemoteControl;
import com.calvirio.sdk.ir.model.MatchRemoteControlResult;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.bean.mybrandbeandb.MyBrands;
import ixmebex.cn.dsns_znjj.interf.InfraredConstant;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.JsonUtils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 手机红外匹配
 */

public class InfraredMatchingActivity extends BaseActivity implements InfraredConstant, View.OnClickListener {

    private String TAG = InfraredMatchingActivity.class.getSimpleName();
    private String brandName;
    private String typeName;
    private TextView tv_infrared_match_scheme_index;
    private TextView tv_infrared_match_marked;
    private TextView tv_infrared_match_yes;
    private TextView Tvint_tem;
    private TextView tv_infrared_match_no;
    private ImageView add_volume;
    private ImageView plus_volume;
    private ImageView air_close_open;
    private ImageView ok;
    private ImageView return_back;
    /**
     * Candidate schemes still in play; filtering removes entries in place, so the list must be
     * mutable.
     */
    private List<MatchRemoteControl> matchRemoteControls;
    /**
     * Key names of the scheme under test, in its command map's iteration order, which is the order
     * keys are tested in.
     */
    private List<String> currentKeyCodeNames = new ArrayList<>();
    /**
     * Index of the scheme under test; no shown code changes it from 0.
     */
    private int currentSchemeOfIndex = 0;
    private int currentPressKeyOfIndex = 0;
    /**
     * Key icons whose clickability setBackVague toggles; the yes/no buttons are not in it, so they
     * stay clickable.
     */
    private List<View> mateViews = new ArrayList<>();
    MatchRemoteControl currentMatchRemoteControl;
    private KeyCode currentKeyCode;
    private JsonUtils jsonUtils;
    /**
     * Set when the scheme result arrives; until then onClick treats any non-title press as a
     * failed fetch and closes.
     */
    private boolean flag = false;
    private ProgressDialog progressDialog;
    private int bid;
    private MyBrands brand;
    /**
     * Scheme count reported by the result; only checked for zero.
     */
    private int totlePressKey;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in the application's activity list and removed again in onDestroy.
        Smart360Application.getInstance().brandactivityList.add(this);
        brand = getIntent().getParcelableExtra("brand");
        typeName = getIntent().getStringExtra("typeName");
        brandName = brand.getName();
        bid = brand.getBid();
        Log.d(TAG, "------typeName" + typeName + "-----------brandName" + brandName + "------------brand" + brand);
        // Returns 0 for any type name selectLayout doesn't list, which sends the activity into the
        // toast-and-finish branch.
        int layoutIndex = selectLayout(typeName);
        if (layoutIndex != 0) {
            setContentView(layoutIndex);
            // Passes this activity as the listener, so the title's right icon is handled at the
            // top of onClick.
            initRightIv(0, getResources().getDrawable(R.drawable.large_min), this);
            initTitle(brandName);
            setVisibility(View.VISIBLE);
            // The guide image shows only on the first match session, because the flag is stored as
            // soon as it is shown rather than when it is dismissed.
            if (!SPUtils.getBoolean(this, "isfristirmatch")) {
                final ImageView iv_irguide = (ImageView) findViewById(R.id.iv_irguide);
                iv_irguide.setVisibility(View.VISIBLE);
                iv_irguide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iv_irguide.setVisibility(View.GONE);
                    }
                });
                SPUtils.put(this, "isfristirmatch", true);
            }
        } else {
            Commonutils.showToast(this, "暂不支持此类型");
            finish();
        }
        jsonUtils = JsonUtils.getInstance();

        // The dialog is built even on the finishing path, so onPause and onDestroy can dismiss it
        // without a null check.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("红外方案准备中...");
        progressDialog.setCanceledOnTouchOutside(false);
        // Stops here on unsupported types so no views are bound and no events are subscribed to.
        if (layoutIndex == 0) return;
        progressDialog.show();

        initView();
        // Registered once the views are set: the brand's sticky schemes are delivered here at once.
        EventBus.getDefault().register(this);
        // Closes the dialog after five seconds whether or not schemes have arrived, so the screen
        // isn't blocked indefinitely.
        Commonutils.runInThread(() -> {
            try {
                Thread.sleep(1000 * 5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            progressDialog.dismiss();

        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        progressDialog.dismiss();
    }

    /**
     * Replaces the scheme list with the remotes picked by model, tests them from the first key and
     * refreshes the remaining-scheme count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(List<MatchRemoteControl> mRemoteControls) {

        // An empty or null list leaves the current schemes and test position untouched; only the
        // count label is refreshed.
        if (mRemoteControls != null && mRemoteControls.size() != 0) {
            matchRemoteControls = mRemoteControls;
            // the picked remote is tested from its first key on
            currentSchemeOfIndex = 0;
            currentPressKeyOfIndex = 0;
            getCurrentTestScheam();
            selectBackVague(currentKeyCodeNames.get(currentPressKeyOfIndex));
        }
        tv_infrared_match_scheme_index.setText("剩余匹配方案 :  " + matchRemoteControls.size());
    }

    /**
     * 获取红外出来的数据
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessage(MatchRemoteControlResult controlResult) {
        // Clears the sticky copy so a later instance of this screen doesn't receive the same
        // result again.
        EventBus.getDefault().removeStickyEvent(controlResult);
        flag = true;
        totlePressKey =       controlResult.getSm();
        if (totlePressKey==0){
            Commonutils.showToast(this,"当前品牌无红外方案");
            finish();
            return;
        }
        matchRemoteControls = controlResult.getRs();
        // For types other than air conditioner and projector, each scheme's keys are reordered by
        // their order value before testing starts.
        if (!"空调".equals(typeName) && !"投影仪".equals(typeName)) {
            projectOrder();
        }
        if ("空调".equals(typeName)){
            Log.e(TAG, "******XXXSDsdasd" );
            // Air-conditioner schemes are copied into a LinkedList so the removals done by
            // selectSameScheme act on a list this activity owns.
            LinkedList<MatchRemoteControl> matchControls = new LinkedList<MatchRemoteControl>();
            for (MatchRemoteControl matchRemoteControl : matchRemoteControls){
                Log.e(TAG, "******XXX"+matchRemoteControl.toString() );
                matchControls.addLast( matchRemoteControl);
            }
            matchRemoteControls = matchControls;
        }

        Commonutils.showLogCompletion(controlResult.toString(), 300);
        getCurrentTestScheam();
        //显示第一个按键
        String arrFirsthKey = currentKeyCodeNames.get(currentPressKeyOfIndex);
        selectBackVague(arrFirsthKey);
        // Hides yes/no and shows the prompt to press the flashing key.
        infrredMatchLayoutChange(false, "");
        if (progressDialog.isShowing()) progressDialog.dismiss();


    }

    /**
     * 调整位置
     */
    private void projectOrder() {

        // Sorts each scheme's commands by ascending KeyCode order and rebuilds the map as a
        // LinkedHashMap so iteration follows that order. E.g. power=1, vol=3, ch=2 are tested as
        // power, ch, vol.
        for (MatchRemoteControl matchRemoteControl : matchRemoteControls) {
            final Map<String, KeyCode> rcCommand = matchRemoteControl.getRcCommand();
            List<Map.Entry<String, KeyCode>> infoIds =
                    new ArrayList<Map.Entry<String, KeyCode>>(rcCommand.entrySet());

            Collections.sort(infoIds, (o1, o2) ->
                    o1.getValue().getOrder() - o2.getValue().getOrder()
            );
            LinkedHashMap<String, KeyCode> rc = new LinkedHashMap<>();
            for (Map.Entry<String, KeyCode> infoId : infoIds) {
                Log.e(TAG, "getKey **" + infoId.getKey() + "getValue ***" + infoId.getValue());
                rc.put(infoId.getKey(), infoId.getValue());

            }
            matchRemoteControl.setRcCommand(rc);
        }

    }

    /**
     * 筛选相同方案测试码表
     *
     * @param keyname         按键名称
     * @param shortCode       短码
     * @param correctResponse true有效，false没有效果
     */
    private void selectSameScheme(String keyname, String shortCode, boolean correctResponse) {
        Log.d(TAG, "keyname--" + keyname);
        Log.d(TAG, "shortCode--" + shortCode);
        Log.d(TAG, "correctResponse--" + correctResponse);
        // Without a short code, only the scheme under test can be judged. "yes" keeps it alone,
        // and "no" drops just it.
        if (shortCode.length() == 0) {
            if (correctResponse) {
                MatchRemoteControl nowcontrol = matchRemoteControls.remove(currentSchemeOfIndex);
                matchRemoteControls.clear();
                matchRemoteControls.add(nowcontrol);
            } else {
                matchRemoteControls.remove(currentSchemeOfIndex);
            }

        } else {

            // The index advances only when a scheme is kept, because a removal shifts the next
            // scheme into the same slot.
            for (int i=0;i<matchRemoteControls.size();){
                Log.d(TAG, "matchRemoteControls.size():" + matchRemoteControls.size());
                MatchRemoteControl matchRemoteControl = matchRemoteControls.get(i);
                Map<String, KeyCode> rcCommand = matchRemoteControl.getRcCommand();
                KeyCode keyCode = rcCommand.get(keyname);
                Log.d(TAG, "keyCode:" + keyCode);
                // For "yes", schemes whose key is absent or has a different short code are
                // dropped. E.g. A(ch=x1), B(ch=x1), C(ch=y2) tested with x1 leaves A and B.
                if (correctResponse && (keyCode == null || !shortCode.equals(keyCode.getShortCode()))) {
                    Log.d(TAG, "keyCode:" + keyCode);
                    matchRemoteControls.remove(matchRemoteControl);
                } else if (correctResponse && shortCode.equals(keyCode.getShortCode())) {
                    i++;
                } else if (!correctResponse && keyCode != null && shortCode.equals(keyCode.getShortCode())) {
                    matchRemoteControls.remove(matchRemoteControl);
                } else if (!correctResponse &&( keyCode == null || !shortCode.equals(keyCode.getShortCode()))){
                    i++;
                }
            }
        }

    }

    /**
     * 获取当前测试方案code
     */
    private void getCurrentTestScheam() {
        //获取当前测试方案的数据
        currentKeyCodeNames.clear();
        // Reads the scheme at currentSchemeOfIndex, so the list must be non-empty before this is
        // called.
        currentMatchRemoteControl = matchRemoteControls.get(currentSchemeOfIndex);
        //获取所有按键名称
        Set<String> keySet = currentMatchRemoteControl.getRcCommand().keySet();
        for (String keyname : keySet) {
            Log.e(TAG, "keyname ***" + keyname);
            currentKeyCodeNames.add(keyname);
        }
        Log.e(TAG, "获取当前测试方案的数据 ***" + currentMatchRemoteControl.toString());
    }

    @Override
    public void onClick(View v) {
        // The title icon works before the result arrives, but it needs a non-empty scheme list to
        // open the retrieval screen.
        if (v.getId() == R.id.base_title_right_iv) {
            if (matchRemoteControls == null || matchRemoteControls.size() == 0) {
                Commonutils.showToast(Smart360Application.instance, "该品牌下暂无可供选择的遥控器");
                return;
            }
            Intent intent = new Intent(this, InfraredRemoteControlRetrievalActivity.class);
            intent.putExtra("brand", brand);
            startActivity(intent);
            return;
        }
        if (!flag) {
            Commonutils.showToast(this, "红外方案获取失败");
            finish();
            return;
        }

        final int viewId = v.getId();

        //防止下标越界
        if (currentPressKeyOfIndex >= currentKeyCodeNames.size())
            currentPressKeyOfIndex = currentKeyCodeNames.size() - 1;

        if (currentKeyCodeNames.size() == 0) {
            Commonutils.showToast(Smart360Application.instance, "该品牌下面暂无红外匹配");
            return;
        }
        //拿到key
        String keyCodeName = currentKeyCodeNames.get(currentPressKeyOfIndex);
        currentKeyCode = currentMatchRemoteControl.getRcCommand().get(keyCodeName);
        Log.e(TAG, "getRmodel" + currentMatchRemoteControl.getRmodel());
        Log.e(TAG, "getBeRmodel" + currentMatchRemoteControl.getBeRmodel());
        Log.e(TAG, "getVersion" + currentMatchRemoteControl.getVersion());
        if (viewId == R.id.tv_infrared_match_yes) { //点击
            // 用户选择的方案 , key ,code
            selectSameScheme(keyCodeName, currentKeyCode.getShortCode(), true);
            infrredMatchLayoutChange(false, "");
            Log.e(TAG, "matchRemoteControls.size():" + matchRemoteControls.size());
            Log.e(TAG, "matchRemoteControls" + matchRemoteControls);
            // One scheme left means the match is settled. It is saved, and the device screens are
            // closed after a three-second delay so the toast can be read.
            if (matchRemoteControls.size() == 1) {
                jsonUtils.addIrDevices(
                        0,
                        "0",
                        currentMatchRemoteControl.getRid(),
                        bid,
                        currentMatchRemoteControl.getName(),
                        currentMatchRemoteControl.gettId(),
                        currentMatchRemoteControl.getZip(),
                        SPUtils.getInt(InfraredMatchingActivity.this, "IRROOMID"),
                        currentMatchRemoteControl.getVersion(),
                        brand.getBid());

                Commonutils.showToast(this, "匹配成功哦");
                new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message message) {
                        Smart360Application.getInstance().closeRedDeviceActivity();
                        Log.e(TAG, "匹配成功哦 **** " + currentMatchRemoteControl.toString());
                        return false;
                    }
                }).sendEmptyMessageDelayed(0, 3 * 1000);
            } else {
                // Several schemes still agree, but every key has been confirmed, so the scheme
                // under test is saved and the screens close at once.
                if (currentPressKeyOfIndex == currentKeyCodeNames.size() - 1) {
                    Commonutils.showToast(this, "匹配成功哦");
                    jsonUtils.addIrDevices(
                            0,
                            "0",
                            currentMatchRemoteControl.getRid(),
                            bid,
                            currentMatchRemoteControl.getName(),
                            currentMatchRemoteControl.gettId(),
                            currentMatchRemoteControl.getZip(),
                            SPUtils.getInt(InfraredMatchingActivity.this, "IRROOMID"),
                            currentMatchRemoteControl.getVersion(),
                            brand.getBid());
                    Smart360Application.getInstance().closeRedDeviceActivity();
                    Log.e(TAG, "匹配成功哦currentPressKeyOfIndex **** " + currentMatchRemoteControl.toString());
                } else {
                    // Otherwise the next key of the same scheme is flashed and tested.
                    currentPressKeyOfIndex++;
                    selectBackVague(currentKeyCodeNames.get(currentPressKeyOfIndex));
                }
            }
        } else if (viewId == R.id.tv_infrared_match_no) {  //没有效果
            // 用户选择的方案 , key ,code
            selectSameScheme(keyCodeName, currentKeyCode.getShortCode(), false);
            // Every scheme was ruled out, so nothing can be saved.
            if (matchRemoteControls.size() == 0) {
                Commonutils.showToast(this, "没有方案啦,亲,我们会尽快完善方案的~");
                Smart360Application.getInstance().closeRedDeviceActivity();
                return;
            }
            // currentSchemeOfIndex is only ever 0 here, so after removing the tested scheme this
            // reloads the next one and tests it on the same key, or on its first key if it lacks it.
            getCurrentTestScheam();
            int keyIndex = currentKeyCodeNames.indexOf(keyCodeName);
            currentPressKeyOfIndex = keyIndex >= 0 ? keyIndex : 0;
            infrredMatchLayoutChange(false, "");
            // The key at the realigned index flashes, bound to the new scheme's code.
            selectBackVague(currentKeyCodeNames.isEmpty() ? keyCodeName : currentKeyCodeNames.get(currentPressKeyOfIndex));
            Log.e(TAG, "LONGCHEER" + currentMatchRemoteControl.getRcCommand().get(keyCodeName));
        } else {
            // Any other view is a key icon. Only the flashing one is clickable, so the press stops
            // its animation and asks whether the device reacted.
            setBackVague(false, v);
            infrredMatchLayoutChange(true, keyCodeName);
            // Builds the cloud IR payload from room id, remote type, IRMAC, key number, zip flag,
            // source code with "abcd" replaced by "ffff", and version. The returned string is only
            // logged here.
            String yunDuanIR = jsonUtils.getYunDuanIR(SPUtils.getInt(this, "IRROOMID"), currentMatchRemoteControl.gettId(), SPUtils.getInt(this, "IRMAC"), currentKeyCode.getKn(), currentMatchRemoteControl.getZip(), currentKeyCode.getSrcCode().replace("abcd", "ffff"), currentMatchRemoteControl.getVersion());
            Log.e(TAG, "yunDuanIR:" + yunDuanIR);
            Log.e(TAG, "src Code" + currentKeyCode.getSrcCode() + "****" + currentMatchRemoteControl.toString());
        }
    }

    private void initView() {
        // Reveals the panel holding the count, the prompt and the yes/no buttons.
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_infrared_match_selected);
        relativeLayout.setVisibility(View.VISIBLE);
        tv_infrared_match_scheme_index = (TextView) findViewById(R.id.tv_infrared_match_scheme_index);
        tv_infrared_match_marked = (TextView) findViewById(R.id.tv_infrared_match_marked);
        tv_infrared_match_yes = (TextView) findViewById(R.id.tv_infrared_match_yes);
        // Yes/no get the listener only; they are left out of mateViews so setBackVague never
        // disables them.
        setThisLayoutClick(tv_infrared_match_yes);
        tv_infrared_match_no = (TextView) findViewById(R.id.tv_infrared_match_no);
        setThisLayoutClick(tv_infrared_match_no);
        //频道按键
        add_volume = (ImageView) findViewById(R.id.add_volume);
        // Each key icon is null-checked because the layouts don't all contain every key.
        setThisLayoutClick(add_volume);
        setViewCanClick(add_volume);
        //音量按键
        plus_volume = (ImageView) findViewById(R.id.plus_volume);
        setThisLayoutClick(plus_volume);
        setViewCanClick(plus_volume);
        //开关
        air_close_open = (ImageView) findViewById(R.id.air_close_open);
        setThisLayoutClick(air_close_open);
        setViewCanClick(air_close_open);
        //OK
        ok = (ImageView) findViewById(R.id.ok);
        setThisLayoutClick(ok);
        setViewCanClick(ok);
        //返回
        return_back = (ImageView) findViewById(R.id.return_back);
        setThisLayoutClick(return_back);
        setViewCanClick(return_back);
        //如果是空调的,要用到tem
        if (typeName.equals("空调")) {
            Tvint_tem = (TextView) findViewById(R.id.int_tem);
            Tvint_tem.setText("26");
        }
    }

    /**
     * @param yesOrNo    是否点击了相应的按键
     * @param keyCodeNam 按键名称
     */
    @SuppressLint("SetTextI18n")
    private void infrredMatchLayoutChange(boolean yesOrNo, String keyCodeNam) {
        // Updates the remaining-scheme count on every change of step.
        tv_infrared_match_scheme_index.setText("剩余匹配方案 :  " + matchRemoteControls.size());
        tv_infrared_match_yes.setVisibility(yesOrNo ? View.VISIBLE : View.GONE);
        tv_infrared_match_no.setVisibility(yesOrNo ? View.VISIBLE : View.GONE);
        String operateType = getNowDeviceType(keyCodeNam);
        // With yesOrNo true the prompt asks whether the device reacted, e.g. a TV with key "vol+"
        // reads as the type name followed by the volume-up question. Otherwise it asks the user to
        // press the flashing key.
        if (typeName.equals("空调")) {
            tv_infrared_match_marked.setText(yesOrNo ? typeName + operateType
                            + " \n" + "温度26度，模式为制冷" :
                    "请点击正在闪烁的按键");
        } else
            tv_infrared_match_marked.setText(yesOrNo ? typeName + operateType + "了么" :
                    "请点击正在闪烁的按键");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, TAG + "onResume");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, TAG + "onStop");
    }

    /**
     * @param keyCodeNam 按键名称
     * @return 按键对应的操作描述
     */
    private String getNowDeviceType(String keyCodeNam) {
        // Rules are checked in order and the first match wins, so a name containing both "ch" and
        // "power" is described as channel up. Names matching none, including "", get the generic
        // response text.
        String operateType = "响应";
        if (keyCodeNam.contains("ch")) {
            operateType = "频道增加";
        } else if (keyCodeNam.contains("vol")) {
            operateType = "音量增加";
        } else if (keyCodeNam.contains("power") || ("on").equals(keyCodeNam)) {
            operateType = "打开或关闭";
        } else if (keyCodeNam.contains("back")) {
            operateType = "菜单返回";
        } else if (("ok").equals(keyCodeNam)) {
            operateType = "菜单弹出或功能确定";
        }
        return operateType;
    }

    /**
     * Null views are skipped so missing layout elements are tolerated.
     */
    private void setThisLayoutClick(View pressKeyIcon) {
        if (pressKeyIcon != null) pressKeyIcon.setOnClickListener(this);
    }

    /**
     * 把可以点击的view放进集合
     *
     * @param pressKeyIcon
     */
    private void setViewCanClick(View pressKeyIcon) {
        // Null views are skipped, so only keys present in the layout are tracked.
        if (pressKeyIcon != null) mateViews.add(pressKeyIcon);
    }

    /**
     * Maps the device type name to its layout. TV, air conditioner, both set-top box types and
     * projector are supported, and any other name gives 0.
     */
    private int selectLayout(String typeName) {
        int layoutIndex = 0;
        switch (typeName) {
            case "电视机":
                layoutIndex = R.layout.activity_smart_tv_control;
                break;
            case "空调":
                layoutIndex = R.layout.activity_air_condition_control;
                break;
            case "电视机顶盒":
            case "互联网机顶盒":
                layoutIndex = R.layout.activity_android_set_top_box;
                break;
            case "投影仪":
                layoutIndex = R.layout.activity_android_projector;
                break;
        }
        return layoutIndex;
    }

    /**
     * @param pressKey 模糊响应的按键名
     */
    private void selectBackVague(String pressKey) {
        // A null key name ends the activity with a toast.
        if (pressKey == null) {
            Commonutils.showToast(this, "暂无此类型按键");
            finish();
            return;
        }
        Log.d(TAG, "InfrarepressKeyvit" + pressKey);
        // The name is matched to an icon with the same precedence as getNowDeviceType. A name
        // matching no rule leaves the key views as they were.
        if (pressKey.contains("ch")) {
            setBackVague(true, add_volume);
        } else if (pressKey.contains("vol")) {
            setBackVague(true, plus_volume);
        } else if (pressKey.contains("power") || ("on").equals(pressKey)) {
            setBackVague(true, air_close_open);
        } else if (pressKey.contains("back")) {
            setBackVague(true, return_back);
        } else if (pressKey.contains("ok")) {
            setBackVague(true, ok);
        }
    }

    /**
     * 表示各个控制按键的模糊情况
     *
     * @param whetherOrNotVague 是否模糊
     */
    private void setBackVague(boolean whetherOrNotVague, View pressKeyIcon) {
        // Disables every key icon first, so after this call only pressKeyIcon accepts presses.
        for (View view : mateViews) {
            view.setClickable(false);
        }
        pressKeyIcon.setClickable(true);
        Log.d(TAG, "whetherOrNotVague:" + whetherOrNotVague);
        if (whetherOrNotVague) {
            AnimationSet animationSet = new AnimationSet(true);
            // Fades between full and 30% opacity over 600 ms, reversing endlessly, so one full
            // blink takes 1.2 s.
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.3f);
            animation.setDuration(600);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setFillAfter(true);
            animationSet.addAnimation(animation);

            pressKeyIcon.startAnimation(animationSet);
        } else {
            // Stopping the flash keeps the icon clickable; only the animation is removed.
            pressKeyIcon.clearAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog, unsubscribes from EventBus and drops this activity from the
        // application list.
        progressDialog.dismiss();

        EventBus.getDefault().unregister(this);
        Smart360Application.getInstance().brandactivityList.remove(this);

        Log.e(TAG, TAG + "onDestroy");
    }

}
