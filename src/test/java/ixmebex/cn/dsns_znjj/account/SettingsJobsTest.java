/*
 * Exercises the settings screens without a login. Tests seed SharedPreferences through SPUtils and
 * local tables through the DAOs, build the screen, click, and check toasts, stored values or the
 * next started activity. next() is the shared navigation probe. Dialogs are answered through
 * Account.confirm or by finding their own views. The home-key test watches started and stopped
 * services instead of activities.
 */
package ixmebex.cn.dsns_znjj.account;

import static ixmebex.cn.dsns_znjj.account.Account.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.AboutActivity;
import ixmebex.cn.dsns_znjj.activity.GatewayInfosActivity;
import ixmebex.cn.dsns_znjj.activity.HelpOrderActivity;
import ixmebex.cn.dsns_znjj.activity.LoginActivity;
import ixmebex.cn.dsns_znjj.activity.MainActivity;
import ixmebex.cn.dsns_znjj.activity.NodeConfigurationActivity;
import ixmebex.cn.dsns_znjj.activity.OneKeyActivity;
import ixmebex.cn.dsns_znjj.activity.SettingActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.bean.appupdatepolicyDb.AppUpdatePolicyBean;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.service.GrayService;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.http.HttpHosts;

/** Settings jobs: settings hub, system settings, feedback/about/guide, home key. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @BeforeClass
    public static void hosts() throws Exception {
        Account.hosts();
    }

    @Before
    public void bus() throws Exception {
        Account.freshBus();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Idles first, so click handlers that post their navigation have run. It pops one recorded
     * start at a time and returns the class name, or null when nothing started, which then fails
     * the equality asserts.
     */
    private static String next() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void settingsTabShowsTheUserAndOpensItsScreens() throws Exception {
        // The settings tab shows this stored username.
        SPUtils.put(app(), "username", "13812345678");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView user = main.findViewById(R.id.tv_username);
        assertEquals("13812345678", user.getText().toString());
        main.findViewById(R.id.rl_device_setingicon).performClick();
        assertEquals(NodeConfigurationActivity.class.getName(), next());
        main.findViewById(R.id.rl_smartzhi_icon).performClick();
        assertEquals(GatewayInfosActivity.class.getName(), next());
        main.findViewById(R.id.rl_system_seting_icon).performClick();
        assertEquals(SettingActivity.class.getName(), next());
    }

    @Test
    public void systemSettingsClearUpdateEmergencyNumberPushAndLogout() throws Exception {
        SPUtils.put(app(), "username", "13812345678");
        SPUtils.put(app(), "AutoLogin", true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        // One equipment row gives the cache clear something to remove; a row count of zero after
        // confirming proves the clear reached this table.
        EquipmentBean bean = new EquipmentBean();
        bean.setEQUIPMENT_SHORT_MAC(0x7777);
        EquipmentDao.getInstance().insert(bean);
        settings.findViewById(R.id.clear_cache).performClick();
        Account.confirm();
        assertEquals("缓存清理成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, EquipmentDao.getInstance().queryAll().size());

        // No update policy is stored yet, so the tap only reports that the app is up to date.
        settings.findViewById(R.id.config_equipment).performClick();
        assertEquals("已是最新版本~", ShadowToast.getTextOfLatestToast());
        // A stored policy with a package version high enough to count as newer makes the same tap
        // open the update dialog instead.
        AppUpdatePolicyBean policy = new AppUpdatePolicyBean();
        policy.setPackage_version(9999);
        policy.setLink("http://127.0.0.1:8680/files/app.apk");
        Smart360Application.appUpdatePolicyBeanDao.insert(policy);
        settings.findViewById(R.id.config_equipment).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // "更新提示" with the download button

        settings.findViewById(R.id.telephone).performClick();
        // The number is typed into the dialog's own telephone field and saved with its sure
        // button.
        AlertDialog tele = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) tele.findViewById(R.id.telephone)).setText("13987654321");
        tele.findViewById(R.id.sure).performClick();
        // The number is stored under the username followed by SAVE_TELEPHONE, so each user keeps
        // their own number; here the key is 13812345678SAVE_TELEPHONE.
        assertEquals("13987654321", SPUtils.getString(app(), "13812345678SAVE_TELEPHONE"));
        assertEquals("13987654321", ((TextView) settings.findViewById(R.id.telephone_text)).getText().toString());

        // The starting state is read first, so the toggle check holds whether push began on or
        // off.
        boolean stopped = JPushInterface.isPushStopped(app());
        settings.findViewById(R.id.tb_cat_eyes_push_open_state).performClick();
        assertEquals(!stopped, JPushInterface.isPushStopped(app()));

        // Logout asks for confirmation; after it, the login screen is started and the AutoLogin
        // flag set at the top is cleared.
        settings.findViewById(R.id.log_out).performClick();
        Account.confirm();
        assertEquals(LoginActivity.class.getName(), next());
        assertFalse(SPUtils.getBoolean(app(), "AutoLogin"));
    }

    @Test
    public void feedbackAboutAndUserGuide() throws Exception {
        OneKeyActivity feedback = Robolectric.buildActivity(OneKeyActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.user_back_text)).setText("门锁反应慢");
        ((EditText) feedback.findViewById(R.id.user_back_phone)).setText("13812345678");
        // The counter shows the five characters of the feedback text; the phone field does not add
        // to it.
        assertEquals("5/200", ((TextView) feedback.findViewById(R.id.userback_show_num)).getText().toString());
        feedback.findViewById(R.id.user_back_button).performClick();
        // The feedback must arrive at the stub host, which keeps what it received.
        until(() -> HttpHosts.feedback.toString().contains("门锁反应慢"), 10000);

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version label starts with "V " and a space.
        assertTrue(((TextView) about.findViewById(R.id.tv_appversion)).getText().toString().startsWith("V "));
        about.findViewById(R.id.tv_call_url).performClick();
        Intent web = shadowOf(app()).getNextStartedActivity();
        assertEquals("http://www.smarthome.example", web.getDataString());

        HelpOrderActivity help = Robolectric.buildActivity(HelpOrderActivity.class).setup().get();
        ExpandableListView guide = help.findViewById(R.id.help_expandablelistview);
        // The guide lists eight groups; the first child of group 1 mentions adding new devices
        // automatically.
        assertEquals(8, guide.getExpandableListAdapter().getGroupCount());
        assertTrue(((String) guide.getExpandableListAdapter().getChild(1, 0)).contains("自动添加新设备"));
    }

    @Test
    public void homeKeyRunsGrayServiceUntilTheAppComesBack() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The broadcast the system sends when the home key is pressed carries the reason extra
        // "homekey". Idling lets the receiver run.
        app().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent service;
        do {
            service = shadowOf(app()).getNextStartedService(); // the location SDK starts its own first
        } while (service != null && !GrayService.class.getName().equals(service.getComponent().getClassName()));
        assertEquals(GrayService.class.getName(), service.getComponent().getClassName());
        // Bringing the screen back through pause, stop and restart must stop GrayService again.
        main.pause().stop().restart();
        assertEquals(GrayService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }
}
