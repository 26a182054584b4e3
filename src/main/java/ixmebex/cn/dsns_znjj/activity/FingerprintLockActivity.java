/*
 * Shows the door locks named in the launching intent as pages of a ViewPager, and sends taps to
 * the settings, open-record, remote-open and key-manager screens for the lock on the current page.
 * onCreate registers on the default EventBus, asks DoorLockUtils for each lock's status and builds
 * the adapter. Each GetDoorLockMessageOperationBean delivered to onMessage is added to lockDates
 * once per MAC and pushed to the adapter. Three seconds later a check reports locks that never
 * answered, or closes the screen if none did. lockIndex follows the selected page and is shared by
 * the click handler, the key-manager icon logic and the result handler.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.adapter.LockDatasAdapter;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.bean.doorlock.GetDoorLockMessageOperationBean;
import ixmebex.cn.dsns_znjj.dao.RoomDao;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.DoorLockUtils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FingerprintLockActivity extends BaseActivity {


    @BindView(R.id.iv_lock_youjiantou)
    ImageView ivLockYoujiantou;
    @BindView(R.id.iv_lock_zuojiantou)
    ImageView ivLockZuojiantou;
    @BindView(R.id.iv_keymanager)
    ImageView ivKeymanager;
    @BindView(R.id.vp_lock_datas) ViewPager vpLockDatas;


    private EventBus eventBus;
    private ArrayList<GetDoorLockMessageOperationBean> lockDates;
    private LockDatasAdapter lockDatasAdapter;
    /**
     * Position of the selected page, set in onPageSelected; it starts at 0, so the first lock is
     * used until the user swipes.
     */
    int lockIndex = 0;
    /**
     * Created during construction, so it is tied to the looper of the thread that built the
     * activity; it only carries the delayed response check.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint_lock);
        setVisibility(View.VISIBLE);
        initTitle("智能门锁");
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // Number of locks expected to answer; the delayed check compares it with lockDates.size()
        // to decide whether to look for missing locks.
        int lockmacsize = intent.getIntExtra("lockmacsize", 0);
        ArrayList<EquipmentBean> lockmaclist = intent.getParcelableArrayListExtra("lockmaclist");

        // Registration comes before the status requests, so any bean posted on the bus in reply to
        // them can reach onMessage.
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        for (EquipmentBean equipmentBean : lockmaclist) {
            DoorLockUtils.getLockStatus(equipmentBean.getEQUIPMENT_SHORT_MAC(), equipmentBean.getTYPE());
        }
        Log.d("FingerprinocsdkActivity", "lockDates:"+lockDates);
        // Builds the adapter that onMessage later feeds through setDate; lockDates is still null
        // here unless an event has already been delivered.
        initView();
        delayedLockInfos(lockmacsize, lockmaclist);

    }

    //判断设备的所有门锁是否都有响应
    private void delayedLockInfos(final int lockmacsize, final ArrayList<EquipmentBean> lockmaclist) {
        // Runs 3000 ms after onCreate. If no bean has arrived, it shows a toast and finishes. If
        // only some arrived, the second branch names each lock that is missing.
        handler.postDelayed(() -> {
            if (lockDates == null || lockDates.size() == 0) {
                Commonutils.showToast(FingerprintLockActivity.this, "未获取到门锁数据,请检查门锁电量或网络状态");
                finish();
            }
            // Example: lockmacsize is 3 and two beans have arrived. Each EquipmentBean's _MAC is
            // matched against the received MACs, and the one with no match gets a toast with its
            // room name, but only if RoomDao finds that room.
            if (lockDates!=null && lockDates.size() < lockmacsize && lockmaclist != null && lockmaclist.size() != 0) {
                for (EquipmentBean equipmentBean :
                        lockmaclist) {
                    boolean tage = false;
                    int roomid = equipmentBean.get_ROOMID();
                    Integer mac = equipmentBean.get_MAC();
                    for (GetDoorLockMessageOperationBean lockDate : lockDates) {
                        if (lockDate.getMAC().equals(mac)) {
                            tage = true;
                        }
                    }
                    if (!tage) {
                        RoomBean roomBean = RoomDao.getInstance().query(roomid);
                        if (roomBean != null) {
                            String name = roomBean.getROOM_NAME();
                            Commonutils.showToast(FingerprintLockActivity.this, name + "门锁数据获取失败");
                        }
                    }
                }
            }
        }, 3000);
    }

    /**
     * Becomes true when the first bean arrives. onClick does nothing but show a toast until then,
     * because before that moment lockDates has no entry to read at lockIndex.
     */
    boolean dataFlag = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending 3-second check so it cannot show toasts or call finish after the
        // activity is gone, then stops event delivery to this instance.
        handler.removeCallbacksAndMessages(null);
        eventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(GetDoorLockMessageOperationBean getDoorLockMessageOperationBean) {
        dataFlag = true;
        if (lockDates == null) {
            lockDates = new ArrayList<>();
        }
        if(lockDates.size()!=0){
            Integer getDoorLockMessageOperationBeanMAC = getDoorLockMessageOperationBean.getMAC();
            Log.d("FingerprintLockActivity", "getDoorLockMessageOperationBeanMAC:"+getDoorLockMessageOperationBeanMAC);
                for(GetDoorLockMessageOperationBean getDoorLockMessageOperation:lockDates){
                    Integer mac = getDoorLockMessageOperation.getMAC();
                    Log.d("FingerprsntLockActivity", "getDoorLockMessageOperationBeanMAC---now:"+mac);
                    if(mac.equals(getDoorLockMessageOperationBeanMAC)){
                        return;
                    }
                }
        }

        lockDates.add(getDoorLockMessageOperationBean);
        // Hands the same list instance back to the adapter after each addition, so the pager shows
        // the new page.
        lockDatasAdapter.setDate(lockDates);
        Commonutils.showToast(this, getDoorLockMessageOperationBean.getROOMNAME() + "门锁数据加载成功");
        // The icon follows the lock at the current page, which is not always the bean just added.
        // Type 64 gets the keymanager drawable and every other type gets keymanager_unable.
        if (lockDates.get(lockIndex).getTYPE() == 64) {
            ivKeymanager.setImageDrawable(getResources().getDrawable(R.drawable.keymanager));
        } else {
            ivKeymanager.setImageDrawable(getResources().getDrawable(R.drawable.keymanager_unable));
        }

    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView(){
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        lockDatasAdapter = new LockDatasAdapter(layoutInflater, lockDates);
        vpLockDatas.setAdapter(lockDatasAdapter);
        vpLockDatas.addOnPageChangeListener(onPageChangeListener);
        vpLockDatas.setOnTouchListener(onTouchListener);
    }

    //按下时显示箭头,抬起时隐藏箭头
    View.OnTouchListener onTouchListener = (v, event) -> {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                showOrHideIvJianTou(true);
                break;
            case MotionEvent.ACTION_UP:
                showOrHideIvJianTou(false);
                break;

            default:
                break;
        }
        return false;
    };

    //点击事件  根据点击的不同设置不同的intent跳转不同的页面
    @OnClick({ R.id.iv_lockmsgset, R.id.iv_opendoornotes, R.id.iv_opendoor, R.id.iv_keymanager })
    public void onClick(View view) {
        if(!dataFlag){
            Commonutils.showToast(this,"数据加载中,请稍后");
            return;
        }
        GetDoorLockMessageOperationBean getDoorLockMessageOperationBean = lockDates
                .get(lockIndex);
        Intent intent = new Intent();
        Integer mac = getDoorLockMessageOperationBean.getMAC();
        Integer lockType = getDoorLockMessageOperationBean.getTYPE();
        intent.putExtra("lockmac", mac);
        intent.putExtra("locktype", lockType);
        switch (view.getId()) {
            case R.id.iv_lockmsgset:
                intent.putExtra("locksafemode",
                        getDoorLockMessageOperationBean.getLOCKSAFEMODE());
                intent.putExtra("lockvoicemode", getDoorLockMessageOperationBean
                        .getLOCKVOICESMODE());
                intent.setClass(FingerprintLockActivity.this,
                        LockMsgSettingActivity.class);
                break;
            case R.id.iv_opendoornotes:
                intent.setClass(FingerprintLockActivity.this,
                        OpenDoorNotesActivity.class);
                break;
            case R.id.iv_opendoor:
                intent.setClass(FingerprintLockActivity.this,
                        RemoteOpenDoorActivity.class);
                break;
            case R.id.iv_keymanager:
                // Only type 65 is refused here, with a toast and no navigation. Other types open
                // KeyManagerActivity, including types that show the keymanager_unable icon.
                if (lockType == 65) {
                    Commonutils.showToast(FingerprintLockActivity.this, "此门锁暂不支持");
                    return;
                }
                Commonutils.showToast(FingerprintLockActivity.this, "数据加载中,请稍候");
                intent.setClass(FingerprintLockActivity.this,
                        KeyManagerActivity.class);
                break;
        }
        startActivityForResult(intent, 996);
    }

    //显示或隐藏底部箭头
    private void showOrHideIvJianTou(boolean isShow) {
        if (isShow) {
            // 8 is the value of View.GONE. The arrows are made visible only after a fade-out has
            // hidden them, and setFillAfter keeps them at 0.6 alpha after the fade-in.
            if (8 == ivLockZuojiantou.getVisibility()) {
                ivLockZuojiantou.setVisibility(View.VISIBLE);
                ivLockYoujiantou.setVisibility(View.VISIBLE);
            }
            AnimationSet showanimationSet = new AnimationSet(true);
            AlphaAnimation animation = new AlphaAnimation(0f, 0.6f);
            animation.setDuration(800);
            animation.setRepeatCount(0);
            animation.setFillAfter(true);
            showanimationSet.addAnimation(animation);
            ivLockZuojiantou.startAnimation(showanimationSet);
            ivLockYoujiantou.startAnimation(showanimationSet);
        } else {
            AnimationSet hideanimationSet = new AnimationSet(true);
            AlphaAnimation animation = new AlphaAnimation(0.6f, 0f);
            animation.setDuration(800);
            animation.setRepeatCount(0);
            animation.setFillAfter(true);
            hideanimationSet.addAnimation(animation);
            hideanimationSet.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Setting the arrows to GONE at the end of the fade-out is what lets the
                    // visibility check above restore them on the next press.
                    if (ivLockZuojiantou.getVisibility() == View.VISIBLE) {
                        ivLockZuojiantou.setVisibility(View.GONE);
                        ivLockYoujiantou.setVisibility(View.GONE);
                    }
                }
            });
            ivLockZuojiantou.startAnimation(hideanimationSet);
            ivLockYoujiantou.startAnimation(hideanimationSet);
        }
    }
    //ViewPager的监听
    public ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Keeps lockIndex in step with the visible page and updates the key-manager icon with
            // the same type-64 rule used in onMessage.
            lockIndex = position;
            GetDoorLockMessageOperationBean getDoorLockMessageOperationBean = lockDates
                    .get(lockIndex);
            if (getDoorLockMessageOperationBean.getTYPE() == 64) {
                ivKeymanager.setImageDrawable(getResources().getDrawable(
                        R.drawable.keymanager));
            } else {
                ivKeymanager.setImageDrawable(getResources().getDrawable(
                        R.drawable.keymanager_unable));
            }
        }
    };

    //设置页返回后更新当前门锁的安全模式和语音模式
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs when the settings screen started with request code 996 returns result 3345. The
        // current bean is taken out and put back at the same index, so page order is kept. Its
        // modes are rebuilt from the "lock_safe_mode" and "lock_voice_mode" booleans in SPUtils,
        // and then the adapter is refreshed.
        if (requestCode == 996 && resultCode == 3345) {
            GetDoorLockMessageOperationBean getDoorLockMessageOperationBean = lockDates
                    .remove(lockIndex);
            getDoorLockMessageOperationBean.setLOCKSAFEMODE(SPUtils
                    .getBoolean(FingerprintLockActivity.this,
                            "lock_safe_mode") ? "安全模式" : "正常模式");
            getDoorLockMessageOperationBean.setLOCKVOICESMODE(SPUtils
                    .getBoolean(FingerprintLockActivity.this,
                            "lock_voice_mode") ? "语音模式" : "静音模式");
            lockDates.add(lockIndex, getDoorLockMessageOperationBean);
            lockDatasAdapter.setDate(lockDates);
        }
    }
}
