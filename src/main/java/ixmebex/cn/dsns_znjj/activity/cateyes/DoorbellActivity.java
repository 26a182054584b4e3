/*
 * Incoming door-bell call screen. It reads the caller and session ids from the DoorbellBean extra,
 * keeps DoorBellLSService running while open, and shows a thumbnail that arrives later as a
 * CateyesDoorbellThm event. The screen ends by one of four paths: the 25-second timeout, a
 * CateyesDoorbellClose event, a voice or video answer that moves on to VideoCallActivity, or a
 * hang-up sent with the session id. onDestroy undoes what onCreate set up: it stops the service,
 * cancels the pending timeout and unregisters from the default EventBus.
 */
package ixmebex.cn.dsns_znjj.activity.cateyes;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.bean.CateyesDoorbellClose;
import ixmebex.cn.dsns_znjj.bean.CateyesDoorbellThm;
import ixmebex.cn.dsns_znjj.bean.DoorbellBean;
import ixmebex.cn.dsns_znjj.service.DoorBellLSService;
import ixmebex.cn.dsns_znjj.utils.Commonutils;

import java.net.URL;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DoorbellActivity extends BaseActivity {

    @BindView(R.id.iv_door_bell_pic)
    ImageView ivDoorBellPic ;
    /**
     * Holds the service intent so onDestroy stops the same service that onCreate started; the
     * local intent declared in onCreate shadows this field.
     */
    private Intent intent;
    /**
     * Caller id taken from the bean's from field, used to build thumbnail URLs and passed to
     * VideoCallActivity.
     */
    private String uid;
    private EventBus eventBus;
    /**
     * Session id of the ring, used only to hang up.
     */
    private String sid;

    Handler handler = new Handler();
    /**
     * Timeout action posted in onCreate; it shows the timeout toast and closes the screen.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Commonutils.showToast(DoorbellActivity.this,"门铃响铃已超时啦亲");
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorbell);
        intent = new Intent(this, DoorBellLSService.class);
        startService(intent);
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        Intent intent = getIntent();
        // The extra must be present; without it doorbellBean is null and the next line throws.
        DoorbellBean doorbellBean = intent.getParcelableExtra("DoorbellBean");
        uid = doorbellBean.getFrom();
        sid = doorbellBean.getSid();

        ButterKnife.bind(this);
        // 25000 ms, so an unanswered ring closes itself after 25 seconds unless onDestroy removes
        // the callback first.
        handler.postDelayed(runnable,25000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CateyesDoorbellThm cateyesDoorbellThm) {
        String fid = cateyesDoorbellThm.getFid();
        Log.d("DoorbellActsivity", "fid:" + fid);
        // The thumbnail URL is built from the frame id in the event and the caller id saved in
        // onCreate.
        URL doorbellThumbnail = Smart360Application.catEyeUtils.getDoorbellThumbnail(fid, uid);
        Log.d("DoorbellActsivity", "doorbellThumbnail:" + doorbellThumbnail);
        // Any failure while building or loading the request, including a null URL, falls back to
        // the launcher icon.
        try {
            Picasso.with(this).load(doorbellThumbnail.toURI().toString()).fit()
                    .placeholder(R.drawable.ic_launcher)
                    .into(ivDoorBellPic);
        } catch (Exception e) {
            e.printStackTrace();
            ivDoorBellPic.setImageResource(R.drawable.ic_launcher);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CateyesDoorbellClose cateyesDoorbellClose) {
        Commonutils.showToast(this,"门铃响铃已超时啦亲");
        finish();
    }

    @OnClick({R.id.iv_yuyin, R.id.iv_shipin, R.id.iv_guaduan})
    public void onClick(View view) {
        // Both answer buttons use the same target and uid; only callHasVideo differs, false for
        // voice and true for video.
        Intent intent = new Intent(this, VideoCallActivity.class);
        switch (view.getId()) {
            case R.id.iv_yuyin:
                intent.putExtra("uid", uid);
                intent.putExtra("callHasVideo",false);
                startActivity(intent);
                finish();
                break;
            case R.id.iv_shipin:
                intent.putExtra("uid", uid);
                intent.putExtra("callHasVideo",true);
                startActivity(intent);
                finish();
                break;
            case R.id.iv_guaduan:
                Smart360Application.catEyeUtils.hangup(sid);
                finish();
                break;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopService(intent);
        // Removing the callback keeps the 25-second timeout from firing after the activity is
        // destroyed.
        handler.removeCallbacks(runnable);
        eventBus.unregister(this);
    }
}
