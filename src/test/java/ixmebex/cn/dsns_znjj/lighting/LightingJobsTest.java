/*
 * Drives the lighting app's screens under Robolectric against a LightDevice bulb on the loopback
 * address, and checks that UI actions reach the bulb's recorded fields or the app's stored
 * settings. Before each test startCore initialises the SDK, and each screen a test opens through
 * open is recorded so that closeScreens can tear it down afterwards. Tests that need a connected
 * bulb call bulb(), which scans for it, binds it and connects it through the bulb list unless
 * linked() already holds. They then use sendUntil to repeat a send until the bulb's fields change.
 * Started screens are read back from the application's shadow queue through started and
 * startedFragment.
 */
package ixmebex.cn.dsns_znjj.lighting;

import static ixmebex.cn.dsns_znjj.TestTools.field;
import static ixmebex.cn.dsns_znjj.TestTools.idle;
import static ixmebex.cn.dsns_znjj.TestTools.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ws.up.R;
import com.ws.up.base.comm.CommAddr;
import com.ws.up.base.comm.CommConnection;
import com.ws.up.frame.group.Group;
import com.ws.up.ui.view.CustomSeekBar;
import com.ws.up.config.SysConfig;
import com.ws.up.frame.CoreData;
import com.ws.up.ui.activity.ContainerActivity;
import com.ws.up.ui.activity.LaunchActivity;
import com.ws.up.ui.activity.MainActivity;
import com.ws.up.ui.frags.colorpick.ColorPickFragment;
import com.ws.up.ui.view.SimpleSwitch;

import stubs.light.LightDevice;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ws.sdk.WsSdk;

/** The lighting app's launch, header, colour, group, settings and network jobs, against the stand-in bulb. */
@RunWith(RobolectricTestRunner.class)
public class LightingJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Controllers of the screens opened through open, in opening order; JUnit builds a fresh
     * instance per test, so the list only ever holds the current test's screens.
     */
    private final List<org.robolectric.android.controller.ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startCore() {
        WsSdk.initialize(app, null); // what LaunchActivity does first
    }

    @After
    public void closeScreens() {
        // Pauses, stops and destroys each recorded screen so that none keeps running, or keeps
        // sending, into the next test.
        for (org.robolectric.android.controller.ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist and its
        // fragment is attached when the caller reads them.
        org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    private List<Intent> started() {
        List<Intent> out = new ArrayList<>();
        // Each call to getNextStartedActivity consumes an intent, so this drains the queue: a
        // second call made straight after returns an empty list.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) out.add(i);
        return out;
    }

    private Activity container(int fragmentId) {
        // The fragment_id extra picks the page; this file uses, for example, 12 for the bulb list,
        // 13 for the welcome pages and 16 for the group list.
        return open(ContainerActivity.class, new Intent(app, ContainerActivity.class).putExtra("fragment_id", fragmentId));
    }

    private Intent startedFragment(int fragmentId) {
        // Drains the whole queue through started(), so any other queued intents are lost; an
        // intent without the extra reads as 0, and null comes back when none matches.
        for (Intent i : started()) if (i.getIntExtra("fragment_id", 0) == fragmentId) return i;
        return null;
    }

    /** repeats a UI action until the bulb shows its effect: the bulb refuses sends inside its 3 s cooldown. */
    private boolean sendUntil(Runnable action, BooleanSupplier reached) throws InterruptedException {
        // A 12 s overall budget: each round sends once and then waits up to 1 s. The final check
        // means a state reached right at the deadline still counts.
        long end = System.currentTimeMillis() + 12000;
        while (!reached.getAsBoolean() && System.currentTimeMillis() < end) {
            action.run();
            waitFor(reached, 1000);
        }
        return reached.getAsBoolean();
    }

    /**
     * Key under which the connection manager holds the link to the LightDevice port on 127.0.0.1.
     */
    private static final CommAddr BULB = new CommAddr(LightDevice.PORT, new byte[] {127, 0, 0, 1});

    /** the bulb is in the default group, bound to its device, and its UDP link is up (status 4). */
    private static boolean linked() {
        CommConnection c = CoreData.getInstance().connManager.getConnection(BULB);
        List<com.ws.up.frame.group.GroupCtrlItem> items = CoreData.getDefaultGroup().copyItems();
        // All four must hold: a connection exists, its status is 4, the default group has exactly
        // one item, and that item has a slave; a missing connection gives false.
        return c != null && c.ConnStatus() == 4 && items.size() == 1 && items.get(0).getSlave() != null;
    }

    /** the stand-in bulb, found by the bulb list's scan, kept by "connect all" and connected. */
    private LightDevice bulb() throws Exception {
        LightDevice dev = LightDevice.start();
        dev.pairing = true; // answers the phone's link probes (else the link drops after 8 probes of the list's scans)
        SysConfig.enableDisconnectWhenBackground = false; // as a fresh install
        // When an earlier test in the same run has already linked the bulb, the scan and binding
        // are skipped.
        if (linked()) return dev;
        ListView scanned = container(12).findViewById(R.id.bulb_list); // bulb selection: scans the network for bulbs
        // A connection for BULB appears once the scan has had an answer from the bulb.
        assertTrue("the bulb answered no scan", waitFor(() -> CoreData.getInstance().connManager.getConnection(BULB) != null, 10000));
        // the list shows it once its refresh (on the task pool) has rebuilt the group that a list opened again reads
        assertTrue(waitFor(() -> !CoreData.getDefaultGroup().copyItems().isEmpty() && scanned.getAdapter().getCount() == 1, 15000));
        assertEquals(1, CoreData.getDefaultGroup().copyItems().size());
        // the bulb list again: the new bulb is listed selected; "connect all" keeps it and connects it
        Activity list = container(12);
        ListView bulbs = list.findViewById(R.id.bulb_list);
        // The first list item, cast to BulbSelectFragment.BulbItem, must already be marked
        // selected for "connect all" to keep it.
        assertTrue(((com.ws.up.ui.frags.BulbSelectFragment.BulbItem) bulbs.getAdapter().getItem(0)).selected);
        list.findViewById(R.id.connect_all).performClick();
        assertTrue("the bulb was not bound and connected", waitFor(LightingJobsTest::linked, 10000));
        return dev;
    }

    private static boolean levels(LightDevice dev, int... rgbcw) {
        // Element-by-element equality, so the expected array must match dev.levels in both length
        // and order.
        return java.util.Arrays.equals(dev.levels, rgbcw);
    }

    @Test
    public void launchShowsWelcomeOnceThenMainScreenWithTabs() throws Exception {
        // With the flag cleared, the first launch must start both MainActivity and the welcome
        // page (fragment_id 13).
        CoreData.getInstance().conf.setWelcomeShown(false); // first start after install
        open(LaunchActivity.class, null);
        idle(500);
        List<Intent> first = started();
        boolean main = false, welcome = false;
        for (Intent i : first) {
            main |= i.getComponent().getClassName().equals(MainActivity.class.getName());
            welcome |= i.getComponent().getClassName().equals(ContainerActivity.class.getName()) && i.getIntExtra("fragment_id", 0) == 13;
        }
        assertTrue(main);
        assertTrue(welcome);
        // the welcome (guide) pages, then no welcome on the next launch
        Activity guide = container(13);
        ViewPager pages = guide.findViewById(R.id.intro_pics);
        assertEquals(3, pages.getAdapter().getCount());
        // Second launch: none of the started intents may carry fragment_id 13.
        open(LaunchActivity.class, null);
        idle(300);
        for (Intent i : started()) assertFalse(i.getIntExtra("fragment_id", 0) == 13);

        MainActivity m = open(MainActivity.class, null);
        // The bottom bar and the main pager must each have four entries.
        assertEquals(4, ((LinearLayout) m.findViewById(R.id.llBottomTabs)).getChildCount());
        assertEquals(4, ((ViewPager) m.findViewById(R.id.act_main_pager)).getAdapter().getCount());
    }

    @Test
    public void bulbFoundThenMasterOnOffAndConnectedCount() throws Exception {
        LightDevice dev = bulb();
        MainActivity m = open(MainActivity.class, null);
        TextView on = m.findViewById(R.id.tvOn), off = m.findViewById(R.id.tvOff), count = m.findViewById(R.id.tvConnedNum);
        // the count of connected bulbs, refreshed every second
        assertTrue("count shows " + count.getText(), waitFor(() -> "1".contentEquals(count.getText()), 15000));
        // Forcing the bulb off first means that reaching on=true proves the click's send arrived.
        dev.on = false;
        assertTrue("bulb not switched on", sendUntil(() -> m.findViewById(R.id.ivOn).performClick(), () -> dev.on));
        // Once the bulb is on, the On label must show colour 0xFFFF7E00; the Off label is then
        // expected to show the same colour after switching off.
        assertEquals(0xFFFF7E00, on.getCurrentTextColor());
        assertTrue("bulb not switched off", sendUntil(() -> m.findViewById(R.id.ivOff).performClick(), () -> !dev.on));
        assertEquals(0xFFFF7E00, off.getCurrentTextColor());
    }

    @Test
    public void colourAndWhiteControlReachTheBulb() throws Exception {
        LightDevice dev = bulb();
        MainActivity m = open(MainActivity.class, null);
        idle(200);
        CustomSeekBar colour = m.findViewById(R.id.csColorLevel), level = m.findViewById(R.id.csGrayLevel);
        // colour mode: value 0.8 on the level bar, hue 0.5 on the colour bar: HSV(0.5, 1, 0.8)
        m.findViewById(R.id.ivColorMode).performClick();
        level.setProgress(0.8f, true);
        assertTrue("bulb levels " + java.util.Arrays.toString(dev.levels),
                sendUntil(() -> colour.setProgress(0.5f, true), () -> levels(dev, 0, 204, 204, 0, 0)));
        // white mode: temperature 0.25 on the colour bar, brightness 0.8 on the level bar: cold 0.2, warm 0.6
        m.findViewById(R.id.ivColorMode).performClick();
        colour.setProgress(0.25f, true);
        // Cold is temperature × brightness = 0.25 × 0.8 = 0.2, so 51 of 255; warm is (1 − 0.25) ×
        // 0.8 = 0.6, so 153.
        assertTrue("bulb levels " + java.util.Arrays.toString(dev.levels),
                sendUntil(() -> level.setProgress(0.8f, true), () -> levels(dev, 0, 0, 0, 51, 153)));
    }

    @Test
    public void groupCreatedEditedSwitchedAndColoured() throws Exception {
        LightDevice dev = bulb();
        // create: the group list's "+" opens the editor with no groupId, so a new group
        container(16).findViewById(R.id.add_group).performClick();
        ContainerActivity editor = open(ContainerActivity.class, startedFragment(23));
        ListView bulbs = editor.findViewById(R.id.bulbs_available);
        assertEquals(1, bulbs.getAdapter().getCount());
        // A freshly built row is clicked; its own click handler toggles the bulb's selection.
        bulbs.getAdapter().getView(0, null, bulbs).performClick(); // select the bulb
        ((EditText) editor.findViewById(R.id.edt_group_name)).setText("Lounge");
        editor.findViewById(R.id.tv_add_op).performClick();
        List<Integer> ids = CoreData.getInstance().groupManager.getGroupIds();
        assertEquals(1, ids.size());
        Group group = CoreData.getInstance().groupManager.getGroup(ids.get(0));
        assertEquals("Lounge", group.getName());
        // The group's only item must carry the bulb's id, compared as a long.
        assertEquals(dev.id, group.copyItems().get(0).getId().toLong());

        // edit: the row's settings button opens the editor on this group, its bulb selected
        ContainerActivity groups = (ContainerActivity) container(16);
        ListView list = groups.findViewById(R.id.group_list);
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_settings).performClick();
        Activity edit = open(ContainerActivity.class, startedFragment(23));
        assertEquals("Lounge", ((EditText) edit.findViewById(R.id.edt_group_name)).getText().toString());
        bulbs = edit.findViewById(R.id.bulbs_available);
        ImageView icon = bulbs.getAdapter().getView(0, null, bulbs).findViewById(R.id.bulb_icon);
        // In the editor the bulb_on icon marks a bulb that is already in the group.
        assertEquals(R.drawable.bulb_on, shadowOf(icon.getDrawable()).getCreatedFromResId());
        ((EditText) edit.findViewById(R.id.edt_group_name)).setText("Lounge 2");
        edit.findViewById(R.id.tv_add_op).performClick();
        assertEquals("Lounge 2", CoreData.getInstance().groupManager.getGroup(ids.get(0)).getName());
        // Renaming must keep the group's single bulb.
        assertEquals(1, CoreData.getInstance().groupManager.getGroup(ids.get(0)).copyItems().size());

        // switch: the row's arrow shows on/off and the colour panel
        list.getAdapter().getView(0, null, list).findViewById(R.id.indicator).performClick();
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 480, row.getMeasuredHeight());
        dev.on = false;
        assertTrue("group not switched on", sendUntil(() -> row.findViewById(R.id.btn_group_on).performClick(), () -> dev.on));
        assertTrue("group not switched off", sendUntil(() -> row.findViewById(R.id.btn_group_off).performClick(), () -> !dev.on));
        // colour: a touch on the panel's hue strip, halfway along it: hue 0.5
        ViewGroup panel = (ViewGroup) row.getChildAt(row.getChildCount() - 1);
        ImageView strip = panel.findViewById(R.id.full_color_picker), divider = panel.findViewById(R.id.divider);
        // ACTION_DOWN goes to the strip first; the following moves are sent to the list's own
        // touch listener.
        shadowOf(strip).getOnTouchListener().onTouch(strip, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        int[] at = new int[2];
        strip.getLocationOnScreen(at);
        // The strip's left edge plus half of (strip width − half the divider width), in integer
        // pixels: for a 400 px strip and a 20 px divider, that is at[0] + 195. Hue 0.5 at full
        // value gives green = blue = 255.
        float x = at[0] + (strip.getWidth() - divider.getWidth() / 2) / 2;
        View.OnTouchListener hue = shadowOf(list).getOnTouchListener();
        assertTrue("bulb levels " + java.util.Arrays.toString(dev.levels), sendUntil(
                () -> hue.onTouch(list, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 0, 0)), () -> levels(dev, 0, 255, 255, 0, 0)));
    }

    /**
     * Runs once after all tests of the class and stops the device that bulb() started.
     */
    @AfterClass
    public static void stopDevice() {
        LightDevice.stop();
    }

    @Test
    public void colourTabSwatchAndColourWheel() throws Exception {
        MainActivity m = open(MainActivity.class, null);
        idle(200);
        View swatch = m.findViewById(R.id.bt3);
        // Clicking the swatch's inner view must make that swatch's ivSelection visible.
        swatch.findViewById(R.id.view).performClick();
        idle(200);
        assertEquals(View.VISIBLE, swatch.findViewById(R.id.ivSelection).getVisibility());

        Activity wheel = container(14);
        idle(200);
        wheel.findViewById(8).performClick(); // swatch 8 of 14: hue 0.5
        ColorPickFragment f = (ColorPickFragment) ((ContainerActivity) wheel).getSupportFragmentManager().getFragments().get(0);
        idle(200);
        // The picked hue is read from uiConfig only after the fragment's onPause has run.
        f.onPause();
        assertEquals(0.5, CoreData.getInstance().uiConfig.pickerColor.getHue(), 0.01);
    }

    @Test
    public void settingsSwitchesAreStoredAndReadBack() throws Exception {
        MainActivity m = open(MainActivity.class, null);
        ((ViewPager) m.findViewById(R.id.act_main_pager)).setCurrentItem(3);
        idle(300);
        SimpleSwitch call = m.findViewById(R.id.should_enable_call_check).findViewById(R.id.on_off);
        SimpleSwitch dnd = m.findViewById(R.id.should_do_not_disturb).findViewById(R.id.on_off);
        // The old values are kept so that the assertions hold whatever the starting state is.
        boolean callWas = CoreData.getInstance().uiConfig.enableCallDetect, dndWas = SysConfig.doNotDisturbEnabled;
        call.performClick();
        dnd.performClick();
        assertEquals(!callWas, CoreData.getInstance().uiConfig.enableCallDetect);
        // The switch's state must be 3 when the setting was on before the click and 1 when it was
        // off.
        assertEquals(callWas ? 3 : 1, call.getState());
        assertEquals(!dndWas, SysConfig.doNotDisturbEnabled);
        CoreData.getInstance().dbManager.save();
        CoreData.getInstance().uiConfig.enableCallDetect = callWas;
        // Saving, overwriting the in-memory field with the old value and then reopening the
        // database shows that the flipped value is read back from storage.
        CoreData.getInstance().dbManager.open();
        assertEquals(!callWas, CoreData.getInstance().uiConfig.enableCallDetect);
        // FAQ opens from the settings page
        m.findViewById(R.id.faq_board).performClick();
        idle(200);
        Intent faq = shadowOf(app).getNextStartedActivity();
        while (faq != null && faq.getIntExtra("fragment_id", 0) != 19) faq = shadowOf(app).getNextStartedActivity();
        assertNotNull(faq);
        Fragment page = open(ContainerActivity.class, faq)
                .getSupportFragmentManager().getFragments().get(0);
        assertEquals("FaqFragment", page.getClass().getSimpleName());
    }

    @Test
    public void wifiConnectRestartsTheUdpSide() throws Exception {
        // Element 1 of the connection manager's servers array, read by reflection, is treated as
        // the UDP side; its current socket is kept for comparison.
        Object udp = java.lang.reflect.Array.get(field(CoreData.getInstance().connManager, "servers"), 1);
        Object before = field(udp, "socket");
        android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED);
        // the receiver that the UDP side registers for connectivity changes (WifiStateReceiver)
        ((android.content.BroadcastReceiver) field(udp, "connectivityReceiver")).onReceive(app,
                new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", wifi));
        // The test passes once the socket field holds a new, non-null object. Reflection errors
        // are rethrown unchecked because the lambda cannot throw checked exceptions.
        assertTrue("the UDP socket was not reopened", waitFor(() -> {
            try {
                Object now = field(udp, "socket");
                return now != null && now != before;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 15000));
    }

    @Test
    public void shellScreensOpenFromTheirFragmentIds() throws Exception {
        String[] expected = {"7:CameraSampleFragment", "12:BulbSelectFragment", "15:LightingFragment",
                "16:GroupSceneFragment", "21:SmartConnectFragment"};
        for (String e : expected) {
            int id = Integer.parseInt(e.split(":")[0]);
            ContainerActivity c = (ContainerActivity) container(id);
            idle(100);
            // Comparing "id:name" strings puts both the id and the class name in any failure
            // message.
            assertEquals(e, id + ":" + c.getSupportFragmentManager().getFragments().get(0).getClass().getSimpleName());
        }
    }

    @Test
    public void colourPickedFromTheCameraReachesTheBulb() throws Exception {
        LightDevice dev = bulb();
        ContainerActivity a = (ContainerActivity) container(7);
        Fragment f = a.getSupportFragmentManager().getFragments().get(0);
        org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((android.view.SurfaceView) a.findViewById(R.id.photo_cam)).getFakeSurfaceHolder();
        // Each registered callback gets surfaceCreated, and then a 4×4 size change.
        for (android.view.SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder); // opens the camera
        holder.emitSurfaceChanged(0, 4, 4); // a 4x4 preview
        // a frame of one colour (NV21: Y 41, V 110, U 240) is blue
        byte[] frame = new byte[4 * 4 * 3 / 2];
        java.util.Arrays.fill(frame, 0, 16, (byte) 41);
        for (int i = 16; i < frame.length; i += 2) {
            frame[i] = (byte) 110;
            frame[i + 1] = (byte) 240;
        }
        // The fragment's camera field is read by reflection, and one preview frame is delivered to
        // it.
        shadowOf((android.hardware.Camera) field(f, "camera")).invokePreviewCallback(frame);
        assertTrue("bulb levels " + java.util.Arrays.toString(dev.levels), waitFor(() -> levels(dev, 0, 0, 255, 0, 0), 12000));
    }

    @Test
    public void galleryPickThatIsNoPictureKeepsTheColourPickerRunning() throws Exception {
        ContainerActivity a = (ContainerActivity) container(7);
        a.findViewById(R.id.pic_pick).performClick();
        // The pick button must start an ACTION_GET_CONTENT intent for a result.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // the gallery hands back a file that is no picture
        java.io.File notes = new java.io.File(app.getCacheDir(), "notes.txt");
        java.nio.file.Files.write(notes.toPath(), "no picture".getBytes(StandardCharsets.UTF_8));
        // A plain-text file in the cache is returned as the result with RESULT_OK.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(notes)));
        idle(600); // the page samples its picture every 120 ms
        assertFalse(a.isFinishing());
    }

    @Test
    public void ambienceSettingsReachTheBulb() throws Exception {
        LightDevice dev = bulb();
        Activity a = container(15);
        SeekBar red = a.findViewById(R.id.r_level);
        red.setProgress(red.getMax() / 4);
        // Progress set in code reaches the page only through onStopTrackingTouch, called here by
        // hand.
        shadowOf(red).getOnSeekBarChangeListener().onStopTrackingTouch(red);
        assertTrue(sendUntil(() -> a.findViewById(R.id.advanced).performClick(), () -> dev.ambience != null));
        assertEquals(1, dev.ambience.advanced);
        // Read as unsigned through & 0xff; a quarter of 255 in integer arithmetic is 63.
        assertEquals(63, dev.ambience.red & 0xff); // a quarter of 255
        assertEquals(127, dev.ambience.rate & 0xff);
    }

    @Test
    public void smartConnectSendsTheWifiNameAndPassword() throws Exception {
        // Binds the loopback port that the page sends to; the 15 s timeout makes receive fail
        // rather than hang.
        try (DatagramSocket device = new DatagramSocket(new InetSocketAddress("127.0.0.1", com.mediatek.elian.ElianNative.PORT))) {
            device.setSoTimeout(15000);
            Activity a = container(21);
            ((EditText) a.findViewById(R.id.edtSsid)).setText("HomeNet");
            ((EditText) a.findViewById(R.id.edtPassword)).setText("pass1234");
            View start = a.findViewById(R.id.btnStart);
            start.performClick();
            // Start stays disabled while sending, and Stop enables it again.
            assertFalse(start.isEnabled());
            DatagramPacket p = new DatagramPacket(new byte[256], 256);
            device.receive(p);
            // The payload is the network name and the password joined by a newline, decoded as
            // UTF-8.
            assertEquals("HomeNet\npass1234", new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8));
            a.findViewById(R.id.btnStop).performClick();
            assertTrue(start.isEnabled());
        }
    }

    @Test
    public void smartConnectStopsSendingWhenTheScreenIsLeft() throws Exception {
        try (DatagramSocket device = new DatagramSocket(new InetSocketAddress("127.0.0.1", com.mediatek.elian.ElianNative.PORT))) {
            device.setSoTimeout(15000);
            // This controller is built here rather than through open, so the test can destroy it
            // mid-test; it never enters the opened list.
            org.robolectric.android.controller.ActivityController<ContainerActivity> c = Robolectric.buildActivity(ContainerActivity.class,
                    new Intent(app, ContainerActivity.class).putExtra("fragment_id", 21)).setup();
            Activity a = c.get();
            ((EditText) a.findViewById(R.id.edtSsid)).setText("HomeNet");
            ((EditText) a.findViewById(R.id.edtPassword)).setText("pass1234");
            a.findViewById(R.id.btnStart).performClick();
            DatagramPacket p = new DatagramPacket(new byte[256], 256);
            device.receive(p);
            // back while sending: the screen closes
            a.findViewById(R.id.ivBack).performClick();
            assertTrue(a.isFinishing());
            c.pause().stop().destroy();
            Thread.sleep(300);
            // Up to 100 packets are drained with a 50 ms timeout, so whatever was sent before
            // closing is discarded.
            device.setSoTimeout(50);
            try {
                for (int n = 0; n < 100; n++) device.receive(p); // what was sent before
            } catch (java.net.SocketTimeoutException drained) {
            }
            // Any packet that arrives within the next second means sending went on after the
            // screen was destroyed.
            device.setSoTimeout(1000);
            try {
                device.receive(p);
                org.junit.Assert.fail("still sending the Wi-Fi name and password after the screen closed");
            } catch (java.net.SocketTimeoutException stopped) {
            }
        }
    }
}
