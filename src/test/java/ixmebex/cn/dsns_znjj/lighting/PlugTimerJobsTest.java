/*
 * Exercises the plug timer screens against a LightDevice set to the plug type. The SDK first finds
 * the plug over a UDP scan, and then the device list, timer list, alarm editor and countdown
 * editor are each built with a dev_id extra. The test checks that each save shows up both in the
 * device's timers map and in CoreData.timerController.nodes, that the timer list reads both back,
 * and that editing an alarm replaces its node instead of adding one. Activities are built and left
 * open within the single test, and the device is stopped once after the class.
 */
package ixmebex.cn.dsns_znjj.lighting;

import static ixmebex.cn.dsns_znjj.TestTools.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.ws.sdk.WsSdk;
import com.ws.sdk.api.ConnectionType;
import com.ws.up.R;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.UniId;
import com.ws.up.socket.DeviceListActivity;
import com.ws.up.socket.EditAlarmActivity;
import com.ws.up.socket.EditCountdownActivity;
import com.ws.up.socket.SocketTimerListActivity;


import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.light.LightDevice;

/** The plug timer screens against the stand-in plug (stubs.light.LightDevice as a power strip). */
@RunWith(RobolectricTestRunner.class)
public class PlugTimerJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @AfterClass
    public static void stopDevice() {
        // Stops the device started in the test.
        LightDevice.stop();
    }

    @Test
    public void plugListTimersAddedEditedAndReadBack() throws Exception {
        WsSdk.initialize(app, null); // what LaunchActivity does first
        LightDevice dev = LightDevice.start();
        // The device type is set to the plug type before the scan, so the scan below finds the
        // device as a plug.
        dev.type = LightDevice.PLUG_TYPE;
        // Builds the id the SDK's device manager is keyed by, from the device's raw id.
        UniId id = new UniId(dev.id);
        // A 5 s UDP scan with a callback that ignores results; the wait below checks the manager
        // directly.
        WsSdk.getDevManager().getDeviceScanner().startScan(ConnectionType.UDP, 5000, (found, isNew) -> { });
        assertTrue("the plug answered no scan", waitFor(() -> WsSdk.getDevManager().getDevice(id) != null, 10000));

        DeviceListActivity plugs = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        ListView lv = plugs.findViewById(R.id.lvDevices);
        // Waits up to 10 s for exactly one row, and that row's item id must be the device's id.
        assertTrue("the plug is not listed", waitFor(() -> lv.getAdapter().getCount() == 1, 10000));
        assertEquals(dev.id, lv.getAdapter().getItemId(0));

        // Each screen below gets a copy of this intent, made with the Intent copy constructor, so
        // setClass on the copy leaves forPlug unchanged.
        Intent forPlug = new Intent().putExtra("dev_id", dev.id);
        SocketTimerListActivity timers = Robolectric.buildActivity(SocketTimerListActivity.class,
                new Intent(forPlug).setClass(app, SocketTimerListActivity.class)).setup().get();
        ListView rows = timers.findViewById(R.id.lvTimerList);
        // No timers exist before the first save.
        assertEquals(0, rows.getAdapter().getCount());

        // add an alarm, then a countdown: each is written into a timer slot of the plug
        Robolectric.buildActivity(EditAlarmActivity.class, new Intent(forPlug).setClass(app, EditAlarmActivity.class))
                .setup().get().findViewById(R.id.btnSave).performClick();
        // Both sides must hold one timer: the device's slot and the app's node.
        assertTrue("the alarm did not reach the plug", waitFor(() -> dev.timers.size() == 1 && CoreData.timerController.nodes.size() == 1, 10000));
        Robolectric.buildActivity(EditCountdownActivity.class, new Intent(forPlug).setClass(app, EditCountdownActivity.class))
                .setup().get().findViewById(R.id.btnSave).performClick();
        // The countdown takes a second slot, giving two on each side.
        assertTrue("the countdown did not reach the plug", waitFor(() -> dev.timers.size() == 2 && CoreData.timerController.nodes.size() == 2, 10000));

        // the list reads them back when it comes to the front again
        timers = Robolectric.buildActivity(SocketTimerListActivity.class, new Intent(forPlug).setClass(app, SocketTimerListActivity.class)).setup().get();
        // The newly built list reads back both timers.
        assertEquals(2, ((ListView) timers.findViewById(R.id.lvTimerList)).getAdapter().getCount());

        // edit the alarm: its old slot is freed and the edited alarm written again
        long alarmId = -1;
        for (Object k : CoreData.timerController.nodes.keySet())
            if (((com.ws.up.frame.devices.slaves.TimerController.TimerNode) CoreData.timerController.nodes.get(k)).type == 1) alarmId = (Long) k;
        // start_with_id opens the editor on the existing node instead of a new one.
        Intent edit = new Intent(forPlug).setClass(app, EditAlarmActivity.class).putExtra("start_with_id", alarmId);
        Robolectric.buildActivity(EditAlarmActivity.class, edit).setup().get().findViewById(R.id.btnSave).performClick();
        // Copied into a final local so the lambda below can read it.
        final long oldId = alarmId;
        // The old key must be gone while both counts stay at 2, so the save replaced the alarm and
        // did not add a third timer.
        assertTrue("the edited alarm was not written", waitFor(() -> !CoreData.timerController.nodes.containsKey(oldId)
                && CoreData.timerController.nodes.size() == 2 && dev.timers.size() == 2, 10000));
    }
}
