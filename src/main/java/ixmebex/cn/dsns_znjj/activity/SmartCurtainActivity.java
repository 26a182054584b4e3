/*
 * Shows and controls one curtain device: a seek bar sets an open percentage from 0 to 100, two
 * curtain images slide apart in proportion to it, and the title's right icon sends a
 * reverse-direction request. Device details arrive as Intent extras. Releasing the seek bar sends
 * a control request through JsonUtils, while the bar, the percentage text and the animation are
 * redrawn when an EventBus message of type 8 reports a new position. The field lastposition holds
 * the position last animated, and both the touch handler and the message handler compare against
 * it to skip repeats.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.bean.CurtainResverJsonBean;
import ixmebex.cn.dsns_znjj.dao.jsonbeandao.JsonBean;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.JsonUtils;
import ixmebex.cn.dsns_znjj.view.baseseekbar.BubbleSeekBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmartCurtainActivity extends BaseActivity {
    @BindView(R.id.curtain_seekbar)
    BubbleSeekBar curtainSeekbar;
    @BindView(R.id.tv_curtain_status)
    TextView tvCurtainStatus;
    @BindView(R.id.iv_curtain_left)
    ImageView ivCurtainLeft;
    @BindView(R.id.iv_curtain_right)
    ImageView ivCurtainRight;
    private EventBus eventBus;
    private int equipmentonoff;
    private int mac;
    private int roomId;
    private String equipmentName;
    private String roomName;
    /**
     * Pixels of slide per percent: 1.5 on displays under 720 px wide, 2.7 otherwise, set in
     * initdata.
     */
    float beishu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_curtain);
        ButterKnife.bind(this);
        eventBus = EventBus.getDefault();
        // Registered here and unregistered in onDestroy, so onMessage receives events only while
        // the activity exists.
        eventBus.register(this);
        initView();
        initdata();
    }

    private void initView() {
        initTitle("窗 帘 控 制", ContextCompat.getColor(this, R.color.white));
        setTitleBackGround(ContextCompat.getColor(this, R.color.title_blue_light));
        setVisibility(View.VISIBLE, getResources().getDrawable(R.drawable.whiteback));
        initRightIv(View.VISIBLE, getResources().getDrawable(R.drawable.reverse_curtain), onRightClickListener);
        // Range 0 to 100 in five sections, matching the percentages sent and shown.
        curtainSeekbar.getConfigBuilder()
                .min(0)
                .max(100)
                .sectionCount(5)
                .trackColor(ContextCompat.getColor(this, R.color.gray))
                .secondTrackColor(ContextCompat.getColor(this, R.color.title_blue_light))
                .thumbColor(ContextCompat.getColor(this, R.color.title_blue_light))
                .showSectionMark()
                .build();
        curtainSeekbar.setOnTouchListener(onTouchListener);
    }

    private void initdata() {
        Intent intent = getIntent();
        equipmentonoff = intent.getIntExtra("equipmentonoff", 0);
        mac = intent.getIntExtra("mac", 0);
        roomId = intent.getIntExtra("roomId", 0);
        equipmentName = intent.getStringExtra("equipmentName");
        roomName = intent.getStringExtra("roomName");
        beishu = getWindowManager().getDefaultDisplay().getWidth()<720?1.5f:2.7f;

        String s = String.valueOf(equipmentonoff);
        // Removes every "-1" substring before parsing: a stored -1 becomes an empty string and so
        // 0, while 60 stays 60.
        String stripped = s.replace("-1", "");
        equipmentonoff = stripped.isEmpty() ? 0 : Integer.parseInt(stripped);
        // lastposition is still 0 here, so the opening animation runs from closed to the stored
        // percentage.
        startFRameAnimation(lastposition, equipmentonoff);
        curtainSeekbar.setProgress(equipmentonoff);
        tvCurtainStatus.setText(equipmentonoff + "%");
    }

    /**
     * Position last animated; only startFRameAnimation changes it, so a sent command updates it
     * only once the device reports back.
     */
    int lastposition = 0;

    private void startFRameAnimation(int lastposition, int shifangwei) {
        ivCurtainLeft.clearAnimation();
        ivCurtainRight.clearAnimation();
        // The field takes the new target while the parameter keeps the old position for the
        // distance computed next.
        this.lastposition = shifangwei;
        int bianhuashu = Math.abs(lastposition - shifangwei);
        int duration;
        // Longer moves run longer: 20 to 70 is a change of 50, giving 4000 ms, and a change of 80
        // or more takes 5000 ms.
        if (bianhuashu < 40) {
            duration = 3000;
        } else if (bianhuashu < 80) {
            duration = 4000;
        } else {
            duration = 5000;
        }
        // Each half slides outward by percent times beishu, e.g. 100 at 2.7 gives 270 px, left
        // negative and right positive; with one target value the animator starts from the view's
        // current translation.
        float translation = shifangwei * beishu;
        ObjectAnimator animatorleft = ObjectAnimator.ofFloat(ivCurtainLeft, "translationX", -translation);
        animatorleft.setDuration(duration);
        animatorleft.start();
        ObjectAnimator animatorright = ObjectAnimator.ofFloat(ivCurtainRight, "translationX", translation);
        animatorright.setDuration(duration);
        animatorright.start();


    }

    View.OnClickListener onRightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof ImageView) {
                ObjectAnimator animatorTitleRight = ObjectAnimator.ofFloat(v, "rotation", 0.0f, 360f);
                animatorTitleRight.setDuration(2000);
                animatorTitleRight.start();
            }

            // The request is serialized with Gson and sent through the shared ConnectionManager;
            // the toast appears only when send does not throw.
            CurtainResverJsonBean curtainResverJsonBean = new CurtainResverJsonBean(roomName, equipmentName, roomId, mac, 0, 1, 8);
            try {
                ConnectionManager.getInstance().send(new Gson().toJson(curtainResverJsonBean));
                Commonutils.showToast(SmartCurtainActivity.this, "窗帘方向反向中");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only finger release sends a command, and only when the bar differs from the last
            // animated position; returning false lets the seek bar still handle the touch itself.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int progress = curtainSeekbar.getProgress();
                if (lastposition != progress) {
                    JsonUtils.getInstance().controlCurtains(roomId, roomName, equipmentName, mac, progress, 8);
                }

            }
            return false;
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(JsonBean jsonBean) {
        // Only type 8 messages are handled, the same type value this activity sends with; COMMAND
        // holds the reported percentage.
        if (jsonBean.getTYPE() == 8) {
            Integer curtainGear = jsonBean.getCOMMAND();
            if (lastposition != curtainGear) {
                Log.d("SmartCurtainActivity", "curtainGear:" + curtainGear);
                // Setting the bar only when it differs leaves a bar the user just dragged
                // untouched when the report matches it.
                if (curtainSeekbar.getProgress() != curtainGear)
                    curtainSeekbar.setProgress(curtainGear);
                tvCurtainStatus.setText(curtainGear + "%");
                startFRameAnimation(lastposition, curtainGear);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }
}
