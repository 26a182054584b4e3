/*
 * Tests the power-strip screens against LightDevice and the HTTP hosts. Before each test,
 * loggedInOnWifi starts the HTTP hosts, stores the account's phone, initializes WsSdk and then
 * SmartSocketBiz, and reports Wi-Fi "HomeWiFi" as the active connection. strip() starts the device
 * in pairing mode and waits until the SDK's UDP scan has found it and CoreData holds its key; the
 * tests that use it then open a screen with the strip's id as a long extra. The device is stopped
 * only once, after all tests.
 */
package ixmebex.cn.dsns_znjj.box;

import static ixmebex.cn.dsns_znjj.TestTools.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ws.sdk.WsSdk;
import com.ws.sdk.api.ConnectionType;
import com.ws.up.base.protocol.Messages.UprMessage.TimerPayload;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.UniId;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.addrobot.SingleSocketCfgActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.SingleSocketTimingSetActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.SmartSocketInfoActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.SmartSocketListActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.SmartSocketRenameActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.WeekSelectActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.SmartSocketAddGuideActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.SmartSocketWifiCfgActivity;
import ixmebex.cn.dsns_znjj.bean.SmartSocketBean;
import ixmebex.cn.dsns_znjj.dao.SmartSocketDao;
import ixmebex.cn.dsns_znjj.engine.SmartSocketBiz;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import stubs.http.HttpHosts;
import stubs.light.LightDevice;

/** The power strip (a WsSdk plug, the stand-in device on 127.0.0.1:7681) added, listed, renamed and switched. */
@RunWith(RobolectricTestRunner.class)
public class PowerStripJobsTest {
    /**
     * The account whose registered strips the DAO queries return.
     */
    private static final String PHONE = "13800000001";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void loggedInOnWifi() throws Exception {
        // Delegates to the static form, which takes the application and phone as arguments.
        loggedInOnWifi(app, PHONE);
    }

    /** The box server's account PHONE logged in, the strip core started, the phone on Wi-Fi "HomeWiFi". */
    static void loggedInOnWifi(Application app, String phone) throws Exception {
        HttpHosts.start();
        SPUtils.put(app, "PRE_KEY_USER_MOBILE_STRING", phone);
        // The SDK must be initialized before SmartSocketBiz.
        WsSdk.initialize(app, null);                   // what BoxAssistantActivity does first
        SmartSocketBiz.getInstance().initialize();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is set to Wi-Fi, and the SSID is placed in the Wi-Fi connection info,
        // which the config screen reads to prefill the network name.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeWiFi");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    }

    @AfterClass
    public static void stopDevice() {
        // Runs once after the last test, so a device started in one test stays up for the next;
        // socketSwitchedAndTimedOnRepeatDays reads it back through LightDevice.get().
        LightDevice.stop();
    }

    @Test
    public void stripAddedBySmartLinkAndScanIsRegisteredWithTheBoxServer() throws Exception {
        SmartSocketAddGuideActivity guide = Robolectric.buildActivity(SmartSocketAddGuideActivity.class).setup().get();
        // The guide's next button starts the Wi-Fi config screen.
        guide.findViewById(R.id.box_socket_guide_next_btn).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SmartSocketWifiCfgActivity.class.getName(), next.getComponent().getClassName());
        SmartSocketWifiCfgActivity cfg = Robolectric.buildActivity(SmartSocketWifiCfgActivity.class, next).setup().get();
        assertEquals("HomeWiFi", ((EditText) cfg.findViewById(R.id.add_box_wifi_name_edt)).getText().toString());
        ((EditText) cfg.findViewById(R.id.add_box_wifi_psw_edt)).setText("pw123456");

        // The strip: hears the Wi-Fi by smart link (Elian, UDP 8302), joins the network, answers the UDP scan as a plug.
        try (DatagramSocket air = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 8302))) {
            // With a 15 s timeout, a save that never sends fails instead of hanging.
            air.setSoTimeout(15000);
            cfg.findViewById(R.id.add_box_save_btn).performClick();
            DatagramPacket p = new DatagramPacket(new byte[256], 256);
            air.receive(p);
            // The packet carries the SSID and password joined by a newline.
            assertEquals("HomeWiFi\npw123456", new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8));
        }
        // The device starts only after the packet arrives, as the strip that has joined the
        // network.
        LightDevice dev = LightDevice.start();
        dev.type = LightDevice.PLUG_TYPE;
        dev.pairing = true;
        // the scan finds it and its pairing answer hands over its link key (UDP threads), before the screen goes on
        for (int i = 0; i < 200 && !CoreData.getInstance().idKeysMap.containsKey(dev.id); i++) Thread.sleep(50);
        // The config screen finishes once the strip is added, then the success toast is checked.
        assertTrue("the strip was not added", waitFor(cfg::isFinishing, 20000));
        assertTrue("no success toast", org.robolectric.shadows.ShadowToast.showedToast("添加成功"));

        UniId id = new UniId(dev.id);
        List<SmartSocketBean> mine = new SmartSocketDao().getDevList(PHONE);
        assertEquals(1, mine.size());
        // The strip is registered under this default name.
        assertEquals("小智Colorful智能插线板", mine.get(0).getName());
        org.json.JSONObject config = new org.json.JSONObject(mine.get(0).getAppConfig());
        // appConfig is JSON holding deviceID, the UUID form of the UniId, and devType, the plug
        // type.
        assertEquals(id.toUUID().toString(), config.getString("deviceID"));
        assertEquals(LightDevice.PLUG_TYPE, config.getInt("devType"));
    }

    /** the strip on the network, found by the SDK's UDP scan and holding its link key. */
    public static UniId strip() throws Exception {
        LightDevice dev = LightDevice.start();
        dev.type = LightDevice.PLUG_TYPE;
        dev.pairing = true;
        UniId id = new UniId(dev.id);
        // A 5000 scan with a callback that ignores results; success is detected by polling the SDK
        // and CoreData for up to 10 s.
        WsSdk.getDevManager().getDeviceScanner().startScan(ConnectionType.UDP, 5000, (found, isNew) -> { });
        assertTrue("the strip answered no scan", waitFor(() -> WsSdk.getDevManager().getDevice(id) != null
                && CoreData.getInstance().idKeysMap.containsKey(dev.id), 10000));
        return id;
    }

    private Intent forStrip(Class<?> screen, UniId id) {
        // The screens get the strip's id as a long under this extra.
        return new Intent(app, screen).putExtra("EXTRA_KEY_SMART_SOCKET_ID", id.toLong());
    }

    @Test
    public void stripListDetailAndRename() throws Exception {
        UniId id = strip();
        WsSdk.getDevManager().getDevice(id).setName("客厅插排");
        WsSdk.getDevManager().getDevice(id).setSocketNames(new String[]{"台灯", "电视", "音响"});
        SmartSocketListActivity list = Robolectric.buildActivity(SmartSocketListActivity.class, forStrip(SmartSocketListActivity.class, id)).setup().get();
        ListView sockets = list.findViewById(R.id.smart_socket_listview);
        // At least three rows, one per socket named above.
        assertTrue(sockets.getAdapter().getCount() >= 3);
        // The title's right button opens the info screen, which shows the SDK device's name and
        // MAC.
        list.findViewById(R.id.title_right_btn).performClick();
        Intent info = shadowOf(app).getNextStartedActivity();
        assertEquals(SmartSocketInfoActivity.class.getName(), info.getComponent().getClassName());
        SmartSocketInfoActivity detail = Robolectric.buildActivity(SmartSocketInfoActivity.class, info).setup().get();
        assertEquals("客厅插排", ((TextView) detail.findViewById(R.id.smart_socket_info_name_tv)).getText().toString());
        assertEquals(WsSdk.getDevManager().getDevice(id).getMac(), ((TextView) detail.findViewById(R.id.smart_socket_info_mac_tv)).getText().toString());

        detail.findViewById(R.id.smart_socket_info_name_btn).performClick();
        Intent rename = shadowOf(app).getNextStartedActivity();
        assertEquals(SmartSocketRenameActivity.class.getName(), rename.getComponent().getClassName());
        SmartSocketRenameActivity edit = Robolectric.buildActivity(SmartSocketRenameActivity.class, rename).setup().get();
        EditText name = edit.findViewById(R.id.smart_socket_rename_name_et);
        assertEquals("客厅插排", name.getText().toString());
        name.setText("卧室插排");
        edit.findViewById(R.id.smart_socket_rename_save_btn).performClick();
        // Saving renames the SDK device at once, but the screen stays open until the box server
        // answers, then shows the toast and finishes within 2 s; the DAO then holds the new name.
        assertEquals("卧室插排", WsSdk.getDevManager().getDevice(id).getName());
        assertTrue("closed before the box server answered", !edit.isFinishing());
        assertTrue("the box server kept the old name", waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast("修改成功"), 15000));
        assertTrue("not closed after saving", waitFor(edit::isFinishing, 2000));
        assertEquals("卧室插排", new SmartSocketDao().getDevList(PHONE).get(0).getName());
    }

    @Test
    public void socketSwitchedAndTimedOnRepeatDays() throws Exception {
        UniId id = strip();
        LightDevice dev = LightDevice.get();
        // All sockets start off, so the switch below can be checked against one exact value.
        dev.value = 0;
        // The extras select position 1 and tell the screen the socket is currently off.
        Intent cfgIntent = forStrip(SingleSocketCfgActivity.class, id).putExtra("EXTRA_KEY_SMART_SOCKET_POSITION", 1).putExtra("onOffStatus", 0);
        SingleSocketCfgActivity cfg = Robolectric.buildActivity(SingleSocketCfgActivity.class, cfgIntent).setup().get();
        cfg.findViewById(R.id.single_socket_control_btn).performClick();
        // socket 1 picked (bit 17) and switched on (bit 1): the strip's sockets are now 0b010
        assertTrue("the strip was not switched", waitFor(() -> dev.value == 1 << 1, 15000));

        Intent timingIntent = forStrip(SingleSocketTimingSetActivity.class, id).putExtra("EXTRA_KEY_SMART_SOCKET_POSITION", 1).putExtra("type", 1);
        SingleSocketTimingSetActivity timing = Robolectric.buildActivity(SingleSocketTimingSetActivity.class, timingIntent).setup().get();
        timing.findViewById(R.id.single_socket_timing_repeat_layout).performClick();
        Intent weekIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(WeekSelectActivity.class.getName(), weekIntent.getComponent().getClassName());
        WeekSelectActivity week = Robolectric.buildActivity(WeekSelectActivity.class, weekIntent).setup().get();
        ListView days = week.findViewById(R.id.week_select_lv);
        // A null view is enough here; the clicks only use the positions.
        days.performItemClick(null, 0, 0);   // Monday
        days.performItemClick(null, 2, 2);   // Wednesday
        week.findViewById(R.id.title_right_tv_btn).performClick();
        assertTrue(week.isFinishing());
        // Robolectric does not route results between screens built separately, so the week
        // screen's result intent is handed to the timing screen by hand.
        shadowOf(timing).receiveResult(weekIntent, Activity.RESULT_OK, shadowOf(week).getResultIntent());
        // The count is taken before saving, so exactly one new timer is expected.
        int before = dev.timers.size();
        timing.findViewById(R.id.title_right_tv_btn).performClick();
        assertTrue("no timer reached the strip", waitFor(() -> dev.timers.size() == before + 1, 10000));
        TimerPayload.TimerItem item = dev.timers.values().iterator().next();
        // The low 7 bits of repeat mark days; two days were picked, so two bits are set.
        assertEquals(2, Integer.bitCount(item.repeat & 0x7f));
    }
}
