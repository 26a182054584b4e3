/*
 * Starts the lighting app from its launcher intent on a 360x640 dp xhdpi screen with native
 * graphics, so views are measured and drawn as on a phone and a touch position on a view is
 * meaningful. next drains Robolectric's queue of started activities until it finds one for the
 * wanted class, and opens it with that intent the way the system would. One test checks which
 * fragments the scene tab's icons open. Another connects a LightDevice and touches the colour
 * wheel's ring until the bulb shows that colour, and a third follows share through its dialog to
 * the system chooser. Every opened activity is torn down after each test, and the device is
 * stopped once after all of them.
 */
package ixmebex.cn.dsns_znjj.lighting;

import static ixmebex.cn.dsns_znjj.TestTools.idle;
import static ixmebex.cn.dsns_znjj.TestTools.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ws.up.R;
import com.ws.up.config.SysConfig;
import com.ws.up.frame.CoreData;
import com.ws.up.ui.activity.ContainerActivity;
import com.ws.up.ui.activity.LaunchActivity;
import com.ws.up.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.light.LightDevice;

/** From the lighting launcher, drawn as on a phone: the scene tab's icons, the colour wheel's ring, share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LightingSceneTabJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the controller of each activity built through open, so that closeScreens can take each
     * one down.
     */
    private final List<org.robolectric.android.controller.ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (org.robolectric.android.controller.ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    @AfterClass
    public static void stopDevice() {
        // Runs once after the whole class, because only aTouchOnTheWheelsRingSendsThatColour
        // starts the device.
        LightDevice.stop();
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** the screen that the last tap started, opened as the system does. */
    private Activity next(Class<? extends Activity> cls) throws Exception {
        // Lets the tap's start be queued first. Starts for other classes are consumed and dropped
        // along the way, and if none matches, the test fails with the wanted class named.
        idle(200);
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return open(cls, i);
        throw new AssertionError("nothing started " + cls.getSimpleName());
    }

    /** the launcher's intent to LaunchActivity, then the main screen that it starts (its colour tab draws its bubbles). */
    private MainActivity launch() throws Exception {
        // The MAIN/LAUNCHER intent makes LaunchActivity run as it does from the home screen, and
        // the MainActivity it starts is then opened by next.
        open(LaunchActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, LaunchActivity.class));
        return (MainActivity) next(MainActivity.class);
    }

    private static View tab(MainActivity m, int index) {
        // The bottom bar's tabs are its children in order, and clicking one switches the page.
        return ((ViewGroup) m.findViewById(R.id.llBottomTabs)).getChildAt(index);
    }

    private static String fragmentOf(Activity container) {
        // Returns the simple name of the container's first fragment, which is the screen its
        // fragment id selected.
        return ((ContainerActivity) container).getSupportFragmentManager().getFragments().get(0).getClass().getSimpleName();
    }

    @Test
    public void sceneIconsOpenTheGroupListAndDayNight() throws Exception {
        MainActivity m = launch();
        // Tab 2 shows the scene icons tapped below.
        tab(m, 2).performClick();
        idle(300);
        m.findViewById(R.id.img_frag_group).performClick();
        assertEquals("GroupSceneFragment", fragmentOf(next(ContainerActivity.class)));
        m.findViewById(R.id.img_frag_scene_day_night).performClick();
        assertEquals("DayNightFragment", fragmentOf(next(ContainerActivity.class)));
    }

    @Test
    public void aTouchOnTheWheelsRingSendsThatColour() throws Exception {
        // The device is started before launch, so it is on the network when the app begins
        // scanning.
        LightDevice dev = LightDevice.start();
        MainActivity m = launch();
        SysConfig.enableDisconnectWhenBackground = false;
        m.findViewById(R.id.ivBulbSelect).performClick(); // the bulb list scans; "connect all" keeps the bulb found
        android.widget.ListView scanned = next(ContainerActivity.class).findViewById(R.id.bulb_list);
        assertTrue("the bulb answered no scan", waitFor(() -> !CoreData.getDefaultGroup().copyItems().isEmpty()
                && scanned.getAdapter().getCount() == 1, 15000)); // listed: the group that the list opened again reads is rebuilt
        // The bulb list is opened a second time; its connect_all then connects the bulb the first
        // scan found.
        m.findViewById(R.id.ivBulbSelect).performClick();
        next(ContainerActivity.class).findViewById(R.id.connect_all).performClick();
        // Waits up to 10 s for the group's first item to get a slave, which is the connected bulb.
        assertTrue("the bulb is not connected", waitFor(() -> CoreData.getDefaultGroup().copyItems().get(0).getSlave() != null, 10000));

        // This icon opens the colour wheel screen, and the idle gives it time to lay out.
        m.findViewById(R.id.ivTakeCamColor).performClick();
        Activity wheel = next(ContainerActivity.class);
        idle(300);
        View ring = wheel.findViewById(R.id.outside_circle);
        // A size above 100 px on each side shows the ring was laid out at the configured screen
        // size, so the touch below lands on the ring and not in its centre.
        assertTrue(ring.getWidth() > 100 && ring.getHeight() > 100);
        long t = SystemClock.uptimeMillis();
        // the ring's bottom: angle 180, hue 0.5, cyan
        MotionEvent touch = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, ring.getWidth() / 2f, ring.getHeight() - 10f, 0);
        // Gives the retries 12 s of wall-clock time in total.
        long end = System.currentTimeMillis() + 12000;
        // The same ACTION_DOWN is sent again until the first three levels read 0, 255, 255. After
        // each send, the loop waits up to 1 s for red and green to settle.
        while (!(dev.levels[0] == 0 && dev.levels[1] == 255 && dev.levels[2] == 255) && System.currentTimeMillis() < end) {
            ring.dispatchTouchEvent(touch); // again while the bulb's cooldown refuses the send
            waitFor(() -> dev.levels[0] == 0 && dev.levels[1] == 255, 1000);
        }
        // Compares the first three levels as text, so a failure shows the whole colour the bulb
        // holds.
        assertEquals("the touched colour on the bulb", "[0, 255, 255]", java.util.Arrays.toString(java.util.Arrays.copyOf(dev.levels, 3)));
    }

    @Test
    public void shareHandsTheMessageToTheSystemsShare() throws Exception {
        MainActivity m = launch();
        // Tab 3 holds the share board.
        tab(m, 3).performClick();
        idle(300);
        m.findViewById(R.id.share_app_board).performClick();
        idle(200);
        // The share board opens an alert dialog, and its positive button confirms the share.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(200);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        while (chooser != null && !Intent.ACTION_CHOOSER.equals(chooser.getAction())) chooser = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing shared", chooser);
        // The chooser wraps the actual share request in EXTRA_INTENT, which must be a SEND
        // carrying non-empty text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).length() > 0);
    }
}
