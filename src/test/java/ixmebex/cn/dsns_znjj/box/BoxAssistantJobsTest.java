/*
 * Exercises the box-assistant screens under Robolectric and checks each result against the
 * engine's broadcasts and the list held by BoxEntity. The helpers set up the common path: login
 * stores the account in SPUtils and creates the engine, bind binds serial numbers and then fetches
 * the list, and serve() runs the queued engine work so replies arrive before the next assertion.
 * observe collects broadcast intents for chosen actions, the swipe-menu helpers drive a row's
 * delete confirmation, and next() opens whichever screen was started last. The add-box tests talk
 * to the app over real loopback sockets on the fixed ports 8300 and 8301. Each test uses its own
 * account id, so boxes bound in one test never show up in another.
 */
package ixmebex.cn.dsns_znjj.box;

import static ixmebex.cn.dsns_znjj.TestTools.serve;
import static ixmebex.cn.dsns_znjj.TestTools.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.callator.smart360.assistant.devicemanager.SBBoxInfo;
import com.callator.smart360.assistant.devicemanager.SBRemindInfo;
import com.callator.smart360.assistant.entity.BoxEntity;
import com.ws.sdk.WsSdk;
import com.ws.sdk.api.ConnectionType;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.UniId;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.ModifyGatewayNameActivity;
import ixmebex.cn.dsns_znjj.activity.RobotDistributionNetworkActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.BoxAddActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.BoxAddFailActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.BoxAddGuideActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.BoxAssistantActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.BoxConfigAreaActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.BoxInfoDetailActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.BoxMgrUserActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.BoxQRCodeShowActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.BoxRemindActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.BoxScanGuideActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.CaptureActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.SmartSocketListActivity;
import ixmebex.cn.dsns_znjj.constants.AssiContacts;
import ixmebex.cn.dsns_znjj.dao.SmartSocketDao;
import ixmebex.cn.dsns_znjj.engine.SmartSocketBiz;
import ixmebex.cn.dsns_znjj.engine.IEngineObserver;
import ixmebex.cn.dsns_znjj.engine.ObserverFactory;
import ixmebex.cn.dsns_znjj.utils.AssistantServiceUtils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.http.HttpHosts;
import stubs.light.LightDevice;

/**
 * The box engine service and its broadcasts, the box list with unbind, adding a box (smart config, failure
 * screen), scanning a shared box, and a box's detail, area, users, QR code and reminders. Replies come from the
 * SBEngine stand-in (stubs/native), which keeps the boxes bound to each account in its memory: each test uses its
 * own account.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxAssistantJobsTest {
    /**
     * The Robolectric application is shared by SPUtils, by the shadows that record started
     * activities and services, and by every system-service lookup below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A logged-in account (what the login stores) whose box engine has been created. */
    private void login(int id, String phone) {
        // The account keys only have to be in place before serve() runs the engine's queued work:
        // the first test stores them after BoxEngineCreate and still gets this account's list.
        SPUtils.put(app, "PRE_KEY_USER_ID_INT", id);
        SPUtils.put(app, "PRE_KEY_USER_MOBILE_STRING", phone);
        AssistantServiceUtils.BoxEngineCreate();
        // Runs the create and the box-list request it triggers, so the caller starts from a
        // settled engine.
        serve();
    }

    /**
     * Each serial is bound with a null first argument, then one list request refreshes BoxEntity;
     * a single serve() delivers all the replies. With no serials, only the list is fetched.
     */
    private void bind(String... sns) {
        for (String sn : sns) AssistantServiceUtils.BoxEngineBind(null, sn);
        AssistantServiceUtils.BoxEngineGetBoxList();
        serve();
    }

    /**
     * Keeps list order, so a result can be compared directly with, for example, a singleton list
     * holding one serial.
     */
    private static List<String> sns(List<SBBoxInfo> boxes) {
        List<String> sns = new ArrayList<>();
        for (SBBoxInfo b : boxes) sns.add(b.mSn);
        return sns;
    }

    /**
     * The anonymous observer holds the application weakly and casts every delivered object to an
     * Intent; the returned list keeps growing as broadcasts arrive, so its size counts deliveries
     * of those actions.
     */
    private static List<Intent> observe(String... actions) {
        final List<Intent> got = new ArrayList<>();
        ObserverFactory.objectSubject().registerObserver(new IEngineObserver(new WeakReference<>(RuntimeEnvironment.getApplication())) {
            @Override
            protected void onChanged(Object data) {
                got.add((Intent) data);
            }
        }, Arrays.asList(actions));
        return got;
    }

    /** the swipe menu's "删除" of row: the confirmation it opens. */
    private static android.app.Dialog swipeMenuDelete(ListView list, int row) {
        // A fresh row view is built from the adapter; its first child is the swipe layout and that
        // layout's second child is the delete item. This relies on the row layout's child order,
        // and the confirmation is whatever dialog Robolectric recorded last.
        ViewGroup layout = (ViewGroup) ((ViewGroup) list.getAdapter().getView(row, null, list)).getChildAt(0);
        layout.getChildAt(1).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void swipeMenuClick(ListView list, int row) {
        // Pressing the dialog's save button sends the delete on; callers still have to serve()
        // before the engine's answer shows.
        swipeMenuDelete(list, row).findViewById(R.id.dialog_normal_btnSave).performClick();
    }

    private <T extends android.app.Activity> T next(Class<T> screen) {
        // Takes the oldest started intent not yet consumed, checks its target class, and builds
        // the screen from that same intent so its extras carry over.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void serviceCreatesTheEngineWhichBroadcastsTheAccountsBoxes() {
        // Both observers are registered before the engine exists, so the list reply sent when the
        // engine comes online is captured.
        List<Intent> lists = observe(AssiContacts.BoxAction.RET_ASK_GET_BOX_LIST);
        List<Intent> bound = observe(AssiContacts.BoxAction.RET_ASK_BIND_BOX);
        // Create: the service starts the engine, puts the assistant online, which asks for the box list.
        assertTrue(AssistantServiceUtils.BoxEngineCreate());
        // The create call starts a service whose intent carries the tag "box_engine".
        assertEquals("box_engine", shadowOf(app).peekNextStartedService().getStringExtra("tag"));
        SPUtils.put(app, "PRE_KEY_USER_ID_INT", 11);
        SPUtils.put(app, "PRE_KEY_USER_MOBILE_STRING", "13800000011");
        serve();
        // Exactly one list reply, reporting success with an empty list, because nothing is bound
        // yet for account 11.
        assertEquals(1, lists.size());
        assertEquals("KEY_RESULT_SUCC", lists.get(0).getStringExtra("KEY_RESULT"));
        assertTrue(BoxEntity.getInstance().getBoxInfos().isEmpty());

        bind("SN0011");
        assertEquals("KEY_RESULT_SUCC", bound.get(0).getStringExtra("KEY_RESULT"));
        // bind's own list request produces the second list reply, so the count goes from 1 to 2.
        assertEquals(2, lists.size());
        SBBoxInfo box = BoxEntity.getInstance().getBoxInfos().get(0);
        assertEquals("SN0011", box.mSn);
        // The binding account becomes the box's first user, with its numeric id stored as the
        // string "11".
        assertEquals("11", box.mUserInfo.get(0).mUserID);
    }

    @Test
    public void boxListShowsEngineBoxesAndDeleteUnbinds() {
        login(12, "13800000012");
        bind("SN0121", "SN0122");
        // The row later shows the fifth argument followed by the second ("二楼" + "卧室"), while the
        // delete prompt uses only the second.
        AssistantServiceUtils.BoxEngineSetBoxPrpperty("SN0122", "卧室", false, "小智", "二楼");
        serve();

        BoxAssistantActivity activity = Robolectric.buildActivity(BoxAssistantActivity.class).setup().get();
        // serve() delivers the list the screen asked for while being set up.
        serve();
        ListView list = activity.findViewById(R.id.assi_box_SwipeMenu_list);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.assi_box_SwipeMenu_parent).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        // Rows follow bind order, so row 1 is SN0122 with the properties set above.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("二楼卧室", ((TextView) row.findViewById(R.id.assi_box_list_item_name)).getText().toString());

        // "删除" of row 0 cancelled, then of row 1: the confirmation names row 1's box.
        swipeMenuDelete(list, 0).findViewById(R.id.dialog_normal_btnCancel).performClick();
        TextView asked = swipeMenuDelete(list, 1).findViewById(R.id.dialog_normal_content);
        assertEquals("确认删除卧室?", asked.getText().toString());

        // Swipe menu "删除" of row 1, then OK: the engine unbinds the box and the list is fetched again.
        swipeMenuClick(list, 1);
        serve();
        // After the unbind and the new fetch, the adapter and BoxEntity both hold only SN0121.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(Collections.singletonList("SN0121"), sns(BoxEntity.getInstance().getBoxInfos()));
    }

    @Test
    public void addFailureRetriesWithTheSameMode() {
        // Config type 2 selects the hint text starting with "热点", and retry passes the same type
        // on to the guide screen.
        Intent intent = new Intent(app, BoxAddFailActivity.class).putExtra("EXTRA_KEY_BOX_CONFIG_TYPE", 2);
        BoxAddFailActivity fail = Robolectric.buildActivity(BoxAddFailActivity.class, intent).setup().get();
        assertTrue(((TextView) fail.findViewById(R.id.box_add_fail_hint_txv)).getText().toString().startsWith("热点"));
        fail.findViewById(R.id.box_add_fail_retry_btn).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(BoxAddGuideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("EXTRA_KEY_BOX_CONFIG_TYPE", 0));
        // The failure screen finishes itself when it starts the retry.
        assertTrue(fail.isFinishing());
    }

    /**
     * The app's listener on the port starts on its own thread after the save click, so a refused
     * connection is retried every 100 ms; the 151st refusal, after about 15 s, is rethrown.
     */
    private static Socket connect(int port) throws Exception {
        for (int i = 0; ; i++) {
            try {
                return new Socket("127.0.0.1", port);
            } catch (java.net.ConnectException e) {
                if (i == 150) throw e;
                Thread.sleep(100);
            }
        }
    }

    /** The phone on Wi-Fi. */
    private void wifiConnected() {
        // Only the per-type entry for Wi-Fi is set here, not the active network;
        // robotSetUpOpenedOffWifi sets the active network instead.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The phone's Wi-Fi scan finds these networks. */
    private void scanFinds(String... ssids) {
        // Every result gets the same WPA2 capability string, and the list keeps argument order, so
        // row 1 of the picker is the second SSID.
        List<ScanResult> found = new ArrayList<>();
        for (String ssid : ssids) {
            ScanResult result = new ScanResult();
            result.SSID = ssid;
            result.capabilities = "[WPA2-PSK-CCMP][ESS]";
            found.add(result);
        }
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(found);
    }

    /** The add-box screen opened on Wi-Fi (KEY_NETWORK_TYPE 1). */
    private ActivityController<BoxAddActivity> addBoxScreen() {
        // The network state is set before setup, so the screen sees Wi-Fi as soon as it is
        // created.
        wifiConnected();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_NETWORK_TYPE", 1);
        Intent intent = new Intent(app, BoxAddActivity.class).putExtra("KEY_BUNDLE", bundle);
        return Robolectric.buildActivity(BoxAddActivity.class, intent).setup();
    }

    @Test
    public void addBoxChoosesTheWifiFromThePhonesScan() {
        scanFinds("HomeWiFi", "OfficeWiFi");
        // The saved password is stored under the SSID itself as the SPUtils key; picking that
        // network fills it in.
        SPUtils.put(app, "OfficeWiFi", "office-pw");
        BoxAddActivity add = addBoxScreen().get();

        add.findViewById(R.id.add_box_wifi_select_img).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_lis);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is OfficeWiFi, the second SSID scanned.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("OfficeWiFi", ((EditText) add.findViewById(R.id.add_box_wifi_name_edt)).getText().toString());
        assertEquals("office-pw", ((EditText) add.findViewById(R.id.add_box_wifi_psw_edt)).getText().toString());
    }

    /** The robot set-up screen (one-step mode) opened with the phone's network type (1 Wi-Fi, 2 mobile). */
    private RobotDistributionNetworkActivity robotSetUp(int networkType) {
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_NETWORK_TYPE", networkType);
        RobotDistributionNetworkActivity setUp = Robolectric.buildActivity(RobotDistributionNetworkActivity.class,
                new Intent(app, RobotDistributionNetworkActivity.class).putExtra("KEY_BUNDLE", bundle)).setup().get();
        // Idling the main looper runs the work the screen posted during setup, so its views have
        // reached their first state.
        shadowOf(Looper.getMainLooper()).idle();
        return setUp;
    }

    @Test
    public void robotSetUpChoosesTheWifiFromThePhonesScan() {
        scanFinds("HomeWiFi", "OfficeWiFi");
        SPUtils.put(app, "OfficeWiFi", "office-pw");
        wifiConnected();
        RobotDistributionNetworkActivity setUp = robotSetUp(1);

        setUp.findViewById(R.id.add_box_wifi_select_img).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_lis);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("OfficeWiFi", ((EditText) setUp.findViewById(R.id.add_box_wifi_name_edt)).getText().toString());
        assertEquals("office-pw", ((EditText) setUp.findViewById(R.id.add_box_wifi_psw_edt)).getText().toString());
    }

    @Test
    public void robotSetUpOpenedOffWifiStaysOnNextAndWhenTheWifiComesUp() {
        // Network type 2 leaves the network_open view visible; pressing next while off Wi-Fi must
        // not close the screen.
        RobotDistributionNetworkActivity setUp = robotSetUp(2);
        assertEquals(View.VISIBLE, setUp.findViewById(R.id.network_open).getVisibility());
        setUp.findViewById(R.id.box_add_guide_next_btn).performClick();

        // The user turns Wi-Fi on: the phone joins a network and reports its signal.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This time the active network is set and the RSSI broadcast is delivered and handled; the
        // screen must stay open with the same view still showing.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(setUp.isFinishing());
        assertEquals(View.VISIBLE, setUp.findViewById(R.id.network_open).getVisibility());
    }

    @Test
    public void addBoxBySmartConfigHandshakesOnPort8300() throws Exception {
        // The "username" value is what the app sends back to the box, repeated three times with
        // the separator between.
        SPUtils.put(app, "username", "13800000001");
        BoxAddActivity add = addBoxScreen().get();
        ((EditText) add.findViewById(R.id.add_box_wifi_name_edt)).setText("HomeWiFi");
        ((EditText) add.findViewById(R.id.add_box_wifi_psw_edt)).setText("pw123456");

        // The box: hears the Wi-Fi through Cooee (UDP 8301), reports to the app on 8300, takes the user back.
        try (DatagramSocket air = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 8301));
             ServerSocket box = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // 15 s timeouts turn a packet or connection that never comes into a failure instead of
            // a hang.
            air.setSoTimeout(15000);
            box.setSoTimeout(15000);
            add.findViewById(R.id.add_box_save_btn).performClick();
            DatagramPacket p = new DatagramPacket(new byte[256], 256);
            air.receive(p);
            // The packet carries the SSID and password joined by a newline.
            assertEquals("HomeWiFi\npw123456", new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8));
            try (Socket report = connect(8300)) {
                OutputStream out = report.getOutputStream();
                // The report joins a status text, an id, a host and a port with the "#_@#!"
                // separator; the app then connects back to that host and port, here the test's
                // ServerSocket on an ephemeral port.
                out.write(("connect wifi success#_@#!AB12#_@#!127.0.0.1#_@#!" + box.getLocalPort()).getBytes(StandardCharsets.UTF_8));
                out.flush();
                // accept blocks until the app connects back; readLine takes the one line it
                // writes.
                try (Socket back = box.accept()) {
                    String line = new BufferedReader(new InputStreamReader(back.getInputStream(), StandardCharsets.UTF_8)).readLine();
                    assertEquals("13800000001#_@#!13800000001#_@#!13800000001", line);
                }
            }
        }
        // Polls for up to 150 rounds, each idling the main looper and then checking for a started
        // screen, sleeping 100 ms between rounds: about 15 s in all.
        Intent next = null;
        for (int i = 0; i < 150 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
            if (next == null) Thread.sleep(100);
        }
        assertEquals(ModifyGatewayNameActivity.class.getName(), next.getComponent().getClassName());
        // The id "AB12" from the report shows up lowercased in the rosterEntry extra.
        assertEquals("gw_ab12@hub.example", next.getStringExtra("rosterEntry"));
    }

    @Test
    public void addBoxScreenMadeAgainDuringConfigurationConfiguresAgain() throws Exception {
        SPUtils.put(app, "username", "13800000002");
        // Both sockets are bound before the first screen exists, so none of its packets are lost.
        try (DatagramSocket air = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 8301));
             ServerSocket box = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            air.setSoTimeout(15000);
            box.setSoTimeout(15000);
            ActivityController<BoxAddActivity> first = addBoxScreen();
            ((EditText) first.get().findViewById(R.id.add_box_wifi_name_edt)).setText("HomeWiFi");
            ((EditText) first.get().findViewById(R.id.add_box_wifi_psw_edt)).setText("pw123456");
            first.get().findViewById(R.id.add_box_save_btn).performClick();
            android.app.Dialog progress = ShadowDialog.getLatestDialog();
            // Two packets are taken, showing the first screen's sending is under way before that
            // screen is torn down.
            air.receive(new DatagramPacket(new byte[256], 256));
            air.receive(new DatagramPacket(new byte[256], 256));

            // The screen is made again (e.g. the phone turned) while configuring, and the user saves again.
            first.pause().stop().destroy();
            // Destroying the first screen must dismiss the progress dialog it showed.
            assertFalse(progress.isShowing());
            BoxAddActivity add = addBoxScreen().get();
            ((EditText) add.findViewById(R.id.add_box_wifi_name_edt)).setText("HomeWiFi");
            ((EditText) add.findViewById(R.id.add_box_wifi_psw_edt)).setText("pw123456");
            // The second save starts a new run, and the single report below is answered by that
            // run.
            add.findViewById(R.id.add_box_save_btn).performClick();
            try (Socket report = connect(8300)) {
                OutputStream out = report.getOutputStream();
                out.write(("connect wifi success#_@#!CD34#_@#!127.0.0.1#_@#!" + box.getLocalPort()).getBytes(StandardCharsets.UTF_8));
                out.flush();
                // The connection back is accepted and closed without reading what the app sends.
                box.accept().close();
            }
        }
        Intent next = null;
        for (int i = 0; i < 150 && next == null; i++) {
            // idleFor moves the looper clock forward by 200 ms, so delayed posts run as well.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            next = shadowOf(app).getNextStartedActivity();
            if (next == null) Thread.sleep(100);
        }
        assertEquals(ModifyGatewayNameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("gw_cd34@hub.example", next.getStringExtra("rosterEntry"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Another 200 ms later no further screen has started, so only one configuration run led to
        // the naming screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void scannedQrCodeOfASharedBoxBindsItToTheScanningAccount() {
        // Account 13 shows its box's QR code (BoxQRCodeShowActivity, the SN encrypted by the engine).
        login(13, "13800000013");
        bind("SN0131");
        Bundle shown = new Bundle();
        // The whole SBBoxInfo travels as a Serializable inside the KEY_BUNDLE extra.
        shown.putSerializable("KEY_BOX_INFO", BoxEntity.getInstance().getBoxInfos().get(0));
        BoxQRCodeShowActivity show = Robolectric.buildActivity(BoxQRCodeShowActivity.class,
                new Intent(app, BoxQRCodeShowActivity.class).putExtra("KEY_BUNDLE", shown)).setup().get();
        // The bitmap is read back from the image view the screen filled in.
        Bitmap qr = ((BitmapDrawable) ((ImageView) show.findViewById(R.id.assi_qrcode_img)).getDrawable()).getBitmap();

        // Account 14 scans it: one NV21 preview frame showing that image.
        AssistantServiceUtils.BoxEngineDestroy();
        login(14, "13800000014");
        Robolectric.buildActivity(BoxScanGuideActivity.class).setup().get().findViewById(R.id.scan_guid_btn_next).performClick();
        CaptureActivity capture = next(CaptureActivity.class);
        // NV21 holds one luma byte per pixel plus half as much chroma, hence width*height*3/2; a
        // 640×480 preview, for example, gives 307200 luma bytes and 460800 in all.
        Camera.Size size = Camera.open().getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 255 everywhere makes the background white in luma.
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                // The luma byte for pixel (x, y) sits at row*width+column, shifted here by 10
                // pixels on each axis; the low byte of an ARGB black or white pixel equals its
                // gray level. The bitmap plus that offset must fit inside the preview.
                frame[(y + 10) * size.width + x + 10] = (byte) (qr.getPixel(x, y) & 0xFF);
            }
        }
        // The frame is handed over directly with no camera; a successful decode finishes the
        // capture screen.
        capture.onPreviewFrame(frame, null);
        assertTrue(capture.isFinishing());
        // The first serve() completes the bind started by the scan; the fetch after it refreshes
        // BoxEntity.
        serve();
        AssistantServiceUtils.BoxEngineGetBoxList();
        serve();
        SBBoxInfo shared = BoxEntity.getInstance().getBoxInfos().get(0);
        assertEquals("SN0131", shared.mSn);
        // The shared box now lists two users: accounts 13 and 14.
        assertEquals(2, shared.mUserInfo.size());
    }

    @Test
    public void boxDetailRenamesTheBoxAndItsAreaAndRemovesAUser() {
        login(15, "13800000015");
        bind("SN0151");
        BoxAssistantActivity boxes = Robolectric.buildActivity(BoxAssistantActivity.class).setup().get();
        serve();
        ListView list = boxes.findViewById(R.id.assi_box_SwipeMenu_list);
        // Clicking row 0 opens the detail screen for that box.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        BoxInfoDetailActivity detail = next(BoxInfoDetailActivity.class);
        assertEquals("SN0151", ((TextView) detail.findViewById(R.id.box_info_detail_SN_txv)).getText().toString());

        detail.findViewById(R.id.box_info_detail_name_btn).performClick();
        BoxConfigAreaActivity area = next(BoxConfigAreaActivity.class);
        ((EditText) area.findViewById(R.id.config_box_name_edt)).setText("书房小智");
        ((EditText) area.findViewById(R.id.config_box_area_edt)).setText("书房");
        // Saving sends the new name and area; after serve() the screen has finished and BoxEntity
        // holds both values.
        area.findViewById(R.id.config_box_save_btn).performClick();
        serve();
        assertTrue(area.isFinishing());
        SBBoxInfo box = BoxEntity.getInstance().getBoxInfos().get(0);
        assertEquals("书房小智", box.mName);
        assertEquals("书房", box.mEnvironment);

        // Users: deleting the account's own entry unbinds it from the box.
        detail.findViewById(R.id.box_info_detail_users_btn).performClick();
        BoxMgrUserActivity users = next(BoxMgrUserActivity.class);
        ListView userList = users.findViewById(R.id.assi_box_SwipeMenu_list);
        assertEquals(1, userList.getAdapter().getCount());
        // The account is the box's only user, so deleting its own entry empties the user list and
        // unbinds the box entirely.
        swipeMenuClick(userList, 0);
        serve();
        assertEquals(0, userList.getAdapter().getCount());
        assertTrue(BoxEntity.getInstance().getBoxInfos().isEmpty());
    }

    @Test
    public void remindersKeptByTheBoxAreListedAndDeleted() {
        login(16, "13800000016");
        bind("SN0161");
        SBRemindInfo remind = new SBRemindInfo();
        remind.mEventId = "r1";
        remind.mEventType = "remind";
        remind.mExecuteTime = "2026,12,18,09,00,00,*,0*1"; // year,month,day,h,m,s,week,interval*times
        remind.mEventContent = "开会";
        // The reminder is kept with box SN0161 through the engine, and serve() delivers it.
        assertTrue(AssistantServiceUtils.BoxEngineUpdateRemind("SN0161", remind));
        serve();

        BoxRemindActivity screen = Robolectric.buildActivity(BoxRemindActivity.class,
                new Intent(app, BoxRemindActivity.class).putExtra("KEY_BOX_INFO_SN", "SN0161")).setup().get();
        serve();
        ListView list = screen.findViewById(R.id.assi_mrd_list);
        assertEquals(1, list.getAdapter().getCount());
        // The title's right button, select-all and delete are pressed in that order; the deletion
        // takes effect only after serve().
        screen.findViewById(R.id.title_right_tv_btn).performClick();
        screen.findViewById(R.id.assi_mrd_select_all).performClick();
        screen.findViewById(R.id.assi_mrd_delete).performClick();
        serve();
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void registeredStripIsListedWithTheBoxesShowsItsSocketsAndIsDeletedFromThere() throws Exception {
        // Starts the HTTP hosts the box-server calls in this test go to.
        HttpHosts.start();
        login(17, "13800000017");
        bind("SN0171");
        // A strip (the device stand-in, sockets 0 and 2 on) found by the SDK's scan and registered with the box server.
        LightDevice dev = LightDevice.start();
        try {
            dev.type = LightDevice.PLUG_TYPE;
            dev.pairing = true;
            // Bit i of value is socket i, so 0b101 means sockets 0 and 2 are on and socket 1 is
            // off.
            dev.value = 0b101;
            UniId id = new UniId(dev.id);
            WsSdk.initialize(app, null);
            SmartSocketBiz.getInstance().initialize();
            WsSdk.getDevManager().getDeviceScanner().startScan(ConnectionType.UDP, 5000, (found, isNew) -> { });
            // The SDK must both know the device and hold its key in CoreData under dev.id before
            // the device can be named and registered; polls for up to 10 s.
            assertTrue(waitFor(() -> WsSdk.getDevManager().getDevice(id) != null && CoreData.getInstance().idKeysMap.containsKey(dev.id), 10000));
            WsSdk.getDevManager().getDevice(id).setName("客厅插排");
            int[] added = {0};
            // The callback's first argument is recorded, and registration counts as done once it
            // equals 1.
            SmartSocketBiz.getInstance().addDevice(WsSdk.getDevManager().getDeviceAccessInfo(id).toString(), (n, o) -> added[0] = n);
            assertTrue(waitFor(() -> added[0] == 1, 15000));

            BoxAssistantActivity boxes = Robolectric.buildActivity(BoxAssistantActivity.class).setup().get();
            serve();
            ListView list = boxes.findViewById(R.id.assi_box_SwipeMenu_list);
            // The strip appears as a second row after the box, so its row index is 1.
            assertTrue("the strip is not in the box list", waitFor(() -> list.getAdapter().getCount() == 2, 15000));
            View row = list.getAdapter().getView(1, null, list);
            assertEquals("客厅插排", ((TextView) row.findViewById(R.id.assi_box_list_item_name)).getText().toString());

            // Its row opens its sockets, each shown on or off as the strip reports them.
            assertTrue(waitFor(() -> WsSdk.getDevManager().getDeviceConnectionStatus(id) == 4, 15000));
            list.performItemClick(row, 1, 1);
            SmartSocketListActivity strip = next(SmartSocketListActivity.class);
            ListView sockets = strip.findViewById(R.id.smart_socket_listview);
            // The socket list has header views, so rows are read from the wrapped adapter, which
            // numbers them from 0.
            android.widget.ListAdapter a = ((HeaderViewListAdapter) sockets.getAdapter()).getWrappedAdapter();
            StringBuilder tips = new StringBuilder();
            // tips is rebuilt on every poll, so a failure message shows the last texts read.
            assertTrue("sockets shown " + tips, waitFor(() -> {
                tips.setLength(0);
                for (int i = 0; i < 3; i++) tips.append(((TextView) a.getView(i, null, sockets).findViewById(R.id.smart_socket_list_item_switch_tip_tv)).getText()).append(' ');
                return "ON OFF ON ".equals(tips.toString())
                        && strip.getOnOffStatus() == 0b101; // the strip's port value, not the reply's sequence number (read again every few seconds)
            }, 15000));

            // Swipe menu "删除" of the strip's row, then OK: gone from the box server and from the list.
            swipeMenuClick(list, 1);
            // The deletion completes asynchronously, so the row count is polled until it drops to
            // 1.
            assertTrue("the strip was not deleted", waitFor(() -> list.getAdapter().getCount() == 1, 15000));
            // The DAO holds no device for this account's phone once the strip is deleted.
            assertTrue(new SmartSocketDao().getDevList("13800000017").isEmpty());
        } finally {
            LightDevice.stop();
        }
    }
}
