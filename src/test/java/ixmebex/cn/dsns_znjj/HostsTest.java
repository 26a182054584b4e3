package ixmebex.cn.dsns_znjj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import ixmebex.cn.dsns_znjj.activity.LoginActivity;
import ixmebex.cn.dsns_znjj.activity.MainActivity;
import ixmebex.cn.dsns_znjj.activity.ModifyGatewayNameActivity;
import ixmebex.cn.dsns_znjj.activity.RegisterActivity;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.RoomDao;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubs.StandIns;
import stubs.gateway.Gateway;
import stubs.http.HttpHosts;

/** The hosts together: a new account through the API stand-in and XMPP, a bound gateway, its sync in the database. */
@RunWith(RobolectricTestRunner.class)
public class HostsTest {

    /**
     * Each round moves the main looper's clock 200 ms and sleeps 50 ms of real time, so within the
     * 20 s real limit it makes at most about 400 rounds, and the looper clock can run well ahead
     * of the wall clock.
     */
    private static void until(Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!cond.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    @Test
    public void newAccountLogsInBindsTheGatewayAndItsSyncFillsTheDatabase() throws Exception {
        // A remainder of 12345 gives HT12345; the value is not padded, so serials vary in length.
        String sn = "HT" + System.nanoTime() % 100000;
        StandIns.start(sn);
        try {
            // A remainder of 4521 pads to 13700004521, always 11 digits.
            String phone = "137" + String.format("%08d", System.nanoTime() % 100_000_000);
            // Drops any connection left on the singleton, so registering starts from none.
            ConnectionManager.getInstance().closeConnection();
            RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
            ((EditText) reg.findViewById(R.id.et_username)).setText(phone);
            ((EditText) reg.findViewById(R.id.et_password)).setText("secret7");
            ((EditText) reg.findViewById(R.id.et_sure_password)).setText("secret7");
            reg.findViewById(R.id.get_yzm).performClick();
            until(() -> ReflectionHelpers.getField(reg, "verityCode") != null);
            ((EditText) reg.findViewById(R.id.et_yzm)).setText(HttpHosts.smsCodes.get(phone));
            reg.findViewById(R.id.register).performClick();
            until(() -> reg.isFinishing() && HttpHosts.accounts.containsKey(phone));

            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.et_username)).setText(phone);
            ((EditText) login.findViewById(R.id.et_password)).setText("secret7");
            login.findViewById(R.id.login).performClick();
            until(login::isFinishing);
            // The login screen only records the start of MainActivity; it is checked here, not
            // built.
            assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

            String jid = ConnectionManager.getInstance().getUserJid(sn);
            // Besides the add flag, the serial goes in lower case, so HT12345 becomes ht12345.
            Intent bind = new Intent().putExtra("rosterEntryName", "").putExtra("rosterEntry", jid)
                    .putExtra("isAddGateawy", true).putExtra("gateawySN", sn.toLowerCase());
            ModifyGatewayNameActivity name = Robolectric.buildActivity(ModifyGatewayNameActivity.class, bind).setup().get();
            ((EditText) name.findViewById(R.id.config_gateway_name_edt)).setText("Home");
            ((EditText) name.findViewById(R.id.config_gateway_area_edt)).setText("Hall");
            name.findViewById(R.id.config_gateway_save_btn).performClick();
            Gateway gateway = Gateway.running().get(sn);
            // Counts are compared, not contents, against the running gateway's home.
            until(() -> EquipmentDao.getInstance().queryAll().size() == gateway.home.devices.size()
                    && RoomDao.getInstance().queryAll().size() == gateway.home.rooms.size());
            // The save made the new account, under the hub.example domain, the gateway's manager.
            assertEquals(phone + "@hub.example", gateway.home.manager);
        } finally {
            StandIns.stop();
        }
    }
}
