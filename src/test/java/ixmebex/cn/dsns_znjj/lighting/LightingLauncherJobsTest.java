/*
 * Runs the lighting app from its launcher through Phone, which collects the screens it opens in
 * phone.screens; screen() returns the first one of a given type. One test checks that the welcome
 * appears on the first launch only and that back leaves the app. The other connects the
 * LightDevice bulb through the bulb list and checks that full-brightness white at mid temperature
 * reaches it. The device is stopped once after both tests.
 */
package ixmebex.cn.dsns_znjj.lighting;

import static ixmebex.cn.dsns_znjj.TestTools.idle;
import static ixmebex.cn.dsns_znjj.TestTools.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.ws.up.R;
import com.ws.up.ui.activity.ContainerActivity;
import com.ws.up.ui.activity.LaunchActivity;
import com.ws.up.ui.activity.MainActivity;
import com.ws.up.ui.view.CustomSeekBar;

import ixmebex.cn.dsns_znjj.Phone;
import stubs.light.LightDevice;

import java.util.ArrayDeque;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The lighting program from its launcher: welcome on the first launch only, back, level 128. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LightingLauncherJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @AfterClass
    public static void stopBulb() {
        LightDevice.stop();
    }

    private static <T extends Activity> T screen(Phone phone, Class<T> cls) {
        // Returns the first screen of the given type, or null when there is none.
        for (Activity a : phone.screens) if (cls.isInstance(a)) return cls.cast(a);
        return null;
    }

    @Test
    public void welcomeOnFirstLaunchOnlyAndBackLeavesTheApp() throws Exception {
        Phone phone = new Phone(null);
        phone.launch(LaunchActivity.class, new ArrayDeque<>(), 2000);
        Activity welcome = screen(phone, ContainerActivity.class);
        assertNotNull("no welcome on the first launch", welcome);
        assertEquals(3, ((ViewPager) welcome.findViewById(R.id.intro_pics)).getAdapter().getCount());
        MainActivity main = screen(phone, MainActivity.class);
        assertNotNull(main);

        // back on the main screen: no screen of the program is left, none is started
        main.onBackPressed();
        idle(500);
        assertTrue(main.isFinishing());
        assertTrue("the launch screen stays under the main screen", screen(phone, LaunchActivity.class).isFinishing());
        // Back must start no further activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        // launched again: the main screen, no welcome
        Robolectric.buildActivity(LaunchActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, LaunchActivity.class)).setup();
        idle(500);
        boolean mainAgain = false;
        // Drains every started intent; MainActivity must be among them, and none may carry
        // fragment_id 13.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            mainAgain |= MainActivity.class.getName().equals(i.getComponent().getClassName());
            assertFalse("welcome again", i.getIntExtra("fragment_id", 0) == 13);
        }
        assertTrue(mainAgain);
    }

    @Test
    public void whiteOfLevel128ReachesTheBulb() throws Exception {
        LightDevice dev = LightDevice.start();
        Phone phone = new Phone(null);
        // from the launcher; on the main screen the bulb icon opens the bulb list, whose "connect all" connects it
        // once the list shows the bulb that its scan found
        Activity list = phone.launch(LaunchActivity.class, new ArrayDeque<>(Arrays.asList("ivBulbSelect")), 2000);
        ListView bulbs = list.findViewById(R.id.bulb_list);
        assertTrue("the bulb is not listed", waitFor(() -> bulbs.getAdapter().getCount() == 1, 15000));
        list.findViewById(R.id.connect_all).performClick();
        MainActivity main = screen(phone, MainActivity.class);
        TextView count = main.findViewById(R.id.tvConnedNum);
        assertTrue("connected bulbs: " + count.getText(), waitFor(() -> "1".contentEquals(count.getText()), 15000));

        // white: temperature 0.5 on the colour bar, full brightness on the level bar: cold and warm 128
        CustomSeekBar colour = main.findViewById(R.id.csColorLevel), level = main.findViewById(R.id.csGrayLevel);
        colour.setProgress(0.5f, true);
        long end = System.currentTimeMillis() + 12000;
        // Cold and warm each get temperature 0.5 × brightness 1.0 × 255 = 127.5, expected as 128.
        // The level bar is resent each round for up to 12 s.
        while (!Arrays.equals(dev.levels, new int[] {0, 0, 0, 128, 128}) && System.currentTimeMillis() < end) {
            level.setProgress(1.0f, true);
            waitFor(() -> Arrays.equals(dev.levels, new int[] {0, 0, 0, 128, 128}), 1000);
        }
        // Comparing strings puts both arrays in any failure message.
        assertEquals(Arrays.toString(new int[] {0, 0, 0, 128, 128}), Arrays.toString(dev.levels));
    }
}
