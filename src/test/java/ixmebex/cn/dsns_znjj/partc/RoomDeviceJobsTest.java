package ixmebex.cn.dsns_znjj.partc;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.EquipmentActivity;
import ixmebex.cn.dsns_znjj.activity.ModifyRoomActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.RoomDao;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.interf.ControlOneLightClickListener;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import java.time.Duration;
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
        System.setProperty("dsns.hosts", "127.0.0.1");
    }

    static void until(long ms, Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!cond.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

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

    @Test
    public void syncBrowseAndAddRoom() throws Exception {
        String sn = "PC" + (System.currentTimeMillis() % 100000);
        Gateway gateway = Gateway.start(sn);
        String user = "1391" + (System.nanoTime() % 10000000L);
        ConnectionManager cm = ConnectionManager.getInstance();
        cm.closeConnection();
        cm.connect();
        cm.register(user, "secret12");
        cm.closeConnection();
        cm.login(user, "secret12");
        SPUtils.put(Smart360Application.instance, "username", user);
        String jid = cm.getUserJid(sn);
        cm.addUser(sn, "Home-Hall");
        until(15000, () -> ConnectionManager.friendStatus(jid));
        SPUtils.put(Smart360Application.instance, "gateawy_sel_jid", jid);
        AddFunctionUtils.sendMessage(false); // 0x2B
        until(15000, () -> !RoomDao.getInstance().queryAll().isEmpty() && !EquipmentDao.getInstance().queryAll().isEmpty());

        EquipmentActivity equipment = Robolectric.buildActivity(EquipmentActivity.class).setup().get();
        RecyclerView rooms = equipment.findViewById(R.id.lv_equipment);
        until(5000, () -> rooms.getAdapter() != null && rooms.getAdapter().getItemCount() > 0);

        // the one-gang light's tile (MAC 0x1001, off = 0x08): a tap sends PID 0 COMMAND 0x0C, the gateway switches it
        new ControlOneLightClickListener(EquipmentDao.getInstance().query(0x1001), RoomDao.getInstance().query(1))
                .onClick(new android.widget.ImageView(equipment));
        until(10000, () -> gateway.home.devices.get(0x1001).get("EQUIPMENT_ONOFF").getAsInt() == 0x0C);

        ModifyRoomActivity modify = Robolectric.buildActivity(ModifyRoomActivity.class).setup().get();
        modify.findViewById(R.id.base_title_right_iv).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        assertNotNull(add);
        View root = add.getWindow().getDecorView();
        first(root).setText("书房");
        button(root, "确定").performClick();
        until(10000, () -> RoomDao.getInstance().query("书房") != null);
        gateway.stop();
    }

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
