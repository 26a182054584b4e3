package ixmebex.cn.dsns_znjj.partj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ws.up.R;
import com.ws.up.config.SysConfig;
import com.ws.up.frame.CoreData;
import com.ws.up.ui.activity.ContainerActivity;
import com.ws.up.ui.activity.LaunchActivity;
import com.ws.up.ui.activity.MainActivity;
import com.ws.up.ui.frags.colorpick.ColorPickFragment;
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

import com.ws.sdk.WsSdk;

/** Part J: the lighting app's launch, header, colour and settings jobs (no device connected). */
@RunWith(RobolectricTestRunner.class)
public class LightingJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private final List<org.robolectric.android.controller.ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startCore() {
        WsSdk.initialize(app, null); // what LaunchActivity does first
    }

    @After
    public void closeScreens() {
        for (org.robolectric.android.controller.ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    private void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
    }

    private List<Intent> started() {
        List<Intent> out = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) out.add(i);
        return out;
    }

    private Activity container(int fragmentId) {
        return open(ContainerActivity.class, new Intent(app, ContainerActivity.class).putExtra("fragment_id", fragmentId));
    }

    @Test
    public void launchShowsWelcomeOnceThenMainScreenWithTabs() throws Exception {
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
        open(LaunchActivity.class, null);
        idle(300);
        for (Intent i : started()) assertFalse(i.getIntExtra("fragment_id", 0) == 13);

        MainActivity m = open(MainActivity.class, null);
        assertEquals(4, ((LinearLayout) m.findViewById(R.id.llBottomTabs)).getChildCount());
        assertEquals(4, ((ViewPager) m.findViewById(R.id.act_main_pager)).getAdapter().getCount());
    }

    @Test
    public void bulbFoundThenMasterOnOff() throws Exception {
        LightDevice dev = LightDevice.start();
        SysConfig.enableDisconnectWhenBackground = false; // as a fresh install (the widget test leaves it on)
        container(12); // bulb selection: scans the network for bulbs
        com.ws.up.base.comm.CommAddr addr = new com.ws.up.base.comm.CommAddr(LightDevice.PORT, new byte[] {127, 0, 0, 1});
        long end = System.currentTimeMillis() + 10000;
        while (CoreData.getInstance().connManager.getConnection(addr) == null && System.currentTimeMillis() < end) idle(200);
        assertNotNull("the bulb answered no scan", CoreData.getInstance().connManager.getConnection(addr));
        end = System.currentTimeMillis() + 5000;
        while (CoreData.getDefaultGroup().copyItems().isEmpty() && System.currentTimeMillis() < end) idle(200);
        assertEquals(1, CoreData.getDefaultGroup().copyItems().size());
        // the bulb list again: the new bulb is listed selected; "connect all" keeps it and connects it
        container(12).findViewById(R.id.connect_all).performClick();
        idle(1000);

        MainActivity m = open(MainActivity.class, null);
        TextView on = m.findViewById(R.id.tvOn), off = m.findViewById(R.id.tvOff);
        m.findViewById(R.id.ivOn).performClick();
        assertEquals(0xFFFF7E00, on.getCurrentTextColor());
        end = System.currentTimeMillis() + 5000;
        while (!dev.on && System.currentTimeMillis() < end) idle(100);
        assertTrue("bulb not switched on", dev.on);
        Thread.sleep(3200); // the bulb's send cooldown
        m.findViewById(R.id.ivOff).performClick();
        assertEquals(0xFFFF7E00, off.getCurrentTextColor());
        end = System.currentTimeMillis() + 5000;
        while (dev.on && System.currentTimeMillis() < end) idle(100);
        assertFalse("bulb not switched off", dev.on);
    }

    @AfterClass
    public static void stopDevice() {
        LightDevice.stop();
    }

    @Test
    public void colourTabSwatchAndColourWheel() throws Exception {
        MainActivity m = open(MainActivity.class, null);
        idle(200);
        View swatch = m.findViewById(R.id.bt3);
        swatch.findViewById(R.id.view).performClick();
        idle(200);
        assertEquals(View.VISIBLE, swatch.findViewById(R.id.ivSelection).getVisibility());

        Activity wheel = container(14);
        idle(200);
        wheel.findViewById(8).performClick(); // swatch 8 of 14: hue 0.5
        ColorPickFragment f = (ColorPickFragment) ((ContainerActivity) wheel).getSupportFragmentManager().getFragments().get(0);
        idle(200);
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
        boolean callWas = CoreData.getInstance().uiConfig.enableCallDetect, dndWas = SysConfig.doNotDisturbEnabled;
        call.performClick();
        dnd.performClick();
        assertEquals(!callWas, CoreData.getInstance().uiConfig.enableCallDetect);
        assertEquals(callWas ? 3 : 1, call.getState());
        assertEquals(!dndWas, SysConfig.doNotDisturbEnabled);
        CoreData.getInstance().dbManager.save();
        CoreData.getInstance().uiConfig.enableCallDetect = callWas;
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
        Object udp = java.lang.reflect.Array.get(field(CoreData.getInstance().connManager, "servers"), 1);
        Object before = field(udp, "socket");
        android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED);
        // the receiver that the UDP side registers for connectivity changes
        ((android.content.BroadcastReceiver) field(udp, "connectivityReceiver")).onReceive(app,
                new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", wifi));
        idle(1000);
        assertNotNull(field(udp, "socket"));
        assertTrue(before != field(udp, "socket"));
    }

    @Test
    public void shellScreensOpenFromTheirFragmentIds() throws Exception {
        String[] expected = {"7:CameraSampleFragment", "12:BulbSelectFragment", "15:LightingFragment",
                "16:GroupSceneFragment", "21:SmartConnectFragment"};
        for (String e : expected) {
            int id = Integer.parseInt(e.split(":")[0]);
            ContainerActivity c = (ContainerActivity) container(id);
            idle(100);
            assertEquals(e, id + ":" + c.getSupportFragmentManager().getFragments().get(0).getClass().getSimpleName());
        }
    }

    private static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
