/*
 * Runs the cat-eye settings path from the launcher with a gateway started by Gateway.start, then
 * checks what the device-info and PIR screens show once their answers arrive. It also checks that
 * the seconds row opens its choice dialog. catEyes logs in with the gateway's serial, waits for
 * the equipment table to fill, then goes through the security screen to the cat-eye list. The
 * gateway is stopped in finally, so a failed assertion does not leave it running.
 */
package ixmebex.cn.dsns_znjj.cateye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.TestTools;
import ixmebex.cn.dsns_znjj.activity.MainActivity;
import ixmebex.cn.dsns_znjj.activity.SecurityActivity;
import ixmebex.cn.dsns_znjj.activity.cateyes.CatEyeSettingActivity;
import ixmebex.cn.dsns_znjj.activity.cateyes.CatEyealarmSettingActivity;
import ixmebex.cn.dsns_znjj.activity.cateyes.CatEyesActivity;
import ixmebex.cn.dsns_znjj.activity.cateyes.CatEyesDeviceInfosActivity;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.view.CatEyesAlarmSettingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.gateway.Gateway;

/**
 * Cat-eye settings: from the cat-eye list, the device's info and its PIR settings, as the cat-eye SDK stand-in
 * answers them. Legacy graphics: under native graphics the list's BitmapFactory.decodeFile needs java.io opened to Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CatEyeInfoJobsTest {
    /**
     * Casts the view to TextView, so an id of another kind of view fails with a
     * ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Logged in from the launcher with gateway g bound: 安防 → 猫眼, the cat-eye list once it shows the one cat-eye. */
    static ListView catEyes(Gateway g) throws Exception {
        MainActivity main = TestTools.login(g.sn);
        // Waits up to 15 seconds for at least one equipment row before opening the security
        // screen.
        assertTrue(TestTools.waitFor(() -> !EquipmentDao.getInstance().queryAll().isEmpty(), 15000));
        main.findViewById(R.id.smart_home_security).performClick();
        TestTools.next(SecurityActivity.class).findViewById(R.id.iv_cat_eye).performClick(); // logs in to the cat-eye cloud
        ListView eyes = TestTools.next(CatEyesActivity.class).findViewById(R.id.lv_eyes_infos);
        // The list loads after it opens; it is returned once it shows its one cat-eye.
        assertTrue(TestTools.waitFor(() -> eyes.getAdapter().getCount() == 1, 15000));
        return eyes;
    }

    @Test
    public void deviceInfoAndPirSettingsShowWhatTheCatEyeAnswers() throws Exception {
        // The suffix is the clock in milliseconds modulo 100000, 0 to 99999, e.g. a time ending in
        // 12345 gives PGC12345, so runs seldom reuse a serial.
        Gateway g = Gateway.start("PGC" + System.currentTimeMillis() % 100000);
        try {
            ListView eyes = catEyes(g);
            eyes.getAdapter().getView(0, null, eyes).findViewById(R.id.iv_setdevice_btn).performClick();
            CatEyeSettingActivity settings = TestTools.next(CatEyeSettingActivity.class);

            settings.findViewById(R.id.rl_cat_eyes_device_infos).performClick();
            CatEyesDeviceInfosActivity info = TestTools.next(CatEyesDeviceInfosActivity.class);
            // The info arrives after the screen opens, so the battery text is polled for up to 15
            // seconds; the fields after it are then read once.
            assertTrue("device info", TestTools.waitFor(() -> text(info, R.id.tv_cat_eyes_battery_level).equals("80%"), 15000));
            assertEquals("1024/4096M", text(info, R.id.tv_cat_eyes_device_space)); // two alarms' files
            assertEquals("dsns-wifi", text(info, R.id.tv_cat_eyes_wifi_ssid));
            assertEquals("铃声2", text(info, R.id.tv_cat_eyes_doorbell_ring));

            TestTools.idle(100); // ButterKnife's click debounce
            settings.findViewById(R.id.rl_cat_eyes_alarm_setting).performClick();
            CatEyealarmSettingActivity pir = TestTools.next(CatEyealarmSettingActivity.class);
            // The PIR values also arrive after the screen opens, so the seconds text is polled
            // first and the other two are read once.
            assertTrue("PIR settings", TestTools.waitFor(() -> text(pir, R.id.tv_cat_eyes_alarm_second).equals("10秒"), 15000));
            assertEquals("高", text(pir, R.id.tv_cat_eyes_alarm_responserate));
            assertEquals("3张", text(pir, R.id.tv_cat_eyes_alarm_amount));
            pir.findViewById(R.id.rl_cat_eyes_alarm_second).performClick();
            Dialog choice = ShadowDialog.getLatestDialog(); // the choice of seconds, not "数据加载中,请稍候"
            // The latest dialog must be the seconds dialog and showing, not the loading dialog
            // shown while the values load.
            assertTrue(choice instanceof CatEyesAlarmSettingDialog && choice.isShowing());
        } finally {
            g.stop();
        }
    }
}
