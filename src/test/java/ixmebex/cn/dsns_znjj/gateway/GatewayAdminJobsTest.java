/*
 * Checks the gateway admin path that starts from the gateway list. A gateway started inside the
 * test is given the logged-in account as its manager and one extra shared user. The detail screen
 * must learn the admin, and the user manager screen must list both users. The unbind button must
 * then ask the admin for confirmation, and cancelling must leave the binding in place. The gateway
 * is stopped in a finally block, so a failed assertion does not leave it running.
 */
package ixmebex.cn.dsns_znjj.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.TestTools;
import ixmebex.cn.dsns_znjj.activity.GateawySingInfoActivity;
import ixmebex.cn.dsns_znjj.activity.GatewayInfosActivity;
import ixmebex.cn.dsns_znjj.activity.GatewayUserManagerActivity;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.gateway.Gateway;

/** Gateway admin: from the gateway list, the detail learns its admin (0x34, reply 52) and the admin manages the users (0x33). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GatewayAdminJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theAdminSeesTheSharedUsersAndIsAskedBeforeUnbinding() throws Exception {
        // The suffix is milliseconds mod 100000, so the serial is "PBA" plus up to five digits.
        Gateway g = Gateway.start("PBA" + System.currentTimeMillis() % 100000);
        try {
            TestTools.login(g.sn);
            // Builds the full account id that the gateway compares against, from the username the
            // login stored.
            String me = SPUtils.getString(app, "username") + "@" + Gateway.DOMAIN;
            g.home.manager = me; // the account that bound the gateway is its admin; a guest shares it
            // The admin is also listed among the users, so the manager screen below shows two
            // entries: the admin and the guest.
            g.home.users.add(me);
            g.home.users.add("13800000001@" + Gateway.DOMAIN);

            GatewayInfosActivity gateways = Robolectric.buildActivity(GatewayInfosActivity.class).setup().get();
            ListView list = gateways.findViewById(R.id.lv_geteway_list);
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            GateawySingInfoActivity detail = TestTools.next(GateawySingInfoActivity.class);
            // Reads the detail screen's gatewayadmin field by name until it equals the admin id.
            // The checked exception from field is rethrown unchecked so the lambda can be passed
            // to waitFor.
            assertTrue("admin from reply 52", TestTools.waitFor(() -> {
                try {
                    return me.equals(TestTools.field(detail, "gatewayadmin"));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }, 15000));

            detail.findViewById(R.id.gateawy_info_detail_users_btn).performClick();
            GatewayUserManagerActivity users = TestTools.next(GatewayUserManagerActivity.class);
            ListView friends = users.findViewById(R.id.lv_gateawy_usr_frends);
            assertTrue("users from reply 51", TestTools.waitFor(() -> friends.getAdapter().getCount() == 2, 15000));
            // Row 1 is the guest, and its label shows only the part before the domain.
            TextView guest = friends.getAdapter().getView(1, null, friends).findViewById(R.id.tv_gateawy_username);
            assertEquals("13800000001", guest.getText().toString());

            detail.findViewById(R.id.btn_delete_gateawy).performClick();
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(confirm.isShowing());
            assertEquals("检测到您是管理员账户", shadowOf(confirm).getTitle().toString());
            // The negative button dismisses the dialog, and the assertion below confirms the admin
            // is still among the gateway's users.
            confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            assertTrue(g.home.users.contains(me)); // not unbound
        } finally {
            g.stop();
        }
    }
}
