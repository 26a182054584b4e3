package ixmebex.cn.dsns_znjj.partg;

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
import android.widget.ListView;
import android.widget.TextView;

import com.videogo.openapi.EZOpenSDK;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.cameraactivity.EZCameraActivity;
import ixmebex.cn.dsns_znjj.activity.cameraactivity.EZRealPlayActivity;
import ixmebex.cn.dsns_znjj.activity.cateyes.CatEyesActivity;
import ixmebex.cn.dsns_znjj.activity.cateyes.CatEyesMateActivity;
import ixmebex.cn.dsns_znjj.activity.cateyes.DoorbellActivity;
import ixmebex.cn.dsns_znjj.activity.cateyes.VideoCallActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Part G: the camera list and live play with a snapshot; an incoming ring answered into a voice call. */
@RunWith(RobolectricTestRunner.class)
public class CatEyeCameraJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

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
        EZOpenSDK.getInstance().setAccessToken("token-from-ystoken");
        EZCameraActivity list = Robolectric.buildActivity(EZCameraActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.lv_ez_camera);
        until(5000, () -> lv.getAdapter().getCount() == 3);
        assertTrue(lv.getAdapter().getItem(0).toString().contains("C10000001"));
        lv.performItemClick(null, 0, 0);
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(EZRealPlayActivity.class.getName(), play.getComponent().getClassName());

        EZRealPlayActivity live = Robolectric.buildActivity(EZRealPlayActivity.class, play).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("正在播放 C10000001", ((TextView) live.findViewById(R.id.realplay_status_tv)).getText().toString());
        live.findViewById(R.id.realplay_capture_btn).performClick();
        File dir = new File(Environment.getExternalStorageDirectory(), "EZOpenSDK/CapturePicture");
        until(5000, () -> dir.exists() && dir.listFiles().length > 0 && dir.listFiles()[0].listFiles().length > 0);
        assertTrue(dir.listFiles()[0].listFiles()[0].getName().endsWith(".jpg"));
    }

    @Test
    public void ringAnsweredAsVoiceCallThenHungUp() throws Exception {
        Smart360Application.catEyeUtils.loginCatEye(app, "gw_test01@hub.example/dsns");
        shadowOf(Looper.getMainLooper()).idle();
        Smart360Application.catEyeUtils.onMeaasgeResponse(
                new JSONObject("{\"method\":\"call\",\"state\":\"open\",\"from\":\"uid-42\",\"sid\":\"s-1\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent ring = shadowOf(app).getNextStartedActivity();
        assertEquals(DoorbellActivity.class.getName(), ring.getComponent().getClassName());

        DoorbellActivity doorbell = Robolectric.buildActivity(DoorbellActivity.class, ring).setup().get();
        doorbell.findViewById(R.id.iv_yuyin).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("uid-42", call.getStringExtra("uid"));
        assertTrue(doorbell.isFinishing());

        VideoCallActivity voice = Robolectric.buildActivity(VideoCallActivity.class, call).setup().get();
        assertEquals("语音通话中", ((TextView) voice.findViewById(R.id.tv_video_call_state)).getText().toString());
        voice.findViewById(R.id.iv_video_call_hangup).performClick();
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
        assertEquals(0, lv.getAdapter().getCount()); // the stand-in cloud has no device bound
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        list.findViewById(R.id.iv_add).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's click debouncing enable clicks again
        assertEquals(CatEyesMateActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
