package ixmebex.cn.dsns_znjj.partg;

import static ixmebex.cn.dsns_znjj.TestTools.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.cateyes.AlarmRecordActivity;
import ixmebex.cn.dsns_znjj.activity.cateyes.CatEyesALarmsSingPicActivity;
import ixmebex.cn.dsns_znjj.activity.cateyes.CatEyesActivity;
import ixmebex.cn.dsns_znjj.activity.cateyes.DoorBellPictureActivity;
import ixmebex.cn.dsns_znjj.activity.cateyes.VideoCallActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import stubs.http.HttpHosts;

/** Part G: the pictures of the stand-in cloud's cat-eye: an alarm's picture from its file server, and a video
 *  call's snapshot among the doorbell pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CatEyePictureJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void hosts() throws Exception {
        HttpHosts.start(); // the cat-eye cloud's file server
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage, this test's own
    }

    /** As SecurityActivity does: the cat-eye login with the selected gateway, then the cat-eye list. */
    private ListView catEyes() {
        Smart360Application.catEyeUtils.loginCatEye(app, "gw_pg01@hub.example/dsns");
        CatEyesActivity list = Robolectric.buildActivity(CatEyesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewById(R.id.lv_eyes_infos);
    }

    private Intent next(Class<?> cls) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void alarmPictureOpensFromTheCloudsFileServer() throws Exception {
        ListView eyes = catEyes();
        eyes.getAdapter().getView(0, null, eyes).findViewById(R.id.iv_alarmlist_btn).performClick();
        AlarmRecordActivity records = Robolectric.buildActivity(AlarmRecordActivity.class, next(AlarmRecordActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView alarms = ((PullToRefreshListView) records.findViewById(R.id.lv_alarm_infos)).getRefreshableView();
        alarms.getAdapter().getView(0, null, alarms).findViewById(R.id.camera_item_rl).performClick();
        CatEyesALarmsSingPicActivity pic = Robolectric.buildActivity(CatEyesALarmsSingPicActivity.class,
                next(CatEyesALarmsSingPicActivity.class)).setup().get();
        ImageView view = pic.findViewById(R.id.iv_cateyes_pic_sing);
        assertTrue("the alarm's picture did not load", waitFor(() -> view.getDrawable() instanceof BitmapDrawable, 10000));
        assertTrue(((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() > 0);
    }

    @Test
    public void videoCallSnapshotAppearsAmongTheDoorbellPictures() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO); // the user allows the microphone
        ListView eyes = catEyes();
        eyes.getAdapter().getView(0, null, eyes).findViewById(R.id.item_play_btn).performClick();
        VideoCallActivity call = Robolectric.buildActivity(VideoCallActivity.class, next(VideoCallActivity.class)).setup().get();
        // what the system does once the picture's surface exists (Robolectric makes none)
        SurfaceView surface = call.findViewById(R.id.sv_video_call);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(surface)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
        assertEquals("视频通话中", ((TextView) call.findViewById(R.id.tv_video_call_state)).getText().toString());
        call.findViewById(R.id.tv_video_call_snapshot).performClick();
        assertEquals("抓拍成功", ShadowToast.getTextOfLatestToast());
        call.findViewById(R.id.iv_video_call_hangup).performClick();

        eyes.getAdapter().getView(0, null, eyes).findViewById(R.id.iv_devicepicture_btn).performClick();
        DoorBellPictureActivity pictures = Robolectric.buildActivity(DoorBellPictureActivity.class,
                next(DoorBellPictureActivity.class)).setup().get();
        RecyclerView grid = pictures.findViewById(R.id.rcv_door_dell);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertTrue("the snapshot is not shown", waitFor(() -> grid.getChildCount() == 1
                && ((ImageView) grid.getChildAt(0).findViewById(R.id.iv)).getDrawable() instanceof BitmapDrawable, 10000));
    }
}
