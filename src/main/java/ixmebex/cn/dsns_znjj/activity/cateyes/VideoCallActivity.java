/*
 * Keeps at most one call open, identified by the session id sid that equesOpenCall returns.
 * openCall sets sid; hangup and the end-of-call broadcast clear it, and onDestroy hangs up if it
 * is still set. onCreate registers with EventBus and a broadcast receiver, and onDestroy undoes
 * both. A voice call hides the surface and opens at once, while a video call opens in
 * surfaceCreated. When bid is missing, onCreate requests the device list and onMessage fills bid
 * from the reply, so a snapshot taken before that reply fails.
 */
package ixmebex.cn.dsns_znjj.activity.cateyes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.bean.CatEyeDerviceBean;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.cat.CatEyeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 猫眼通话: a voice or video call with the cat-eye "uid" (extras uid, bid, callHasVideo). A video
 * call opens once the picture surface exists; the call ends with the hang-up button or when the
 * device closes it (CatEyeUtils broadcasts "onCallResult"). The snapshot button saves the call's
 * picture into the cat-eye's picture folder (Commonutils.getCamPath(bid)), which DoorBellPictureActivity lists;
 * without a bid extra (a ring names the uid only) the bid is that of the uid in the SDK's device list.
 */
public class VideoCallActivity extends BaseActivity implements SurfaceHolder.Callback {

    private String uid;
    private String bid;
    /**
     * Session id of the open call, null when no call is open; openCall returns early while it is
     * set, so a second surfaceCreated does not open a second call.
     */
    private String sid;
    private boolean callHasVideo;
    private TextView tvState;

    private final BroadcastReceiver callResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing sid before finish stops onDestroy from sending a hang-up for a call the
            // device has already ended.
            sid = null;
            Commonutils.showToast(VideoCallActivity.this, "通话已结束");
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call);
        uid = getIntent().getStringExtra("uid");
        callHasVideo = getIntent().getBooleanExtra("callHasVideo", false);
        tvState = (TextView) findViewById(R.id.tv_video_call_state);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.sv_video_call);
        bid = getIntent().getStringExtra("bid");
        EventBus.getDefault().register(this);
        // EventBus registration above comes first, so onMessage can receive the device list this
        // request leads to.
        if (bid == null) {
            Smart360Application.catEyeUtils.getDerviceList();
        }
        findViewById(R.id.iv_video_call_hangup).setOnClickListener(v -> hangup());
        findViewById(R.id.tv_video_call_snapshot).setOnClickListener(v -> snapshot());
        registerReceiver(callResultReceiver, new IntentFilter("onCallResult"));
        // A video call needs a surface, and the surface exists only once surfaceCreated runs, so
        // opening waits for that callback; a voice call passes a null surface.
        if (callHasVideo) {
            surfaceView.getHolder().addCallback(this);
        } else {
            surfaceView.setVisibility(View.GONE);
            openCall(null);
        }
    }

    private void openCall(SurfaceHolder holder) {
        if (sid != null) {
            return;
        }
        // With no SDK instance (icvss null), sid stays null and the failure branch below runs.
        sid = CatEyeUtils.icvss == null ? null
                : CatEyeUtils.icvss.equesOpenCall(uid, holder == null ? null : holder.getSurface());
        if (sid == null) {
            tvState.setText("连接失败");
            Commonutils.showToast(this, "猫眼连接失败,请稍后重试");
            // finish leads to onDestroy, which skips the hang-up because sid is null.
            finish();
            return;
        }
        tvState.setText(callHasVideo ? "视频通话中" : "语音通话中");
    }

    private void snapshot() {
        if (bid == null) {
            Commonutils.showToast(this, "抓拍失败");
            return;
        }
        // The file name is the current time in milliseconds: a clock of 1234567 ms gives
        // getCamPath(bid) followed by 1234567.jpg.
        String path = Commonutils.getCamPath(bid) + System.currentTimeMillis() + ".jpg";
        // With no open session the snapshot counts as failed; the && test means equesCallSnapshot
        // is never called with a null sid.
        boolean saved = sid != null && CatEyeUtils.icvss.equesCallSnapshot(sid, path);
        Commonutils.showToast(this, saved ? "抓拍成功" : "抓拍失败");
    }

    private void hangup() {
        // sid is nulled right after hanging up, so onDestroy, which finish leads to, does not hang
        // up the same session again.
        if (sid != null) {
            Smart360Application.catEyeUtils.hangup(sid);
            sid = null;
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CatEyeDerviceBean catEyeDerviceBean) {
        for (CatEyeDerviceBean.OnlinesBean online : catEyeDerviceBean.getOnlines()) {
            // The loop does not stop at a match, so if several entries share this uid, the bid of
            // the last one wins.
            if (online.getUid().equals(uid)) {
                bid = online.getBid();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // This may run again when the surface is recreated; openCall ignores the call while a
        // session is open.
        openCall(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onDestroy() {
        // Undoes the two registrations made in onCreate. A call that is still open here, for
        // example when the screen is left any other way, is hung up.
        unregisterReceiver(callResultReceiver);
        EventBus.getDefault().unregister(this);
        if (sid != null) {
            Smart360Application.catEyeUtils.hangup(sid);
        }
        super.onDestroy();
    }
}
