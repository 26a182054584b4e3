/*
 * Drives the smart-socket screens under Robolectric against the strip held by LightDevice and the
 * device records in HttpHosts. The tests check two things: that a strip added by smart link keeps
 * its three socket names, and that switching one socket changes only that socket. Each test calls
 * added(), which sets up and adds the strip on first use and afterwards returns the one
 * LightDevice already holds, so both tests share one strip and it is stopped once, after the
 * class. Screens are chained by reading the next started intent in next(), and rows() reads the
 * text of the first three list rows from the adapter inside the list's header wrapper.
 */
package ixmebex.cn.dsns_znjj.box;

import static ixmebex.cn.dsns_znjj.TestTools.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ws.up.frame.UniId;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.addrobot.SingleSocketCfgActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.SmartSocketAddGuideActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.SmartSocketListActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.SmartSocketRenameActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.SmartSocketWifiCfgActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubs.http.HttpHosts;
import stubs.light.LightDevice;

/** The power strip added by smart link (the strip stand-in hears it), its socket names kept, one socket switched. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PowerStripSocketJobsTest {
    /**
     * The account that logs in; it is also the key into HttpHosts.sockets, so serverSlotNames
     * reads this account's devices.
     */
    private static final String PHONE = "13800000002";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void loggedInOnWifi() throws Exception {
        // Delegates to PowerStripJobsTest, so both classes start each test from the same
        // logged-in, on-Wi-Fi state.
        PowerStripJobsTest.loggedInOnWifi(app, PHONE);
    }

    @AfterClass
    public static void stopDevice() {
        // Runs once after all tests of the class, because added() keeps the strip alive from one
        // test to the next.
        LightDevice.stop();
    }

    private <T extends Activity> T next(Class<T> screen) {
        // Takes the most recently started intent from the shadow application; asserting its class
        // before building makes a wrong navigation fail here rather than later on a missing view.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Builds the screen with that same intent so its extras reach it, then runs it through
        // create, start and resume.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** A new strip in set-up mode added from the add guide: the strip hears the Wi-Fi by smart link and is found. */
    private UniId added() throws Exception {
        // The strip made by whichever test runs first is reused, not set up again.
        if (LightDevice.get() != null) {
            return new UniId(LightDevice.get().id);    // added by the other test of this class
        }
        // The strip is set up as a plug-type device before the guide opens, so it is already
        // listening when the password is saved.
        LightDevice.setUp(LightDevice.PLUG_TYPE);
        SmartSocketAddGuideActivity guide = Robolectric.buildActivity(SmartSocketAddGuideActivity.class).setup().get();
        guide.findViewById(R.id.box_socket_guide_next_btn).performClick();
        SmartSocketWifiCfgActivity cfg = next(SmartSocketWifiCfgActivity.class);
        ((EditText) cfg.findViewById(R.id.add_box_wifi_psw_edt)).setText("pw123456");
        cfg.findViewById(R.id.add_box_save_btn).performClick();
        // waitFor polls for up to 30 seconds until the Wi-Fi screen finishes; the success toast
        // and the SSID the strip received then confirm the add.
        assertTrue("the strip was not added", waitFor(cfg::isFinishing, 30000));
        assertTrue("no success toast", ShadowToast.showedToast("添加成功"));
        assertEquals("HomeWiFi", LightDevice.get().wifi);
        return new UniId(LightDevice.get().id);
    }

    private static JsonArray serverSlotNames() {
        // Takes the first device stored for PHONE; the tests add only one strip, so that device is
        // the strip.
        JsonObject device = HttpHosts.sockets.get(PHONE).values().iterator().next();
        // appConfig holds JSON as a string, so it is parsed a second time to reach the slotNames
        // array.
        return JsonParser.parseString(device.get("appConfig").getAsString()).getAsJsonObject().getAsJsonArray("slotNames");
    }

    private SmartSocketListActivity list(UniId id) {
        return Robolectric.buildActivity(SmartSocketListActivity.class,
                new Intent(app, SmartSocketListActivity.class).putExtra("EXTRA_KEY_SMART_SOCKET_ID", id.toLong())).setup().get();
    }

    private static String rows(SmartSocketListActivity strip, int view) {
        ListView sockets = strip.findViewById(R.id.smart_socket_listview);
        // The list's adapter is wrapped in a HeaderViewListAdapter; the wrapped adapter's
        // positions start at the first socket and do not count the header.
        ListAdapter a = ((HeaderViewListAdapter) sockets.getAdapter()).getWrappedAdapter();
        StringBuilder s = new StringBuilder();
        // Reads one row per socket, inflating each fresh with a null convertView, and joins the
        // given child's text with spaces, e.g. the three default names become "蓝色插孔 红色插孔 绿色插孔".
        for (int i = 0; i < 3; i++) s.append(((TextView) a.getView(i, null, sockets).findViewById(view)).getText()).append(' ');
        return s.toString().trim();
    }

    @Test
    public void socketNamesSetAtAddAndByRenameReachTheStripAndTheServer() throws Exception {
        UniId id = added();
        // The names are already on the server record straight after the add, before any rename.
        assertEquals("[\"蓝色插孔\",\"红色插孔\",\"绿色插孔\"]", serverSlotNames().toString());
        SmartSocketListActivity strip = list(id);
        assertEquals("蓝色插孔 红色插孔 绿色插孔", rows(strip, R.id.smart_socket_list_item_socket_name_tv));

        // Waits up to 15 seconds until getOnOffStatus no longer returns -1 before any row is
        // clicked.
        assertTrue(waitFor(() -> strip.getOnOffStatus() != -1, 15000));
        ListView sockets = strip.findViewById(R.id.smart_socket_listview);
        ListAdapter a = ((HeaderViewListAdapter) sockets.getAdapter()).getWrappedAdapter();
        // Row 1 is the second socket, whose default name the rename field must show below.
        a.getView(1, null, sockets).findViewById(R.id.smart_socket_list_item_layout).performClick();
        SingleSocketCfgActivity socket = next(SingleSocketCfgActivity.class);
        socket.findViewById(R.id.item_cfg_socket_name_btn).performClick();
        SmartSocketRenameActivity rename = next(SmartSocketRenameActivity.class);
        EditText name = rename.findViewById(R.id.smart_socket_rename_name_et);
        assertEquals("红色插孔", name.getText().toString());
        name.setText("台灯");
        rename.findViewById(R.id.smart_socket_rename_save_btn).performClick();
        // Waits up to 20 seconds; showedToast looks through every toast shown so far, so other
        // toasts appearing first do not hide the success toast.
        assertTrue(waitFor(() -> ShadowToast.showedToast("修改成功"), 20000)); // the socket screen's timer read may toast later
        // Only index 1 of the server's slotNames changes; the other two names stay as they were.
        assertEquals("[\"蓝色插孔\",\"台灯\",\"绿色插孔\"]", serverSlotNames().toString());
        // A new list screen reads the names again, so this checks what was stored, not what the
        // old screen still shows.
        assertEquals("蓝色插孔 台灯 绿色插孔", rows(list(id), R.id.smart_socket_list_item_socket_name_tv));
    }

    @Test
    public void switchingOneSocketLeavesTheOthersAsTheyWere() throws Exception {
        UniId id = added();
        // Each bit of value is one socket: 0b101 sets bits 0 and 2, so the rows should read ON OFF
        // ON.
        LightDevice.get().value = 0b101;               // sockets 0 and 2 on
        SmartSocketListActivity strip = list(id);
        assertTrue(waitFor(() -> "ON OFF ON".equals(rows(strip, R.id.smart_socket_list_item_switch_tip_tv)), 15000));
        ListView sockets = strip.findViewById(R.id.smart_socket_listview);
        ListAdapter a = ((HeaderViewListAdapter) sockets.getAdapter()).getWrappedAdapter();
        // Clicks the switch of the middle socket, the one that is off.
        a.getView(1, null, sockets).findViewById(R.id.smart_socket_list_item_switch_btn_tv).performClick();
        // Any change of value counts as the switch reaching the strip; the exact bits are checked
        // through a fresh screen below.
        assertTrue("the strip was not switched", waitFor(() -> LightDevice.get().value != 0b101, 15000));
        SmartSocketListActivity again = list(id);      // the strip's own state, read back
        // ON ON ON means only bit 1 flipped, 0b101 becoming 0b111; the rows read are the failure
        // message, so a mismatch shows what was seen.
        assertTrue(rows(again, R.id.smart_socket_list_item_switch_tip_tv),
                waitFor(() -> "ON ON ON".equals(rows(again, R.id.smart_socket_list_item_switch_tip_tv)), 15000));
    }
}
