/*
 * Walks the one-step gateway set-up from the main screen's settings tab through the gateway list,
 * its add menu, the pairing help and the Wi-Fi screen, then to the bind screen and back to the
 * gateway list. A gateway with serial SN is started once for the class on the loopback host and
 * stopped afterwards. Each screen that a tap starts is built through opened, which takes the
 * started intent so extras carry over. login, until and onWifi come from GatewayJobsTest, so the
 * account and Wi-Fi state are set the same way there.
 */
package ixmebex.cn.dsns_znjj.gateway;

import static ixmebex.cn.dsns_znjj.gateway.GatewayJobsTest.login;
import static ixmebex.cn.dsns_znjj.gateway.GatewayJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.DetailEquipmentAddActivity;
import ixmebex.cn.dsns_znjj.activity.GatewayInfosActivity;
import ixmebex.cn.dsns_znjj.activity.MainActivity;
import ixmebex.cn.dsns_znjj.activity.ModifyGatewayNameActivity;
import ixmebex.cn.dsns_znjj.activity.RobotDistributionNetworkActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.gateway.Gateway;

/** A new gateway set up in one step (Cooee) from the gateway list, heard by the gateway itself, then bound. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GatewaySetupJobsTest {
    static {
        // Set when the class initializes, before hosts starts the gateway and before any screen is
        // built.
        System.setProperty("dsns.hosts", "127.0.0.1");
    }

    /**
     * Milliseconds mod 100000 give "PS" plus up to five digits; the lowercased serial is what the
     * bind screen receives.
     */
    static final String SN = "PS" + (System.currentTimeMillis() % 100000);
    static Gateway gateway;

    @BeforeClass
    public static void hosts() throws Exception {
        gateway = Gateway.start(SN); // a new box, powered on and waiting for its Wi-Fi
    }

    @AfterClass
    public static void stopHosts() {
        gateway.stop();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The screen that the last tap started, built from its intent. */
    private static <T extends Activity> T opened(Class<T> screen) throws Exception {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call to opened sees the
        // next screen started after the previous one.
        until(30000, () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        // Building from the captured intent hands its extras to the new screen, which the
        // gateawySN check below relies on.
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    @Test
    public void oneStepSetUpBindsTheNewGateway() throws Exception {
        String user = login();
        // The home Wi-Fi is set before any screen opens, so the set-up screen can fill in its
        // network name.
        GatewayJobsTest.onWifi(shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)), "HomeWifi", 7);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_setting).performClick();
        // Idling lets the tab switch finish, so the settings view holding the gateway icon exists.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_smartzhi_icon).performClick();
        GatewayInfosActivity gateways = opened(GatewayInfosActivity.class);
        gateways.findViewById(R.id.iv_add_geteway).performClick();
        // The add button shows a popup menu, found as the application's latest popup.
        PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.assi_box_add_btn).performClick();
        DetailEquipmentAddActivity help = opened(DetailEquipmentAddActivity.class);
        help.findViewById(R.id.image_red).performClick();
        RobotDistributionNetworkActivity setUp = opened(RobotDistributionNetworkActivity.class);
        // Idling runs the screen's posted start-up work before the Wi-Fi name field is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("HomeWifi", ((EditText) setUp.findViewById(R.id.add_box_wifi_name_edt)).getText().toString());
        ((EditText) setUp.findViewById(R.id.add_box_wifi_psw_edt)).setText("wifi-pass");
        setUp.findViewById(R.id.box_add_guide_next_btn).performClick();

        // the gateway hears the Wi-Fi (Cooee), reports on TCP 8300 and takes the user; the app goes on to the bind
        ModifyGatewayNameActivity bind = opened(ModifyGatewayNameActivity.class);
        assertEquals(SN.toLowerCase(), bind.getIntent().getStringExtra("gateawySN"));
        // The gateway must have received the first nine characters of the username during set-up.
        until(15000, () -> user.substring(0, 9).equals(gateway.setupUser));
        ((EditText) bind.findViewById(R.id.config_gateway_name_edt)).setText("Home");
        ((EditText) bind.findViewById(R.id.config_gateway_area_edt)).setText("Hall");
        bind.findViewById(R.id.config_gateway_save_btn).performClick();
        String jid = "gw_" + SN.toLowerCase() + ConnectionManager.xmppJidResoure;
        // Binding is complete locally once the selected-gateway key equals this gateway's jid.
        until(30000, () -> jid.equals(SPUtils.getString(Smart360Application.instance, "gateawy_sel_jid")));
        // The gateway itself must record the account as its manager.
        until(10000, () -> (user + "@hub.example").equals(gateway.home.manager));

        GatewayInfosActivity list = Robolectric.buildActivity(GatewayInfosActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.lv_geteway_list);
        // A fresh list screen shows exactly one gateway for the new account.
        until(10000, () -> lv.getAdapter().getCount() == 1);
        assertEquals("Home-Hall", ConnectionManager.getInstance().getRoster().getEntry(jid).getName());
    }
}
