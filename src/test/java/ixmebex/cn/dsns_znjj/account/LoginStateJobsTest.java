/*
 * Checks what follows a login made through the app's own screens: chat replies on the voice tab
 * and in a notification, the box list across a logout and a second login, and gateway alarms shown
 * as notifications and a dialog. Before each test the stub hosts and a fresh bus are set up, and
 * TalkRobot is stopped after each. Robolectric only records started services, so services plays
 * the system: it creates each requested service once, keeps it in running, and calls
 * onStartCommand for every request in order. register and login chain the register, login and main
 * screens, and next finds a started activity of a given class.
 */
package ixmebex.cn.dsns_znjj.account;

import static ixmebex.cn.dsns_znjj.account.Account.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.callator.smart360.assistant.model.smartboxengine.SmartBoxEngine;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.TestTools;
import ixmebex.cn.dsns_znjj.activity.LoginActivity;
import ixmebex.cn.dsns_znjj.activity.MainActivity;
import ixmebex.cn.dsns_znjj.activity.RegisterActivity;
import ixmebex.cn.dsns_znjj.activity.SettingActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.BoxAssistantActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.BoxScanGuideActivity;
import ixmebex.cn.dsns_znjj.activity.addrobot.CaptureActivity;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.fragment.VoiceFragment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.gateway.Gateway;
import stubs.http.HttpHosts;
import stubs.talk.TalkRobot;

/**
 * The login state that the app's parts read and the services that the main screen starts: each job from a fresh
 * account that registers and logs in through the app's screens, the system running the services the app starts.
 * The chat link is TLS with the hosts' own certificate (trusted through the JDK trust store), so Conscrypt is off.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginStateJobsTest {
    /**
     * The test's application; the started-activity, started-service, task and notification records
     * are all read through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Service instances by class name, so later requests for the same class reach the instance
     * made for the first; they last for the whole test.
     */
    private final Map<String, Service> running = new HashMap<>();
    /**
     * The gateway returned by Account.hosts, used to add devices and raise alarms.
     */
    private Gateway gw;

    @Before
    public void hosts() throws Exception {
        gw = Account.hosts();
        Account.freshBus();
    }

    @After
    public void robotDown() {
        TalkRobot.stop();
    }

    /** What the system does with the services the app starts: one of each, each request run in order. */
    private void services() throws Exception {
        // n is the start id, counting 1, 2, 3 within one call; the loop ends when no
        // started-service intent is left.
        for (int n = 1; ; n++) {
            // Idling first lets main-looper work queue its requests, and a service that starts
            // another during onStartCommand is picked up on the next pass.
            shadowOf(Looper.getMainLooper()).idle();
            Intent request = shadowOf(app).getNextStartedService();
            if (request == null) return;
            Service service = running.get(request.getComponent().getClassName());
            if (service == null) {
                @SuppressWarnings("unchecked")
                Class<Service> cls = (Class<Service>) Class.forName(request.getComponent().getClassName());
                service = Robolectric.buildService(cls, request).create().get();
                running.put(cls.getName(), service);
            }
            service.onStartCommand(request, 0, n);
        }
    }

    /** The system's record of the task on top (SmackPostMan notifies only while another app's is). */
    private void onTop(ComponentName top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        // Replaces the whole task list with this one task.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** The next started activity of class cls, built and shown. */
    private <T extends Activity> T next(Class<T> cls) throws Exception {
        AtomicReference<Intent> found = new AtomicReference<>();
        // Stops at the first intent for cls; any intents for other classes read before it are
        // taken off the queue and lost.
        until(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && cls.getName().equals(next.getComponent().getClassName())) found.set(next);
            return found.get() != null;
        }, 15000);
        return Robolectric.buildActivity(cls, found.get()).setup().get();
    }

    /** A new account made on the register screen that the login screen opens (the API makes it on both XMPP hosts). */
    private String register(String password) throws Exception {
        // Prefix 137 with eight digits of nanoTime, zero-padded, gives a fresh number per run.
        String phone = "137" + String.format("%08d", System.nanoTime() % 100_000_000);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register).performClick();
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        ((EditText) reg.findViewById(R.id.et_username)).setText(phone);
        ((EditText) reg.findViewById(R.id.et_password)).setText(password);
        ((EditText) reg.findViewById(R.id.et_sure_password)).setText(password);
        reg.findViewById(R.id.get_yzm).performClick();
        until(() -> "短信验证码获取成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        ((EditText) reg.findViewById(R.id.et_yzm)).setText(HttpHosts.smsCodes.get(phone));
        reg.findViewById(R.id.register).performClick();
        // The register screen's result is not passed back to any login screen; the caller logs in
        // with the returned number.
        until(reg::isFinishing, 15000);
        return phone;
    }

    /** Logs in on the login screen; the main screen that it opens, its services running. */
    private MainActivity login(LoginActivity screen, String phone, String password) throws Exception {
        // With null a fresh login screen is built; the logout test passes the one the app opened.
        LoginActivity login = screen != null ? screen : Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.login).performClick();
        until(login::isFinishing, 15000);
        // Login finishes, MainActivity is built from its intent, and then the services it started
        // are run.
        MainActivity main = next(MainActivity.class);
        services();
        return main;
    }

    /** Whether a visible text under v reads text. */
    private static boolean shows(View v, String text) {
        // Only v's own visibility is checked, not its parents', unlike isShown.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static String title(Notification n) {
        // String.valueOf turns a missing title into the text null instead of throwing, so an
        // endsWith check just fails until the title arrives.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    @Test
    public void chatReplyOnTheVoiceTabAndInANotificationThatOpensIt() throws Exception {
        TalkRobot.start();
        String phone = register("chat123");
        // The app's own MainActivity is on top for the first reply.
        onTop(new ComponentName(app, MainActivity.class));
        MainActivity main = login(null, phone, "chat123");
        main.findViewById(R.id.main_tab_voice).performClick();
        ((EditText) main.findViewById(R.id.activity_talk_bottom_edit)).setText("打开客厅灯");
        main.findViewById(R.id.activity_talk_bottom_send).performClick();
        // The reply awaited is the sent text after the 收到: prefix.
        until(() -> shows(main.findViewById(R.id.activity_talk_messages), "收到: 打开客厅灯"), 20000);

        // Another app on top when the next reply comes: it comes as a notification too.
        onTop(new ComponentName("com.other.app", "com.other.app.Main"));
        ((EditText) main.findViewById(R.id.activity_talk_bottom_edit)).setText("关窗帘");
        main.findViewById(R.id.activity_talk_bottom_send).performClick();
        until(() -> shows(main.findViewById(R.id.activity_talk_messages), "收到: 关窗帘"), 20000);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        until(() -> !shadowOf(nm).getAllNotifications().isEmpty(), 15000);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("小智给您发送了新的消息", String.valueOf(n.tickerText));
        // The notification's pending intent must target MainActivity, and building it must show
        // VoiceFragment, so tapping the notification lands on the voice tab.
        Intent tapped = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tapped.getComponent().getClassName());
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, tapped).setup().get();
        assertTrue(opened.getFragmentManager().findFragmentById(R.id.main_content) instanceof VoiceFragment);
    }

    /** The box's QR code (its SN, encrypted as the engine does) in front of the scanner's camera. */
    private static void showBoxQr(CaptureActivity capture, String sn) throws Exception {
        // The frame size comes from the camera's preview size so the buffer has the layout the
        // scanner decodes.
        Camera.Size size = Camera.open().getParameters().getPreviewSize();
        BitMatrix qr = new QRCodeWriter().encode(SmartBoxEngine.SnEncrypt(sn), BarcodeFormat.QR_CODE, 200, 200);
        // A YUV 4:2:0 frame holds width times height luma bytes plus half as many chroma bytes;
        // 640x480 gives 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 255 makes a white luma background; only luma bytes are drawn into, with each dark module
        // set to 0.
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                // Drawn 10 px in from the top left as a margin, which needs a preview of at least
                // 210 px each way to stay on its rows.
                if (qr.get(x, y)) frame[(y + 10) * size.width + x + 10] = 0;
            }
        }
        // Passes the frame to the activity's preview callback with a null camera.
        capture.onPreviewFrame(frame, null);
    }

    /** Waits until the box list shows rows rows (the engine's boxes and the HTTP socket list redraw it apart). */
    private static void listed(BoxAssistantActivity boxes, int rows) throws Exception {
        ListView list = boxes.findViewById(R.id.assi_box_SwipeMenu_list);
        // The adapter is null until the list is first filled.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows, 15000);
    }

    /**
     * A new box list screen on each call with its services run, so each check loads for whoever is
     * logged in at that moment.
     */
    private BoxAssistantActivity boxes() throws Exception {
        BoxAssistantActivity boxes = Robolectric.buildActivity(BoxAssistantActivity.class).setup().get();
        services();
        return boxes;
    }

    @Test
    public void boxListFollowsTheLoggedInAccountAcrossALogout() throws Exception {
        String first = Account.create("boxes1", false);
        MainActivity main = login(null, first, "boxes1");
        BoxAssistantActivity boxes = boxes();
        boxes.findViewById(R.id.title_right_img).performClick();
        ((PopupWindow) TestTools.field(boxes, "mPopupWindow")).getContentView().findViewById(R.id.assi_box_scan_btn).performClick();
        next(BoxScanGuideActivity.class).findViewById(R.id.scan_guid_btn_next).performClick();
        // SNLS and up to four digits of nanoTime, so each run scans a different box.
        String sn = "SNLS" + System.nanoTime() % 10000;
        showBoxQr(next(CaptureActivity.class), sn);
        services();
        // The scan's services run, and a new box list for the first account must show exactly one
        // row.
        listed(boxes(), 1);

        // Settings, log out, and the next account logs in on the login screen that the logout opens.
        main.findViewById(R.id.main_tab_setting).performClick();
        main.findViewById(R.id.rl_system_seting_icon).performClick();
        next(SettingActivity.class).findViewById(R.id.log_out).performClick();
        // Logout asks for confirmation, which Account.confirm accepts before the app starts the
        // login screen.
        Account.confirm();
        LoginActivity relogin = next(LoginActivity.class);
        String second = Account.create("boxes2", false);
        login(relogin, second, "boxes2");
        // Zero rows: the first account's box must not appear for the second account.
        listed(boxes(), 0);
    }

    /**
     * Adds a room-1 device that is online and off, keyed by its MAC, to the stub gateway before
     * login, so the sync brings it in.
     */
    private void sensor(int mac, int type, String name) {
        JsonObject d = new JsonObject();
        d.addProperty("EQUIPMENT_TYPE", type);
        d.addProperty("EQUIPMENT_NAME", name);
        d.addProperty("EQUIPMENT_ONOFF", 0);
        d.addProperty("EQUIPMENT_ONLINEOFFLINE", 1);
        d.addProperty("ROOM_ID", 1);
        d.addProperty("EQUIPMENT_SHORT_MAC", mac);
        gw.home.devices.put(mac, d);
    }

    @Test
    public void gatewayAlarmsRaiseTheirNotificationsAndDialog() throws Exception {
        sensor(0x1A01, 0x34, "紧急按钮");
        sensor(0x1A02, 0x10, "红外卫星");
        String phone = Account.create("alarm1", true);
        login(null, phone, "alarm1");
        until(() -> EquipmentDao.getInstance().query(0x1A02) != null, 15000); // the gateway chosen and synced
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        gw.alarm(0x1006);
        // Each alarm waits for a sign: the title of the first listed notification for the first
        // two, a dialog holding R.id.discrible for the third.
        until(() -> !shadowOf(nm).getAllNotifications().isEmpty()
                && title(shadowOf(nm).getAllNotifications().get(0)).endsWith("门被打开了"), 15000);
        gw.alarm(0x1A01);
        // The same index 0 is polled, so the wait passes once the first listed notification
        // carries the second title.
        until(() -> title(shadowOf(nm).getAllNotifications().get(0)).endsWith("有人求救"), 15000);
        gw.alarm(0x1A02);
        until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.discrible) != null;
        }, 15000);
        TextView said = ShadowDialog.getLatestDialog().findViewById(R.id.discrible);
        // The dialog's text must name the sensor that raised the alarm.
        assertTrue(said.getText().toString().contains("红外卫星"));
    }
}
