/*
 * Shared helpers and end-to-end jobs that run the app's screens against a gateway from
 * stubs.gateway through ConnectionManager. home starts a gateway, registers and logs in a new
 * user, adds the gateway to the roster and waits until it is online. It then selects the gateway
 * and calls sync, which sends 0x2B and waits for the app's "nodeconfigequipment" local broadcast.
 * Each test drives one screen with Robolectric, then uses until to wait for a change in the
 * gateway's state (gateway.home) or in the app's DAOs, and finally stops its gateway. until, home,
 * button, first and the view-tree searches are static and package-visible, so
 * HouseholdTabsJobsTest reuses them.
 */
package ixmebex.cn.dsns_znjj.room;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.EquipmentActivity;
import ixmebex.cn.dsns_znjj.activity.HouseHoldActivity;
import ixmebex.cn.dsns_znjj.activity.IndoorTemAndHumActivity;
import ixmebex.cn.dsns_znjj.activity.ModifyRoomActivity;
import ixmebex.cn.dsns_znjj.activity.NodeConfigurationActivity;
import ixmebex.cn.dsns_znjj.activity.ScreeninghouseholdActivity;
import ixmebex.cn.dsns_znjj.activity.SmartCurtainActivity;
import ixmebex.cn.dsns_znjj.activity.SmartPowerPlugActivity;
import ixmebex.cn.dsns_znjj.activity.SmartPowerPlugBindIrActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.IRDevicesDao;
import ixmebex.cn.dsns_znjj.dao.MagnetDao;
import ixmebex.cn.dsns_znjj.dao.RoomDao;
import ixmebex.cn.dsns_znjj.dao.SceneDao;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.interf.ControlOneLightClickListener;
import ixmebex.cn.dsns_znjj.interf.ModifyEquipmentLongClickListener;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.JsonUtils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.view.SegmentButtonSelected;
import ixmebex.cn.dsns_znjj.view.SetEquipmentConfigDialog;
import ixmebex.cn.dsns_znjj.view.SetEquipmentDialog;
import ixmebex.cn.dsns_znjj.view.baseseekbar.BubbleSeekBar;
import ixmebex.cn.dsns_znjj.view.togglebutton.ToggleButton;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.gateway.Gateway;

/** Rooms and devices from the gateway's 0x2B sync, shown room by room, a light switched, and a room added through ModifyRoomActivity (0x2C). */
@RunWith(RobolectricTestRunner.class)
public class RoomDeviceJobsTest {
    static {
        // Set in the static initializer, so the property holds the loopback address before any
        // test method in the class runs.
        System.setProperty("dsns.hosts", "127.0.0.1");
    }

    /**
     * Polls cond until it returns true or ms milliseconds of wall-clock time pass. A condition
     * that is already true returns at once, even with ms of 0. An exception thrown by cond
     * propagates to the test.
     */
    static void until(long ms, Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!cond.call()) {
            // The deadline is checked only after a false result, against the real clock and not
            // the looper's emulated time.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs the main-looper work due within the next 200 ms of emulated time, so posted UI
            // updates and delayed tasks can run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // A short real sleep lets other threads deliver replies before the next check.
            Thread.sleep(50);
        }
    }

    /**
     * Depth-first search, in child index order, for the first Button whose text equals text
     * exactly. It returns null when nothing matches, and it also matches Button subclasses.
     */
    static Button button(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** Sends 0x2B and waits for the app's redraw broadcast, its last step once the reply is stored (the database
     *  outlives the test's application, so rows from an earlier test would already be there). */
    static void sync() throws Exception {
        // A one-element array lets the anonymous receiver set a flag that the lambda passed to
        // until can read.
        boolean[] done = {false};
        // The receiver is registered before the request is sent, so a quick reply cannot broadcast
        // before anyone is listening.
        LocalBroadcastManager.getInstance(Smart360Application.instance).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                done[0] = true;
            }
        }, new IntentFilter("nodeconfigequipment"));
        AddFunctionUtils.sendMessage(false);
        // Waits up to 15 s. Any "nodeconfigequipment" broadcast after registration sets the flag.
        until(15000, () -> done[0]);
    }

    /** A fresh user with a gateway stand-in on the roster, selected and synced (0x2B) into the database. */
    static Gateway home(String prefix) throws Exception {
        // The serial number is the prefix plus the current milliseconds modulo 100000; for
        // example, "PC" at a time ending in …12345 gives "PC12345". The per-test prefixes keep
        // tests apart when their suffixes match.
        Gateway gateway = Gateway.start(prefix + (System.currentTimeMillis() % 100000));
        // A phone-like user name: "1391" followed by up to seven digits from the nanosecond clock,
        // so each test registers a new account.
        String user = "1391" + (System.nanoTime() % 10000000L);
        ConnectionManager cm = ConnectionManager.getInstance();
        // Drops any connection left by an earlier test, so registration runs on a new connection.
        // That connection is closed again before logging in with the same credentials.
        cm.closeConnection();
        cm.connect();
        cm.register(user, "secret12");
        cm.closeConnection();
        cm.login(user, "secret12");
        // Stores the account under the preferences key "username" before the roster and sync
        // steps.
        SPUtils.put(Smart360Application.instance, "username", user);
        // The JID is derived from the serial number before the roster add, because both the wait
        // below and the selected-gateway preference need it.
        String jid = cm.getUserJid(gateway.sn);
        cm.addUser(gateway.sn, "Home-Hall");
        // Blocks until friendStatus reports this JID as true, so the gateway is selected and
        // synced only after that.
        until(15000, () -> ConnectionManager.friendStatus(jid));
        // The gateway is selected in preferences before sync, so the 0x2B round runs with it as
        // the current gateway.
        SPUtils.put(Smart360Application.instance, "gateawy_sel_jid", jid);
        sync(); // 0x2B
        // Besides the broadcast, requires at least one stored room and one stored device before
        // the test starts.
        until(15000, () -> !RoomDao.getInstance().queryAll().isEmpty() && !EquipmentDao.getInstance().queryAll().isEmpty());
        return gateway;
    }

    /** Curtain to 60 % from the slider's release (PID 0 TYPE 8), then reversed (40 %); the gateway's reports redraw it. */
    @Test
    public void curtainPositionAndReverse() throws Exception {
        Gateway gateway = home("PK");
        Intent intent = new Intent().putExtra("mac", 0x1004).putExtra("roomId", 2).putExtra("equipmentName", "窗帘").putExtra("roomName", "卧室");
        SmartCurtainActivity curtain = Robolectric.buildActivity(SmartCurtainActivity.class, intent).setup().get();
        BubbleSeekBar bar = curtain.findViewById(R.id.curtain_seekbar);
        bar.setProgress(60);
        // setProgress only moves the bar. The ACTION_UP event that follows is the release that,
        // per the comment above, sends the 60 % position.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Gateway side first: the curtain's EQUIPMENT_ONOFF holds the position percent, here 60.
        // Then the status text must read "60%".
        until(10000, () -> gateway.home.devices.get(0x1004).get("EQUIPMENT_ONOFF").getAsInt() == 60);
        until(10000, () -> "60%".equals(((TextView) curtain.findViewById(R.id.tv_curtain_status)).getText().toString()));
        // After the reversal the same physical position reads from the other end: 100 − 60 = 40,
        // so both the gateway and the label must show 40.
        curtain.findViewById(R.id.base_title_right_iv).performClick(); // CURTAIN_DIRECTION: open and closed ends swap
        until(10000, () -> gateway.home.devices.get(0x1004).get("EQUIPMENT_ONOFF").getAsInt() == 40);
        until(10000, () -> "40%".equals(((TextView) curtain.findViewById(R.id.tv_curtain_status)).getText().toString()));
        gateway.stop();
    }

    /** Smart plug switched on from its screen (PID 0 COMMAND 12), then its live readings (0x27). */
    @Test
    public void plugOnWithReadings() throws Exception {
        Gateway gateway = home("PP");
        Intent intent = new Intent().putExtra("mac", 0x1005).putExtra("roomid", 1).putExtra("roomName", "客厅");
        SmartPowerPlugActivity plug = Robolectric.buildActivity(SmartPowerPlugActivity.class, intent).setup().get();
        TextView amps = plug.findViewById(R.id._power_plug_current_now);
        // Waits for the screen's initial "0.0A" before switching on, so the later "1.5A" is a
        // change that comes from the readings request.
        until(10000, () -> "0.0A".equals(amps.getText().toString()));
        plug.findViewById(R.id.rl_power_plug_electrify).performClick();
        // The gateway must store 12 as the plug's EQUIPMENT_ONOFF once the switch-on command
        // arrives.
        until(10000, () -> gateway.home.devices.get(0x1005).get("EQUIPMENT_ONOFF").getAsInt() == 12);
        // Asks for the plug's live readings. The current and voltage checked below appear only
        // after the reply has been handled on the screen.
        AddFunctionUtils.getPowerPluginfos("message", 0x1005);
        until(10000, () -> "1.5A".equals(amps.getText().toString()));
        assertTrue(((TextView) plug.findViewById(R.id._power_plug_voltage_now)).getText().toString().equals("220V"));
        gateway.stop();
    }

    /** Pairing: the toggle opens the network (0x0C 1), the node the gateway reports is stored, leaving closes it (0x0C 2). */
    @Test
    public void pairNewNode() throws Exception {
        Gateway gateway = home("PN");
        org.robolectric.android.controller.ActivityController<NodeConfigurationActivity> c =
                Robolectric.buildActivity(NodeConfigurationActivity.class).setup();
        // The single toggle click is checked in two steps: the gateway's pairing flag shows the
        // open-network request arrived, then node 0x2001 must be stored in the device table.
        c.get().findViewById(R.id.toggle).performClick();
        until(10000, () -> gateway.home.pairing);
        until(10000, () -> EquipmentDao.getInstance().query(0x2001) != null);
        // Tearing the screen down is the step that leads to the close request. The test then waits
        // for the gateway's pairing flag to clear.
        c.pause().stop().destroy();
        until(10000, () -> !gateway.home.pairing);
        gateway.stop();
    }

    /** Long-press dialog of a light: rename (PID 7), then delete with two presses (PID 2); database follows the replies. */
    @Test
    public void renameAndDeleteDevice() throws Exception {
        Gateway gateway = home("PR");
        EquipmentActivity screen = Robolectric.buildActivity(EquipmentActivity.class).setup().get();
        // Calls the long-press listener directly with a throwaway View instead of pressing a tile,
        // so no room row needs to be laid out.
        new ModifyEquipmentLongClickListener(screen, EquipmentDao.getInstance().query(0x1001)).onClick(new View(screen));
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.device_nick)).setText("主灯");
        edit.findViewById(R.id.set_device_sure).performClick();
        until(10000, () -> "主灯".equals(EquipmentDao.getInstance().query(0x1001).getEQUIPMENT_NAME()));
        // Checked right after the database wait; by then the reply has been stored, so the
        // gateway's record already holds the new name.
        assertTrue("主灯".equals(gateway.home.devices.get(0x1001).get("EQUIPMENT_NAME").getAsString()));
        new ModifyEquipmentLongClickListener(screen, EquipmentDao.getInstance().query(0x1001)).onClick(new View(screen));
        Dialog delete = ShadowDialog.getLatestDialog();
        // The same delete button is pressed twice, as the dialog needs two presses before it
        // deletes.
        delete.findViewById(R.id.set_device_delete).performClick();
        delete.findViewById(R.id.set_device_delete).performClick();
        // Both the gateway's device map and the local table must drop 0x1001.
        until(10000, () -> !gateway.home.devices.containsKey(0x1001) && EquipmentDao.getInstance().query(0x1001) == null);
        gateway.stop();
    }

    /** The device tile under v whose tag is the device with this short MAC (the node grids tag each tile). */
    static View tile(View v, int mac) {
        // Checks the view itself before its children, so the outermost view tagged with the device
        // wins. Any view whose tag is an EquipmentBean with that short MAC matches, and null means
        // none was found.
        if (v.getTag() instanceof ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean
                && ((ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean) v.getTag()).getEQUIPMENT_SHORT_MAC() == mac) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = tile(((ViewGroup) v).getChildAt(i), mac);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The door sensor's dialog from the configured devices (ShowMagnetDialog): an emptied alias is refused and the dialog stays open. */
    @Test
    public void sensorDialogStaysOpenAfterARefusedAlias() throws Exception {
        Gateway gateway = home("PV");
        org.robolectric.android.controller.ActivityController<NodeConfigurationActivity> node =
                Robolectric.buildActivity(NodeConfigurationActivity.class).setup();
        // Switches the node screen to the configured devices, where the door sensor 0x1006 gets
        // its tile.
        node.get().findViewById(R.id.tv_right).performClick();
        View root = node.get().getWindow().getDecorView();
        // Searches from the decor view, so the tile is found wherever its grid sits in the window.
        until(10000, () -> tile(root, 0x1006) != null);
        tile(root, 0x1006).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.device_nick)).setText("");
        dialog.findViewById(R.id.set_device_sure).performClick();
        // Runs the posted main-looper work, so the toast is in place before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("别名不能为空".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        node.pause().stop().destroy();
        gateway.stop();
    }

    /** An IR device (IRID 1) that the gateway learnt in a room, brought in by a new 0x2B round. */
    static void irDevice(Gateway gateway, int type, String name, int room) throws Exception {
        com.google.gson.JsonObject ir = new com.google.gson.JsonObject();
        // IRID is always 1, so a second call in the same test replaces the previous IR device in
        // the gateway's map.
        ir.addProperty("IRID", 1);
        ir.addProperty("IRTYPE", type);
        ir.addProperty("IRNAME", name);
        ir.addProperty("ROOM_ID", room);
        gateway.home.irDevices.put(1, ir);
        SPUtils.put(Smart360Application.instance, "IS_SEND_SUPPORT_VIEW", false); // as on a new sync round
        sync(); // 0x2B again
        // Waits for the row keyed by type and room; for example, type 7 in room 2 for the air
        // conditioner.
        until(10000, () -> IRDevicesDao.getInstance().query(type, room) != null);
    }

    /** Binding the plug to an IR device of its room (SmartPowerPlugBindIrActivity, 0x27 "binding"). */
    @Test
    public void bindPlugToIr() throws Exception {
        Gateway gateway = home("PI");
        // A TV (type 1) in room 1, the plug's room, so the bind list below shows exactly one
        // entry.
        irDevice(gateway, 1, "电视", 1);
        Intent intent = new Intent().putExtra("bindirid", 0).putExtra("mac", 0x1005).putExtra("roomid", 1);
        SmartPowerPlugBindIrActivity bind = Robolectric.buildActivity(SmartPowerPlugBindIrActivity.class, intent).setup().get();
        RecyclerView list = bind.findViewById(R.id.rcy_power_plug_bindlist);
        until(15000, () -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.rl_smartpowerplug_iritem).performClick();
        bind.findViewById(R.id.tv_power_plug_sure).performClick();
        // containsKey is checked first, so get cannot return null while the binding is still on
        // its way.
        until(10000, () -> gateway.home.sockets.containsKey(0x1005) && gateway.home.sockets.get(0x1005).get("IRID").getAsInt() == 1);
        gateway.stop();
    }

    /** Constant climate (PID 40): the sensor's room links to its IR air conditioner (save), then the rule is cancelled. */
    @Test
    public void constantClimateRule() throws Exception {
        Gateway gateway = home("PT");
        irDevice(gateway, 7, "空调", 2);
        // The extra named Scene_Equipment_MAC carries the whole device record of 0x1007, not a
        // bare MAC number.
        Intent intent = new Intent().putExtra("Scene_Equipment_MAC", EquipmentDao.getInstance().query(0x1007));
        IndoorTemAndHumActivity climate = Robolectric.buildActivity(IndoorTemAndHumActivity.class, intent).setup().get();
        TextView tem = climate.findViewById(R.id.indoor_tem);
        // The temperature text is set directly, ℃ sign included; after save the gateway's rule
        // must hold the number 26.
        tem.setText("26℃");
        climate.findViewById(R.id.save).performClick();
        // The rule is keyed by room 2, which holds both the sensor and the air conditioner added
        // above.
        until(10000, () -> gateway.home.airRules.containsKey(2));
        assertTrue(gateway.home.airRules.get(2).get("TEMPERATURE").getAsInt() == 26);
        climate.findViewById(R.id.cancel).performClick();
        // Cancelling must both remove the room-2 rule on the gateway and reset the field to a bare
        // "℃".
        until(10000, () -> !gateway.home.airRules.containsKey(2) && "℃".equals(tem.getText().toString()));
        gateway.stop();
    }

    /** A room's long-press dialog in ModifyRoomActivity: rename (0x2E), then delete (0x2D). */
    @Test
    public void renameAndDeleteRoom() throws Exception {
        Gateway gateway = home("PM");
        android.widget.ListView lv = Robolectric.buildActivity(ModifyRoomActivity.class).setup().get().findViewById(R.id.room_name);
        // Finds room 2's adapter position; the delete below reuses pos, so room 2 must still sit
        // at that row after the rename.
        int pos = 0;
        while (((ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean) lv.getAdapter().getItem(pos)).getROOM_ID() != 2) pos++;
        // Calls the long-press listener directly with a null view; the position is also passed as
        // the row id.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, pos, pos);
        View edit = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        first(edit).setText("主卧");
        button(edit, "确定").performClick();
        // Waits until both the gateway and the local room table hold the new name.
        until(10000, () -> "主卧".equals(gateway.home.rooms.get(2)) && "主卧".equals(RoomDao.getInstance().query(2).getROOM_NAME()));
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, pos, pos);
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
        until(10000, () -> !gateway.home.rooms.containsKey(2) && RoomDao.getInstance().query(2) == null);
        gateway.stop();
    }

    @Test
    public void syncBrowseAndAddRoom() throws Exception {
        Gateway gateway = home("PC");
        EquipmentActivity equipment = Robolectric.buildActivity(EquipmentActivity.class).setup().get();
        RecyclerView rooms = equipment.findViewById(R.id.lv_equipment);
        // Waits on the adapter's item count rather than on drawn children, so only bound data is
        // needed.
        until(15000, () -> rooms.getAdapter() != null && rooms.getAdapter().getItemCount() > 0);

        // the one-gang light's tile (MAC 0x1001, off = 0x08): a tap sends PID 0 COMMAND 0x0C, the gateway switches it
        new ControlOneLightClickListener(EquipmentDao.getInstance().query(0x1001), RoomDao.getInstance().query(1))
                .onClick(new android.widget.ImageView(equipment));
        // After the tap the gateway must store 0x0C as the light's state.
        until(10000, () -> gateway.home.devices.get(0x1001).get("EQUIPMENT_ONOFF").getAsInt() == 0x0C);

        ModifyRoomActivity modify = Robolectric.buildActivity(ModifyRoomActivity.class).setup().get();
        modify.findViewById(R.id.base_title_right_iv).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        assertNotNull(add);
        View root = add.getWindow().getDecorView();
        // first returns the first EditText in depth-first order, which in this dialog is the
        // room-name field.
        first(root).setText("书房");
        button(root, "确定").performClick();
        // Looks the new room up by name, since the test never learns the id it is given.
        until(10000, () -> RoomDao.getInstance().query("书房") != null);
        gateway.stop();
    }

    /** ModifyRoomActivity opened with no rooms yet: the room added through its dialog is listed and can be picked. */
    @Test
    public void firstRoomAddedOnAnEmptyRoomListIsListedAndPicked() throws Exception {
        Gateway gateway = home("PE");
        // Deletes only the local rows through RoomDao; gateway.home.rooms is untouched, so the
        // screen opens on an empty table.
        for (ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean room : RoomDao.getInstance().queryAll()) {
            RoomDao.getInstance().delete(room.getROOM_ID());
        }
        ModifyRoomActivity modify = Robolectric.buildActivity(ModifyRoomActivity.class).setup().get();
        android.widget.ListView lv = modify.findViewById(R.id.room_name);
        modify.findViewById(R.id.base_title_right_iv).performClick();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        first(root).setText("书房");
        button(root, "确定").performClick();
        // The count must be exactly 1, the new room alone, and that row must carry its name.
        until(10000, () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1
                && "书房".equals(((ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean) lv.getAdapter().getItem(0)).getROOM_NAME()));
        // Clicks row 0 with id 0 on a view the adapter makes. The result is read from the
        // "Scene_Room_Name" preference and from the screen finishing.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        assertTrue("书房".equals(SPUtils.getString(Smart360Application.instance, "Scene_Room_Name")) && modify.isFinishing());
        gateway.stop();
    }

    /** A room whose name holds a character that has no pinyin reading (乄) is added and stored like any other. */
    @Test
    public void addRoomNamedWithUnreadCharacter() throws Exception {
        Gateway gateway = home("PU");
        ModifyRoomActivity modify = Robolectric.buildActivity(ModifyRoomActivity.class).setup().get();
        modify.findViewById(R.id.base_title_right_iv).performClick();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        first(root).setText("乄室");
        button(root, "确定").performClick();
        until(10000, () -> RoomDao.getInstance().query("乄室") != null);
        gateway.stop();
    }

    /** The "name/mac" tags of the device tiles under v (EquipmentAdapter tags a tile or its image). */
    static List<String> tiles(View v, List<String> out) {
        // Takes any String tag that contains "/". The MAC is written in decimal, so 0x1002 shows
        // up as "主灯/4098".
        if (v.getTag() instanceof String && ((String) v.getTag()).contains("/")) out.add((String) v.getTag());
        if (v instanceof ViewGroup) {
            // Keeps descending below a match, so nested tagged views are all collected, in
            // depth-first order.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) tiles(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** The search button opens ScreeninghouseholdActivity with the room titles; picking 卧室 marks its tab and moves the list to its row. */
    @Test
    public void filterByRoom() throws Exception {
        Gateway gateway = home("PS");
        EquipmentActivity screen = Robolectric.buildActivity(EquipmentActivity.class).setup().get();
        RecyclerView rooms = screen.findViewById(R.id.lv_equipment);
        RecyclerView tabs = screen.findViewById(R.id.id_recyclerview_tab);
        until(10000, () -> rooms.getChildCount() > 0 && tabs.getChildCount() == 2);
        screen.findViewById(R.id.mSearchButton).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        ScreeninghouseholdActivity chooser = Robolectric.buildActivity(ScreeninghouseholdActivity.class, pick.intent).setup().get();
        button(chooser.getWindow().getDecorView(), "卧室").performClick();
        shadowOf(screen).receiveResult(pick.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // A positive vertical offset shows the list moved away from its top to bring row 1 up.
        assertTrue(rooms.computeVerticalScrollOffset() > 0); // moved down to the row (as far as the list scrolls)
        TextView tab = tabs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_recyclerview_tab_item);
        assertTrue("卧室".equals(tab.getText().toString()) && tab.getCurrentTextColor() == screen.getResources().getColor(R.color.title_blue_light));
        View row = rooms.findViewHolderForAdapterPosition(1).itemView;
        assertTrue("卧室".equals(((TextView) row.findViewById(R.id.room_name)).getText().toString()));
        // The row must hold at least one tile, so the room check in the loop cannot pass on an
        // empty row.
        List<String> shown = tiles(row, new ArrayList<>());
        assertTrue(shown.size() > 0);
        for (String tag : shown) {
            // Parses the decimal MAC after the slash and requires every device tile in this row to
            // belong to room 2.
            assertTrue(tag, EquipmentDao.getInstance().query(Integer.parseInt(tag.split("/")[1])).getROOM_ID() == 2);
        }
        gateway.stop();
    }

    /** HouseHoldActivity: the devices tab lists the synced rooms, the scenes tab shows a synced custom scene. */
    @Test
    public void houseHoldTabs() throws Exception {
        Gateway gateway = home("PH");
        // Copies scene 1 so the new scene keeps all its fields, then gives it id 5 and its own
        // name.
        com.google.gson.JsonObject scene = gateway.home.scenes.get(1).deepCopy();
        scene.addProperty("SCENE_ID", 5);
        scene.addProperty("SCENE_NAME", "观影");
        gateway.home.scenes.put(5, scene);
        SPUtils.put(Smart360Application.instance, "IS_SEND_SUPPORT_VIEW", false); // as on a new sync round
        sync();
        // Five scenes must be stored after this round: the synced ones plus 观影.
        until(10000, () -> SceneDao.getInstance().queryAll().size() == 5);
        HouseHoldActivity house = Robolectric.buildActivity(HouseHoldActivity.class).setup().get();
        RecyclerView rooms = house.findViewById(R.id.lv_equipment);
        // The devices tab must list exactly two rooms.
        until(15000, () -> rooms.getAdapter() != null && rooms.getAdapter().getItemCount() == 2);
        ((ViewGroup) ((ViewGroup) house.findViewById(R.id.tl_5)).getChildAt(0)).getChildAt(1).performClick();
        // The scene grid exists only after the tap above has switched to the second tab, so the
        // test waits for new_scene_gl to appear before reading it.
        until(15000, () -> house.findViewById(R.id.new_scene_gl) != null);
        GridLayout scenes = house.findViewById(R.id.new_scene_gl);
        // The new scene is expected in the grid's first cell.
        assertTrue("观影".equals(((ixmebex.cn.dsns_znjj.view.EquipmentSceneLayout) scenes.getChildAt(0)).getPatterntv().getText().toString()));
        gateway.stop();
    }

    /**
     * The local receivers after real gateway replies: 0x0C opens the network (ShowEquipmentReceiver turns the
     * toggle on), the new node (NodeconfigEquipmentReceiver lists it), a configured two-gang light reports
     * (ShowEquipmentReceiver opens its config dialog, ModifyTextReceiver marks the reported gang), then on the
     * device list its edit dialog marks the gang (ModifyOutTextReceiver) and a rename (PID 7) redraws its row
     * (ModifyRoomEquipmentReceiver).
     */
    @Test
    public void receiversRedraw() throws Exception {
        Gateway gateway = home("PL");
        org.robolectric.android.controller.ActivityController<NodeConfigurationActivity> node =
                Robolectric.buildActivity(NodeConfigurationActivity.class).setup();
        ToggleButton toggle = node.get().findViewById(R.id.toggle);
        GridLayout unconfigured = node.get().findViewById(R.id.node_gl);
        toggle.performClick();
        // Polls the toggle's state through a method reference until it turns on.
        until(10000, toggle::isToggleOn);
        // Waits until the last tile of the unconfigured grid is tagged with the newly paired node
        // 0x2001.
        until(10000, () -> unconfigured.getChildCount() > 0 && unconfigured.getChildAt(unconfigured.getChildCount() - 1)
                .getTag() instanceof ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean
                && ((ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean) unconfigured.getChildAt(unconfigured.getChildCount() - 1)
                .getTag()).getEQUIPMENT_SHORT_MAC() == 0x2001);
        ((SegmentButtonSelected) node.get().findViewById(R.id.sbs_selected)).setLeftSelected(false);
        // Copies door magnet 0x1006 and stores it under the new short MAC 0x1050, so only the MAC
        // differs.
        com.google.gson.JsonObject magnet = gateway.home.devices.get(0x1006).deepCopy(); // a door magnet put on the gateway after the sync
        magnet.addProperty("EQUIPMENT_SHORT_MAC", 0x1050);
        gateway.home.devices.put(0x1050, magnet);
        gateway.alarm(0x1050); // its report opens no dialog, and leaves the next one free to open
        // The alarm report must store the new magnet locally before the light reports below.
        until(10000, () -> MagnetDao.getInstance().query(0x1050) != null);
        // Feeds a two-gang light report for 0x1002 in room 1 through JsonUtils; the first one must
        // open a SetEquipmentConfigDialog.
        JsonUtils.getInstance().controlTwoLight(1, "客厅", "二路灯一,二路灯二", 0x1002, 0x30, 2);
        until(10000, () -> ShadowDialog.getLatestDialog() instanceof SetEquipmentConfigDialog);
        SetEquipmentConfigDialog config = (SetEquipmentConfigDialog) ShadowDialog.getLatestDialog();
        // A second report for the same light with a different state value; with the config dialog
        // open, its second gang's name must turn red.
        JsonUtils.getInstance().controlTwoLight(1, "客厅", "二路灯一,二路灯二", 0x1002, 0x12, 2);
        until(10000, () -> config.getDevice_name_two().getCurrentTextColor() == Color.RED);
        config.dismiss();
        // Closes the dialog and tears down the node screen before the device list is built.
        node.pause().stop().destroy();

        EquipmentActivity screen = Robolectric.buildActivity(EquipmentActivity.class).setup().get();
        RecyclerView rooms = screen.findViewById(R.id.lv_equipment);
        until(10000, () -> rooms.getChildCount() > 0);
        // Opens the edit dialog of 0x1002 directly, as in renameAndDeleteDevice.
        new ModifyEquipmentLongClickListener(screen, EquipmentDao.getInstance().query(0x1002)).onClick(new View(screen));
        SetEquipmentDialog edit = (SetEquipmentDialog) ShadowDialog.getLatestDialog();
        // The same 0x30 report as before, now with the edit dialog open, must turn the first
        // gang's name red.
        JsonUtils.getInstance().controlTwoLight(1, "客厅", "二路灯一,二路灯二", 0x1002, 0x30, 2);
        until(10000, () -> edit.getDevice_name_one().getCurrentTextColor() == Color.RED);
        edit.getDevice_name_one().setText("主灯");
        edit.findViewById(R.id.set_device_sure).performClick();
        // The renamed tile's tag becomes "主灯/4098", because the decimal MAC is joined to the new
        // name.
        until(10000, () -> tiles(rooms, new ArrayList<>()).contains("主灯/" + 0x1002));
        gateway.stop();
    }

    /**
     * Depth-first search for the first EditText under v, in child index order; returns null when
     * there is none.
     */
    static EditText first(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = first(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
