/*
 * Drives the door-lock screens of a logged-in app against a Gateway that holds two locks: the
 * home's lock at HALL and a deep copy of it moved to BEDROOM in room 2. Each test reaches the lock
 * screen through lockHome, which waits until the ViewPager has a page for each lock. It then walks
 * a settings, unlock or key screen through TestTools.next and checks the outcome both on screen
 * and in gw.home. Helpers find a page or list row by its visible text rather than by position,
 * because the tests do not assume which lock comes first. Several waits exist only to let a click
 * debounce pass between two taps.
 */
package ixmebex.cn.dsns_znjj.security;

import static ixmebex.cn.dsns_znjj.ir.HomeLink.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.TestTools;
import ixmebex.cn.dsns_znjj.activity.AddNewOpenKeyActivity;
import ixmebex.cn.dsns_znjj.activity.FingerprintLockActivity;
import ixmebex.cn.dsns_znjj.activity.KeyManagerActivity;
import ixmebex.cn.dsns_znjj.activity.LockMsgSettingActivity;
import ixmebex.cn.dsns_znjj.activity.MainActivity;
import ixmebex.cn.dsns_znjj.activity.ModifyLockKeyActivity;
import ixmebex.cn.dsns_znjj.activity.OpenDoorNotesActivity;
import ixmebex.cn.dsns_znjj.activity.RemoteOpenDoorActivity;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.ir.HomeLink;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.gateway.Gateway;

/** Door lock: two locks from the home tab, each with its own status, records and keys on the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DoorLockJobsTest {
    /**
     * Short MACs of the two locks. HALL must be a device the started gateway already has, since
     * setUp copies gw.home.devices.get(HALL) to build BEDROOM.
     */
    private static final int HALL = 0x1008, BEDROOM = 0x100B;
    /**
     * Static, so it counts setUp calls across the tests of this class and gives each gateway a new
     * name; the third test, for example, starts "PFL" + HomeLink.RUN + 3.
     */
    private static int run;
    private Gateway gw;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestTools.freshBus();
        gw = Gateway.start("PFL" + HomeLink.RUN + (++run));
        JsonObject second = gw.home.devices.get(HALL).deepCopy(); // a second lock, in the bedroom
        // deepCopy leaves the hall lock's JsonObject untouched, so overwriting the MAC and room on
        // the copy gives a second lock that differs only in its address and room.
        second.addProperty("EQUIPMENT_SHORT_MAC", BEDROOM);
        second.addProperty("ROOM_ID", 2);
        gw.home.devices.put(BEDROOM, second);
        // Logs in only after both devices are in gw.home, so the sync awaited next can deliver the
        // bedroom lock too.
        main = TestTools.login(gw.sn);
        // lockHome later expects two pages, so the tests must not open the lock screen before both
        // locks are in the local EquipmentDao.
        await(() -> EquipmentDao.getInstance().query(HALL) != null && EquipmentDao.getInstance().query(BEDROOM) != null, "both locks synced");
    }

    @After
    public void tearDown() {
        // Stops this test's gateway before the next setUp starts one under a new name.
        gw.stop();
    }

    /** Taps the home tab's door-lock tile; the lock screen once both locks have answered. */
    private FingerprintLockActivity lockHome() throws InterruptedException {
        main.findViewById(R.id.smart_home_door).performClick();
        FingerprintLockActivity lock = TestTools.next(FingerprintLockActivity.class);
        ViewPager pages = lock.findViewById(R.id.vp_lock_datas);
        // The page count can lag behind the activity start; waiting for 2 lets callers look up
        // either lock.
        await(() -> pages.getAdapter().getCount() == 2, "both locks' status");
        return lock;
    }

    /** The lock-state text of the page whose location names room; null while none does. */
    private static String state(FingerprintLockActivity lock, String room) {
        ViewPager pages = lock.findViewById(R.id.vp_lock_datas);
        // Searches the pager's child views rather than its adapter. A page matches only when its
        // location text equals the "门锁位置: " prefix followed by room.
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            if (("门锁位置: " + room).contentEquals(((TextView) page.findViewById(R.id.tv_lock_location)).getText()))
                return ((TextView) page.findViewById(R.id.tv_lock_state)).getText().toString();
        }
        // Returning null keeps an await condition polling until the page is laid out.
        return null;
    }

    private static void awaitToast(String text) throws InterruptedException {
        await(() -> ShadowToast.showedToast(text), "toast " + text); // among those shown: screens still open may toast after it
    }

    /**
     * Opens the remote-unlock screen, types password into its dialog and waits for answer as a
     * toast. It then finishes the door screen, so the caller's lock screen is on top again and the
     * helper can run twice in a row.
     */
    private void unlock(FingerprintLockActivity lock, String password, String answer) throws InterruptedException {
        lock.findViewById(R.id.iv_opendoor).performClick();
        RemoteOpenDoorActivity door = TestTools.next(RemoteOpenDoorActivity.class);
        door.findViewById(R.id.password_opendoor).performClick();
        // The dialog is taken as the latest one shown, so the click just above must have opened
        // it.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_opendoor_password)).setText(password);
        d.findViewById(R.id.positiveButton).performClick();
        awaitToast(answer);
        door.finish();
    }

    @Test
    public void eachLockShowsItsOwnModeAndRecords() throws Exception {
        FingerprintLockActivity lock = lockHome();
        await(() -> "门锁状态: 正常模式".equals(state(lock, "客厅")) && "门锁状态: 正常模式".equals(state(lock, "卧室")), "both in normal mode");
        lock.findViewById(R.id.iv_lockmsgset).performClick(); // settings of the lock on the first page
        LockMsgSettingActivity settings = TestTools.next(LockMsgSettingActivity.class);
        settings.findViewById(R.id.tb_lock_door_set_safe_mode).performClick();
        awaitToast("设置成功");
        // The settings screen gets the first page's lock as its lockmac extra, which decides the
        // rooms. A lockmac of HALL gives first = 客厅 and other = 卧室; any other value gives the
        // reverse.
        boolean hall = settings.getIntent().getIntExtra("lockmac", 0) == HALL;
        String first = hall ? "客厅" : "卧室", other = hall ? "卧室" : "客厅";

        // The condition is already true, so the call is here only for the time it takes, as its
        // message says: the next tap on the door tile must not fall within the debounce.
        HomeLink.await(() -> true, "the click debounce to pass");
        // Reopened so the pages show the mode that was just set; only the switched lock should
        // read safe mode.
        FingerprintLockActivity again = lockHome();
        await(() -> "门锁状态: 安全模式".equals(state(again, first)) && "门锁状态: 正常模式".equals(state(again, other)), "one lock in safe mode");

        // A wrong password first, then the right one. The record check below expects one row, so
        // only the successful unlock may be listed.
        unlock(again, "87654321", "开锁失败");
        unlock(again, "12345678", "开锁成功");
        again.findViewById(R.id.iv_opendoornotes).performClick();
        OpenDoorNotesActivity notes = TestTools.next(OpenDoorNotesActivity.class);
        ListView rows = notes.findViewById(R.id.lv_open_door_notes);
        await(() -> rows.getAdapter().getCount() == 1, "the unlock record");
        // getView with a null convertView builds a new row, so its texts can be read even if the
        // list has not laid it out.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("用户名: APP", ((TextView) row.findViewById(R.id.tv_open_door_username)).getText().toString());
        assertEquals("ID : 103", ((TextView) row.findViewById(R.id.tv_open_door_id)).getText().toString());
    }

    /**
     * Index of the key row whose name text matches name exactly, such as "APP (ID: 103)". It
     * returns -1 when there is none, which the deletion check relies on.
     */
    private static int row(ListView keys, String name) {
        for (int i = 0; i < keys.getAdapter().getCount(); i++) {
            View v = keys.getAdapter().getView(i, null, keys);
            if (((TextView) v.findViewById(R.id.lock_psd_infos_name)).getText().toString().equals(name)) return i;
        }
        return -1;
    }

    /** Taps a key's row; the dialog's delete or modify entry. */
    private static void keyAction(ListView keys, String name, int action) {
        int i = row(keys, name);
        // Passes the index as both position and id. The tap must open the alert dialog that the
        // next line reads.
        keys.performItemClick(keys.getAdapter().getView(i, null, keys), i, i);
        // action is the view id of an entry in the latest AlertDialog, such as R.id.delete_psd or
        // R.id.tv_modify_psd.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(action).performClick();
    }

    private void addKey(KeyManagerActivity manager, String name, String id, String password) throws InterruptedException {
        // Lets the debounce pass, so a second addKey straight after the first still opens the add
        // screen.
        HomeLink.await(() -> true, "the click debounce to pass");
        manager.findViewById(R.id.tv_add_new_key).performClick();
        AddNewOpenKeyActivity add = TestTools.next(AddNewOpenKeyActivity.class);
        ((EditText) add.findViewById(R.id.et_lock_key_id)).setText(id);
        ((EditText) add.findViewById(R.id.et_lock_key_username)).setText(name);
        ((EditText) add.findViewById(R.id.et_lock_key_psd)).setText(password);
        ((EditText) add.findViewById(R.id.et_lock_key_psd_agin)).setText(password);
        // The password goes into both the entry field and the repeat field with the same value, so
        // the two agree.
        add.findViewById(R.id.btn_save_lock_key).performClick();
        // The add screen finishing counts as the save going through; the caller checks the key
        // list itself.
        await(add::isFinishing, "key " + name + " added");
    }

    @Test
    public void keysAreAddedRenamedDeletedAndTheAdminPasswordChanges() throws Exception {
        FingerprintLockActivity lock = lockHome();
        lock.findViewById(R.id.iv_keymanager).performClick();
        KeyManagerActivity manager = TestTools.next(KeyManagerActivity.class);
        // The MAC of the lock whose keys are managed, used at the end to pick the other lock.
        int mac = manager.getIntent().getIntExtra("lockmac", 0);
        ListView keys = manager.findViewById(R.id.iv_keys);
        // Each lock starts with only its APP key, ID 103.
        await(() -> keys.getAdapter().getCount() == 1 && row(keys, "APP (ID: 103)") == 0, "the lock's APP key (所有)");

        addKey(manager, "小明", "1", "13572468");
        addKey(manager, "小红", "2", "24681357");
        await(() -> keys.getAdapter().getCount() == 3, "three keys");

        // Opens the modify screen for key 1 and changes only its name. The same
        // ModifyLockKeyActivity is used again below for the admin password.
        keyAction(keys, "小明 (ID: 1)", R.id.tv_modify_psd);
        ModifyLockKeyActivity rename = TestTools.next(ModifyLockKeyActivity.class);
        ((EditText) rename.findViewById(R.id.et_lock_new_key_username)).setText("大明");
        rename.findViewById(R.id.btn_modif_lock_key).performClick();
        await(() -> row(keys, "大明 (ID: 1)") >= 0, "key 1 renamed");
        assertEquals("13572468", gw.home.lock(mac).keys.get(1).get("LOCKPWD").getAsString()); // it keeps its password

        keyAction(keys, "小红 (ID: 2)", R.id.delete_psd);
        // Both the count of 2 and the missing name must hold, so the wait ends only once key 2 is
        // gone from the list.
        await(() -> keys.getAdapter().getCount() == 2 && row(keys, "小红 (ID: 2)") < 0, "key 2 deleted");

        keyAction(keys, "APP (ID: 103)", R.id.tv_modify_psd);
        ModifyLockKeyActivity admin = TestTools.next(ModifyLockKeyActivity.class);
        ((EditText) admin.findViewById(R.id.et_lock_key_old_psd)).setText("12345678");
        ((EditText) admin.findViewById(R.id.et_lock_key_new_psd)).setText("11223344");
        ((EditText) admin.findViewById(R.id.et_lock_key_new_psd_agin)).setText("11223344");
        ShadowToast.reset(); // the rename and the delete said 修改成功 too
        admin.findViewById(R.id.btn_modif_lock_key).performClick();
        awaitToast("修改成功");
        // lock is the first lock screen, still open beneath the key manager. The new admin
        // password must now unlock that same lock.
        unlock(lock, "11223344", "开锁成功");
        assertTrue(gw.home.lock(mac == HALL ? BEDROOM : HALL).keys.keySet().equals(java.util.Collections.singleton(103))); // the other lock's own keys
    }
}
