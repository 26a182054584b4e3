/*
 * Drives the cat-eye picture screens end to end under Robolectric. Each test starts from the
 * device list that CatEyeInfoJobsTest.catEyes builds against a gateway started fresh for that
 * test, after the HTTP hosts start and external storage is marked mounted. One test follows two
 * alarm records into the single-picture viewer and the multi-picture card stack. The other takes a
 * snapshot during a live view and during an answered ring, then checks that both appear in the
 * doorbell picture grid. The videoCall helper fires the surface callbacks by hand and waits for
 * the call-state label before any snapshot tap.
 */
package ixmebex.cn.dsns_znjj.cateye;

import static ixmebex.cn.dsns_znjj.TestTools.next;
import static ixmebex.cn.dsns_znjj.TestTools.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.cateyes.AlarmRecordActivity;
import ixmebex.cn.dsns_znjj.activity.cateyes.CatEyesALarmsPicsActivity;
import ixmebex.cn.dsns_znjj.activity.cateyes.CatEyesALarmsSingPicActivity;
import ixmebex.cn.dsns_znjj.activity.cateyes.DoorBellPictureActivity;
import ixmebex.cn.dsns_znjj.activity.cateyes.DoorbellActivity;
import ixmebex.cn.dsns_znjj.activity.cateyes.VideoCallActivity;
import ixmebex.cn.dsns_znjj.utils.cat.CatEyeUtils;
import ixmebex.cn.dsns_znjj.view.myimageviews.SwipeFlingAdapterView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import stubs.gateway.Gateway;
import stubs.http.HttpHosts;

/** From the launcher: the pictures of the stand-in cloud's cat-eye: an alarm's pictures from its file server,
 *  and the snapshots of a live video and of a call answered from a ring among the doorbell pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CatEyePictureJobsTest {
    /**
     * Used only to grant the microphone permission in the ring test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Started in hosts and stopped in stopGateway, so each test gets its own gateway.
     */
    private Gateway gateway;

    @Before
    public void hosts() throws Exception {
        HttpHosts.start(); // the cat-eye cloud's file server
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage, this test's own
        // The suffix is the clock in milliseconds mod 100000, at most five digits: a clock ending
        // in 1234567 gives "PGP34567". Runs close together usually differ, but they can collide.
        gateway = Gateway.start("PGP" + System.currentTimeMillis() % 100000);
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    /** The call screen once the system has made its picture's surface (Robolectric makes none). */
    private static VideoCallActivity videoCall() throws Exception {
        // Takes the activity that the last tap started and finds the fake holder behind its video
        // surface. It then calls surfaceCreated on every registered callback, as the system would,
        // so the caller gets a screen already in the call state.
        VideoCallActivity call = next(VideoCallActivity.class);
        SurfaceView surface = call.findViewById(R.id.sv_video_call);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(surface)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
        // Without this idle, work posted by the surface callbacks has not yet run, and the state
        // label could still show its earlier text.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("视频通话中", ((TextView) call.findViewById(R.id.tv_video_call_state)).getText().toString());
        return call;
    }

    /**
     * True only when the item's image view holds a bitmap, meaning a picture was decoded. Any
     * other drawable, or none, gives false.
     */
    private static boolean showsPicture(View v) {
        return ((ImageView) v.findViewById(R.id.iv)).getDrawable() instanceof BitmapDrawable;
    }

    @Test
    public void alarmPicturesOpenFromTheCloudsFileServer() throws Exception {
        ListView eyes = CatEyeInfoJobsTest.catEyes(gateway);
        // getView builds a row from the adapter, and the test clicks that row's alarm-list button
        // directly.
        eyes.getAdapter().getView(0, null, eyes).findViewById(R.id.iv_alarmlist_btn).performClick();
        AlarmRecordActivity records = next(AlarmRecordActivity.class);
        ListView alarms = ((PullToRefreshListView) records.findViewById(R.id.lv_alarm_infos)).getRefreshableView();
        // The records load asynchronously, so this polls for up to 15000 ms until exactly two
        // alarms are listed. The test below relies on row 0 opening the single-picture screen and
        // row 1 opening the multi-picture screen.
        assertTrue("the alarms", waitFor(() -> alarms.getAdapter().getCount() == 2, 15000));
        alarms.getAdapter().getView(0, null, alarms).findViewById(R.id.camera_item_rl).performClick();
        CatEyesALarmsSingPicActivity pic = next(CatEyesALarmsSingPicActivity.class);
        ImageView view = pic.findViewById(R.id.iv_cateyes_pic_sing);
        assertTrue("the alarm's picture did not load", waitFor(() -> view.getDrawable() instanceof BitmapDrawable, 15000));
        // A positive width shows that the bitmap was decoded from real image data.
        assertTrue(((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() > 0);
        // Going back leaves the records list as the current screen, so its second row can be
        // opened next.
        pic.onBackPressed();

        // the alarm of several pictures: its zip, unzipped, shows as a stack of the three pictures
        alarms.getAdapter().getView(1, null, alarms).findViewById(R.id.camera_item_rl).performClick();
        // The card view is taken from the newly started activity at once; its children appear only
        // after the pictures arrive.
        SwipeFlingAdapterView cards = next(CatEyesALarmsPicsActivity.class).findViewById(R.id.cat_eyes_iv_pics);
        // The wait needs exactly three cards, with the first and third both holding bitmaps.
        assertTrue("the alarm's pictures did not load", waitFor(() -> cards.getChildCount() == 3
                && ((ImageView) cards.getChildAt(0)).getDrawable() instanceof BitmapDrawable
                && ((ImageView) cards.getChildAt(2)).getDrawable() instanceof BitmapDrawable, 15000));
    }

    @Test
    public void snapshotsOfLiveVideoAndOfAnsweredRingAppearAmongTheDoorbellPictures() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO); // the user allows the microphone
        ListView eyes = CatEyeInfoJobsTest.catEyes(gateway);
        // The play button on the first device row opens a live video call to that cat-eye.
        eyes.getAdapter().getView(0, null, eyes).findViewById(R.id.item_play_btn).performClick();
        VideoCallActivity live = videoCall();
        live.findViewById(R.id.tv_video_call_snapshot).performClick();
        // The snapshot's confirmation is read as the most recent toast text.
        assertEquals("抓拍成功", ShadowToast.getTextOfLatestToast());
        // Hanging up ends the live call before the ring below opens a second call screen.
        live.findViewById(R.id.iv_video_call_hangup).performClick();

        // someone rings the cat-eye (the SDK's "call" message names its uid only); answered with video
        CatEyeUtils.icvss.ring();
        // The doorbell screen's video button answers the ring and opens the call screen that
        // videoCall then prepares.
        next(DoorbellActivity.class).findViewById(R.id.iv_shipin).performClick();
        VideoCallActivity call = videoCall();
        call.findViewById(R.id.tv_video_call_snapshot).performClick();
        assertEquals("抓拍成功", ShadowToast.getTextOfLatestToast());
        call.findViewById(R.id.iv_video_call_hangup).performClick();

        // Back on the device row, the picture button opens the doorbell picture grid.
        eyes.getAdapter().getView(0, null, eyes).findViewById(R.id.iv_devicepicture_btn).performClick();
        RecyclerView grid = next(DoorBellPictureActivity.class).findViewById(R.id.rcv_door_dell);
        // Exactly two items are expected, one for each snapshot taken above.
        assertEquals(2, grid.getAdapter().getItemCount());
        // The adapter can report both items before the grid's child views have loaded their
        // bitmaps, so this waits for both.
        assertTrue("the snapshots are not shown", waitFor(() -> grid.getChildCount() == 2
                && showsPicture(grid.getChildAt(0)) && showsPicture(grid.getChildAt(1)), 15000));
    }
}
