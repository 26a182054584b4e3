/*
 * Exercises gateway binding and management against gateway servers started in the same process on
 * a loopback host. The host is set through a system property when the class initializes. One
 * gateway with serial SN lives for the whole class and serves the bind, sharing and AP-mode tests;
 * the detail and shared-user tests start and stop their own. Six of the eight tests first call
 * login, which registers and signs in a fresh account through ConnectionManager. Screens are
 * driven with Robolectric and polled with until, which also advances the main looper so the app's
 * posted and delayed work runs. login, until, linked and onWifi are static so GatewaySetupJobsTest
 * can reuse the first, second and fourth.
 */
package ixmebex.cn.dsns_znjj.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.braverix.wifiapconnection.assi.ApConnectionClient;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.DetailEquipmentAddActivity;
import ixmebex.cn.dsns_znjj.activity.GateawySingInfoActivity;
import ixmebex.cn.dsns_znjj.activity.GatewayInfosActivity;
import ixmebex.cn.dsns_znjj.activity.GatewaySharingActivity;
import ixmebex.cn.dsns_znjj.activity.GatewayUserManagerActivity;
import ixmebex.cn.dsns_znjj.activity.HelpImageActivity;
import ixmebex.cn.dsns_znjj.activity.LoginActivity;
import ixmebex.cn.dsns_znjj.activity.ModifyGatewayNameActivity;
import ixmebex.cn.dsns_znjj.activity.RobotDistributionNetworkActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.BoxAddFailActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.dao.RoomDao;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import stubs.gateway.Gateway;

/** Binding a gateway through the app's rename-and-bind screen, its list, and the 0x2B sync that the bind starts. */
@RunWith(RobolectricTestRunner.class)
public class GatewayJobsTest {
    static {
        // Being in a static initializer, this runs when the class initializes, before hosts starts
        // the gateway and before any test builds a screen.
        System.setProperty("dsns.hosts", "127.0.0.1");
    }

    /**
     * Uppercase here, for example "PB34567"; the tests use the lowercased form in the jid and the
     * gateawySN extra.
     */
    static final String SN = "PB" + (System.currentTimeMillis() % 100000);
    /**
     * Shared by every test in the class and stopped once in stopHosts.
     */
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
        // The condition is checked before each wait, so one that already holds returns at once
        // without idling.
        while (!cond.call()) {
            // Fails the test on the first check after the deadline has passed with the condition
            // still false.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor advances the main looper's clock by 200 ms and runs messages due within that
            // span. The real sleep gives background threads time to make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    /** Registers and logs in a fresh user the way the login screen does. */
    public static String login() throws Exception {
        // The nanosecond clock mod 10000000 is zero-padded to seven digits; for example, 42 gives
        // "13900000042".
        String user = "1390" + String.format("%07d", System.nanoTime() % 10000000L); // 11 digits: set-up sends the first 9
        ConnectionManager cm = ConnectionManager.getInstance();
        // Closing first drops any session a previous test left open, so register runs on a new
        // connection.
        cm.closeConnection();
        cm.connect();
        cm.register(user, "secret12");
        cm.closeConnection();
        cm.login(user, "secret12");
        // Stores the username where the app's screens read it; GatewayAdminJobsTest reads the same
        // key back.
        SPUtils.put(Smart360Application.instance, "username", user);
        return user;
    }

    @Test
    public void bindListAndSync() throws Exception {
        String user = login();
        // The serial is lowercased and the resource constant appended; the same string is later
        // expected as the selected-gateway key and the roster entry.
        String jid = "gw_" + SN.toLowerCase() + ConnectionManager.xmppJidResoure;
        // isAddGateawy with an empty entry name opens the rename screen in bind mode for the given
        // serial.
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
        // The roster name joins the name and area fields with a hyphen.
        assertEquals("Home-Hall", ConnectionManager.getInstance().getRoster().getEntry(jid).getName());
        // A non-empty room table shows that the 0x2B sync reached local storage.
        until(15000, () -> !RoomDao.getInstance().queryAll().isEmpty());

        GatewayInfosActivity list = Robolectric.buildActivity(GatewayInfosActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.lv_geteway_list);
        // The account is new, so exactly one gateway is listed: the one just bound.
        assertEquals(1, lv.getAdapter().getCount());
        assertNotNull(lv.getAdapter().getView(0, null, lv));
    }

    /** A second gateway on the roster of a fresh user, selected (as the bind leaves it). */
    static String linked(Gateway g) throws Exception {
        ConnectionManager cm = ConnectionManager.getInstance();
        // Derives the roster jid from the gateway's serial.
        String jid = cm.getUserJid(g.sn);
        // Adds the gateway to the roster under the name that the detail test also passes in its
        // intent.
        cm.addUser(g.sn, "Box-Hall");
        // Waits until friendStatus reports true for the jid before the gateway is used.
        until(15000, () -> ConnectionManager.friendStatus(jid));
        // Selects the gateway the same way a completed bind leaves it.
        SPUtils.put(Smart360Application.instance, "gateawy_sel_jid", jid);
        return jid;
    }

    /** Gateway detail: firmware version from 0x30 (reply 48), then unbind (0x32, roster entry gone, selection cleared). */
    @Test
    public void detailVersionAndUnbind() throws Exception {
        String user = login();
        Gateway g = Gateway.start("PD" + (System.currentTimeMillis() % 100000));
        try {
            String jid = linked(g);
            // Makes the account a user at the gateway, so the unbind below has a user to remove.
            g.home.users.add(user + "@hub.example");
            Intent intent = new Intent().putExtra("rosterEntryName", "Box-Hall").putExtra("rosterEntry", jid);
            GateawySingInfoActivity detail = Robolectric.buildActivity(GateawySingInfoActivity.class, intent).setup().get();
            android.widget.TextView version = detail.findViewById(R.id.gateawy_info_detail_version_tv);
            // The version label must be "10", one digit, then "-3", for example "105-3".
            until(15000, () -> version.getText().toString().matches("10\\d-3"));
            detail.findViewById(R.id.btn_delete_gateawy).performClick();
            // The unbind reached the gateway once the account is no longer in its user set.
            until(10000, () -> !g.home.users.contains(user + "@hub.example"));
            until(15000, () -> ConnectionManager.getInstance().getRoster().getEntry(jid) == null); // the server's roster push
            // Unbinding clears the stored selection to the empty string.
            assertEquals("", SPUtils.getString(Smart360Application.instance, "gateawy_sel_jid"));
        } finally {
            g.stop();
        }
    }

    /** Shared users: the manager screen lists them (0x33) and deletes one (0x32). */
    @Test
    public void manageSharedUsers() throws Exception {
        String user = login();
        Gateway g = Gateway.start("PU" + (System.currentTimeMillis() % 100000));
        try {
            String jid = linked(g);
            // Records the account as the gateway's manager; the next wait confirms that the
            // gateway stored it.
            AddFunctionUtils.setGateawyManager(jid, user + ConnectionManager.xmppJidResoure);
            until(10000, () -> (user + "@hub.example").equals(g.home.manager));
            g.home.users.add("guest@hub.example");
            Intent intent = new Intent().putExtra("rosterEntry", jid).putExtra("gatewayadmin", user + "@hub.example");
            GatewayUserManagerActivity users = Robolectric.buildActivity(GatewayUserManagerActivity.class, intent).setup().get(); // asks 0x33 itself
            ListView lv = users.findViewById(R.id.lv_gateawy_usr_frends);
            until(10000, () -> lv.getAdapter().getCount() == 2);
            // The two rows come in no fixed order, so the guest's row is chosen by its text
            // prefix.
            int guest = lv.getAdapter().getItem(0).toString().startsWith("guest") ? 0 : 1;
            // The swipe-delete button on the guest row sends the removal.
            lv.getAdapter().getView(guest, null, lv).findViewById(R.id.tv_swipe_delete).performClick();
            until(10000, () -> !g.home.users.contains("guest@hub.example"));
            // The list drops to one row once the gateway has removed the guest.
            until(10000, () -> lv.getAdapter().getCount() == 1);
        } finally {
            g.stop();
        }
    }

    /** A gateway that never answers the 0x37 probe: after seven tries the failure screen opens. */
    @Test
    public void silentGatewayLeadsToFailure() throws Exception {
        login();
        // Unlike the class serial, this one is already lowercase and no gateway is started for it,
        // so the probe gets no answer.
        String sn = "px" + (System.currentTimeMillis() % 100000); // no stand-in runs for it
        Intent intent = new Intent().putExtra("rosterEntryName", "").putExtra("rosterEntry", "gw_" + sn + ConnectionManager.xmppJidResoure)
                .putExtra("isAddGateawy", true).putExtra("gateawySN", sn);
        ModifyGatewayNameActivity bind = Robolectric.buildActivity(ModifyGatewayNameActivity.class, intent).setup().get();
        ((EditText) bind.findViewById(R.id.config_gateway_name_edt)).setText("Home");
        ((EditText) bind.findViewById(R.id.config_gateway_area_edt)).setText("Hall");
        bind.findViewById(R.id.config_gateway_save_btn).performClick();
        // A one-element array lets the lambda hand the found intent back to the test.
        Intent[] next = new Intent[1];
        // Checks the application's and the activity's queues of started activities, since the
        // failure screen could be started through either. The long 60000 ms limit allows for all
        // the probe retries.
        until(60000, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                || (next[0] = shadowOf(bind).getNextStartedActivity()) != null);
        assertEquals(BoxAddFailActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /** Sharing: the QR code of the gateway's serial number is drawn. */
    @Test
    public void shareAsQrCode() throws Exception {
        // No login is needed: the sharing screen draws its code from the extras alone.
        Intent intent = new Intent().putExtra("rosterEntryName", "Home-Hall").putExtra("rosterEntry", "gw_" + SN.toLowerCase() + ConnectionManager.xmppJidResoure);
        GatewaySharingActivity share = Robolectric.buildActivity(GatewaySharingActivity.class, intent).setup().get();
        android.graphics.drawable.Drawable qr = ((android.widget.ImageView) share.findViewById(R.id.gateawy_qrcode_img)).getDrawable();
        // The drawable must be a bitmap with a positive width, that is, an actual image.
        assertTrue(qr instanceof android.graphics.drawable.BitmapDrawable && ((android.graphics.drawable.BitmapDrawable) qr).getBitmap().getWidth() > 0);
    }

    /** The phone is on Wi-Fi ssid with network id (what Android does once the app enables that network). */
    static void onWifi(ShadowWifiManager wifi, String ssid, int id) {
        // Sets both the Wi-Fi connection info and the active network as a connected Wi-Fi link, so
        // code that checks either one sees the phone on Wi-Fi.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setNetworkId(id);
        wifi.setConnectionInfo(info);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** AP mode of the set-up screen: join the box's hot-spot, send the Wi-Fi over TCP 8303, get its SN, go back, bind. */
    @Test
    public void apModeLeadsToBind() throws Exception {
        String user = login();
        ShadowWifiManager wifi = shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE));
        // A single scan result carrying the box's hot-spot name is what the set-up screen finds
        // when it scans.
        ScanResult ap = new ScanResult();
        ap.SSID = ApConnectionClient.AP_SSID;
        wifi.setScanResults(Collections.singletonList(ap));
        // Network id 7 marks the home Wi-Fi; the test later waits for the app to re-enable that
        // id.
        onWifi(wifi, "HomeWifi", 7);
        RobotDistributionNetworkActivity setUp = Robolectric.buildActivity(RobotDistributionNetworkActivity.class).setup().get();
        setUp.findViewById(R.id.box_add_guide_switch_btn).performClick(); // AP mode: TwoStepFragment
        // Idling lets the fragment switch complete before the password field is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) setUp.findViewById(R.id.add_box_wifi_psw_edt)).setText("wifi-pass");
        setUp.findViewById(R.id.box_add_guide_next_btn).performClick();
        // Waits until the app enables some network, which is its attempt to join the hot-spot.
        until(20000, () -> wifi.getLastEnabledNetwork() != null);
        // Reports the phone as joined to the hot-spot under the id the app enabled, so the app can
        // talk to the box.
        onWifi(wifi, ApConnectionClient.AP_SSID, wifi.getLastEnabledNetwork().first);
        until(20000, () -> wifi.getLastEnabledNetwork().first == 7); // box answered, back to the home Wi-Fi
        // Reports the phone back on the home Wi-Fi so the app can reach the server and start the
        // bind screen.
        onWifi(wifi, "HomeWifi", 7);
        Intent[] next = new Intent[1];
        until(20000, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(ModifyGatewayNameActivity.class.getName(), next[0].getComponent().getClassName());
        // The bind screen receives the lowercased serial that the box reported.
        assertEquals(SN.toLowerCase(), next[0].getStringExtra("gateawySN"));
        // The gateway received only the first nine characters of the username.
        assertEquals(user.substring(0, 9), gateway.setupUser);
    }

    /** Pairing help: the help grid's third image (smart switch) opens that device type's help text. */
    @Test
    public void pairingHelpPerDeviceType() {
        HelpImageActivity help = Robolectric.buildActivity(HelpImageActivity.class).setup().get();
        ((GridLayout) help.findViewById(R.id.node_gl)).getChildAt(2).performClick();
        // The intent started by the grid tap is used to build the help detail screen, so that
        // screen gets the tap's extras.
        Intent intent = shadowOf(help).getNextStartedActivity();
        DetailEquipmentAddActivity detail = Robolectric.buildActivity(DetailEquipmentAddActivity.class, intent).setup().get();
        assertEquals("智 能 开 关 组 网", ((TextView) detail.findViewById(R.id.base_title)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.text1)).getText().toString().contains("长按左边第一个开关开键10秒"));
        detail.findViewById(R.id.image_red).performClick();
        // The close image finishes the help screen.
        assertTrue(detail.isFinishing());
    }

    /** Connection loss: a failed ping logs in again; the same account signing in elsewhere leads to the login screen. */
    @Test
    public void connectionLossReconnectsOrGoesToLogin() throws Exception {
        String user = login();
        Commonutils.saveUserInfo(Smart360Application.instance, user, "secret12"); // as the login screen does
        ConnectionManager cm = ConnectionManager.getInstance();
        // Keeps the current connection object so a reconnect can be detected as a different
        // instance.
        Object old = cm.getConnection();
        // Signals a failed ping to the manager, which must sign in again using the saved
        // credentials.
        cm.pingFailed();
        // Reconnected only when the manager is logged in and holds a connection object other than
        // the old one.
        until(15000, () -> cm.isLogin() && cm.getConnection() != old);
        // A second Smack client for the same account on port 5222 with resource "dsns" and no TLS,
        // as another device would connect.
        org.jivesoftware.smack.tcp.XMPPTCPConnection elsewhere = new org.jivesoftware.smack.tcp.XMPPTCPConnection(
                org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration.builder().setServiceName("hub.example")
                        .setHost("127.0.0.1").setPort(5222).setResource("dsns").setSecurityMode(
                                org.jivesoftware.smack.ConnectionConfiguration.SecurityMode.disabled).build());
        try {
            elsewhere.connect();
            // Signing in the same account here must push the app off its session and start the
            // login screen.
            elsewhere.login(user, "secret12");
            Intent[] next = new Intent[1];
            until(15000, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
            // After being signed out elsewhere, the manager no longer reports a login.
            assertFalse(cm.isLogin());
        } finally {
            // Disconnecting in finally closes the second session even when an assertion fails.
            elsewhere.disconnect();
        }
    }
}
