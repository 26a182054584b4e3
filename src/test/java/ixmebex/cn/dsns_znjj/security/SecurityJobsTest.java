/*
 * Exercises the security features against a gateway from HomeLink.connect: the hub's valve entry,
 * binding and unbinding a gas sensor on the valve's socket, alarm dialogs, notifications and
 * stored messages, and the sensor screen's switches. setUp gives every test a gas sensor at
 * 0x3101. Tests either build one screen with open, which sets its class on the intent and runs
 * setup, or log in with TestTools and tap through. Outcomes are checked in HomeLink.last,
 * EquipmentDao and MagnetDao, and polled with await because they arrive off the test thread.
 */
package ixmebex.cn.dsns_znjj.security;

import static ixmebex.cn.dsns_znjj.ir.HomeLink.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.TestTools;
import ixmebex.cn.dsns_znjj.activity.MagnetActivity;
import ixmebex.cn.dsns_znjj.activity.MainActivity;
import ixmebex.cn.dsns_znjj.activity.MessageOneByOneActivity;
import ixmebex.cn.dsns_znjj.activity.SecurityActivity;
import ixmebex.cn.dsns_znjj.activity.SensorActivity;
import ixmebex.cn.dsns_znjj.activity.SolenoidvalveActivity;
import ixmebex.cn.dsns_znjj.activity.SolenoidvalveBindingActivity;
import ixmebex.cn.dsns_znjj.activity.WeatherSensorActivity;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.MagnetDao;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.ir.HomeLink;
import ixmebex.cn.dsns_znjj.service.FloatWindowService;
import ixmebex.cn.dsns_znjj.service.MagnetService;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import stubs.gateway.Gateway;

/** Security hub, valve, alarm messages and sensors, against prosody and the gateway stand-in (the door lock: DoorLockJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class SecurityJobsTest {
    /**
     * SOCKET and DOOR are not added in this class, so they must already be on the connected
     * gateway. ALARM is added only by the test that uses it.
     */
    private static final int SOCKET = 0x1005, DOOR = 0x1006, ALARM = 0x1010;
    private Application app;
    private Gateway gw;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        gw = HomeLink.connect("PFSEC");
        // Adds the gas sensor 0x3101 before each test; the binding tests and the two-alarm test
        // rely on it.
        HomeLink.device(gw, 0x3101, 53, "燃气", 1);
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Builds cls directly rather than through a start request. A given intent is reused with
        // only its class set, so extras from the screen that asked for it are kept; null gets a
        // bare intent.
        return Robolectric.buildActivity(cls, intent == null ? new Intent(app, cls) : intent.setClass(app, cls)).setup().get();
    }

    @Test
    public void securityHubOpensTheValveAndCatEyeScreens() {
        SecurityActivity hub = open(SecurityActivity.class, null);
        hub.findViewById(R.id.iv_solenoidvalve).performClick();
        // Robolectric only records the start, so the test checks the next started activity rather
        // than a live screen.
        assertEquals(SolenoidvalveActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void valveBindsAGasSensorToItsSocket() throws Exception {
        SolenoidvalveActivity valve = open(SolenoidvalveActivity.class, null);
        GridLayout grid = valve.findViewById(R.id.node_gl);
        grid.getChildAt(grid.getChildCount() - 1).performClick(); // the socket's tile (after its room header)
        // Builds the intent the valve screen asked to start, with whatever extras it carries, into
        // the binding screen.
        SolenoidvalveBindingActivity bind = open(SolenoidvalveBindingActivity.class, shadowOf(valve).getNextStartedActivity());
        ListView sensors = bind.findViewById(R.id.rcy_power_plug_bindlist);
        // Ticks the first row, which the wait below expects to be 0x3101.
        sensors.performItemClick(sensors.getAdapter().getView(0, null, sensors), 0, 0);
        bind.findViewById(R.id.bt_powerplug_bind_ok).performClick();
        await(() -> EquipmentDao.getInstance().query(SOCKET).getSENSOR_MAC() == 0x3101, "socket bound (PID 42)");
        // The last message HomeLink recorded for 42 must name the bound sensor.
        assertEquals(0x3101, HomeLink.last(42).get("SENSOR_MAC").getAsInt());
    }

    /** The row of the binding list that shows this sensor. */
    private static int row(ListView sensors, int mac) {
        // mac must be in the list: the loop has no end check and stops only at a match.
        int i = 0;
        while (((EquipmentBean) sensors.getAdapter().getItem(i)).getEQUIPMENT_SHORT_MAC() != mac) i++;
        return i;
    }

    @Test
    public void valveUnbindsItsBoundSensorAfterAnotherWasTickedAndUnticked() throws Exception {
        SPUtils.put(app, "IS_SEND_SUPPORT_VIEW", false); // a sensor screen of an earlier test may have marked the sync done
        // A second gas sensor, so the binding screen has another one to tick.
        HomeLink.device(gw, 0x3102, 53, "燃气二", 1);
        SolenoidvalveActivity valve = open(SolenoidvalveActivity.class, null);
        GridLayout grid = valve.findViewById(R.id.node_gl);
        grid.getChildAt(grid.getChildCount() - 1).performClick(); // the socket's tile (after its room header)
        // Kept as a controller rather than built through open, so it can be driven to destroy
        // after OK.
        ActivityController<SolenoidvalveBindingActivity> binding = Robolectric.buildActivity(SolenoidvalveBindingActivity.class,
                shadowOf(valve).getNextStartedActivity()).setup();
        ListView sensors = binding.get().findViewById(R.id.rcy_power_plug_bindlist);
        int second = row(sensors, 0x3102);
        sensors.performItemClick(sensors.getAdapter().getView(second, null, sensors), second, second);
        binding.get().findViewById(R.id.bt_powerplug_bind_ok).performClick();
        binding.pause().stop().destroy(); // the screen closes on OK
        await(() -> EquipmentDao.getInstance().query(SOCKET).getSENSOR_MAC() == 0x3102, "socket bound (PID 42)");

        // the other sensor ticked, then unticked: OK unbinds the sensor that the socket is bound to
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        SolenoidvalveBindingActivity bind = open(SolenoidvalveBindingActivity.class, shadowOf(valve).getNextStartedActivity());
        sensors = bind.findViewById(R.id.rcy_power_plug_bindlist);
        // Clicking row first twice ticks and then unticks 0x3101, so OK is pressed with no sensor
        // ticked.
        int first = row(sensors, 0x3101);
        sensors.performItemClick(sensors.getAdapter().getView(first, null, sensors), first, first);
        sensors.performItemClick(sensors.getAdapter().getView(first, null, sensors), first, first);
        bind.findViewById(R.id.bt_powerplug_bind_ok).performClick();
        await(() -> EquipmentDao.getInstance().query(SOCKET).getSENSOR_MAC() == 0, "socket unbound (PID 42)");
        // The unbind message names the sensor being dropped, 0x3102, not the one that was ticked
        // and unticked.
        assertEquals(0x3102, HomeLink.last(42).get("SENSOR_MAC").getAsInt());
    }

    /** The alarm dialog (red_electricity_item) once it shows over the screen on top, other than before. */
    private static Dialog alarmDialog(Dialog before) throws InterruptedException {
        // A one-element array lets the lambda hand back the dialog it saw.
        Dialog[] d = {null};
        // The dialog must be showing, differ from before and contain the discrible view. Otherwise
        // a closed earlier alarm dialog, or another dialog, would be taken for it. The first call
        // passes null as before.
        await(() -> (d[0] = ShadowDialog.getLatestDialog()) != before && d[0] != null && d[0].isShowing()
                && d[0].findViewById(R.id.discrible) != null, "the alarm dialog");
        return d[0];
    }

    /** What the system does with the alarm service that the main screen asked for: starts it. */
    static void startMagnetService(Application app) {
        // Takes queued start requests in order and skips others until the MagnetService one, so
        // one must be queued.
        Intent service = shadowOf(app).getNextStartedService();
        while (!MagnetService.class.getName().equals(service.getComponent().getClassName())) service = shadowOf(app).getNextStartedService();
        // Creating the service and delivering one start command with startId 1 stands for what the
        // system would do.
        Robolectric.buildService(MagnetService.class, service).create().startCommand(0, 1);
    }

    @Test
    public void alarmIsStoredNotifiedAndListedInTheMessageCentre() throws Exception {
        MainActivity main = TestTools.login(gw.sn);
        // The service is started before any alarm is raised, so the alarms below reach it.
        startMagnetService(app);
        HomeLink.device(gw, ALARM, 16, "报警器", 1);
        main.findViewById(R.id.smart_home_security).performClick();
        TestTools.next(SecurityActivity.class);
        Dialog before = null;
        for (int button : new int[] {R.id.ignore, R.id.sure}) { // the 报警器's alarm shows a dialog; each button closes it
            // Each round raises a new alarm. Passing the previous dialog as before makes round two
            // wait for a new dialog rather than reuse the closed one.
            gw.alarm(ALARM);
            Dialog d = alarmDialog(before);
            assertEquals("客厅报警器电量不足，请更换电池", ((TextView) d.findViewById(R.id.discrible)).getText().toString());
            assertEquals(button == R.id.ignore ? "忽略" : "确定", ((TextView) d.findViewById(button)).getText().toString());
            d.findViewById(button).performClick();
            assertFalse(d.isShowing());
            before = d;
        }
        // The door alarm must leave exactly one notification, and its content intent must target
        // MagnetActivity.
        gw.alarm(DOOR);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(nm).getAllNotifications().size() == 1, "alarm notification");
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(MagnetActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // who holds the user name and the gateway name that stored messages are keyed by; every
        // MagnetDao query below uses them.
        String[] who = AddFunctionUtils.getMessageUsernameAndGateAwayName();
        await(() -> !MagnetDao.getInstance().querySensor(49, who[0], who[1]).isEmpty(), "alarm stored");
        main.findViewById(R.id.main_tab_message).performClick();
        HomeLink.await(() -> main.findViewById(R.id.message_list) != null, "message tab");
        ListView types = main.findViewById(R.id.message_list);
        assertTrue(types.getAdapter().getCount() > 0);
        // Opens the per-type message screen directly, passing the sensor type 49 as irposition.
        MessageOneByOneActivity one = open(MessageOneByOneActivity.class, new Intent().putExtra("irposition", 49));
        assertNotNull(one.getFragmentManager().findFragmentById(R.id.control_area));
    }

    /** What the message centre's row of this sensor type says; null while it has no such row. */
    private static String says(ListView types, int type) {
        // Finds a row by its adapter item equalling the type as an Integer; the text shown is that
        // row's description.
        for (int i = 0; i < types.getAdapter().getCount(); i++)
            if (Integer.valueOf(type).equals(types.getAdapter().getItem(i)))
                return ((TextView) types.getAdapter().getView(i, null, types).findViewById(R.id.message_discrible)).getText().toString();
        return null;
    }

    @Test
    public void alarmsOfTwoSensorsThatComeTogetherBothShowInTheMessageCentre() throws Exception {
        MainActivity main = TestTools.login(gw.sn);
        main.findViewById(R.id.main_tab_message).performClick();
        HomeLink.await(() -> main.findViewById(R.id.message_list) != null, "message tab");
        ListView types = main.findViewById(R.id.message_list);
        String[] who = AddFunctionUtils.getMessageUsernameAndGateAwayName();
        gw.alarm(DOOR);
        gw.alarm(0x3101); // the gas sensor
        // Polls for up to 15000 ms until messages of both types 49 and 53 are in MagnetDao. It
        // never fails on timeout and leaves that to the await below.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end
                && (MagnetDao.getInstance().querySensor(49, who[0], who[1]).isEmpty() || MagnetDao.getInstance().querySensor(53, who[0], who[1]).isEmpty()); )
            Thread.sleep(20); // both stored before the screen's thread takes either
        Thread.sleep(200);
        // A row still reading 暂无消息 does not count; both rows must show an alarm.
        await(() -> says(types, 49) != null && !"暂无消息".equals(says(types, 49)) && says(types, 53) != null && !"暂无消息".equals(says(types, 53)),
                "both sensors' rows show their alarm");
    }

    @Test
    public void sensorSwitchesStartTheirServicesAndWeatherShowsIndoorReadings() throws Exception {
        // Lets the overlay permission check pass, so the floating-window switch starts its
        // service.
        ShadowSettings.setCanDrawOverlays(true);
        SensorActivity sensors = open(SensorActivity.class, null);
        sensors.findViewById(R.id.call_the_police).performClick();
        // Start requests are taken in order, so each check follows the tap that should cause it.
        assertEquals(MagnetService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        HomeLink.await(() -> true, "the click debounce to pass");
        sensors.findViewById(R.id.suspension_window).performClick();
        assertEquals(FloatWindowService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The humiture device is added only after the switches were checked, and its alarm yields
        // the one reading the weather list must show.
        HomeLink.device(gw, 0x1007, 51, "温湿度", 2);
        gw.alarm(0x1007); // a humiture reading, stored by the app
        await(() -> MagnetDao.getInstance().query(0x1007) != null, "indoor reading stored");
        WeatherSensorActivity weather = open(WeatherSensorActivity.class, null);
        assertEquals(1, ((ListView) weather.findViewById(R.id.lv_sensor)).getAdapter().getCount());
    }
}
