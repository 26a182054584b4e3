/*
 * Checks the home screen's tiles, firmware check, banner and gateway switch under Robolectric,
 * with the hosts from Account.hosts plus a second gateway, PA02, started once for the class. The
 * tiles test builds MainActivity directly, reads through opened which activity each tile click
 * starts, and inserts a device with device to move from the refusal dialog to the real screens.
 * The second test logs in, adds PA02 as a friend, and uses HomeFragment's gateway popup to switch
 * to it, watching preferences and EquipmentDao for the effects.
 */
package ixmebex.cn.dsns_znjj.account;

import static ixmebex.cn.dsns_znjj.account.Account.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.EquipmentActivity;
import ixmebex.cn.dsns_znjj.activity.FingerprintLockActivity;
import ixmebex.cn.dsns_znjj.activity.MainActivity;
import ixmebex.cn.dsns_znjj.activity.SceneActivity;
import ixmebex.cn.dsns_znjj.activity.SecurityActivity;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.SqliteDao;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.fragment.HomeFragment;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.gateway.Gateway;

/** Home jobs: tiles behind the equipment check, gateway switch, banner, firmware check. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Kept from Account.hosts so the firmware check can compare against this stub's
     * gatewayVersion.
     */
    private static Gateway gateway;

    @BeforeClass
    public static void hosts() throws Exception {
        gateway = Account.hosts();
        Gateway.start("PA02");
    }

    @Before
    public void bus() throws Exception {
        Account.freshBus();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Clicks, idles the main looper so posted work runs, and returns the started activity's class
     * name, or null when the click started none.
     */
    private static String opened(View tile) {
        tile.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.content.Intent next = shadowOf(app()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Writes a room-1 bean with the given MAC and type straight into EquipmentDao, without going
     * through any gateway.
     */
    private static EquipmentBean device(int mac, int type) {
        EquipmentBean bean = new EquipmentBean();
        bean.setEQUIPMENT_SHORT_MAC(mac);
        bean.setEQUIPMENT_TYPE(type);
        bean.setEQUIPMENT_NAME("门锁");
        bean.setROOM_ID(1);
        EquipmentDao.getInstance().insert(bean);
        return bean;
    }

    @Test
    public void tilesOpenTheirScreensOnlyWithEquipment() {
        SqliteDao.clearAllData(false); // the DAOs outlive each test's application
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no equipment the scene tile starts nothing and shows a dialog instead, and
        // IS_HAVE_EQUIPMENT reads false.
        assertNull(opened(main.findViewById(R.id.smart_home_scene)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // "add a device first?"
        assertEquals(false, SPUtils.getBoolean(app(), "IS_HAVE_EQUIPMENT"));

        device(0x1008, 64);
        SPUtils.put(app(), "app_update_can_skip", true);
        assertEquals(EquipmentActivity.class.getName(), opened(main.findViewById(R.id.smart_home_household)));
        assertEquals(SecurityActivity.class.getName(), opened(main.findViewById(R.id.smart_home_security)));
        assertEquals(SceneActivity.class.getName(), opened(main.findViewById(R.id.smart_home_scene)));
        SPUtils.put(app(), "IS_SEND_SUPPORT_VIEW", true);
        assertEquals(FingerprintLockActivity.class.getName(), opened(main.findViewById(R.id.smart_home_door)));
    }

    @Test
    public void homeChecksFirmwareLoadsTheBannerAndSwitchesGateway() throws Exception {
        String phone = Account.create("secret7", true);
        ConnectionManager cm = ConnectionManager.getInstance();
        cm.login(phone, "secret7");
        // PA02 is added as a friend and must be online before the popup is opened, so it can be
        // picked there.
        cm.addUser("PA02", null);
        String first = cm.getUserJid(Account.GW), second = cm.getUserJid("PA02");
        until(() -> ConnectionManager.friendStatusThreeTypes(second) == ConnectionManager.friendState.isOnline, 15000);
        // Starts on the first gateway with a stored firmware version of 0, so the wait below ends
        // only once the reply has written the stub's version.
        SPUtils.put(app(), "gateawy_sel_jid", first);
        SPUtils.put(app(), "GATEWAY_NEWEST_VER", 0);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 5 s after the home page is set up it asks the gateway for its firmware (0x30, reply 48)
        until(() -> SPUtils.getInt(app(), "GATEWAY_NEWEST_VER") == gateway.home.gatewayVersion, 15000);
        // the banner pictures come from the splash API for the located city
        until(() -> main.findViewById(R.id.home_vp).getVisibility() == View.VISIBLE, 15000);

        // A record under the current gateway that switching gateways must delete.
        device(0x7777, 1);
        HomeFragment home = (HomeFragment) main.getFragmentManager().findFragmentById(R.id.main_content);
        home.showPopupWindow();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.assi_dialog_mymusic_listview);
        // populateItems lays out the rows so getChildAt returns a view; the row clicked is PA02's
        // index in getAllFriendJid.
        shadowOf(list).populateItems();
        List<String> jids = ConnectionManager.getAllFriendJid();
        int row = jids.indexOf(second);
        list.performItemClick(list.getChildAt(row), row, row);
        // After the switch the selection is PA02, the success toast shows, the old record is gone
        // and the new gateway's nine records arrive.
        assertEquals(second, SPUtils.getString(app(), "gateawy_sel_jid"));
        assertEquals("切换成功", ShadowToast.getTextOfLatestToast());
        assertNull(EquipmentDao.getInstance().query(0x7777));
        until(() -> EquipmentDao.getInstance().queryAll().size() == 9, 15000);
        cm.closeConnection();
    }
}
