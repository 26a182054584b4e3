package ixmebex.cn.dsns_znjj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** SPUtils keeps values across reads; the account file is what auto-login reads back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedLayerTest {

    @Test
    public void spUtilsRoundTrip() {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals("", SPUtils.getString(c, "username"));
        assertEquals(0, SPUtils.getInt(c, "IRROOMID"));
        assertFalse(SPUtils.getBoolean(c, "AutoLogin"));
        SPUtils.put(c, "username", "13800000000");
        SPUtils.put(c, "IRROOMID", 7);
        SPUtils.put(c, "AutoLogin", true);
        SPUtils.put(c, "IRROOMID", Integer.valueOf(8));
        assertEquals("13800000000", SPUtils.getString(c, "username"));
        assertEquals(8, SPUtils.getInt(c, "IRROOMID"));
        assertTrue(SPUtils.getBoolean(c, "AutoLogin"));
        assertTrue(SPUtils.getMengBoolean(c, "AutoLogin"));
    }

    @Test
    public void accountFileIsWhatAutoLoginReads() {
        Context c = RuntimeEnvironment.getApplication();
        assertNull(Commonutils.getProObject(c));
        Commonutils.saveUserInfo(c, "13800000000", "secret12");
        Properties pro = Commonutils.getProObject(c);
        assertEquals("13800000000", pro.getProperty("username"));
        assertEquals("secret12", pro.getProperty("password"));
    }
}
