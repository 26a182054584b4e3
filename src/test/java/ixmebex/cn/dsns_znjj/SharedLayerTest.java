/*
 * Checks the shared layer that the home app's screens rely on: typed preferences with their
 * defaults, the auto-login fallback seen from the launcher, and the room table's insert, query,
 * update and delete.
 */
package ixmebex.cn.dsns_znjj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import ixmebex.cn.dsns_znjj.activity.LoginActivity;
import ixmebex.cn.dsns_znjj.activity.SplashActivity;
import ixmebex.cn.dsns_znjj.dao.RoomDao;
import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import java.util.ArrayDeque;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the home app's shared layer that its jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class SharedLayerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesKeepEachTypeAndDefaultWhenMissing() {
        SPUtils.put(context, "username", "13800000000");
        SPUtils.put(context, "AutoLogin", true);
        SPUtils.put(context, "count", 7);
        assertEquals("13800000000", SPUtils.getString(context, "username"));
        assertTrue(SPUtils.getBoolean(context, "AutoLogin"));
        assertEquals(7, SPUtils.getInt(context, "count"));
        // A key never written reads as false.
        assertFalse(SPUtils.getBoolean(context, "is_frist_inst"));
    }

    @Test
    public void autoLoginWithAnEmptiedPasswordFallsBackToLogin() throws Exception {
        // Nothing is saved yet, so there is no user object.
        assertNull(Commonutils.getProObject(context));
        SPUtils.put(context, "is_frist_inst", true);
        SPUtils.put(context, "AutoLogin", true);
        // An empty password is saved with auto-login on.
        Commonutils.saveUserInfo(context, "13800000000", "");
        assertEquals("13800000000", Commonutils.getProObject(context).getProperty("username"));
        Phone phone = new Phone(null);
        // No taps are given, so only screens the app starts by itself are followed, each waited on
        // for up to 15 s.
        phone.launch(SplashActivity.class, new ArrayDeque<>(), 15000);
        assertEquals(LoginActivity.class, phone.screens.get(phone.screens.size() - 1).getClass());
        assertEquals(SplashActivity.class, phone.screens.get(0).getClass());
        // Falling back to login also turned auto-login off.
        assertFalse(SPUtils.getBoolean(context, "AutoLogin"));
    }

    @Test
    public void roomsAreStoredAndFoundByIdAndName() {
        RoomDao rooms = RoomDao.getInstance();
        rooms.insert(new RoomBean(5, "客厅"));
        rooms.insert(new RoomBean(6, "卧室"));
        assertEquals("客厅", rooms.query(5).getROOM_NAME());
        assertEquals(Integer.valueOf(6), rooms.query("卧室").getROOM_ID());
        rooms.update(new RoomBean(5, "书房"));
        rooms.delete(6);
        // After the update and the delete, room 5 is the only room, under its new name.
        assertEquals(Arrays.asList("书房"), Arrays.asList(rooms.queryAll().get(0).getROOM_NAME()));
        assertEquals(1, rooms.queryAll().size());
    }
}
