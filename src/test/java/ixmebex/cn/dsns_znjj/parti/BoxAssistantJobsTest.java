package ixmebex.cn.dsns_znjj.parti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.callator.smart360.assistant.devicemanager.SBBoxInfo;
import com.callator.smart360.assistant.entity.BoxEntity;
import com.callator.smart360.assistant.model.smartboxengine.SmartBoxEngine;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.ModifyGatewayNameActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.BoxAddActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.BoxAddFailActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.BoxAddGuideActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.BoxAssistantActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.BoxScanGuideActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.CaptureActivity;
import ixmebex.cn.dsns_znjj.constants.AssiContacts;
import ixmebex.cn.dsns_znjj.engine.IEngineObserver;
import ixmebex.cn.dsns_znjj.engine.ObserverFactory;
import ixmebex.cn.dsns_znjj.interf.BoxListener;
import ixmebex.cn.dsns_znjj.service.AssistantService;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Part I: the box engine service and its broadcasts, the box list with unbind, the add-failure screen. */
@RunWith(RobolectricTestRunner.class)
public class BoxAssistantJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void engineAnswersThroughTheBoxListener() {
        // What the device engine does: its replies arrive at SmartBoxEngine's box listener group.
        SmartBoxEngine.getInstance().init(new BoxListener(), null, null);
    }

    private static SBBoxInfo box(String sn, String name, boolean online) {
        SBBoxInfo b = new SBBoxInfo();
        b.mSn = sn;
        b.mName = name;
        b.mIsOnline = online;
        b.mUserInfo = new ArrayList<>();
        return b;
    }

    @Test
    public void serviceTakesRequestsAndBoxListBroadcasts() {
        assertTrue(AssistantServiceUtils.BoxEngineGetBoxList());
        Intent request = shadowOf(app).getNextStartedService();
        assertEquals(AssistantService.class.getName(), request.getComponent().getClassName());
        assertEquals("device_mgr", request.getStringExtra("tag"));
        // The service runs it; without the native library the request is dropped, not a crash.
        Robolectric.buildService(AssistantService.class, request).create().startCommand(0, 1);

        final List<Intent> got = new ArrayList<>();
        ObserverFactory.objectSubject().registerObserver(new IEngineObserver(new WeakReference<>(app)) {
            @Override
            protected void onChanged(Object data) {
                got.add((Intent) data);
            }
        }, Collections.singletonList(AssiContacts.BoxAction.RET_ASK_GET_BOX_LIST));
        SmartBoxEngine.BOXLIST_CALLBACK(0, 1, new SBBoxInfo[]{box("SN0001", "客厅小智", true)});
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("SN0001", BoxEntity.getInstance().getBoxInfos().get(0).mSn);
        assertEquals(1, got.size());
        assertEquals("KEY_RESULT_SUCC", got.get(0).getStringExtra("KEY_RESULT"));
    }

    @Test
    public void boxListShowsEngineBoxesAndDeleteUnbinds() {
        BoxAssistantActivity activity = Robolectric.buildActivity(BoxAssistantActivity.class).setup().get();
        SmartBoxEngine.BOXLIST_CALLBACK(0, 2, new SBBoxInfo[]{box("SN0001", "客厅", true), box("SN0002", "卧室", false)});
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.findViewById(R.id.assi_box_SwipeMenu_list);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.assi_box_SwipeMenu_parent).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        ViewGroup row = (ViewGroup) ((ViewGroup) list.getAdapter().getView(1, null, list)).getChildAt(0);
        assertEquals("卧室", ((TextView) row.findViewById(R.id.assi_box_list_item_name)).getText().toString());

        // Swipe menu "删除" of row 1, then OK in the dialog: the engine is asked to unbind that box.
        View deleteButton = row.getChildAt(1);
        assertEquals("删除", ((TextView) deleteButton).getText().toString());
        deleteButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_normal_btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent unbind = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getIntExtra("action", 0) == 4098) unbind = i;
        }
        assertEquals("SN0002", unbind.getStringExtra("boxSN"));
    }

    @Test
    public void addFailureRetriesWithTheSameMode() {
        Intent intent = new Intent(app, BoxAddFailActivity.class).putExtra("EXTRA_KEY_BOX_CONFIG_TYPE", 2);
        BoxAddFailActivity fail = Robolectric.buildActivity(BoxAddFailActivity.class, intent).setup().get();
        assertTrue(((TextView) fail.findViewById(R.id.box_add_fail_hint_txv)).getText().toString().startsWith("热点"));
        fail.findViewById(R.id.box_add_fail_retry_btn).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(BoxAddGuideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("EXTRA_KEY_BOX_CONFIG_TYPE", 0));
        assertTrue(fail.isFinishing());
    }

    private static Socket connect(int port) throws Exception {
        for (int i = 0; ; i++) {
            try {
                return new Socket("127.0.0.1", port);
            } catch (java.net.ConnectException e) {
                if (i == 50) throw e;
                Thread.sleep(100);
            }
        }
    }

    @Test
    public void addBoxBySmartConfigHandshakesOnPort8300() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SPUtils.put(app, "username", "13800000001");
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_NETWORK_TYPE", 1);
        Intent intent = new Intent(app, BoxAddActivity.class).putExtra("KEY_BUNDLE", bundle);
        BoxAddActivity add = Robolectric.buildActivity(BoxAddActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.add_box_wifi_name_edt)).setText("HomeWiFi");
        ((EditText) add.findViewById(R.id.add_box_wifi_psw_edt)).setText("pw123456");

        // The box: hears the Wi-Fi through Cooee (UDP 8301), reports to the app on 8300, takes the user back.
        try (DatagramSocket air = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 8301));
             ServerSocket box = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            air.setSoTimeout(5000);
            box.setSoTimeout(5000);
            add.findViewById(R.id.add_box_save_btn).performClick();
            DatagramPacket p = new DatagramPacket(new byte[256], 256);
            air.receive(p);
            assertEquals("HomeWiFi\npw123456", new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8));
            try (Socket report = connect(8300)) {
                OutputStream out = report.getOutputStream();
                out.write(("connect wifi success#_@#!AB12#_@#!127.0.0.1#_@#!" + box.getLocalPort()).getBytes(StandardCharsets.UTF_8));
                out.flush();
                try (Socket back = box.accept()) {
                    String line = new BufferedReader(new InputStreamReader(back.getInputStream(), StandardCharsets.UTF_8)).readLine();
                    assertEquals("13800000001#_@#!13800000001#_@#!13800000001", line);
                }
            }
        }
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
            if (next == null) Thread.sleep(100);
        }
        assertEquals(ModifyGatewayNameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("gw_ab12@hub.example", next.getStringExtra("rosterEntry"));
    }

    @Test
    public void scanGuideOpensTheScannerWhichDecodesCameraFrames() throws Exception {
        BoxScanGuideActivity guide = Robolectric.buildActivity(BoxScanGuideActivity.class).setup().get();
        guide.findViewById(R.id.scan_guid_btn_next).performClick();
        Intent scan = shadowOf(app).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();

        // One NV21 preview frame showing a shared box's QR code.
        Camera.Size size = Camera.open().getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
        int side = Math.min(size.width, size.height) - 40;
        BitMatrix qr = new QRCodeWriter().encode("SHARED-BOX-AB12", BarcodeFormat.QR_CODE, side, side);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (qr.get(x, y)) frame[(y + 20) * size.width + x + 20] = 0;
            }
        }
        capture.onPreviewFrame(frame, null);
        // Decoded; without the SBEngine library SnDecrypt can't turn it into an SN, so no bind is sent.
        String hint = ((TextView) capture.findViewById(R.id.capture_hint_tv)).getText().toString();
        assertTrue(hint, hint.endsWith("SHARED-BOX-AB12"));
    }
}
