/*
 * Covers plug timers held by a LightDevice acting as a power strip, from two apps' screens. In the
 * home app, one socket of the strip screen gets an alarm and a countdown set through wheels and a
 * week picker, then edited and deleted. In the lighting program, the plug list opens a plug's
 * timer list, where an alarm and a countdown are added, reopened, switched and deleted. Each step
 * checks the device's timers map, and in the lighting flow CoreData.timerController.nodes as well.
 * next builds whichever screen the last tap started, after checking its class, and saveAndBack
 * returns to the socket screen the way the system would. The device is stopped after every test,
 * since each test starts its own.
 */
package ixmebex.cn.dsns_znjj.lighting;

import static ixmebex.cn.dsns_znjj.TestTools.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ws.sdk.WsSdk;
import com.ws.up.base.msg.ByteCursor;
import com.ws.up.base.msg.Message.Message2;
import com.ws.up.base.protocol.Messages.UprMessage;
import com.ws.up.base.protocol.Messages.UprMessage.TimerPayload;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.UniId;
import com.ws.up.socket.DeviceListActivity;
import com.ws.up.socket.EditAlarmActivity;
import com.ws.up.socket.EditCountdownActivity;
import com.ws.up.socket.SocketTimerListActivity;
import com.ws.up.ui.view.SimpleSwitch;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.addrobot.SingleSocketCfgActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.SingleSocketTimingSetActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.SmartSocketListActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.WeekSelectActivity;
import ixmebex.cn.dsns_znjj.box.PowerStripJobsTest;
import ixmebex.cn.dsns_znjj.view.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.light.LightDevice;

/**
 * Plug timers as the power strip (stubs.light.LightDevice, type PLUG_TYPE) keeps them, from the home app's
 * strip screen (the socket's timing and delay lists) and from the lighting program's plug timer list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlugTimerListJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopDevice() {
        // Runs after each test, because each test starts its own device.
        LightDevice.stop();
    }

    /** the strip on the network, found by the SDK's UDP scan and holding its link key. */
    private LightDevice strip() throws Exception {
        // The SDK is initialised first, then the strip is set up as PowerStripJobsTest.strip does,
        // and the device now running is returned.
        WsSdk.initialize(app, null);
        PowerStripJobsTest.strip();
        return LightDevice.get();
    }

    private static <T extends Activity> ActivityController<T> next(Class<T> screen) {
        // Takes the most recently started activity, fails unless it targets the expected screen,
        // and builds that screen from the same intent so its extras arrive.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** sets a wheel as a scroll of the user leaves it. */
    private static void wheel(Activity screen, int id, int item) {
        ((WheelView) screen.findViewById(id)).setCurrentItem(item);
    }

    /** saves the timing screen and comes back to the socket's screen (onRestart reads its lists again). */
    private static void saveAndBack(ActivityController<SingleSocketCfgActivity> cfg, SingleSocketTimingSetActivity timing)
            throws Exception {
        // The title bar's right button saves the timer. The timing screen finishes only after the
        // save completes, so waiting for isFinishing waits for the strip.
        timing.findViewById(R.id.title_right_tv_btn).performClick();
        assertTrue("the strip did not take the timer", waitFor(timing::isFinishing, 15000));
        // Restarting and resuming the socket screen runs its onRestart, which rebuilds the timing
        // and delay lists the assertions read.
        cfg.restart().resume();
    }

    /** the plug found by the plug screen's refresh, its row's edit panel tapped: the plug's timer list. */
    private static ActivityController<SocketTimerListActivity> plugTimers() throws Exception {
        DeviceListActivity plugs = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        // The refresh starts a scan, and the list must show exactly one device within 15 s.
        plugs.findViewById(R.id.ivRefresh).performClick();
        ListView devices = plugs.findViewById(R.id.lvDevices);
        assertTrue("the plug is not listed", waitFor(() -> devices.getAdapter().getCount() == 1, 15000));
        // Builds the plug's row view from the adapter, then clicks the row and its edit panel; the
        // edit panel starts the timer list screen.
        View plug = devices.getAdapter().getView(0, null, devices);
        plug.performClick();
        plug.findViewById(R.id.rlEdit).performClick();
        return next(SocketTimerListActivity.class);
    }

    private static String row(ListView list, int position, int text) {
        // Builds a fresh row from the adapter each time, so it reflects the current data and not a
        // stale view.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(text)).getText().toString();
    }

    @Test
    public void stripTimersAreListedEditedAndDeleted() throws Exception {
        LightDevice dev = strip();
        UniId id = new UniId(dev.id);
        // the strip's screen, as the box list's strip row opens it
        SmartSocketListActivity stripScreen = Robolectric.buildActivity(SmartSocketListActivity.class,
                new Intent(app, SmartSocketListActivity.class).putExtra("EXTRA_KEY_SMART_SOCKET_ID", id.toLong())).setup().get();
        // -1 means the strip's on/off status has not been read yet.
        assertTrue("the strip's status was not read", waitFor(() -> stripScreen.getOnOffStatus() != -1, 10000));
        ListView sockets = stripScreen.findViewById(R.id.smart_socket_listview);
        // The socket list has header views, so its adapter is a HeaderViewListAdapter. Unwrapping
        // it makes position 1 refer to data row 1 and not to a header.
        ListAdapter socketRows = ((HeaderViewListAdapter) sockets.getAdapter()).getWrappedAdapter();
        socketRows.getView(1, null, sockets).findViewById(R.id.smart_socket_list_item_layout).performClick();
        ActivityController<SingleSocketCfgActivity> cfgController = next(SingleSocketCfgActivity.class);
        SingleSocketCfgActivity cfg = cfgController.get();
        ListView list = cfg.findViewById(R.id.single_socket_timing_lv);
        // Baseline of the timers already on the strip, so the counts below are relative to it.
        int onStrip = dev.timers.size();

        // an alarm at 07:45 on Tuesday and Saturday
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.single_socket_cfg_add_timing_btn).performClick();
        // The socket screen is paused and stopped because the new screen covers it; saveAndBack
        // later restarts it.
        cfgController.pause().stop();
        SingleSocketTimingSetActivity timing = next(SingleSocketTimingSetActivity.class).get();
        // Wheel indexes map directly to values here: 7 gives hour 07 and 45 gives minute 45, as
        // the 07:45 check below confirms.
        wheel(timing, R.id.single_socket_timing_on_hour_wheelview, 7);
        wheel(timing, R.id.single_socket_timing_on_minute_wheelview, 45);
        timing.findViewById(R.id.single_socket_timing_repeat_layout).performClick();
        // The repeat row starts the week picker for a result, and the same intent is used to match
        // that result.
        Intent weekIntent = shadowOf(app).getNextStartedActivity();
        WeekSelectActivity week = Robolectric.buildActivity(WeekSelectActivity.class, weekIntent).setup().get();
        ListView days = week.findViewById(R.id.week_select_lv);
        // List positions start at Monday, so position 1 is Tuesday and position 5 is Saturday.
        days.performItemClick(null, 1, 1);   // 周二
        days.performItemClick(null, 5, 5);   // 周六
        week.findViewById(R.id.title_right_tv_btn).performClick();
        // Hands the picker's result intent back to the timing screen, as the system does when the
        // picker finishes.
        shadowOf(timing).receiveResult(weekIntent, Activity.RESULT_OK, shadowOf(week).getResultIntent());
        saveAndBack(cfgController, timing);
        assertEquals(onStrip + 1, dev.timers.size());
        // Three rows: the tab row, the new alarm, and the add row.
        assertEquals("the alarm is not listed", 3, list.getAdapter().getCount());
        assertEquals("周二 周六 07:45", row(list, 1, R.id.timing_control_time_and_repeat_tv));

        // a 20 minute countdown, on the delay tab
        list.getAdapter().getView(0, null, list).findViewById(R.id.single_socket_cfg_delay_btn).performClick();
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.single_socket_cfg_add_delay_btn).performClick();
        cfgController.pause().stop();
        timing = next(SingleSocketTimingSetActivity.class).get();
        // Only the minute wheel is set, for a 20-minute countdown.
        wheel(timing, R.id.single_socket_timing_on_minute_wheelview, 20);
        saveAndBack(cfgController, timing);
        assertEquals(onStrip + 2, dev.timers.size());
        assertEquals("the countdown is not listed", 3, list.getAdapter().getCount());
        // The remaining time may already have dropped below 20 minutes when it is read, so 19 or
        // 20 minutes are both accepted.
        assertTrue(row(list, 1, R.id.delay_control_time_tv), row(list, 1, R.id.delay_control_time_tv).matches("(19|20)分\\d\\d秒后"));

        // the alarm edited to 07:50
        list.getAdapter().getView(0, null, list).findViewById(R.id.single_socket_cfg_timing_btn).performClick();
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        cfgController.pause().stop();
        timing = next(SingleSocketTimingSetActivity.class).get();
        wheel(timing, R.id.single_socket_timing_on_minute_wheelview, 50);
        saveAndBack(cfgController, timing);
        // The count is unchanged: the edit replaced the alarm on the strip rather than adding one.
        assertEquals(onStrip + 2, dev.timers.size());
        assertEquals("周二 周六 07:50", row(list, 1, R.id.timing_control_time_and_repeat_tv));

        // the alarm deleted (long press, confirm): gone from the list and from the strip
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(1, null, list), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_confirm_btn).performClick();
        // The toast 删除成功 is shown once the delete finishes, so its text is what the wait polls
        // for.
        assertTrue("the alarm was not deleted", waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertEquals(2, list.getAdapter().getCount());
        // One timer fewer on the strip, with only the countdown left beyond the baseline.
        assertEquals(onStrip + 1, dev.timers.size());
    }

    @Test
    public void plugAlarmKeepsItsWeekdaysAndItsRowShowsSwitchesAndDeletes() throws Exception {
        WsSdk.initialize(app, null); // what LaunchActivity does first
        LightDevice dev = LightDevice.start();
        dev.type = LightDevice.PLUG_TYPE;
        ActivityController<SocketTimerListActivity> listController = plugTimers();
        SocketTimerListActivity timers = listController.get();
        ListView rows = timers.findViewById(R.id.lvTimerList);
        // Baseline of the plug's timers, so the counts below are relative to it.
        int onPlug = dev.timers.size();

        // a new alarm, on, repeating on Tuesday and Saturday
        timers.findViewById(R.id.tvAdd).performClick();
        // Item 0 of the add dialog chooses an alarm; the countdown test below picks item 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The list is paused while the editor covers it, and resumed below to read its timers
        // again.
        listController.pause();
        EditAlarmActivity alarm = next(EditAlarmActivity.class).get();
        alarm.findViewById(R.id.rlDo).performClick();
        // Item 0 of the action dialog is the on action, as the row's turn_on label shows later.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        alarm.findViewById(R.id.cbRepeat).performClick();
        // With repeat on, btn2 and btn6 select Tuesday and Saturday.
        alarm.findViewById(R.id.btn2).performClick();
        alarm.findViewById(R.id.btn6).performClick();
        alarm.findViewById(R.id.btnSave).performClick();
        // the user goes back once the screen tells the save succeeded (the app keeps the alarm when the plug answers)
        String saved = timers.getString(com.ws.up.R.string.alert_update_success);
        // Waits until the plug holds one more timer and the success toast has appeared.
        assertTrue("the alarm did not reach the plug", waitFor(() -> dev.timers.size() == onPlug + 1 && saved.equals(ShadowToast.getTextOfLatestToast()), 15000));
        TimerPayload.TimerItem written = dev.timers.values().iterator().next();
        // Masking with 0x7f keeps the low seven bits, one per weekday, so exactly two of them must
        // be set.
        assertEquals("the weekdays did not reach the plug", 2, Integer.bitCount(written.repeat & 0x7f));
        // The trigger's command is read in sequence, Message2 then UprMessage then PortValue,
        // because the cursor advances with each read; only the port value is then checked.
        ByteCursor action = new ByteCursor(written.trigger.getCommand(), 0);
        action.read(new Message2());
        action.read(new UprMessage());
        UprMessage.PortValue sockets = new UprMessage.PortValue();
        action.read(sockets);
        // The port value the alarm writes must be exactly 0x70007.
        assertEquals("the alarm does not turn the plug's sockets on", 0x70007, sockets.value);

        // its row, read back when the list comes to the front again
        listController.resume();
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(timers.getString(com.ws.up.R.string.turn_on), ((TextView) row.findViewById(R.id.tv_countdown_task_name)).getText().toString());

        // opened to edit, it shows its action and weekdays again
        row.findViewById(R.id.iv_settings).performClick();
        listController.pause();
        ActivityController<EditAlarmActivity> again = next(EditAlarmActivity.class);
        assertEquals(timers.getString(com.ws.up.R.string.turn_on), ((TextView) again.get().findViewById(R.id.tvDo)).getText().toString());
        assertEquals(timers.getColor(com.ws.up.R.color.textColorWhite), ((TextView) again.get().findViewById(R.id.btn2)).getCurrentTextColor());
        // The editor is closed without saving, and a fresh row is built once the list has resumed.
        again.pause().stop().destroy();
        listController.resume();
        row = rows.getAdapter().getView(0, null, rows);

        // unfolded, it shows its weekdays
        row.findViewById(R.id.upper_panel).performClick();
        View detail = rows.getAdapter().getView(0, null, rows);
        // Tuesday, which is selected, shows red; Monday, which is not, shows black.
        assertEquals(android.graphics.Color.RED, ((TextView) detail.findViewById(R.id.tv_tue)).getCurrentTextColor());
        assertEquals(android.graphics.Color.BLACK, ((TextView) detail.findViewById(R.id.tv_mon)).getCurrentTextColor());

        // its switch turns it off on the plug
        SimpleSwitch onOff = row.findViewById(R.id.ss_start_stop);
        onOff.performClick();
        // Switching the alarm off takes it off the plug, so the count falls back to the baseline
        // while the switch reaches state 3.
        assertTrue("the switch did not reach the plug", waitFor(() -> onOff.getState() == 3 && dev.timers.size() == onPlug, 15000));

        // its delete removes it
        row.findViewById(R.id.iv_del).performClick();
        // The delete is complete once both the list and the controller's nodes are empty.
        assertTrue("the row was not deleted", waitFor(() -> rows.getAdapter().getCount() == 0, 15000));
        assertTrue(CoreData.timerController.nodes.isEmpty());
    }

    @Test
    public void plugCountdownOpenedToEditKeepsItsAction() throws Exception {
        WsSdk.initialize(app, null);
        LightDevice.start().type = LightDevice.PLUG_TYPE;
        ActivityController<SocketTimerListActivity> listController = plugTimers();
        SocketTimerListActivity timers = listController.get();
        ListView rows = timers.findViewById(R.id.lvTimerList);
        String on = timers.getString(com.ws.up.R.string.turn_on);

        // a new countdown that turns the plug on
        timers.findViewById(R.id.tvAdd).performClick();
        // Item 1 of the add dialog chooses a countdown.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        listController.pause();
        EditCountdownActivity countdown = next(EditCountdownActivity.class).get();
        countdown.findViewById(R.id.rlDo).performClick();
        // Item 0 of the action dialog is turn on.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        countdown.findViewById(R.id.btnSave).performClick();
        assertTrue("the countdown did not reach the plug", waitFor(() -> CoreData.timerController.nodes.size() == 1, 15000));
        // The only node's key is kept, to check below that the edit wrote a new node under a new
        // key.
        long firstId = (Long) CoreData.timerController.nodes.keySet().iterator().next();

        // opened to edit and saved again, it still turns the plug on
        listController.resume();
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.iv_settings).performClick();
        listController.pause();
        EditCountdownActivity again = next(EditCountdownActivity.class).get();
        // The reopened editor must show the saved action, turn on.
        assertEquals(on, ((TextView) again.findViewById(R.id.tvCountdownDo)).getText().toString());
        again.findViewById(R.id.btnSave).performClick();
        // After the save, exactly one node remains and the first key is gone, so the edit replaced
        // the node.
        assertTrue("the edited countdown was not written", waitFor(() -> CoreData.timerController.nodes.size() == 1
                && !CoreData.timerController.nodes.containsKey(firstId), 15000));
        listController.resume();
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(on, ((TextView) row.findViewById(R.id.tv_countdown_task_name)).getText().toString());
        // The rewritten node's taskPoint must be 10.
        assertEquals(10, ((com.ws.up.frame.devices.slaves.TimerController.TimerNode) CoreData.timerController.nodes.values().iterator().next()).taskPoint);
        // Deleting the row must leave the list empty.
        row.findViewById(R.id.iv_del).performClick();
        assertTrue("the row was not deleted", waitFor(() -> rows.getAdapter().getCount() == 0, 15000));
    }
}
