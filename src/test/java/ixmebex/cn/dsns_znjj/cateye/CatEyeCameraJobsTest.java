/*
 * Walks the camera and cat-eye screens under Robolectric: each test builds one activity, acts on
 * its views and follows the next started intent to the following screen. The camera test plays a
 * camera from the EZOpenSDK list and waits for a capture file. The cat-eye tests log in through
 * Smart360Application.catEyeUtils first, then check the list, settings, device info, PIR settings,
 * alarm and ring records, a ring answered as a voice call, pairing by QR code, and push messages.
 * until() is the shared wait, advancing the main looper until a condition holds, and BID and UID
 * are the ids the screens are expected to pass on.
 */
package ixmebex.cn.dsns_znjj.cateye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.videogo.openapi.EZOpenSDK;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.cameraactivity.EZCameraActivity;
import ixmebex.cn.dsns_znjj.activity.cameraactivity.EZRealPlayActivity;
import ixmebex.cn.dsns_znjj.activity.cateyes.AlarmDetailedInformationActivity;
import ixmebex.cn.dsns_znjj.activity.cateyes.AlarmRecordActivity;
import ixmebex.cn.dsns_znjj.activity.cateyes.CatEyeSettingActivity;
import ixmebex.cn.dsns_znjj.activity.cateyes.CatEyealarmSettingActivity;
import ixmebex.cn.dsns_znjj.activity.cateyes.CatEyesALarmsSingPicActivity;
import ixmebex.cn.dsns_znjj.activity.cateyes.CatEyesActivity;
import ixmebex.cn.dsns_znjj.activity.cateyes.CatEyesDeviceInfosActivity;
import ixmebex.cn.dsns_znjj.activity.cateyes.CatEyesMateActivity;
import ixmebex.cn.dsns_znjj.activity.cateyes.DoorbellActivity;
import ixmebex.cn.dsns_znjj.activity.cateyes.VideoCallActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.service.CatEyesPushService;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.utils.cat.CatEyeUtils;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The camera list and live play with a snapshot; an incoming ring answered into a voice call;
 *  the cat-eye list, settings, alarm and ring records from the stand-in cloud's one paired cat-eye. */
@RunWith(RobolectricTestRunner.class)
public class CatEyeCameraJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls cond; each round moves the main looper 200 ms forward so posted and delayed work runs,
     * then sleeps 50 ms of real time for work on other threads. It fails with "timed out" once the
     * real clock passes the deadline, and a condition already true returns at once without idling.
     */
    private static void until(long ms, Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!cond.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    @Test
    public void cameraListLivePlayAndSnapshot() throws Exception {
        // The token is set before the list opens, so the SDK calls the list makes have one.
        EZOpenSDK.getInstance().setAccessToken("token-from-ystoken");
        EZCameraActivity list = Robolectric.buildActivity(EZCameraActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.lv_ez_camera);
        // The list fills after it opens, so this waits up to 15 seconds for three cameras.
        until(15000, () -> lv.getAdapter().getCount() == 3);
        assertTrue(lv.getAdapter().getItem(0).toString().contains("C10000001"));
        // Clicks position 0 without a view; the item listener only needs the position to start the
        // player for that camera.
        lv.performItemClick(null, 0, 0);
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(EZRealPlayActivity.class.getName(), play.getComponent().getClassName());

        EZRealPlayActivity live = Robolectric.buildActivity(EZRealPlayActivity.class, play).setup().get();
        // Runs the work posted when play starts, so the status text is set before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("正在播放 C10000001", ((TextView) live.findViewById(R.id.realplay_status_tv)).getText().toString());
        live.findViewById(R.id.realplay_capture_btn).performClick();
        File dir = new File(Environment.getExternalStorageDirectory(), "EZOpenSDK/CapturePicture");
        // The capture lands one folder below CapturePicture, so the check looks inside its first
        // subfolder for a file.
        until(15000, () -> dir.exists() && dir.listFiles().length > 0 && dir.listFiles()[0].listFiles().length > 0);
        assertTrue(dir.listFiles()[0].listFiles()[0].getName().endsWith(".jpg"));
    }

    @Test
    public void ringAnsweredAsVoiceCallThenHungUp() throws Exception {
        Smart360Application.catEyeUtils.loginCatEye(app, "gw_test01@hub.example/dsns");
        shadowOf(Looper.getMainLooper()).idle();
        CatEyeUtils.icvss.ring(); // someone rings the cat-eye
        shadowOf(Looper.getMainLooper()).idle();
        // The ring starts the doorbell screen through work on the main looper, which is why the
        // idle above comes before reading the next intent.
        Intent ring = shadowOf(app).getNextStartedActivity();
        assertEquals(DoorbellActivity.class.getName(), ring.getComponent().getClassName());

        DoorbellActivity doorbell = Robolectric.buildActivity(DoorbellActivity.class, ring).setup().get();
        // The voice button starts the call with the cat-eye's uid and finishes the doorbell
        // screen; both are checked below.
        doorbell.findViewById(R.id.iv_yuyin).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(UID, call.getStringExtra("uid"));
        assertTrue(doorbell.isFinishing());

        VideoCallActivity voice = Robolectric.buildActivity(VideoCallActivity.class, call).setup().get();
        assertEquals("语音通话中", ((TextView) voice.findViewById(R.id.tv_video_call_state)).getText().toString());
        voice.findViewById(R.id.iv_video_call_hangup).performClick();
        // Hanging up finishes the call screen at once, without idling.
        assertTrue(voice.isFinishing());
        assertNotNull(doorbell);
    }

    @Test
    public void catEyeListFromTheSdk() throws Exception {
        // As SecurityActivity does: log in to the cat-eye cloud with the selected gateway, open the list.
        Smart360Application.catEyeUtils.loginCatEye(app, "gw_test01@hub.example/dsns");
        CatEyesActivity list = Robolectric.buildActivity(CatEyesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView lv = list.findViewById(R.id.lv_eyes_infos);
        assertEquals(1, lv.getAdapter().getCount()); // the one cat-eye the stand-in cloud pairs to the account
        // Inflates row 0 directly and clicks its settings button; the uid and bid checked next are
        // the ones the list holds for that cat-eye.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_setdevice_btn).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(CatEyeSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(UID, settings.getStringExtra("uid"));
        assertEquals(BID, settings.getStringExtra("bid"));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network before the add button is pressed, so the add path sees
        // the phone on Wi-Fi.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        list.findViewById(R.id.iv_add).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's click debouncing enable clicks again
        assertEquals(CatEyesMateActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The ids of the one paired cat-eye, as the list passes them to the settings, call and record
     * screens.
     */
    private static final String BID = "bid-gwtest01", UID = "uid-gwtest01";

    @Test
    public void settingsDeviceInfoAndAlarmSetting() throws Exception {
        Smart360Application.catEyeUtils.loginCatEye(app, "gw_test01@hub.example/dsns");
        // The settings screen is opened straight from an intent carrying both ids, without going
        // through the list.
        Intent intent = new Intent(app, CatEyeSettingActivity.class).putExtra("uid", UID).putExtra("bid", BID);
        CatEyeSettingActivity settings = Robolectric.buildActivity(CatEyeSettingActivity.class, intent).setup().get();
        settings.findViewById(R.id.btn_restart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Restart reports through a toast that only appears after the looper runs.
        assertEquals("亲,设备重启成功", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.rl_cat_eyes_device_infos).performClick();
        Intent info = shadowOf(app).getNextStartedActivity();
        CatEyesDeviceInfosActivity device = Robolectric.buildActivity(CatEyesDeviceInfosActivity.class, info).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("80%", ((TextView) device.findViewById(R.id.tv_cat_eyes_battery_level)).getText().toString());
        assertEquals("铃声2", ((TextView) device.findViewById(R.id.tv_cat_eyes_doorbell_ring)).getText().toString());
        device.findViewById(R.id.tb_cat_eyes_door_bell_light_on_state).performClick(); // light was on: off
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // Reads the device info again and idles so the reply is stored through SPUtils; the stored
        // flag then shows the light setting as the device kept it.
        Smart360Application.catEyeUtils.getDeviceInfos(UID);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!SPUtils.getMengBoolean(device, "id_open_light")); // the device kept the setting

        // The settings screen is still alive, so its PIR row opens the alarm settings from the
        // same place.
        settings.findViewById(R.id.rl_cat_eyes_alarm_setting).performClick();
        Intent pir = shadowOf(app).getNextStartedActivity();
        CatEyealarmSettingActivity alarm = Robolectric.buildActivity(CatEyealarmSettingActivity.class, pir).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10秒", ((TextView) alarm.findViewById(R.id.tv_cat_eyes_alarm_second)).getText().toString());
        assertEquals("高", ((TextView) alarm.findViewById(R.id.tv_cat_eyes_alarm_responserate)).getText().toString());
        assertEquals("3张", ((TextView) alarm.findViewById(R.id.tv_cat_eyes_alarm_amount)).getText().toString());
    }

    @Test
    public void alarmRecordsOpenAPictureAndDelete() throws Exception {
        Smart360Application.catEyeUtils.loginCatEye(app, "gw_test01@hub.example/dsns");
        Intent intent = new Intent(app, AlarmRecordActivity.class).putExtra("bid", BID);
        AlarmRecordActivity records = Robolectric.buildActivity(AlarmRecordActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The pull-to-refresh widget wraps the real ListView, which is the one holding the
        // adapter.
        ListView lv = ((PullToRefreshListView) records.findViewById(R.id.lv_alarm_infos)).getRefreshableView();
        assertEquals(2, lv.getAdapter().getCount());
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.camera_item_rl).performClick();
        Intent pic = shadowOf(app).getNextStartedActivity();
        assertEquals(CatEyesALarmsSingPicActivity.class.getName(), pic.getComponent().getClassName());
        // The picture url ends with the bid and the file id of the first record.
        assertTrue(pic.getSerializableExtra("url").toString().endsWith("/" + BID + "/fid-1.jpg"));

        // Clicks row 0's delete button, then the dialog's confirm button, found by its text.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_cateyes_alarms_swipe_delete).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The open screen drops the row from its adapter at once, without idling.
        assertEquals(1, lv.getAdapter().getCount());
        // A new screen built from the same intent loads the records again, so its count shows the
        // delete reached the record store.
        AlarmRecordActivity again = Robolectric.buildActivity(AlarmRecordActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView lv2 = ((PullToRefreshListView) again.findViewById(R.id.lv_alarm_infos)).getRefreshableView();
        assertEquals(1, lv2.getAdapter().getCount()); // the stand-in cloud deleted it too
    }

    @Test
    public void doorbellRingRecords() throws Exception {
        Smart360Application.catEyeUtils.loginCatEye(app, "gw_test01@hub.example/dsns");
        Intent intent = new Intent(app, AlarmDetailedInformationActivity.class).putExtra("bid", BID);
        AlarmDetailedInformationActivity rings = Robolectric.buildActivity(AlarmDetailedInformationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView lv = ((PullToRefreshListView) rings.findViewById(R.id.lv_door_bell_infos)).getRefreshableView();
        assertEquals(2, lv.getAdapter().getCount());
        // The time header of the ring records starts with the expected prefix.
        assertTrue(((TextView) rings.findViewById(R.id.tv_cat_eyes_doorbell_time)).getText().toString().startsWith("当前显示: "));
    }

    /** A fresh XMPP user logged in with one gateway on its roster (pairing needs a host). */
    private static void loginWithAHost() throws Exception {
        // Reuses GatewayJobsTest's login, adds user test01 to the roster and waits up to 10
        // seconds for exactly one entry.
        ixmebex.cn.dsns_znjj.gateway.GatewayJobsTest.login();
        ConnectionManager.getInstance().addUser("test01", "Home");
        until(10000, () -> ConnectionManager.getAllEntries().size() == 1);
    }

    @Test
    public void pairACatEyeByQrCode() throws Exception {
        loginWithAHost();
        Smart360Application.catEyeUtils.loginCatEye(app, "gw_test01@hub.example/dsns");
        // The controller is kept so the list can be taken through stop and restart after pairing.
        ActivityController<CatEyesActivity> list = Robolectric.buildActivity(CatEyesActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ListView lv = list.get().findViewById(R.id.lv_eyes_infos);
        assertEquals(1, lv.getAdapter().getCount());

        // The pairing screen is built from the list's context, as the add button would start it.
        CatEyesMateActivity mate = Robolectric.buildActivity(CatEyesMateActivity.class,
                new Intent(list.get(), CatEyesMateActivity.class)).setup().get();
        View next = mate.findViewById(R.id.btn_next);
        next.performClick(); // step 1: the Wi-Fi form
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) mate.findViewById(R.id.add_cateyes_wifi_psw_edt)).setText("wifi-pass");
        next.performClick(); // the QR code is made
        shadowOf(Looper.getMainLooper()).idle();
        next.performClick(); // step 3: it shows, for the cat-eye to scan
        ImageView qr = mate.findViewById(R.id.iv_erweima);
        assertEquals(View.VISIBLE, qr.getVisibility());
        // The QR image is a bitmap at least 230 pixels wide.
        assertTrue(((android.graphics.drawable.BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() >= 230);
        // The next button's text becomes the success text once the pairing answer arrives; until
        // gives it 10 seconds.
        until(10000, () -> "绑定成功".contentEquals(((TextView) next).getText()));

        // Taking the list through restart and resume makes it ask for its cat-eyes again, so the
        // count goes from 1 to 2 with the newly paired one.
        list.pause().stop().restart().start().resume(); // back on the list, asked again
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, lv.getAdapter().getCount());
    }

    @Test
    public void pushOpensAlarmRecordsOrTheVideoCall() throws Exception {
        loginWithAHost();
        // The selected gateway is set to a different jid than the one the push names, so the push
        // has to switch gateways.
        SPUtils.put(app, "gateawy_sel_jid", "gw_other@hub.example");
        // Creates the service and runs startCommand so that push has a running service to handle
        // it.
        Robolectric.buildService(CatEyesPushService.class, new Intent(app, CatEyesPushService.class)).create().startCommand(0, 1);
        // an alarm from a cat-eye of another gateway: switches to it (cat-eye login) first
        CatEyesPushService.push("{\"gatewayjid\":\"gw_test01@hub.example\",\"devid\":\"猫眼\",\"method\":1}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent alarms = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmRecordActivity.class.getName(), alarms.getComponent().getClassName());
        assertEquals(BID, alarms.getStringExtra("bid"));

        // Method 2 is a call: it opens the call screen with the uid and video on.
        CatEyesPushService.push("{\"gatewayjid\":\"gw_test01@hub.example\",\"devid\":\"猫眼\",\"method\":2}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(UID, call.getStringExtra("uid"));
        assertTrue(call.getBooleanExtra("callHasVideo", false));
    }

    /**
     * Walks the view tree depth first and clicks each TextView whose text equals text, so a dialog
     * button is found without its id; if several match, every one is clicked.
     */
    private static void clickText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            v.performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) clickText(((ViewGroup) v).getChildAt(i), text);
        }
    }
}
