package ixmebex.cn.dsns_znjj.lighting;

import static ixmebex.cn.dsns_znjj.TestTools.field;
import static ixmebex.cn.dsns_znjj.TestTools.idle;
import static ixmebex.cn.dsns_znjj.TestTools.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ws.sdk.WsSdk;
import com.ws.up.R;
import com.ws.up.base.comm.CommAddr;
import com.ws.up.base.msg.ByteCursor;
import com.ws.up.base.msg.Message.Message2;
import com.ws.up.base.protocol.Messages.UprMessage;
import com.ws.up.base.protocol.Messages.UprMessage.TimerPayload;
import com.ws.up.config.SysConfig;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.UniId;
import com.ws.up.ui.activity.ContainerActivity;
import com.ws.up.ui.view.SimpleSwitch;

import stubs.light.LightDevice;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Against the Wi-Fi bulb stand-in (stubs.light.LightDevice): device timers, breaths, music, games, flash. */
@RunWith(RobolectricTestRunner.class)
public class LightingDeviceJobsTest {
    private static final CommAddr BULB = new CommAddr(LightDevice.PORT, new byte[] {127, 0, 0, 1});
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<org.robolectric.android.controller.ActivityController<?>> opened = new ArrayList<>();
    private LightDevice dev;

    @Before
    public void connectBulb() throws Exception {
        WsSdk.initialize(app, null);
        dev = LightDevice.start();
        // the stand-in answers the phone's link probes with a heartbeat only as a just set-up device; else the
        // phone drops the link after 8 probes of the bulb list's scans (UdpManager.tick), which a slow run reaches
        dev.pairing = true;
        SysConfig.enableDisconnectWhenBackground = false;
        com.ws.up.base.comm.CommConnection link = CoreData.getInstance().connManager.getConnection(BULB);
        if (link == null || link.ConnStatus() != 4 || CoreData.getDefaultGroup().copyItems().isEmpty()) {
            // bulb selection scans the network; "connect all" keeps and connects the bulb found, once listed
            ListView scanned = container(12).findViewById(R.id.bulb_list);
            assertTrue("the bulb answered no scan", waitFor(() -> CoreData.getInstance().connManager.getConnection(BULB) != null
                    && !CoreData.getDefaultGroup().copyItems().isEmpty() && scanned.getAdapter().getCount() == 1, 15000));
            container(12).findViewById(R.id.connect_all).performClick();
            assertTrue("the bulb is not connected", waitFor(() -> CoreData.getInstance().connManager.getConnection(BULB).ConnStatus() == 4, 15000));
        }
    }

    @After
    public void closeScreens() {
        for (org.robolectric.android.controller.ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    @AfterClass
    public static void stopDevice() {
        LightDevice.stop();
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    private ContainerActivity container(int fragmentId) {
        return open(ContainerActivity.class, new Intent(app, ContainerActivity.class).putExtra("fragment_id", fragmentId));
    }

    private static void select(Spinner s, int position) {
        s.setSelection(position);
        s.getOnItemSelectedListener().onItemSelected(s, null, position, position);
    }

    /** fills the editor the timer list opened (fragment 17 or 18), saves it and hands its result back. */
    private void edit(ContainerActivity timers, String name, String hour, String minute, int... days) throws Exception {
        ShadowActivity.IntentForResult req = shadowOf(timers).getNextStartedActivityForResult();
        ContainerActivity form = open(ContainerActivity.class, req.intent);
        idle(1700); // an edit's spinners are restored after a delay
        EditText nameEdit = form.findViewById(req.intent.getIntExtra("fragment_id", 0) == 18 ? R.id.edt_alarm_task_name : R.id.edt_countdown_task_name);
        nameEdit.setText(name);
        ((EditText) form.findViewById(R.id.edt_hour)).setText(hour);
        ((EditText) form.findViewById(R.id.edt_minute)).setText(minute);
        ((EditText) form.findViewById(R.id.edt_second)).setText("0");
        select(form.findViewById(R.id.sp_device_list), 0);
        select(form.findViewById(R.id.sp_action_list), 0); // "turn on"
        for (int d : days) form.findViewById(d).performClick();
        form.findViewById(R.id.tv_add_op).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        shadowOf(timers).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
    }

    /** the timer list (fragment 3) with no timer on the bulb, its add button pressed and the kind picked (0 alarm, 1 countdown). */
    private ContainerActivity newTimer(int kind) {
        dev.timers.clear();
        ContainerActivity timers = container(3);
        timers.findViewById(R.id.btn_add_timer_task).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(kind);
        return timers;
    }

    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private TimerPayload.TimerItem onlyTimer() {
        assertEquals(1, dev.timers.size());
        return dev.timers.values().iterator().next();
    }

    @Test
    public void alarmAddedEditedAndDeletedOnTheBulb() throws Exception {
        ContainerActivity timers = newTimer(0); // an alarm
        ListView list = timers.findViewById(R.id.lv_countdown);
        edit(timers, "wake", "7", "30", R.id.tv_mon, R.id.tv_fri);
        // the app keeps the timer when the bulb's answer arrives: the list shows it then
        assertTrue("no timer written", waitFor(() -> dev.timers.size() == 1 && list.getAdapter().getCount() == 1, 15000));
        TimerPayload.TimerItem written = onlyTimer();
        assertEquals(0x11, written.repeat); // Monday and Friday
        ByteCursor cmd = new ByteCursor(written.trigger.getCommand(), 0); // the action: the bulb's power on
        cmd.read(new Message2());
        UprMessage upr = new UprMessage();
        cmd.read(upr);
        UprMessage.PowerState power = new UprMessage.PowerState();
        cmd.read(power);
        assertEquals(UprMessage.POWER, upr.type);
        assertTrue(power.isOn());
        // the timer list (opened again) shows the timers the device confirmed
        timers = container(3);
        ListView shown = timers.findViewById(R.id.lv_countdown);
        assertTrue("the list shows no timer", waitFor(() -> shown.getAdapter().getCount() == 1, 15000)
                || fail("listed " + shown.getAdapter().getCount() + "/" + list.getAdapter().getCount() + " with " + CoreData.activity
                + " devices " + CoreData.getInstance().idManager.getDevices() + " configs " + configs()));
        View r = row(shown, 0);
        assertEquals("wake", ((TextView) r.findViewById(R.id.tv_countdown_task_name)).getText().toString());

        // edit: another time, Tuesday added
        r.findViewById(R.id.iv_settings).performClick();
        edit(timers, "wake", "8", "15", R.id.tv_tue);
        assertTrue("timer not changed", waitFor(() -> onlyTimer().repeat == 0x13, 15000));
        assertEquals(written.positionId, onlyTimer().positionId);
        assertTrue(onlyTimer().triggerUtc != written.triggerUtc);
        // read back: the device's slots agree with the phone's, so the timer stays listed
        UniId id = CoreData.getInstance().idManager.lookupId(BULB);
        CoreData.getInstance().timerManager.clearTimers(id);
        idle(1500);
        assertEquals(1, shown.getAdapter().getCount());
        assertEquals(1, dev.timers.size());

        row(shown, 0).findViewById(R.id.iv_del).performClick();
        assertTrue("timer not deleted", waitFor(() -> dev.timers.isEmpty() && shown.getAdapter().getCount() == 0, 15000));
    }

    @Test
    public void alarmEditorKeepsItsChoicesOverAPause() throws Exception {
        ContainerActivity timers = newTimer(0); // an alarm
        ShadowActivity.IntentForResult req = shadowOf(timers).getNextStartedActivityForResult();
        org.robolectric.android.controller.ActivityController<ContainerActivity> c = Robolectric.buildActivity(ContainerActivity.class, req.intent).setup();
        opened.add(c);
        ContainerActivity form = c.get();
        idle(300);
        ((EditText) form.findViewById(R.id.edt_alarm_task_name)).setText("lamp off");
        select(form.findViewById(R.id.sp_device_list), 0);
        select(form.findViewById(R.id.sp_action_list), 1); // "turn off"
        c.pause().resume(); // the user looks at another app before saving
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        form.findViewById(R.id.tv_add_op).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals(1, shadowOf(form).getResultIntent().getIntExtra("task_id", -1));
    }

    @Test
    public void countdownAndDayNightWrittenToTheBulb() throws Exception {
        ContainerActivity timers = newTimer(1); // a countdown
        ListView list = timers.findViewById(R.id.lv_countdown);
        long now = System.currentTimeMillis() / 1000;
        edit(timers, "nap", "0", "20");
        long saved = System.currentTimeMillis() / 1000; // the countdown runs from the save, between now and saved
        assertTrue("no countdown written", waitFor(() -> dev.timers.size() == 1, 15000));
        assertEquals(0, onlyTimer().repeat);
        long trigger = onlyTimer().triggerUtc; // compared as longs: a float holds the epoch second only to 128 s
        assertTrue("trigger in " + (trigger - now) + " s", trigger >= now + 20 * 60 && trigger <= saved + 20 * 60);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 1, 15000));
        row(list, 0).findViewById(R.id.iv_del).performClick();
        assertTrue("countdown not deleted", waitFor(() -> dev.timers.isEmpty(), 15000));

        // day and night: the bulb's switch writes its get-up and sleep timers, every day; reopened it reads them back
        ListView lights = container(24).findViewById(R.id.lv_daynight);
        assertEquals(1, lights.getAdapter().getCount());
        SimpleSwitch on = row(lights, 0).findViewById(R.id.ss_start_stop);
        on.performClick(); // the switch shows on once the app has kept both timers, which the reopened screen reads
        assertTrue("day/night timers not written", waitFor(() -> dev.timers.size() == 2 && on.getState() == 1, 15000));
        for (TimerPayload.TimerItem t : dev.timers.values()) assertEquals(0x7F, t.repeat & 0x7F);
        SimpleSwitch sw = row(container(24).findViewById(R.id.lv_daynight), 0).findViewById(R.id.ss_start_stop);
        assertEquals(1, sw.getState());
        sw.performClick();
        assertTrue("day/night timers not deleted", waitFor(() -> dev.timers.isEmpty(), 10000));
        assertTrue(waitFor(() -> sw.getState() == 3, 10000));
        // the switch shows off a moment before the app marks the pair's timers off, which the reopened screen reads
        assertTrue(waitFor(() -> ((SimpleSwitch) row(container(24).findViewById(R.id.lv_daynight), 0).findViewById(R.id.ss_start_stop)).getState() == 3, 15000));
    }

    @Test
    public void lockToggleFlipsTheBulbsLockAndKeepsThePhonesPermission() throws Exception {
        com.ws.up.frame.devices.slaves.StandardSlave bulb = (com.ws.up.frame.devices.slaves.StandardSlave)
                CoreData.getInstance().idManager.getDevice(CoreData.getInstance().idManager.lookupId(BULB));
        for (boolean locked : new boolean[] {!bulb.lockState.isLocked(), bulb.lockState.isLocked()}) {
            // what the card's lock control runs, again while the device's 3 s send cooldown refuses it
            for (int tries = 0; tries < 4 && bulb.lockState.isLocked() != locked; tries++) {
                bulb.phoneSync.setEnabled(!bulb.phoneSync.isEnabled());
                waitFor(() -> bulb.lockState.isLocked() == locked, 4000);
            }
            assertEquals(locked, bulb.lockState.isLocked());
            assertTrue("the phone lost its permission", bulb.phoneSync.hasPermission());
        }
    }

    @Test
    public void presetBreathReachesTheBulb() throws Exception {
        int before = dev.colours;
        ContainerActivity breathe = container(22);
        idle(300);
        ViewGroup grid = (ViewGroup) ((ViewGroup) breathe.findViewById(R.id.svRoot)).getChildAt(0);
        grid.getChildAt(0).performClick(); // the first preset: 7 colour nodes, looped
        assertTrue("no breath received", waitFor(() -> dev.colours > before, 15000));
        assertEquals(1, dev.lastColour.mode);
        assertTrue(dev.lastColour.loop);
        assertEquals(com.ws.up.ui.config.UIConfig.presets[0].length, dev.lastColour.steps.size());
    }

    /** turns do-not-disturb on with its allowed hours (GMT, no setting in the app) starting at 23:30, after their
     *  22:00 end, so that no time of day may flash. */
    private static void quietAllDay(com.ws.up.base.services.DoNotDisturbDetector dnd) throws Exception {
        java.lang.reflect.Field start = dnd.getClass().getDeclaredField("startClock");
        start.setAccessible(true);
        ((java.util.Calendar) start.get(dnd)).set(java.util.Calendar.HOUR_OF_DAY, 23);
        dnd.setOn(true);
    }

    @Test
    public void smsAndCallFlashTheBulbRateLimitedAndSilentInDoNotDisturb() throws Exception {
        com.ws.up.base.services.TaskManager tasks = CoreData.getInstance().taskManager;
        CoreData.getInstance().uiConfig.enableSmsDetect = true;
        CoreData.getInstance().uiConfig.enableCallDetect = true;
        tasks.doNotDisturb.setOn(false);
        tasks.phoneStateDetector.setSmsListening(true);
        final int smsFrom = dev.powers;
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        CoreData.app.sendBroadcast(sms);
        CoreData.app.sendBroadcast(sms); // a second message within 3 s starts no second flash
        waitFor(() -> dev.powers - smsFrom >= 6, 15000); // the blinks come from the task pool, 500 ms apart
        idle(2000); // time for a second flash to show
        int flashes = dev.powers - smsFrom;
        assertTrue("sms flashes: " + flashes, flashes >= 6 && flashes < 10); // 6 blinks, then on again

        // a call blinks the bulb while it rings (its own switch, the sms one off), and stops when answered
        CoreData.getInstance().uiConfig.enableSmsDetect = false;
        shadowOf(CoreData.app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_CALL_LOG);
        tasks.phoneStateDetector.setCallListening(true);
        android.telephony.TelephonyManager tel = (android.telephony.TelephonyManager) CoreData.app.getSystemService(android.content.Context.TELEPHONY_SERVICE);
        final int ringFrom = dev.powers;
        shadowOf(tel).setCallState(android.telephony.TelephonyManager.CALL_STATE_RINGING, "10086");
        assertTrue("no call flash", waitFor(() -> dev.powers - ringFrom >= 2, 15000));
        final int answeredFrom = dev.powers;
        shadowOf(tel).setCallState(android.telephony.TelephonyManager.CALL_STATE_OFFHOOK, null);
        waitFor(() -> dev.powers - answeredFrom >= 2, 15000); // on at once, and once more 1 s later
        idle(1500);
        int before = dev.powers;
        idle(1000);
        assertEquals(before, dev.powers);
        assertTrue(dev.on);

        // do-not-disturb: neither a message nor a call flashes
        quietAllDay(tasks.doNotDisturb);
        CoreData.getInstance().uiConfig.enableSmsDetect = true;
        shadowOf(tel).setCallState(android.telephony.TelephonyManager.CALL_STATE_IDLE, null);
        shadowOf(tel).setCallState(android.telephony.TelephonyManager.CALL_STATE_RINGING, "10086");
        CoreData.app.sendBroadcast(sms);
        idle(1500);
        assertEquals(before, dev.powers);
        shadowOf(tel).setCallState(android.telephony.TelephonyManager.CALL_STATE_IDLE, null);
        tasks.doNotDisturb.setOn(false);
    }

    @Test
    public void widgetButtonsSwitchAndColourTheBulb() throws Exception {
        com.ws.up.ui.appwidget.XlightWidgetProvider widget = new com.ws.up.ui.appwidget.XlightWidgetProvider();
        widget.onReceive(app, new Intent("com.ws.up.ui.appwidget_off"));
        assertTrue("not switched off", waitFor(() -> !dev.on, 15000));
        widget.onReceive(app, new Intent("com.ws.up.ui.appwidget_on"));
        assertTrue("not switched on", waitFor(() -> dev.on, 15000));
        int before = dev.colours;
        widget.onReceive(app, new Intent("com.ws.up.ui.appwidget_switch_rgb"));
        assertTrue("no colour", waitFor(() -> dev.colours > before, 15000));
        int rgb = dev.colours;
        widget.onReceive(app, new Intent("com.ws.up.ui.appwidget_switch_cw"));
        // cold/warm white (the bulb counts a colour before it takes its levels)
        assertTrue("no white", waitFor(() -> dev.colours > rgb && dev.levels[3] + dev.levels[4] > 0, 15000));
    }

    private static String configs() {
        StringBuilder b = new StringBuilder();
        for (Object d : CoreData.getInstance().idManager.getDevices())
            for (Object t : CoreData.getInstance().timerManager.getConfig(((com.ws.up.frame.devices.BaseDevice) d).getId()).timers)
                b.append(((com.ws.up.frame.devices.BaseDevice) d).getId()).append(':')
                        .append(((com.ws.up.frame.devices.slaves.TimerManager.DeviceInvokedTimerItemConfig) t).isActive()).append(' ');
        return b.toString();
    }

    private static boolean fail(String why) {
        throw new AssertionError(why);
    }

    @Test
    public void musicBeatTurnsIntoColoursOnTheBulb() throws Exception {
        // a local song: 2 s of 8 kHz samples with a drum hit every 0.5 s, then its ID3v1 tag
        final int rate = 8000;
        final short[] pcm = new short[2 * rate];
        for (int i = 0; i < pcm.length; i++) {
            int t = i % (rate / 2);
            pcm[i] = t < 400 ? (short) (20000 * Math.sin(t * 0.3) * (400 - t) / 400) : 0;
        }
        java.nio.ByteBuffer data = java.nio.ByteBuffer.allocate(pcm.length * 2 + 128).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        for (short v : pcm) data.putShort(v);
        data.put("TAGBeat".getBytes("US-ASCII"));
        java.io.File dir = new java.io.File(app.getCacheDir(), "music");
        dir.mkdirs();
        java.io.File song = new java.io.File(dir, "beat.mp3");
        java.nio.file.Files.write(song.toPath(), data.array());
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(song.getAbsolutePath()),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(2000, 0));

        final com.ws.up.ui.service.MusicPlayService music =
                Robolectric.buildService(com.ws.up.ui.service.MusicPlayService.class).create().get();
        music.scanPath(dir.getAbsolutePath());
        assertEquals(1, music.getPlaylistSize());
        // the platform's visualizer: the spectrum (DFT) of the song's samples at the playing position
        android.media.audiofx.Visualizer vis = (android.media.audiofx.Visualizer) field(music, "visualizer");
        // Robolectric's Visualizer has no capture size range (a static native returning null), so onCreate stops before
        // it attaches the service's capture listener: attach it as onCreate does
        vis.setCaptureSize(1024);
        vis.setDataCaptureListener((android.media.audiofx.Visualizer.OnDataCaptureListener) field(music, "captureListener"), 10000, true, true);
        ((org.robolectric.shadows.ShadowVisualizer) org.robolectric.shadow.api.Shadow.extract(vis)).setSource(new org.robolectric.shadows.ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] fft) {
                int n = fft.length, at = (int) ((long) music.getCurrentPosition() * rate / 1000) % (pcm.length - n);
                for (int k = 0; k < n / 2; k++) {
                    com.ws.up.ui.service.Complex sum = new com.ws.up.ui.service.Complex();
                    for (int j = 0; j < n; j++) {
                        double a = -2 * Math.PI * k * j / n, x = pcm[at + j] / 32.0 / n;
                        sum = sum.plus(new com.ws.up.ui.service.Complex(x * Math.cos(a), x * Math.sin(a)));
                    }
                    fft[2 * k] = (byte) Math.max(-128, Math.min(127, sum.real));
                    fft[2 * k + 1] = (byte) Math.max(-128, Math.min(127, sum.imag));
                }
                return 0;
            }
        });
        music.playIndex(0);
        idle(300);
        assertTrue(music.isPlaying());
        int before = dev.colours;
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(125));
            ((org.robolectric.shadows.ShadowVisualizer) org.robolectric.shadow.api.Shadow.extract(vis)).triggerDataCapture();
            Thread.sleep(150); // the group sends at most one colour each 120 ms
        }
        assertTrue("beats sent no colours", waitFor(() -> dev.colours >= before + 4, 10000));
        music.setPlaying(false);
    }

    @Test
    public void gamesSendTheirColoursToTheBulb() throws Exception {
        // the games' sounds: the placeholder WAVs play as 100 ms media in the shadow player
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(100, 0));

        // shake dance: each accelerometer sample colours the bulb
        final int shake = dev.colours;
        ContainerActivity dance = container(1);
        shadowOf(dance.getSystemService(android.hardware.SensorManager.class)).sendSensorEventToListeners(
                org.robolectric.shadows.SensorEventBuilder.newBuilder().setValues(new float[] {3, 4, 9.8f})
                        .setSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER)).build());
        assertTrue("shake dance", waitFor(() -> dev.colours > shake, 10000));

        // baby colour: each question shows its colour on the bulb (and speaks its name)
        final int baby = dev.colours;
        ContainerActivity babyScreen = container(10);
        for (int tries = 0; tries < 3 && !waitFor(() -> dev.colours > baby, 3000); tries++)
            babyScreen.findViewById(R.id.next).performClick(); // a colour that did not reach the bulb: the next question sends again
        assertTrue("baby colour", waitFor(() -> dev.colours > baby, 15000));

        // pinch bomb: an item thrown straight up hits the monkey and colours the bulb
        final int pinch = dev.colours;
        View item = container(8).findViewById(R.id.deng2);
        for (int throwNo = 0; throwNo < 3 && dev.colours == pinch; throwNo++) { // a throw whose colour did not reach the bulb is thrown again
            long t = android.os.SystemClock.uptimeMillis();
            item.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 400, 0));
            item.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 100, 100, 0));
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
            waitFor(() -> dev.colours > pinch, 3000);
        }
        assertTrue("pinch bomb", waitFor(() -> dev.colours > pinch, 15000));

        // heart feel: a fingertip on the camera, its red pulsing 72 times a minute at 30 frames a second
        final int heart = dev.colours;
        ContainerActivity feel = container(11);
        feel.findViewById(R.id.start_butt).performClick();
        com.ws.utils.heartrate.HeartRateCameraView cam =
                (com.ws.utils.heartrate.HeartRateCameraView) ((ViewGroup) feel.findViewById(R.id.camera_container)).getChildAt(0);
        cam.surfaceChanged(cam.getHolder(), 0, 0, 0); // the system's surface callback: opens the camera
        android.hardware.Camera camera = (android.hardware.Camera) field(cam, "camera");
        android.hardware.Camera.Size size = (android.hardware.Camera.Size) field(cam, "previewSize");
        int area = size.width * size.height;
        byte[] frame = new byte[area * 3 / 2];
        for (int i = area; i < frame.length; i++) frame[i] = (byte) (i % 2 == 0 ? 200 : 128); // V red, U neutral
        for (int f = 0; f < 300 && dev.colours == heart; f++) {
            java.util.Arrays.fill(frame, 0, area, (byte) (80 + 20 * Math.sin(2 * Math.PI * f / 25)));
            cam.onPreviewFrame(frame, camera);
            Thread.sleep(30);
        }
        assertTrue("heart feel", waitFor(() -> dev.colours > heart, 15000));

        // roar: the microphone's loudness sets the bulb's brightness
        final int roar = dev.colours;
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] a, int off, int n, boolean blocking) {
                for (int i = 0; i < n; i++) a[off + i] = (short) (i % 2 == 0 ? 20000 : -20000);
                return n;
            }
        });
        ContainerActivity shout = container(9);
        shout.findViewById(R.id.start_butt).performClick(); // starts the microphone meter
        Object meter = field(shout.getSupportFragmentManager().getFragments().get(0), "meter");
        // the recorder's periodic callback with a loud read
        ((android.media.AudioRecord.OnRecordPositionUpdateListener) meter).onPeriodicNotification((android.media.AudioRecord) field(meter, "recorder"));
        assertTrue("roar", waitFor(() -> dev.colours > roar, 10000));
    }
}
