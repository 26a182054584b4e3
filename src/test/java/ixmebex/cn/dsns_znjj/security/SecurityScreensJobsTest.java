/*
 * Checks three security screens by following the app's own start requests, as a user would tap
 * through them. follow waits for the next requested activity, asserts its class and builds it, so
 * each tap must queue exactly that start. The tests cover the lock settings' clock reset, which
 * must send a locksettime message naming the lock. They also cover the alarm notification leading
 * to its sensor's message list, and the hub's three entries, each of which must be visible,
 * labelled, finger-sized and open its screen.
 */
package ixmebex.cn.dsns_znjj.security;

import static ixmebex.cn.dsns_znjj.ir.HomeLink.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.FingerprintLockActivity;
import ixmebex.cn.dsns_znjj.activity.LockMsgSettingActivity;
import ixmebex.cn.dsns_znjj.activity.MagnetActivity;
import ixmebex.cn.dsns_znjj.activity.MainActivity;
import ixmebex.cn.dsns_znjj.activity.SecurityActivity;
import ixmebex.cn.dsns_znjj.activity.SolenoidvalveActivity;
import ixmebex.cn.dsns_znjj.activity.SplashActivity;
import ixmebex.cn.dsns_znjj.activity.cameraactivity.EZCameraActivity;
import ixmebex.cn.dsns_znjj.activity.cateyes.CatEyesActivity;
import ixmebex.cn.dsns_znjj.dao.MagnetDao;
import ixmebex.cn.dsns_znjj.fragment.MessageTypeFragment;
import ixmebex.cn.dsns_znjj.ir.HomeLink;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.StandIns;
import stubs.gateway.Gateway;

/** Security screens: the lock's time reset, the alarm notification's message screen and the security hub's entries. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SecurityScreensJobsTest {
    private static final int LOCK = 0x1008, DOOR = 0x1006;
    private Application app;
    private Gateway gw;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        gw = HomeLink.connect("PFSCR");
    }

    /** Starts the next activity that the app asked for (Robolectric leaves that to the test). */
    private <T extends Activity> T follow(Class<T> expected) throws InterruptedException {
        // Polls because the request may be queued off the test thread. A request for a different
        // class fails the assertEquals rather than being skipped.
        Intent[] next = {null};
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, expected.getSimpleName() + " started");
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }

    private static void shows(View view, String text) {
        assertTrue(view.isShown());
        assertEquals(text, ((TextView) view).getText().toString());
        // At least 40 dp: the height in pixels is compared with 40 times the density, which is 80
        // px at the xhdpi set in @Config.
        assertTrue("finger-sized", view.getHeight() >= 40 * view.getResources().getDisplayMetrics().density);
    }

    @Test
    public void lockSettingsResetTheLockClockThroughTheTap() throws Exception {
        HomeLink.device(gw, LOCK, 64, "前门锁", 1);
        // The launcher's screen marks the running version as one whose update may be skipped, as the door tile asks.
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).create();
        shadowOf(app).clearNextStartedActivities(); // its guide
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.smart_home_door).performClick();
        FingerprintLockActivity lock = follow(FingerprintLockActivity.class);
        ViewPager pages = lock.findViewById(R.id.vp_lock_datas);
        // One page is enough here, since this test added only LOCK.
        await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() >= 1, "the lock's status page");
        lock.findViewById(R.id.iv_lockmsgset).performClick();
        LockMsgSettingActivity settings = follow(LockMsgSettingActivity.class);
        View reset = settings.findViewById(R.id.rl_lock_door_time_res);
        // The same 40 dp check as shows, for the reset row, which is not a TextView.
        assertTrue(reset.isShown() && reset.getHeight() >= 40 * app.getResources().getDisplayMetrics().density);
        // Cleared so the wait below sees only what the reset click sends.
        HomeLink.sent.clear();
        reset.performClick();
        // Checked right after the click, without waiting for any reply.
        assertNotNull("the clock icon turns", settings.findViewById(R.id.rotate).getAnimation());
        // Matches any sent message that contains locksettime and LOCK in decimal, which is 4104.
        await(() -> HomeLink.sent.stream().anyMatch(b -> b.contains("locksettime") && b.contains(String.valueOf(LOCK))), "locksettime sent");
    }

    @Test
    public void alarmNotificationOpensTheMessagesOfItsSensor() throws Exception {
        HomeLink.device(gw, DOOR, 49, "大门", 1);
        Robolectric.buildActivity(MainActivity.class).setup(); // the main screen starts the alarm service
        // Reuses SecurityJobsTest's helper to run the service that the main screen requested.
        SecurityJobsTest.startMagnetService(app);
        gw.alarm(DOOR);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(nm).getAllNotifications().size() == 1, "alarm notification");
        String[] who = AddFunctionUtils.getMessageUsernameAndGateAwayName();
        // Waits for the stored message too, so the list opened below has a row to show.
        await(() -> !MagnetDao.getInstance().querySensor(49, who[0], who[1]).isEmpty(), "alarm stored");
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // send fires the PendingIntent; under Robolectric this only queues the start, which follow
        // picks up.
        n.contentIntent.send(); // the user taps the notification
        MagnetActivity messages = follow(MagnetActivity.class);
        Fragment shown = messages.getFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof MessageTypeFragment);
        ListView list = ((PullToRefreshListView) messages.findViewById(R.id.one_by_one)).getRefreshableView();
        // Exactly one row, the alarm raised above.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, "the alarm listed");
    }

    @Test
    public void securityHubShowsItsEntriesAndOpensThem() throws Exception {
        StandIns.start(); // the camera's token host
        HomeLink.device(gw, 0x3101, 53, "燃气", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.smart_home_security).performClick();
        SecurityActivity hub = follow(SecurityActivity.class);
        // The hub has no confirm button.
        assertEquals(null, hub.findViewById(R.id.bt_confirm));
        // Each entry is a view id, the label it must show and the screen its tap must open.
        Object[][] entries = {{R.id.iv_solenoidvalve, "电磁阀", SolenoidvalveActivity.class},
                {R.id.iv_cat_eye, "猫眼", CatEyesActivity.class}, {R.id.iv_camera, "摄像头", EZCameraActivity.class}};
        for (Object[] e : entries) {
            TextView entry = hub.findViewById((Integer) e[0]);
            shows(entry, (String) e[1]);
            assertNotNull("its picture", entry.getCompoundDrawables()[0]);
            // Lets the debounce pass, so each entry's tap is taken rather than dropped as a
            // repeat.
            HomeLink.await(() -> true, "the click debounce to pass");
            entry.performClick();
            Intent[] next = {null};
            // Each tap's request is taken before the next entry is tapped, so the requests are
            // matched to entries in order.
            await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, e[1] + " opened");
            assertEquals(((Class<?>) e[2]).getName(), next[0].getComponent().getClassName());
        }
        StandIns.stop();
    }
}
