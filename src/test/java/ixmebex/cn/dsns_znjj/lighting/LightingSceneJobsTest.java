/*
 * Robolectric tests that drive the lighting app's screens with no device attached: the main
 * pager's scene and game icons, the custom breath editor, the home screen widget, the plug timer
 * screens, the countdown minute field, and the fragment each container id selects. Before each
 * test, startCore initialises the SDK and hands the system a bound music service. After each test,
 * closeScreens tears down every activity that open recorded in opened. openedFragments empties
 * Robolectric's queue of started activities, so a test can first discard earlier starts and then
 * read only the fragment ids its own clicks produced.
 */
package ixmebex.cn.dsns_znjj.lighting;

import static ixmebex.cn.dsns_znjj.TestTools.idle;
import static ixmebex.cn.dsns_znjj.TestTools.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.ws.up.R;
import com.ws.up.frame.CoreData;
import com.ws.up.socket.DeviceListActivity;
import com.ws.up.socket.EditAlarmActivity;
import com.ws.up.ui.activity.ContainerActivity;
import com.ws.up.ui.activity.MainActivity;
import com.ws.up.ui.appwidget.XlightWidgetProvider;
import com.ws.up.ui.service.MusicPlayService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ws.sdk.WsSdk;

/** Scene menu, custom breath, games menu, widget and plug-timer screens (no device connected). */
@RunWith(RobolectricTestRunner.class)
public class LightingSceneJobsTest {
    /**
     * The Robolectric application, which receives every activity, service and broadcast started in
     * these tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Holds the controller of each activity built through open, so that closeScreens can take each
     * one down after the test.
     */
    private final List<org.robolectric.android.controller.ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startCore() {
        WsSdk.initialize(app, null); // what LaunchActivity does first
        // the system's side of binding the music service
        MusicPlayService music = Robolectric.buildService(MusicPlayService.class).create().get();
        // Registers the binder of a service created here for the MusicPlayService component, so a
        // bindService call made through CoreData.app connects to this instance; this runs after
        // initialisation, as the comment above says LaunchActivity does.
        shadowOf(CoreData.app).setComponentNameAndServiceForBindService(
                new ComponentName(CoreData.app, MusicPlayService.class), music.onBind(null));
    }

    @After
    public void closeScreens() {
        // Pauses, stops and destroys each activity in that lifecycle order, so no screen from one
        // test is still resumed when the next test starts.
        for (org.robolectric.android.controller.ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be found and clicked as soon as open returns.
        org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * Robolectric hands out the most recent start first, so inserting at the front puts the ids
     * back in click order: clicks that start 22 and then 24 come out as 24, 22 and are stored as
     * [22, 24]. A missing extra is recorded as -1, and the queue is left empty.
     */
    private List<Integer> openedFragments() {
        List<Integer> out = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) out.add(0, i.getIntExtra("fragment_id", -1));
        return out;
    }

    private Activity container(int fragmentId) {
        // Starts the container as an icon's click does, with the fragment_id extra that picks the
        // screen it shows.
        return open(ContainerActivity.class, new Intent(app, ContainerActivity.class).putExtra("fragment_id", fragmentId));
    }

    @Test
    public void sceneAndGameMenusOpenTheirScreens() throws Exception {
        MainActivity m = open(MainActivity.class, null);
        ViewPager pager = m.findViewById(R.id.act_main_pager);
        // Page 2 holds the scene icons clicked below, and the idle gives the page time to lay out
        // before findViewById looks for them.
        pager.setCurrentItem(2);
        idle(200);
        // Discards whatever the launch itself started, so the next read holds only the five
        // clicks.
        openedFragments();
        for (int id : new int[]{R.id.img_frag_scene_breathe, R.id.img_frag_scene_day_night, R.id.img_frag_scene_music,
                R.id.img_frag_scene_timing, R.id.img_frag_group})
            m.findViewById(id).performClick();
        idle(200);
        // In click order: breathe 22, day-night 24, music 2, timing 3, group 16.
        assertEquals(List.of(22, 24, 2, 3, 16), openedFragments());
        // Page 1 holds the game icons, and the same drain-and-compare is repeated for them.
        pager.setCurrentItem(1);
        idle(200);
        for (int id : new int[]{R.id.img_frag_interaction_bounce, R.id.img_frag_interaction_baby_love_color,
                R.id.img_frag_interaction_heart_beat, R.id.img_frag_interaction_shake})
            m.findViewById(id).performClick();
        idle(200);
        // In click order: bounce 8, baby love colour 10, heart beat 11, shake 1.
        assertEquals(List.of(8, 10, 11, 1), openedFragments());
    }

    @Test
    public void customBreathIsMadeAndListedWithThePresets() throws Exception {
        // Takes a baseline count, because the stored custom breaths are read through the CoreData
        // singleton and may not start at zero.
        int before = CoreData.getInstance().uiConfig.customedBreaths.size();
        Activity breathe = container(22);
        idle(300);
        // The breath screen's scroll root has a single grid child, with one block per breath.
        ViewGroup grid = (ViewGroup) ((ViewGroup) breathe.findViewById(R.id.svRoot)).getChildAt(0);
        int blocks = grid.getChildCount();
        // At least 11 blocks must be there before any custom breath is added.
        assertTrue(blocks >= 11);
        Activity editor = container(6); // group colour: a breath made of colour nodes
        ListView nodes = editor.findViewById(R.id.edit_list);
        // The colour-node editor starts with one node.
        assertEquals(1, nodes.getAdapter().getCount());
        // Adding the op stores one more custom breath in uiConfig, which is what the breath grid
        // reads.
        editor.findViewById(R.id.tv_add_op).performClick();
        assertEquals(before + 1, CoreData.getInstance().uiConfig.customedBreaths.size());
        Activity again = container(22);
        idle(300);
        // Reopening the breath screen shows exactly one block more than before.
        assertEquals(blocks + 1, ((ViewGroup) ((ViewGroup) again.findViewById(R.id.svRoot)).getChildAt(0)).getChildCount());
    }

    @Test
    public void widgetButtonsAreWiredAndPlayPauseReachesTheMusicService() throws Exception {
        AppWidgetManager awm = AppWidgetManager.getInstance(app);
        // Creates a widget instance for the provider and inflates app_widget for it, and
        // getViewFor returns that inflated view.
        int id = shadowOf(awm).createWidget(XlightWidgetProvider.class, R.layout.app_widget);
        View widget = shadowOf(awm).getViewFor(id);
        // Each of the six widget buttons must have a click handler attached.
        for (int b : new int[]{R.id.iv_on, R.id.iv_off, R.id.iv_cw, R.id.iv_rgb, R.id.iv_play_pause, R.id.iv_next})
            assertTrue(widget.findViewById(b).hasOnClickListeners());
        // An explicit broadcast to the provider carrying the play/pause action, as a tap on the
        // widget's button would send.
        app.sendBroadcast(new Intent("com.ws.up.ui.appwidget_music_play_pause").setClass(app, XlightWidgetProvider.class));
        // the widget starts the service from its task pool
        assertTrue("no service started", waitFor(() -> shadowOf(CoreData.app).peekNextStartedService() != null, 15000));
        // waitFor has already confirmed that a service start is queued, so this read cannot be
        // null.
        Intent started = shadowOf(CoreData.app).getNextStartedService();
        assertEquals(MusicPlayService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void plugTimerScreensRunFromTheirIntents() throws Exception {
        DeviceListActivity list = open(DeviceListActivity.class, null);
        idle(300);
        // The device list must have an adapter set even when no plug is on the network.
        assertNotNull(((ListView) list.findViewById(R.id.lvDevices)).getAdapter()); // the plugs found on the network
        // The countdown screen must open without an intent.
        open(com.ws.up.socket.EditCountdownActivity.class, null);
        EditAlarmActivity alarm = open(EditAlarmActivity.class, null);
        Button monday = alarm.findViewById(R.id.btn1);
        // The first click selects the day, which turns its text white; the second click clears it
        // back to the normal text colour.
        monday.performClick();
        assertEquals(alarm.getResources().getColor(R.color.textColorWhite), monday.getCurrentTextColor());
        monday.performClick();
        assertEquals(alarm.getResources().getColor(R.color.textColor), monday.getCurrentTextColor());
    }

    @Test
    public void countdownTimeFieldTakesADigitTypedOverItsValue() throws Exception {
        // Fragment id 5 is the countdown screen, as sceneScreensOpenFromTheirFragmentIds below
        // checks.
        Activity countdown = container(5);
        idle(100);
        EditText minutes = countdown.findViewById(R.id.edt_minute);
        minutes.setText("12");
        minutes.getText().replace(0, 2, "3"); // 12 selected, 3 typed over it
        // A replacement of the whole value is accepted.
        assertEquals("3", minutes.getText().toString());
        minutes.getText().insert(0, "6"); // 63 is past the field's 59
        // The inserted digit is rejected and the value stays "3".
        assertEquals("3", minutes.getText().toString());
    }

    @Test
    public void sceneScreensOpenFromTheirFragmentIds() throws Exception {
        // Each entry is "id:FragmentName", and ids 5 and 17 both map to CountdownTaskFragment.
        String[] expected = {"1:ShakeDanceFragment", "8:PinchBombFragment", "11:HeartFeelFragment",
                "2:MusicFragment", "3:TimerFragment", "4:BreathListFragment", "5:CountdownTaskFragment",
                "9:RoarFragment", "17:CountdownTaskFragment", "18:AddAlarmFragment", "20:SceneColorFragment"};
        for (String e : expected) {
            int id = Integer.parseInt(e.split(":")[0]);
            ContainerActivity c = (ContainerActivity) container(id);
            idle(100);
            // The first fragment in the container's manager must be the one its id selects. The
            // expected string is rebuilt in the same form, so a mismatch prints both the id and
            // the class.
            assertEquals(e, id + ":" + c.getSupportFragmentManager().getFragments().get(0).getClass().getSimpleName());
        }
    }
}
