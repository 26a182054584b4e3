/*
 * Plays one camera live on a SurfaceView and drives its controls through the shared SDK instance
 * and a player made in onCreate. onResume posts startRealPlay, onStop calls stopRealPlay, and
 * onDestroy releases the player and the audio helper. mPlaying, set only by those two methods,
 * gates snapshot and talk. PTZ, quality and talk each open a bottom popup whose dismiss listener
 * nulls its field. PTZ and quality SDK calls run on worker threads and post their results back to
 * the UI thread.
 */
package ixmebex.cn.dsns_znjj.activity.cameraactivity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.videogo.exception.InnerException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZPlayer;
import com.videogo.util.MediaScanner;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.engine.cameraengine.AudioPlayUtil;
import ixmebex.cn.dsns_znjj.engine.cameraengine.EZUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;

import java.util.Date;

/**
 * 摄像头实时预览: live play of one camera (extras deviceSerial, cameraNo, cameraName) with its
 * controls: PTZ (hold a direction in the PTZ popup), video quality, two-way talk and a snapshot that
 * is saved under EZOpenSDK/CapturePicture/&lt;yyyyMMdd&gt;/&lt;HHmmssSSS&gt;.jpg on external storage.
 */
public class EZRealPlayActivity extends BaseActivity {
    public static final String EXTRA_DEVICE_SERIAL = "deviceSerial";
    public static final String EXTRA_CAMERA_NO = "cameraNo";
    public static final String EXTRA_CAMERA_NAME = "cameraName";
    /**
     * The speed passed with every PTZ start and stop call.
     */
    private static final int PTZ_SPEED = 1;

    /**
     * Null when the SDK or the device serial is missing; startRealPlay then reports failure.
     */
    private EZPlayer mEZPlayer;
    private AudioPlayUtil mAudioPlayUtil;
    private String mDeviceSerial;
    private int mCameraNo;
    private SurfaceView mRealPlaySv;
    private TextView mStatusTv;
    private TextView mQualityBtn;
    private TextView mTalkBtn;
    private PopupWindow mPtzPopupWindow;
    private PopupWindow mQualityPopupWindow;
    private PopupWindow mTalkPopupWindow;
    /**
     * True only between a successful startRealPlay and the next stopRealPlay.
     */
    private boolean mPlaying;
    private boolean mTalking;
    /** The talk popup was open when the screen stopped, so it opens again when play restarts. */
    private boolean mTalkOnResume;
    /**
     * Changes only after the SDK accepts a new level; its name is shown on the quality button.
     */
    private EZConstants.EZVideoLevel mVideoLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED;

    /**
     * Serves the toolbar buttons and the buttons inside the popups, so one switch handles both.
     * Ids not listed are ignored.
     */
    private final View.OnClickListener mOnClickListener = v -> {
        switch (v.getId()) {
            case R.id.realplay_capture_btn:
                onCapturePicBtnClick();
                break;
            case R.id.realplay_ptz_btn:
                openPtzPopupWindow();
                break;
            case R.id.realplay_quality_btn:
                openQualityPopupWindow();
                break;
            case R.id.realplay_talk_btn:
                openTalkPopupWindow();
                break;
            case R.id.quality_hd_btn:
                setQualityMode(EZConstants.EZVideoLevel.VIDEO_LEVEL_HD);
                break;
            case R.id.quality_balanced_btn:
                setQualityMode(EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED);
                break;
            case R.id.quality_flunet_btn:
                setQualityMode(EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET);
                break;
            case R.id.ptz_close_btn:
                // The close buttons exist only inside their popups, so these run only while that
                // popup is showing.
                mPtzPopupWindow.dismiss();
                break;
            case R.id.talk_close_btn:
                mTalkPopupWindow.dismiss();
                break;
            default:
                break;
        }
    };

    /** Holding a direction button turns the camera until the finger is lifted. */
    private final View.OnTouchListener mOnTouchListener = (v, event) -> {
        EZConstants.EZPTZCommand command;
        switch (v.getId()) {
            case R.id.ptz_top_btn:
                command = EZConstants.EZPTZCommand.EZPTZCommandUp;
                break;
            case R.id.ptz_bottom_btn:
                command = EZConstants.EZPTZCommand.EZPTZCommandDown;
                break;
            case R.id.ptz_left_btn:
                command = EZConstants.EZPTZCommand.EZPTZCommandLeft;
                break;
            case R.id.ptz_right_btn:
                command = EZConstants.EZPTZCommand.EZPTZCommandRight;
                break;
            default:
                return false;
        }
        // Down starts the movement and up or cancel stops it. Move events in between fall through
        // and are still consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ptzOption(command, EZConstants.EZPTZAction.EZPTZActionSTART);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            ptzOption(command, EZConstants.EZPTZAction.EZPTZActionSTOP);
        }
        // Returning true keeps the gesture on this button, so the up event arrives here.
        return true;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ez_realplay);
        mDeviceSerial = getIntent().getStringExtra(EXTRA_DEVICE_SERIAL);
        // Defaults to channel 1 when the extra is absent.
        mCameraNo = getIntent().getIntExtra(EXTRA_CAMERA_NO, 1);
        mAudioPlayUtil = new AudioPlayUtil();
        if (Smart360Application.getOpenSDK() != null && mDeviceSerial != null) {
            // The player is made once per screen and reused across resume and stop.
            mEZPlayer = Smart360Application.getOpenSDK().createPlayer(mDeviceSerial, mCameraNo);
        }
        initTitleBar();
        initRealPlayPageLy();
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.realplay_title_tv)).setText(getIntent().getStringExtra(EXTRA_CAMERA_NAME));
        findViewById(R.id.realplay_back_iv).setOnClickListener(v -> finish());
    }

    private void initRealPlayPageLy() {
        mRealPlaySv = (SurfaceView) findViewById(R.id.realplay_sv);
        mStatusTv = (TextView) findViewById(R.id.realplay_status_tv);
        mQualityBtn = (TextView) findViewById(R.id.realplay_quality_btn);
        mTalkBtn = (TextView) findViewById(R.id.realplay_talk_btn);
        findViewById(R.id.realplay_capture_btn).setOnClickListener(mOnClickListener);
        findViewById(R.id.realplay_ptz_btn).setOnClickListener(mOnClickListener);
        mQualityBtn.setOnClickListener(mOnClickListener);
        mTalkBtn.setOnClickListener(mOnClickListener);
        // The picture keeps 16:9 of the screen width, on every layout pass.
        mRealPlaySv.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // The height is width times 9 over 16 with integer division, so a view 1080 pixels
            // wide gets 607.
            int height = mRealPlaySv.getWidth() * 9 / 16;
            ViewGroup.LayoutParams lp = mRealPlaySv.getLayoutParams();
            // Params are set only when the height changes, which avoids another layout for the
            // same size. A zero width before the first measure is skipped.
            if (height > 0 && lp.height != height) {
                lp.height = height;
                mRealPlaySv.setLayoutParams(lp);
            }
        });
        if (mEZPlayer != null) {
            mEZPlayer.setSurfaceHold(mRealPlaySv.getHolder());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted to the view's queue so play starts after the current resume work, each time the
        // screen returns.
        mRealPlaySv.post(() -> startRealPlay());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping in onStop rather than onPause keeps play running while the screen is only
        // partly covered.
        stopRealPlay();
    }

    @Override
    protected void onDestroy() {
        if (mEZPlayer != null) {
            mEZPlayer.release();
        }
        mAudioPlayUtil.release();
        super.onDestroy();
    }

    private void startRealPlay() {
        // Play counts as started only if a player exists and the SDK call returns true.
        mPlaying = mEZPlayer != null && mEZPlayer.startRealPlay();
        mStatusTv.setText(mPlaying ? "正在播放 " + mDeviceSerial : "播放失败,设备不在线");
        mQualityBtn.setText(qualityName(mVideoLevel));
        // A talk cut off by stopRealPlay reopens only here, after play restarts, because talk
        // needs mPlaying.
        if (mTalkOnResume) {
            mTalkOnResume = false;
            openTalkPopupWindow();
        }
    }

    private void stopRealPlay() {
        if (mTalkPopupWindow != null) {
            // The flag is set before dismissing because the dismiss listener stops voice talk and
            // nulls the popup field.
            mTalkOnResume = true;
            mTalkPopupWindow.dismiss();
        }
        if (mEZPlayer != null && mPlaying) {
            mEZPlayer.stopRealPlay();
        }
        // Both flags are cleared even when nothing was playing, so later snapshot and talk
        // requests are refused.
        mPlaying = false;
        mTalking = false;
    }

    /** Captures the current frame on a worker thread and saves it as a JPEG on external storage. */
    private void onCapturePicBtnClick() {
        if (!mPlaying) {
            Commonutils.showToast(this, "未在播放,无法截图");
            return;
        }
        new Thread(() -> {
            // Capture runs off the UI thread; a null bitmap ends the attempt without a message.
            Bitmap bMap = mEZPlayer.capturePicture();
            if (bMap == null) {
                return;
            }
            try {
                mAudioPlayUtil.playAudioFile(AudioPlayUtil.CAPTURE_SOUND);
                Date d = new Date();
                // The folder name is eight digits of year, month and day, and the file name is
                // nine digits of hour, minute, second and milliseconds.
                String imageName = Environment.getExternalStorageDirectory().getPath() + "/EZOpenSDK/CapturePicture/"
                        + String.format("%tY%tm%td", d, d, d) + "/" + String.format("%tH%tM%tS%tL", d, d, d, d) + ".jpg";
                EZUtils.saveCapturePictrue(imageName, bMap);
                // Asks the media scanner to index the new file so gallery apps can list it.
                new MediaScanner(this).scanFile(imageName, "jpg");
                runOnUiThread(() -> Toast.makeText(this, getResources().getString(R.string.already_saved_to_volume) + imageName,
                        Toast.LENGTH_SHORT).show());
            } catch (InnerException e) {
                e.printStackTrace();
                Commonutils.showToast(this, "截图失败");
            } finally {
                // The bitmap is recycled after saving or failing, so it must not be used past this
                // block.
                bMap.recycle();
            }
        }).start();
    }

    private void ptzOption(EZConstants.EZPTZCommand command, EZConstants.EZPTZAction action) {
        Commonutils.runInThread(() -> {
            // The result of a stop is not shown; only a start updates the status line.
            boolean ok = Smart360Application.getOpenSDK().controlPTZ(mDeviceSerial, mCameraNo, command, action, PTZ_SPEED);
            if (action == EZConstants.EZPTZAction.EZPTZActionSTART) {
                runOnUiThread(() -> updatePtzUI(command, ok));
            }
        });
    }

    private void updatePtzUI(EZConstants.EZPTZCommand command, boolean ok) {
        // Strips the shared prefix from the enum name, so EZPTZCommandUp shows as Up.
        mStatusTv.setText(ok ? "云台转动: " + command.name().substring("EZPTZCommand".length()) : "云台控制失败");
    }

    private void setQualityMode(EZConstants.EZVideoLevel level) {
        // The popup closes at once; the button text changes only after the SDK call succeeds on a
        // worker thread.
        mQualityPopupWindow.dismiss();
        Commonutils.runInThread(() -> {
            boolean ok = Smart360Application.getOpenSDK().setVideoLevel(mDeviceSerial, mCameraNo, level.getVideoLevel());
            runOnUiThread(() -> {
                if (ok) {
                    mVideoLevel = level;
                    mQualityBtn.setText(qualityName(level));
                } else {
                    Commonutils.showToast(this, "清晰度切换失败");
                }
            });
        });
    }

    private static String qualityName(EZConstants.EZVideoLevel level) {
        switch (level) {
            case VIDEO_LEVEL_HD:
                return "高清";
            case VIDEO_LEVEL_FLUNET:
                return "流畅";
            default:
                // Any level other than HD or FLUNET, including BALANCED, reads as balanced.
                return "均衡";
        }
    }

    private void openPtzPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.ezrealplay_ptz_wnd, null);
        for (int id : new int[]{R.id.ptz_top_btn, R.id.ptz_bottom_btn, R.id.ptz_left_btn, R.id.ptz_right_btn}) {
            view.findViewById(id).setOnTouchListener(mOnTouchListener);
        }
        view.findViewById(R.id.ptz_close_btn).setOnClickListener(mOnClickListener);
        mPtzPopupWindow = showPopup(view);
        // Nulled on dismiss, so the field is non-null only while the popup is showing.
        mPtzPopupWindow.setOnDismissListener(() -> mPtzPopupWindow = null);
    }

    private void openQualityPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.ezrealplay_quality_wnd, null);
        for (int id : new int[]{R.id.quality_hd_btn, R.id.quality_balanced_btn, R.id.quality_flunet_btn}) {
            view.findViewById(id).setOnClickListener(mOnClickListener);
        }
        mQualityPopupWindow = showPopup(view);
        mQualityPopupWindow.setOnDismissListener(() -> mQualityPopupWindow = null);
    }

    /** Talks to the camera while the talk popup is open; back or close ends the talk. */
    private void openTalkPopupWindow() {
        // Talk needs an active play session.
        if (!mPlaying) {
            Commonutils.showToast(this, "未在播放,无法对讲");
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.ezrealplay_talk_wnd, null);
        TextView stateTv = (TextView) view.findViewById(R.id.talk_state_tv);
        view.findViewById(R.id.talk_close_btn).setOnClickListener(mOnClickListener);
        // Focus in touch mode lets the popup's view receive the back key handled below.
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                mTalkPopupWindow.dismiss();
                return true;
            }
            return false;
        });
        mTalkPopupWindow = showPopup(view);
        mTalkPopupWindow.setOnDismissListener(() -> {
            // The back key, the close button and stopRealPlay all close through here, so each ends
            // the talk and resets the button text.
            mEZPlayer.stopVoiceTalk();
            mTalking = false;
            mTalkPopupWindow = null;
            mTalkBtn.post(() -> mTalkBtn.setText("对讲"));
        });
        // Talk starts after the popup is shown, posted to the view, and the state text and talk
        // button report whether it succeeded.
        view.post(() -> {
            mTalking = mEZPlayer.startVoiceTalk();
            stateTv.setText(mTalking ? "正在对讲..." : "对讲失败");
            mTalkBtn.setText(mTalking ? "对讲中" : "对讲");
        });
    }

    private PopupWindow showPopup(View view) {
        // Full width and content height; focusable, so the popup takes key events such as back.
        PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        // Every popup is anchored to the bottom of the window through the surface view.
        popup.showAtLocation(mRealPlaySv, Gravity.BOTTOM, 0, 0);
        return popup;
    }
}
