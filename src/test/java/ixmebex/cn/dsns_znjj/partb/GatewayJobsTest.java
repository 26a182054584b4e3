package ixmebex.cn.dsns_znjj.partb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.GatewayInfosActivity;
import ixmebex.cn.dsns_znjj.activity.ModifyGatewayNameActivity;
import ixmebex.cn.dsns_znjj.activity.RobotDistributionNetworkActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.dao.RoomDao;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.gateway.Gateway;

/** Binding a gateway through the app's rename-and-bind screen, its list, and the 0x2B sync that the bind starts. */
@RunWith(RobolectricTestRunner.class)
public class GatewayJobsTest {
    static {
        System.setProperty("dsns.hosts", "127.0.0.1");
    }

    static final String SN = "PB" + (System.currentTimeMillis() % 100000);
    static Gateway gateway;

    @BeforeClass
    public static void hosts() throws Exception {
        gateway = Gateway.start(SN);
    }

    @AfterClass
    public static void stopHosts() {
        gateway.stop();
    }

    /** Waits (running the main looper) until the condition holds. */
    public static void until(long ms, Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!cond.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    /** Registers and logs in a fresh user the way the login screen does. */
    public static String login() throws Exception {
        String user = "1390" + (System.nanoTime() % 10000000L);
        ConnectionManager cm = ConnectionManager.getInstance();
        cm.closeConnection();
        cm.connect();
        cm.register(user, "secret12");
        cm.closeConnection();
        cm.login(user, "secret12");
        SPUtils.put(Smart360Application.instance, "username", user);
        return user;
    }

    @Test
    public void bindListAndSync() throws Exception {
        String user = login();
        String jid = "gw_" + SN.toLowerCase() + ConnectionManager.xmppJidResoure;
        Intent intent = new Intent().putExtra("rosterEntryName", "").putExtra("rosterEntry", jid)
                .putExtra("isAddGateawy", true).putExtra("gateawySN", SN.toLowerCase());
        ModifyGatewayNameActivity bind = Robolectric.buildActivity(ModifyGatewayNameActivity.class, intent).setup().get();
        ((EditText) bind.findViewById(R.id.config_gateway_name_edt)).setText("Home");
        ((EditText) bind.findViewById(R.id.config_gateway_area_edt)).setText("Hall");
        bind.findViewById(R.id.config_gateway_save_btn).performClick();
        // 0x37 probe -> 55, roster add, manager 0x35, selected, then the 0x2B sync
        until(30000, () -> jid.equals(SPUtils.getString(Smart360Application.instance, "gateawy_sel_jid")));
        until(10000, () -> (user + "@hub.example").equals(gateway.home.manager));
        until(10000, () -> ConnectionManager.getInstance().getRoster().getEntry(jid) != null);
        assertEquals("Home-Hall", ConnectionManager.getInstance().getRoster().getEntry(jid).getName());
        until(15000, () -> !RoomDao.getInstance().queryAll().isEmpty());

        GatewayInfosActivity list = Robolectric.buildActivity(GatewayInfosActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.lv_geteway_list);
        assertEquals(1, lv.getAdapter().getCount());
        assertNotNull(lv.getAdapter().getView(0, null, lv));
    }

    /** Step one of the robot set-up: Wi-Fi name and password go out through Cooee, the gateway answers on TCP 8300. */
    @Test
    public void networkSetUpLeadsToBind() throws Exception {
        String user = login();
        airFromCooeeToGateway();
        android.os.Bundle wifi = new android.os.Bundle();
        wifi.putInt("KEY_NETWORK_TYPE", 1); // as DetailEquipmentAddActivity passes it on Wi-Fi
        Intent intent = new Intent().putExtra("KEY_BUNDLE", wifi);
        RobotDistributionNetworkActivity setUp = Robolectric.buildActivity(RobotDistributionNetworkActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) setUp.findViewById(R.id.add_box_wifi_name_edt)).setText("HomeWifi");
        ((EditText) setUp.findViewById(R.id.add_box_wifi_psw_edt)).setText("wifi-pass");
        setUp.findViewById(R.id.box_add_guide_next_btn).performClick();
        Intent[] next = new Intent[1];
        until(30000, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(ModifyGatewayNameActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(SN.toLowerCase(), next[0].getStringExtra("gateawySN"));
        until(5000, () -> user.substring(0, 9).equals(gateway.setupUser));
    }

    /**
     * The air between the phone and the box: Cooee's datagrams ("ssid\npassword" on 127.0.0.1:8301) reach the
     * running gateway stand-ins (Gateway.onWifiInfo). Skipped when a stand-in already listens on that port.
     */
    static void airFromCooeeToGateway() throws Exception {
        java.net.DatagramSocket air;
        try {
            air = new java.net.DatagramSocket(com.broadcom.cooee.Cooee.PORT, java.net.InetAddress.getByName("127.0.0.1"));
        } catch (java.net.BindException e) {
            return;
        }
        Thread t = new Thread(() -> {
            try (java.net.DatagramSocket s = air) {
                java.net.DatagramPacket p = new java.net.DatagramPacket(new byte[512], 512);
                s.receive(p);
                String[] wifi = new String(p.getData(), 0, p.getLength(), "UTF-8").split("\n", 2);
                Gateway.onWifiInfo(wifi[0], wifi.length > 1 ? wifi[1] : "");
            } catch (Exception ignored) {
            }
        });
        t.setDaemon(true);
        t.start();
    }
}
