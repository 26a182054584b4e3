/*
 * Shows the temperature and humidity of one device and lets the user set an air-conditioner rule
 * for that device's room. The device arrives as the "Scene_Equipment_MAC" intent extra. A two-page
 * ViewPager builds TemperatureAndHumidityFragment pages lazily and caches them by position. Save
 * sends a PID 40 "setmessage" JSON through ConnectionManager, built from a 20–30℃ wheel, a time
 * range and an infrared toggle. Cancel sends "deletemessage". EventBus replies come back as
 * IndoorTemBean (filtered by room) and HumitureSensorMsg (filtered by short MAC), between
 * registering in onCreate and unregistering in onDestroy.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.bean.IndoorTemBean;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.IRDevicesDao;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.irdevicesbeandao.IRDevicesBean;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.fragment.TemperatureAndHumidityFragment;
import ixmebex.cn.dsns_znjj.interf.HumitureSensorMsg;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.ViewFindUtils;
import ixmebex.cn.dsns_znjj.view.loopview.LoopView;
import ixmebex.cn.dsns_znjj.view.togglebutton.ToggleButton;
import ixmebex.cn.dsns_znjj.view.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 室内温湿度界面
 */
public class IndoorTemAndHumActivity extends BaseActivity implements View.OnClickListener{

    private String TAG = IndoorTemAndHumActivity.class.getSimpleName();

    /**
     * Set from the intent in initView and replaced in onNewIntent. Both event handlers and every
     * outgoing message dereference it, so the activity needs a non-null extra.
     */
    private EquipmentBean mEquipmentBean;
    private TabPageIndicator mIndicator;
    private ViewPager mViewPager;

    /**
     * Remembers the page that was showing and calls onPause on it when another page is selected.
     * The remembered field starts null, so the first selection treats page 0 as the previous page.
     */
    private ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {

        private TemperatureAndHumidityFragment baseMessageFragment;

        @Override
        public void onPageSelected(int position) {
            if (baseMessageFragment == null) {
                baseMessageFragment = mFragment.get(0);
            }
            if (baseMessageFragment != null) {
                baseMessageFragment.onPause();
            }
            // May store null if the newly selected page has not been instantiated yet; the null
            // check above then skips onPause on the next change.
            baseMessageFragment = mFragment.get(position);
        }

    };
    /**
     * The adapter's page count and tab titles come from this array, so adding a title adds a page.
     */
    private String[] course = {"当前温度", "当前湿度"};
    /**
     * Page cache keyed by position, filled by setBaseMessageFragment and emptied in initData.
     * setCurrentItem reads keys 0 to size-1, so it relies on positions being filled contiguously
     * from 0.
     */
    private SimpleArrayMap<Integer, TemperatureAndHumidityFragment> mFragment = new SimpleArrayMap<Integer, TemperatureAndHumidityFragment>();


    /**
     * Pages are plain views owned by cached fragment objects rather than managed fragments. A page
     * scrolled away and back reuses the same fragment and view.
     */
    private PagerAdapter messageAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return course == null ? 0 : course.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return course[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the fragment stays in mFragment, so instantiateItem later
            // re-adds the same view without calling init again.
            container.removeView((View) object);
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            TemperatureAndHumidityFragment baseMessage = mFragment.get(position);
            // init runs once per position, the first time that page is needed.
            if (baseMessage == null) {
                baseMessage = setBaseMessageFragment(position);
                Log.d(TAG,"setBaseMessageFragment:"+mFragment.size());
                baseMessage.init();
            }

            container.addView(baseMessage.getView());

            return baseMessage.getView();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so identity comparison is
            // enough.
            return view == object;
        }

    };
    private TextView indoor_tem;
    private TextView left_time;
    private TextView right_time;
    private ToggleButton toggle;
    /**
     * Wheel index picked in the currently open temperature dialog; getDialog resets it to 0 each
     * time.
     */
    private int mIndex;

    public IndoorTemAndHumActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indoor_tem_and_hum);
        // Paired with unregister in onDestroy so replies stop reaching this activity once it is
        // destroyed.
        EventBus.getDefault().register(this);
        initView();
        // Must run after initView because it uses the pager and indicator found there.
        initData();
        initTitle("温 湿 度");
        setVisibility(View.VISIBLE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // getIntent() still returns the first intent because setIntent is not called. The new
        // device is pushed into the existing pages instead of rebuilding them.
        mEquipmentBean = intent.getParcelableExtra("Scene_Equipment_MAC");
        setCurrentItem();
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        // Empties the cache so the adapter creates every page afresh for the current device.
        mFragment.clear();
        mIndicator.setCurrentItem(0);
        mViewPager.setCurrentItem(0);
    }

    /**
     * 用来更新界面(界面收到广播)
     *
     * @param humitureSensorMsg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NewApi")
    public void onMessage(HumitureSensorMsg humitureSensorMsg) {
        // The sensor MAC is a string parsed to an integer and compared by value with the device's
        // short MAC. A non-numeric MAC makes Integer.valueOf throw NumberFormatException.
        if (humitureSensorMsg.getMac() != null && Objects.equals(Integer.valueOf(humitureSensorMsg.getMac()), mEquipmentBean.getEQUIPMENT_SHORT_MAC())) {
            Commonutils.showToast(this, "室内温湿度状态更新");
            setCurrentItem();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void onMessage(IndoorTemBean indoorTemBean) {
        // Only replies for this device's room update the form.
        if (indoorTemBean.getROOM_ID() == mEquipmentBean.getROOM_ID().intValue()) {
            //已更新,收到服务器消息 , UI 更新
            Log.i(TAG, indoorTemBean.toString());
            String air_message = indoorTemBean.getAIR_MESSAGE();
            // Each reply kind carries OPERATION "succeed" or a text containing "fail". On failure
            // the part after the first colon is shown, e.g. "fail:busy" shows "busy", so a failure
            // text needs a colon.
            if ("setmessage".equals(air_message)) {
                if ("succeed".equals(indoorTemBean.getOPERATION())) {
                    Commonutils.showToast(Smart360Application.instance, "配置设置成功");
                } else if (indoorTemBean.getOPERATION().contains("fail")) {
                    Commonutils.showToast(Smart360Application.instance, indoorTemBean.getOPERATION().split(":")[1]);
                }
            } else if ("getmessage".equals(air_message)) {
                if ("succeed".equals(indoorTemBean.getOPERATION())) {
                    Commonutils.showToast(Smart360Application.instance, "配置接收成功");
                    indoor_tem.setText(indoorTemBean.getTEMPERATURE() + "℃");
                    // TIME uses the same "start_end" form that save builds, e.g. "08:00_18:00"
                    // puts 08:00 left and 18:00 right.
                    String[] split = indoorTemBean.getTIME().split("_");
                    left_time.setText(split[0]);
                    right_time.setText(split[1]);
                    // A positive HUM_MAC means the stored rule includes an infrared sensor.
                    // Otherwise the toggle keeps whatever state it already had.
                    if (indoorTemBean.getHUM_MAC() > 0) {
                        toggle.setToggleOn();
                    }
                } else if (indoorTemBean.getOPERATION().contains("fail")) {
                    Commonutils.showToast(Smart360Application.instance, indoorTemBean.getOPERATION().split(":")[1]);
                    // A failed read resets the form to the same defaults as a successful delete.
                    indoor_tem.setText("℃");
                    left_time.setText("12:00");
                    right_time.setText("12:00");
                    toggle.setToggleOff();
                }
            } else if ("deletemessage".equals(air_message)) {
                if ("succeed".equals(indoorTemBean.getOPERATION())) {
                    Commonutils.showToast(Smart360Application.instance, "配置取消成功");
                    indoor_tem.setText("℃");
                    left_time.setText("12:00");
                    right_time.setText("12:00");
                    toggle.setToggleOff();
                } else if (indoorTemBean.getOPERATION().contains("fail")) {
                    Commonutils.showToast(Smart360Application.instance, indoorTemBean.getOPERATION().split(":")[1]);
                }
            }
        }

    }

    /**
     * Gives every cached page the current device, reloads each page's data and returns both pager
     * and tabs to page 0.
     */
    private void setCurrentItem() {
        int size = mFragment.size();
        for (int i = 0; i < size; i++) {
            TemperatureAndHumidityFragment temperatureAndHumidityFragment = mFragment.get(i);
            temperatureAndHumidityFragment.setmEquipmentBean(mEquipmentBean);
            temperatureAndHumidityFragment.initData();
        }
        mIndicator.setCurrentItem(0);
        mViewPager.setCurrentItem(0);
    }

    private void initView() {
        mEquipmentBean = getIntent().getParcelableExtra("Scene_Equipment_MAC");
        mIndicator = (TabPageIndicator) find(R.id.tpi);
        mViewPager = (ViewPager) find(R.id.vp);
        mViewPager.setAdapter(messageAdapter);
        mIndicator.setViewPager(mViewPager);
        // The page listener is attached through the indicator, which is bound to the pager on the
        // line above.
        mIndicator.setOnPageChangeListener(mPageListener);
        find(R.id.degree_celsius).setOnClickListener(this);
        right_time = (TextView) find(R.id.right_time);
        // setFlags replaces every paint flag, so anti-aliasing has to be switched back on
        // afterwards. The underline marks the times as tappable.
        right_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        right_time.getPaint().setAntiAlias(true);
        right_time.setOnClickListener(this);
        left_time = (TextView) find(R.id.left_time);
        left_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        left_time.getPaint().setAntiAlias(true);
        left_time.setOnClickListener(this);
        find(R.id.save).setOnClickListener(this);
        find(R.id.cancel).setOnClickListener(this);
        indoor_tem = (TextView) find(R.id.indoor_tem);
        toggle = (ToggleButton) find(R.id.toggle);
        toggle.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取一个界面实例
     *
     * @param position 界面编号
     * @return
     */
    private TemperatureAndHumidityFragment setBaseMessageFragment(int position) {

        // Built directly with the activity, device and position, not through a FragmentManager.
        TemperatureAndHumidityFragment temperatureAndHumidityFragment = new TemperatureAndHumidityFragment(this, mEquipmentBean, position);
        // Cached so instantiateItem, the page listener and setCurrentItem all reach the same
        // instance.
        mFragment.put(position, temperatureAndHumidityFragment);
        return temperatureAndHumidityFragment;
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.toggle) {
            // Switching on needs at least one device from the type 50 query in this room; the
            // toast reports its absence as no infrared configured. Switching off needs no check.
            if (!toggle.isToggleOn()) {
                List<EquipmentBean> equipmentBeans = EquipmentDao.getInstance().queryIrDevices(mEquipmentBean.getROOM_ID(), 50);

                if (equipmentBeans == null || equipmentBeans.size() <= 0) {
                    Commonutils.showToast(Smart360Application.instance, "该房间尚未配置人体红外，此选项不可设置");
                    return;
                }
                toggle.setToggleOn();
            } else {
                toggle.setToggleOff();
            }

        } else if (i == R.id.degree_celsius) {
            // Opens the temperature wheel, which writes the chosen value back into indoor_tem.
            getDialog();


        } else if (i == R.id.right_time) {
            AddFunctionUtils.setTimeDialog(right_time, this, false);

        } else if (i == R.id.left_time) {
            AddFunctionUtils.setTimeDialog(left_time, this, false);

        } else if (i == R.id.save) {
            try {
                // Saving needs the device returned by query(7, room); without it the user is told
                // the room has no air conditioner and nothing is sent.
                IRDevicesBean irDevicesBean = IRDevicesDao.getInstance().query(7, mEquipmentBean.getROOM_ID());
                if (irDevicesBean != null){
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("PID", 40);
                    jsonObject.put("AIR_MESSAGE", "setmessage");
                    jsonObject.put("TIME", left_time.getText().toString() + "_" + right_time.getText().toString());
                    jsonObject.put("IRID",irDevicesBean.getIRID());
                    // Short MACs from the type 51 query are sent comma-joined, e.g. [12, 34]
                    // becomes "12,34". An empty or null result becomes "".
                    List<EquipmentBean> equipmentBeen = EquipmentDao.getInstance().queryIrDevices(mEquipmentBean.getROOM_ID(), 51);
                    List<Integer> list = new ArrayList<>();
                    for (EquipmentBean equipmentBean : equipmentBeen == null ? new ArrayList<EquipmentBean>() : equipmentBeen){
                        list.add(equipmentBean.getEQUIPMENT_SHORT_MAC());
                    }
                    jsonObject.put("TEM_MAC",list.toString().replace(" ","").replace("[","").replace("]",""));
                    // The type 50 device list is checked again at save time and the first device's
                    // short MAC is sent; 0 means the rule uses no infrared sensor.
                    if (toggle.isToggleOn()) {
                        List<EquipmentBean> humDevices = EquipmentDao.getInstance().queryIrDevices(mEquipmentBean.getROOM_ID(), 50);
                        if (humDevices == null || humDevices.isEmpty()) {
                            Commonutils.showToast(Smart360Application.instance, "该房间尚未配置人体红外，此选项不可设置");
                            return;
                        }
                        jsonObject.put("HUM_MAC", humDevices.get(0).getEQUIPMENT_SHORT_MAC());
                    } else {
                        jsonObject.put("HUM_MAC", 0);
                    }
                    jsonObject.put("ROOM_ID", mEquipmentBean.get_ROOMID());
                    // Takes the first two characters of the label, e.g. "26℃" gives 26. The bare
                    // default "℃" throws StringIndexOutOfBoundsException, handled below.
                    jsonObject.put("TEMPERATURE", Integer.valueOf(indoor_tem.getText().toString().substring(0, 2)));
                    ConnectionManager.getInstance().send(jsonObject.toString());
                    Log.e(TAG, jsonObject.toString());
                }else {
                    Commonutils.showToast(Smart360Application.instance, "您好该房间暂无空调设备");
                }
            } catch (Exception e) {
                // Only these two parse failures get a user toast; any other exception, such as a
                // JSONException, is only logged.
                if (e instanceof NumberFormatException || e instanceof StringIndexOutOfBoundsException) {
                    Commonutils.showToast(Smart360Application.instance, "温度值设置不正确,请重新设置");
                }
                Log.e(TAG, e.getMessage());
            }

        } else if (i == R.id.cancel) {
                // Asks the server to delete this room's rule. The "deletemessage" reply then
                // resets the form in onMessage.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("PID", 40);
                    jsonObject.put("AIR_MESSAGE", "deletemessage");
                    jsonObject.put("ROOM_ID", mEquipmentBean.get_ROOMID());
                    ConnectionManager.getInstance().send(jsonObject.toString());
                    Log.e(TAG, jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

        }

    }

    /**
     * show a dialog
     */
    @SuppressLint("SetTextI18n")
    public void getDialog(){
        View view = getLayoutInflater().inflate(R.layout.loop_view_item,null);

        // Eleven entries, 20℃ through 30℃, in the same "NN℃" form that save parses.
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0;i < 11;i++){
            list.add((i+20) + "℃");
        }
        LoopView loopView = (LoopView) ViewFindUtils.find(view, R.id.loopview);
        loopView.setDividerColor(getResources().getColor(R.color.title_blue_light));
        loopView.setCenterTextColor(getResources().getColor(R.color.title_blue_light));
        loopView.setItems(list);
        int temperature = 0;
        String s = indoor_tem.getText().toString().trim();
        // Preselects the entry matching the current label, e.g. "25℃" gives index 5. Any label not
        // in the list, such as the default "℃", falls back to index 0.
        for (int j = 0;j < list.size();j++){
            if (s.equals(list.get(j))){
                temperature = j;
                break;
            }
        }
        loopView.setInitPosition(temperature);
        mIndex = 0;
        // Records each index the user scrolls to while this dialog is open.
        loopView.setListener(index -> mIndex = index);
        Dialog dialog = new Dialog(this,R.style.FullHeightDialog);
        dialog.setContentView(view);
        // Tapping outside does nothing; only the dialog's cancel or sure buttons close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Commonutils.setDialogParas(dialog, this);

        //关闭dialog
         ViewFindUtils.find(view, R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        //update textview
        ViewFindUtils.find(view, R.id.sure).setOnClickListener(v -> {
            // When mIndex is 0, the wheel's own selected item is used instead. mIndex is reset
            // each time the dialog opens, so it holds only indexes from this dialog.
            indoor_tem.setText(list.get(mIndex == 0 ? loopView.getSelectedItem() : mIndex));
            dialog.dismiss();
        });
    }

}
