package ixmebex.cn.dsns_znjj.scene;

import static ixmebex.cn.dsns_znjj.scene.Scenes.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.ActivityLauncherConditionActivity;
import ixmebex.cn.dsns_znjj.activity.AddNewDevicesSceneActivity;
import ixmebex.cn.dsns_znjj.activity.AddNewSceneActivity;
import ixmebex.cn.dsns_znjj.activity.BindingSceneEquipmentActivity;
import ixmebex.cn.dsns_znjj.activity.HumidiConditionActivity;
import ixmebex.cn.dsns_znjj.activity.MagNetConditionActivity;
import ixmebex.cn.dsns_znjj.activity.ModifyNewSceneActivity;
import ixmebex.cn.dsns_znjj.activity.SceneActivity;
import ixmebex.cn.dsns_znjj.activity.SceneEquipmentActivity;
import ixmebex.cn.dsns_znjj.activity.SosConditionActivity;
import ixmebex.cn.dsns_znjj.activity.TimeSettingConditionActivity;
import ixmebex.cn.dsns_znjj.dao.SceneDao;
import ixmebex.cn.dsns_znjj.dao.SceneDevicesDao;
import ixmebex.cn.dsns_znjj.dao.addscenebeandao.SceneBean;
import ixmebex.cn.dsns_znjj.dao.addscenedevicesbeandao.SceneDevicesBean;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.fragment.SceneFrgment;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.JsonUtils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.view.EquipmentSceneLayout;
import ixmebex.cn.dsns_znjj.view.NodeLinearLayout;
import ixmebex.cn.dsns_znjj.view.SegmentButtonSelected;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.StandIns;
import stubs.gateway.Gateway;

/** Scenes against gateway PE01 (0x20-0x25), their triggers, panel keys, the grid and the redraw receivers. */
@RunWith(RobolectricTestRunner.class)
public class SceneJobsTest {

    /**
     * Runs before every test and swaps out the EventBus default instance, so screens registered by
     * the previous test stop receiving events.
     */
    @Before
    public void bus() throws Exception {
        Scenes.freshBus();
    }

    /**
     * Closes the connection after each test; the next loggedIn closes again and opens a new one
     * under a new random account.
     */
    @After
    public void logout() {
        Scenes.close();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Lets a view's background be compared with a drawable resource by fill colour rather than by
     * object identity.
     */
    private static int colour(int drawable) {
        return colour(app().getDrawable(drawable));
    }

    /**
     * Works only for GradientDrawable; any other drawable type throws ClassCastException. The
     * default colour is the one used for the empty state set.
     */
    private static int colour(android.graphics.drawable.Drawable d) {
        return ((android.graphics.drawable.GradientDrawable) d).getColor().getDefaultColor();
    }

    /**
     * Only the newest toast is visible here, so an earlier toast from the same step is lost once
     * another one is shown.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Creates the scene with default values, then polls the scene DAO for up to 15 s until the
     * gateway's answer has stored it; the returned bean carries the scene ID that later steps use.
     */
    private static SceneBean newScene(String name) throws Exception {
        AddFunctionUtils.addNewSceneToo(name, 0, null, 0, "无", 0, 0, "");
        until(() -> SceneDao.getInstance().query(name) != null, 15000);
        return SceneDao.getInstance().query(name);
    }

    /**
     * Scans the scene's device rows in the local DAO and returns true on the first matching short
     * MAC; a scene with no rows gives false.
     */
    private static boolean hasMac(int sceneId, int mac) {
        for (SceneDevicesBean d : SceneDevicesDao.getInstance().query(sceneId)) {
            if (d.getEQUIPMENT_SHORT_MAC() == mac) return true;
        }
        return false;
    }

    /** The row of the scene list (once it has loaded) whose mode name is this one. */
    private static View sceneRow(SceneActivity scenes, String modeName) throws Exception {
        // Robolectric does not lay out the list, so after the adapter has items populateItems
        // creates the child views that the loop then reads.
        ListView list = scenes.findViewById(R.id.scene_list);
        until(() -> list.getAdapter().getCount() > 0, 10000);
        shadowOf(list).populateItems();
        // Matches on the shown mode_name, which can differ from the stored name: the first test
        // stores 观影 and finds it as 观影模式. Returns null when no row matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            if (modeName.equals(((TextView) r.findViewById(R.id.mode_name)).getText().toString())) return r;
        }
        return null;
    }

    /**
     * Covers a whole scene life cycle: an empty name is refused, a saved scene reaches both the
     * DAO and the gateway's home, then it is started from the list, renamed, and deleted after the
     * dialog is confirmed.
     */
    @Test
    public void createListRunEditAndDeleteAScene() throws Exception {
        Gateway gateway = Scenes.loggedIn();
        AddNewSceneActivity add = Robolectric.buildActivity(AddNewSceneActivity.class).setup().get();
        // With the name field empty the save only shows a toast; nothing is sent.
        add.findViewById(R.id.save_scene).performClick();
        assertEquals("场景名称输入不能为空", toast());
        ((EditText) add.findViewById(R.id.scene_name)).setText("观影");
        add.findViewById(R.id.save_scene).performClick();
        until(() -> SceneDao.getInstance().query("观影") != null, 15000);
        int id = SceneDao.getInstance().query("观影").getSCENE_ID();
        // The ID read from the local DAO is the same key under which the gateway stored the scene.
        assertTrue(gateway.home.scenes.containsKey(id));
        // Waits for the add form to show its add_devices control before the list screen is opened.
        until(() -> add.findViewById(R.id.add_devices).getVisibility() == View.VISIBLE, 15000);

        SceneActivity scenes = Robolectric.buildActivity(SceneActivity.class).setup().get();
        View row = sceneRow(scenes, "观影模式");
        // Tapping the row background starts the scene; the confirming toast appears only after the
        // answer arrives, hence the wait.
        row.findViewById(R.id.scene_background).performClick();
        until(() -> "您已启动观影模式".equals(toast()), 15000);

        row.findViewById(R.id.edit_scene).performClick();
        // Robolectric records started activities instead of launching them, so the edit screen is
        // built from the recorded intent, which carries the scene.
        Intent edit = shadowOf(app()).getNextStartedActivity();
        ModifyNewSceneActivity modify = Robolectric.buildActivity(ModifyNewSceneActivity.class, edit).setup().get();
        ((EditText) modify.findViewById(R.id.scene_name)).setText("影院");
        modify.findViewById(R.id.save_scene).performClick();
        until(() -> "影院".equals(SceneDao.getInstance().query(id).getSCENE_NAME()), 15000);

        // The title bar's right icon asks for deletion; confirm presses the dialog's positive
        // button and runs the looper.
        modify.findViewById(R.id.base_title_right_iv).performClick();
        Scenes.confirm();
        until(() -> SceneDao.getInstance().query(id) == null, 15000);
        // The deletion reached the gateway's home, not just the local DAO.
        assertFalse(gateway.home.scenes.containsKey(id));
    }

    /**
     * Devices picked for a scene are stored for it, and the scene form's device list shows them
     * both after its broadcast and after a configuration change.
     */
    @Test
    public void pickDevicesAndTheirActionsThenShowThemInTheForm() throws Exception {
        Scenes.loggedIn();
        SceneBean scene = newScene("睡前");
        ActivityController<ModifyNewSceneActivity> c = Robolectric.buildActivity(ModifyNewSceneActivity.class,
                new Intent(app(), ModifyNewSceneActivity.class).putExtra("MODIFY_NEW_SCENE", scene)).setup();
        ModifyNewSceneActivity form = c.get();

        // The picker reads its target scene name from this key during setup, so the key has to be
        // written first.
        SPUtils.put(app(), "DELETE_EQUIPMENT_FROM_SCENE", "睡前");
        AddNewDevicesSceneActivity pick = Robolectric.buildActivity(AddNewDevicesSceneActivity.class).setup().get();
        GridLayout nodes = pick.findViewById(R.id.node_gl);
        View device = null;
        // Takes the first grid child that is a NodeLinearLayout with an Integer tag; other
        // children such as headers are skipped. If none exists, device stays null and the click
        // throws.
        for (int i = 0; i < nodes.getChildCount() && device == null; i++) {
            View v = nodes.getChildAt(i);
            if (v instanceof NodeLinearLayout && v.getTag() instanceof Integer) device = v;
        }
        device.performClick();
        pick.findViewById(R.id.sure).performClick();
        until(() -> "睡前场景设备配置成功".equals(toast()), 15000);
        // The confirming toast came after the rows were written, so the DAO now holds at least one
        // device for the scene.
        assertFalse(SceneDevicesDao.getInstance().query(scene.getSCENE_ID()).isEmpty());

        // the form's device list (ShowOurSceneDevicesFragment) redraws on its broadcast
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent("ShowSceneDevices"));
        // Runs the receiver's main-thread work before the adapter is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView shown = form.findViewById(R.id.lv);
        assertTrue(shown.getAdapter().getItemCount() > 0);

        // a configuration change rebuilds the form with its device list for the same scene
        c.recreate();
        // After recreate, c.get() returns the new activity instance, so the list is looked up
        // again on it.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView again = c.get().findViewById(R.id.lv);
        assertTrue(again.getAdapter().getItemCount() > 0);
    }

    /**
     * The picker is given a scene name that this test never creates, so no stored scene matches
     * it; the tabs must still switch back to the left one.
     */
    @Test
    public void devicePickerForASceneNameNoLongerStoredTakesTabTaps() throws Exception {
        Scenes.loggedIn();
        SPUtils.put(app(), "DELETE_EQUIPMENT_FROM_SCENE", "午休");
        AddNewDevicesSceneActivity pick = Robolectric.buildActivity(AddNewDevicesSceneActivity.class).setup().get();
        SegmentButtonSelected tabs = pick.findViewById(R.id.sbs_selected);
        tabs.getTv_right().performClick();
        tabs.getTv_left().performClick();
        assertTrue(tabs.getTv_left().isSelected());
    }

    /**
     * Each trigger choice is written to SharedPreferences and then shown by the already open add
     * form once the choice screen is destroyed.
     */
    @Test
    public void triggerChoicesAreKeptForTheSceneForm() throws Exception {
        Scenes.loggedIn();
        AddNewSceneActivity form = Robolectric.buildActivity(AddNewSceneActivity.class).setup().get();
        ActivityController<ActivityLauncherConditionActivity> c = Robolectric.buildActivity(ActivityLauncherConditionActivity.class).setup();
        ListView choices = c.get().findViewById(R.id.condition_list);
        // The last row is the alarm choice and the one before it is the manual choice; the device
        // rows come first, with the door magnet at 0.
        int alarm = choices.getAdapter().getCount() - 1;
        choices.performItemClick(choices.getAdapter().getView(alarm, null, choices), alarm, alarm);
        shadowOf(Looper.getMainLooper()).idle();
        c.get().findViewById(R.id.save_condition).performClick();
        // Trigger codes asserted in this class: 0 manual, 1 alarm time, 6 humidity, 10 door
        // magnet, 11 SOS.
        assertEquals(1, SPUtils.getInt(app(), "SCENE_TIME_ON_OFF"));
        // The alarm time is stored as HH:mm with optional seconds, so either 07:30 or 07:30:00
        // passes.
        assertTrue(SPUtils.getString(app(), "ADD_NEW_SCENE_TIME").matches("\\d\\d:\\d\\d(:\\d\\d)?"));
        c.destroy();
        // The form's label is only checked after the choice screen has been destroyed.
        assertEquals("闹钟(时间)", ((TextView) form.findViewById(R.id.lanuch_scene)).getText().toString());

        c = Robolectric.buildActivity(ActivityLauncherConditionActivity.class).setup();
        choices = c.get().findViewById(R.id.condition_list);
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0); // the door magnet
        shadowOf(Looper.getMainLooper()).idle();
        c.get().findViewById(R.id.save_condition).performClick();
        // Choosing a device trigger stores both the code and the device's short MAC.
        assertEquals(10, SPUtils.getInt(app(), "SCENE_TIME_ON_OFF"));
        assertEquals(0x1006, SPUtils.getInt(app(), "EQUIPMENT_SHORT_MAC_CONDITION"));
        c.destroy();
        assertEquals("门磁警报", ((TextView) form.findViewById(R.id.lanuch_scene)).getText().toString());

        c = Robolectric.buildActivity(ActivityLauncherConditionActivity.class).setup();
        choices = c.get().findViewById(R.id.condition_list);
        int manual = choices.getAdapter().getCount() - 2;
        choices.performItemClick(choices.getAdapter().getView(manual, null, choices), manual, manual);
        // The manual choice takes effect on the tap itself: there is no save click, the code
        // becomes 0 and the screen is already finishing.
        assertEquals(0, SPUtils.getInt(app(), "SCENE_TIME_ON_OFF"));
        assertTrue(c.get().isFinishing());
    }

    /**
     * A press on the temperature minus button that ends in ACTION_CANCEL must stop the repeated
     * lowering that the press started.
     */
    @Test
    public void aHoldOnTheTemperatureMinusThatIsCancelledStopsLoweringTheValue() throws Exception {
        Scenes.loggedIn();
        ActivityController<ActivityLauncherConditionActivity> c = Robolectric.buildActivity(ActivityLauncherConditionActivity.class).setup();
        ListView choices = c.get().findViewById(R.id.condition_list);
        int sensor = 0;
        while (!"温湿度".equals(((EquipmentBean) ((Pair) choices.getAdapter().getItem(sensor)).first).getDevicesName())) sensor++;
        choices.performItemClick(choices.getAdapter().getView(sensor, null, choices), sensor, sensor);
        shadowOf(Looper.getMainLooper()).idle();
        View minus = c.get().findViewById(R.id.minus_tm_hm);
        TextView value = c.get().findViewById(R.id.tm_hm_int);
        String before = value.getText().toString();
        // The down event has down time and event time 0 at point (1,1); it lowers the value once
        // straight away.
        minus.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        String held = value.getText().toString();
        assertFalse(before.equals(held)); // one step down at once
        // the list scrolls under the finger: the button gets ACTION_CANCEL instead of ACTION_UP
        minus.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        // A full second of looper time would give a running repeat many steps, so an unchanged
        // value shows the repeat was stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(held, value.getText().toString());
        c.destroy();
    }

    /**
     * Binding the first key of the panel listed in row 1 to a new scene stores a row for short MAC
     * 0x1009 under that scene.
     */
    @Test
    public void bindASceneToAWallPanelKey() throws Exception {
        Scenes.loggedIn();
        SceneBean scene = newScene("会客");
        SceneEquipmentActivity panels = Robolectric.buildActivity(SceneEquipmentActivity.class,
                new Intent(app(), SceneEquipmentActivity.class).putExtra("MODIFY_NEW_SCENE", scene)).setup().get();
        ListView list = panels.findViewById(R.id.equipment_list);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1); // row 0 is the header
        Intent bind = shadowOf(app()).getNextStartedActivity();
        assertEquals(BindingSceneEquipmentActivity.class.getName(), bind.getComponent().getClassName());
        BindingSceneEquipmentActivity keys = Robolectric.buildActivity(BindingSceneEquipmentActivity.class, bind).setup().get();
        // one_image selects the first key and the title bar's right text saves the choice.
        keys.findViewById(R.id.one_image).performClick();
        keys.findViewById(R.id.base_title_right_tv).performClick();
        until(() -> hasMac(scene.getSCENE_ID(), 0x1009), 15000);
    }

    /**
     * Builds a scene-device record in the gateway's key format: panel type 38, zero IR id and an
     * empty IR command, with the key given by cmd.
     */
    private static JsonObject panelKey(int scene, int mac, int cmd) {
        JsonObject d = new JsonObject();
        d.addProperty("SCENE_ID", scene);
        d.addProperty("EQUIPMENT_SHORT_MAC", mac);
        d.addProperty("EQUIPMENT_CMD", cmd);
        d.addProperty("IRID", 0);
        d.addProperty("EQUIPMENT_TYPE", 38);
        d.addProperty("IRRCCOMMAND", "");
        return d;
    }

    /** Scene 2 holds a key of one three-key panel; on another, whose key scene 1 holds, saving untouched binds nothing. */
    @Test
    public void savingAThreeKeyPanelWithNoKeyChosenBindsNone() throws Exception {
        StandIns.start(Scenes.GW);
        Gateway gateway = Gateway.running().get(Scenes.GW);
        synchronized (gateway.home) { // the gateway's thread reads the home under the same lock
            for (int mac : new int[]{0x100B, 0x100C}) {
                // Each new panel is a deep copy of 0x1009's record, so the original entry stays
                // unchanged; it becomes type 38 with three comma-separated key names.
                JsonObject panel = gateway.home.devices.get(0x1009).deepCopy();
                panel.addProperty("EQUIPMENT_TYPE", 38);
                panel.addProperty("EQUIPMENT_NAME", "一,二,三");
                panel.addProperty("EQUIPMENT_SHORT_MAC", mac);
                gateway.home.devices.put(mac, panel);
            }
            // Scene 2 holds a key on 0x100B, and scene 1 holds a key on 0x100C, the panel that is
            // opened below.
            gateway.home.sceneDevices.add(panelKey(2, 0x100B, 48));
            gateway.home.sceneDevices.add(panelKey(1, 0x100C, 12));
        }
        try {
            Scenes.loggedIn();
            // Both key records must have synced into the local DAO before the panel list is
            // opened.
            until(() -> hasMac(2, 0x100B) && hasMac(1, 0x100C), 15000);
            SceneEquipmentActivity panels = Robolectric.buildActivity(SceneEquipmentActivity.class,
                    new Intent(app(), SceneEquipmentActivity.class).putExtra("MODIFY_NEW_SCENE", SceneDao.getInstance().query(2))).setup().get();
            ListView list = panels.findViewById(R.id.equipment_list);
            int row = 1; // row 0 is the header
            while (((EquipmentBean) list.getAdapter().getItem(row)).getEQUIPMENT_SHORT_MAC() != 0x100C) row++;
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
            BindingSceneEquipmentActivity keys = Robolectric.buildActivity(BindingSceneEquipmentActivity.class,
                    shadowOf(app()).getNextStartedActivity()).setup().get();
            // Saves without tapping any key.
            keys.findViewById(R.id.base_title_right_tv).performClick();
            assertTrue(keys.isFinishing());
            // Scene 2 got no row on 0x100C, even though scene 1 holds a key there.
            assertFalse(hasMac(2, 0x100C));
        } finally {
            // Removes both added panels and every type 38 key record, including any the save may
            // have added, so later tests sync the usual home.
            synchronized (gateway.home) {
                gateway.home.devices.remove(0x100B);
                gateway.home.devices.remove(0x100C);
                gateway.home.sceneDevices.removeIf(d -> d.get("EQUIPMENT_TYPE").getAsInt() == 38);
            }
        }
    }

    /** The scene's panel list, the two-key panel 0x1009 opened, its first key tapped twice, saved. */
    private static void firstKeyTappedTwiceAndSaved(SceneBean scene) {
        // Expects the panel list's row 1 to be 0x1009, and the binding screen to be the last
        // started activity.
        SceneEquipmentActivity panels = Robolectric.buildActivity(SceneEquipmentActivity.class,
                new Intent(app(), SceneEquipmentActivity.class).putExtra("MODIFY_NEW_SCENE", scene)).setup().get();
        ListView list = panels.findViewById(R.id.equipment_list);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1); // the two-key panel 0x1009
        BindingSceneEquipmentActivity keys = Robolectric.buildActivity(BindingSceneEquipmentActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();
        // The second tap unselects the key that the first tap selected.
        keys.findViewById(R.id.one_image).performClick();
        keys.findViewById(R.id.one_image).performClick();
        keys.findViewById(R.id.base_title_right_tv).performClick();
        // Saving with no key chosen still closes the screen.
        assertTrue(keys.isFinishing());
    }

    /** A key tapped twice is chosen and then unchosen again; saving binds nothing to the panel. */
    @Test
    public void savingAPanelWhoseKeyWasTappedTwiceBindsNone() throws Exception {
        Gateway gateway = Scenes.loggedIn();
        firstKeyTappedTwiceAndSaved(newScene("读书"));
        newScene("午休"); // sent after the save, so the gateway has handled the save by now
        synchronized (gateway.home) {
            // Checked on the gateway's own records under its lock, not in the local DAO.
            assertFalse(gateway.home.sceneDevices.stream().anyMatch(d -> d.get("EQUIPMENT_SHORT_MAC").getAsInt() == 0x1009));
        }
    }

    /** The panel's first key is free and its other key held by scene 1: the first key tapped twice is unchosen again; saving binds nothing. */
    @Test
    public void savingAPanelWhoseFreeKeyBesideATakenOneWasTappedTwiceBindsNone() throws Exception {
        // The key records are changed before loggedIn so the sync sees them.
        StandIns.start(Scenes.GW);
        Gateway gateway = Gateway.running().get(Scenes.GW);
        synchronized (gateway.home) { // the gateway's thread reads the home under the same lock
            // Drops all records of panel 0x1009 first, so the only one left is the key held by
            // scene 1.
            gateway.home.sceneDevices.removeIf(d -> d.get("EQUIPMENT_SHORT_MAC").getAsInt() == 0x1009);
            JsonObject taken = panelKey(1, 0x1009, 3);
            // Unlike the three-key records from panelKey, this one is stored with type 33.
            taken.addProperty("EQUIPMENT_TYPE", 33);
            gateway.home.sceneDevices.add(taken);
        }
        try {
            Scenes.loggedIn();
            // The held key must be synced locally before the panel is opened.
            until(() -> hasMac(1, 0x1009), 15000);
            SceneBean scene = newScene("看书");
            firstKeyTappedTwiceAndSaved(scene);
            newScene("晚安"); // sent after the save, so the gateway has handled the save by now
            synchronized (gateway.home) {
                // The new scene has no record at all, not even for the free first key.
                assertFalse(gateway.home.sceneDevices.stream().anyMatch(d -> d.get("SCENE_ID").getAsInt() == scene.getSCENE_ID()));
            }
        } finally {
            synchronized (gateway.home) {
                // Removes every 0x1009 record, the held key included.
                gateway.home.sceneDevices.removeIf(d -> d.get("EQUIPMENT_SHORT_MAC").getAsInt() == 0x1009);
            }
        }
    }

    /**
     * The scene grid fragment starts a user scene from its tile, lights and then greys its two
     * fixed tiles, and redraws its grid on the add broadcast and after a deletion.
     */
    @Test
    public void sceneGridRunsScenesAndItsReceiversRedraw() throws Exception {
        Scenes.loggedIn();
        SceneBean party = newScene("聚会");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SceneFrgment grid = new SceneFrgment();
        // commitNow attaches the fragment at once; the idle then runs the work it posted to the
        // main looper.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        GridLayout custom = host.findViewById(R.id.new_scene_gl);
        EquipmentSceneLayout tile = null;
        for (int i = 0; i < custom.getChildCount(); i++) {
            // Every child of the grid is cast to EquipmentSceneLayout; if no tile shows the name,
            // tile stays null and the click below throws.
            EquipmentSceneLayout t = (EquipmentSceneLayout) custom.getChildAt(i);
            if ("聚会".equals(t.getPatterntv().getText().toString())) tile = t;
        }
        // The row with id oreteni holds exactly four views.
        assertEquals(4, ((android.view.ViewGroup) host.findViewById(R.id.oreteni)).getChildCount());
        SPUtils.put(app(), "CONTROLSCENECLICK", "0"); // as LoginActivity leaves it
        tile.getPatternIv().performClick();
        until(() -> "您已启动聚会模式".equals(toast()), 15000);

        // the sleep tile (scene 3) and the get-up tile (scene 4) light with their own image, then grey again
        for (int[] t : new int[][]{{R.id.sleepping, R.drawable.sleep, R.drawable.sleepping_gray}, {R.id.get_up, R.drawable.getup, R.drawable.getup_gray}}) {
            View fixed = host.findViewById(t[0]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // the previous tile greys again
            // Reset before every tap, as before the first one.
            SPUtils.put(app(), "CONTROLSCENECLICK", "0");
            fixed.performClick();
            // Right after the tap the tile shows its lit colour, and after six seconds of looper
            // time it shows the grey one.
            assertEquals(colour(t[1]), colour(fixed.getBackground()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            assertEquals(colour(t[2]), colour(fixed.getBackground()));
        }

        int before = custom.getChildCount();
        // The scene is stored locally before the broadcast, whose JSON uses the keys SCENEID,
        // SCENENAME and SCENETIMEONOFF.
        SceneDao.getInstance().insert(new SceneBean(99, "新场", 0, null, 0, "无", 0, 0, ""));
        JsonObject added = new JsonObject();
        added.addProperty("SCENEID", 99);
        added.addProperty("SCENENAME", "新场");
        added.addProperty("SCENETIMEONOFF", 0);
        LocalBroadcastManager.getInstance(app()).sendBroadcast(
                new Intent("addscenetofragment").putExtra("addscenetofragment", added.toString()));
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one tile is added for the broadcast scene.
        assertEquals(before + 1, custom.getChildCount());

        // Sends the delete request; the grid drops the tile only after the gateway's answer has
        // removed the scene from the DAO.
        JsonUtils.getInstance().deleteScene(party.getSCENE_ID());
        // the gateway's answer removes the scene, then its broadcast redraws the grid
        until(() -> SceneDao.getInstance().query(party.getSCENE_ID()) == null && custom.getChildCount() == before, 15000);
    }

    /**
     * Presets the trigger code to -1, so any value read afterwards was written by this screen; it
     * then taps the first node and completes, expecting the screen to finish.
     */
    private static void pickFirstNodeAndComplete(Class<? extends Activity> screen) {
        SPUtils.put(app(), "SCENE_TIME_ON_OFF", -1);
        Activity a = Robolectric.buildActivity(screen).setup().get();
        ((GridLayout) a.findViewById(R.id.node_gl)).getChildAt(0).performClick();
        a.findViewById(R.id.complement_tem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    /**
     * The time, magnet, SOS and humidity trigger screens each store their trigger code, and the
     * device screens also store the device's short MAC.
     */
    @Test
    public void olderTriggerScreensStoreTheirChoice() throws Exception {
        Scenes.loggedIn();
        TimeSettingConditionActivity time = Robolectric.buildActivity(TimeSettingConditionActivity.class).setup().get();
        // While the time toggle is off, the button only shows a toast.
        time.findViewById(R.id.sure_button).performClick();
        assertEquals("您未开启时间设置", toast());
        ((com.zcw.togglebutton.ToggleButton) time.findViewById(R.id.toggle_time)).setToggleOn();
        time.findViewById(R.id.sure_button).performClick();
        assertEquals(1, SPUtils.getInt(app(), "SCENE_TIME_ON_OFF"));
        // This screen always stores seconds, e.g. 07:30:00.
        assertTrue(SPUtils.getString(app(), "ADD_NEW_SCENE_TIME").matches("\\d\\d:\\d\\d:\\d\\d"));

        // a scene whose timer is on: switching it off and confirming drops the time trigger
        SceneBean timed = new SceneBean(98, "定时", 1, "07:30:00", 0, "无", 0, 0, "");
        // A scene passed as an extra with its timer on (code 1, 07:30:00) opens the screen in edit
        // mode.
        time = Robolectric.buildActivity(TimeSettingConditionActivity.class,
                new Intent(app(), TimeSettingConditionActivity.class).putExtra("MODIFY_NEW_SCENE", timed)).setup().get();
        ((com.zcw.togglebutton.ToggleButton) time.findViewById(R.id.toggle_time)).setToggleOff();
        time.findViewById(R.id.sure_button).performClick();
        // Switching the timer off and confirming stores code 0, which is manual start.
        assertEquals(0, SPUtils.getInt(app(), "SCENE_TIME_ON_OFF"));

        pickFirstNodeAndComplete(MagNetConditionActivity.class);
        assertEquals(10, SPUtils.getInt(app(), "SCENE_TIME_ON_OFF"));
        assertEquals(0x1006, SPUtils.getInt(app(), "EQUIPMENT_SHORT_MAC_CONDITION"));
        pickFirstNodeAndComplete(SosConditionActivity.class);
        // 0x100A is the SOS button that loggedIn adds to the gateway's home.
        assertEquals(11, SPUtils.getInt(app(), "SCENE_TIME_ON_OFF"));
        assertEquals(0x100A, SPUtils.getInt(app(), "EQUIPMENT_SHORT_MAC_CONDITION"));
        pickFirstNodeAndComplete(HumidiConditionActivity.class);
        assertEquals(6, SPUtils.getInt(app(), "SCENE_TIME_ON_OFF"));
        assertEquals(0x1007, SPUtils.getInt(app(), "EQUIPMENT_SHORT_MAC_CONDITION"));
    }

    /** A scene started by the humidity (code 6) of the temperature/humidity sensor keeps that trigger when its page is saved again. */
    @Test
    public void humidityTriggerIsKeptWhenItsPageIsSavedAgain() throws Exception {
        StandIns.start(Scenes.GW);
        Gateway gateway = Gateway.running().get(Scenes.GW);
        // A deep copy of scene 1 changed to scene 90 with trigger code 6 on sensor 0x1007.
        JsonObject humid = gateway.home.scenes.get(1).deepCopy();
        humid.addProperty("SCENE_ID", 90);
        humid.addProperty("SCENE_NAME", "加湿");
        humid.addProperty("SCENE_TIMEONOFF", 6);
        humid.addProperty("EQUIPMENT_SHORT_MAC", 0x1007);
        // The condition packs two values into one int: 30 in the high byte and 70 in the low byte,
        // (30 << 8) | 70 = 7750.
        humid.addProperty("CONDITION", (30 << 8) | 70);
        gateway.home.scenes.put(90, humid);
        try {
            Scenes.loggedIn();
            SceneActivity scenes = Robolectric.buildActivity(SceneActivity.class).setup().get();
            // The list shows the scene 加湿 under the mode name 加湿模式.
            View row = sceneRow(scenes, "加湿模式");
            row.findViewById(R.id.edit_scene).performClick();
            ModifyNewSceneActivity form = Robolectric.buildActivity(ModifyNewSceneActivity.class,
                    shadowOf(app()).getNextStartedActivity()).setup().get();
            TextView trigger = form.findViewById(R.id.lanuch_scene);
            assertEquals("湿度", trigger.getText().toString());

            // Tapping the trigger label opens the choice screen through a recorded intent.
            trigger.performClick();
            ActivityController<ActivityLauncherConditionActivity> c = Robolectric.buildActivity(ActivityLauncherConditionActivity.class,
                    shadowOf(app()).getNextStartedActivity()).setup();
            ListView choices = c.get().findViewById(R.id.condition_list);
            int sensor = 0;
            while (((EquipmentBean) ((Pair) choices.getAdapter().getItem(sensor)).first).getEQUIPMENT_SHORT_MAC() != 0x1007) sensor++;
            choices.performItemClick(choices.getAdapter().getView(sensor, null, choices), sensor, sensor);
            shadowOf(Looper.getMainLooper()).idle();
            c.get().findViewById(R.id.save_condition).performClick();
            c.destroy();
            // After saving on the sensor's page and destroying the choice screen, the label still
            // shows humidity.
            assertEquals("湿度", trigger.getText().toString());
        } finally {
            // Removes scene 90 again whether or not the test passed.
            gateway.home.scenes.remove(90);
        }
    }
}
