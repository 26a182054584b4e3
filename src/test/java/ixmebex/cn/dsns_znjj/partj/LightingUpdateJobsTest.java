package ixmebex.cn.dsns_znjj.partj;

import static ixmebex.cn.dsns_znjj.TestTools.idle;
import static ixmebex.cn.dsns_znjj.TestTools.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ws.sdk.WsSdk;
import com.ws.up.R;
import com.ws.up.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.http.HttpHosts;

/** Part J: the lighting app's update check from its settings page, against the version file on the HTTP stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LightingUpdateJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void updateCheckShowsTheOfferedVersion() throws Exception {
        HttpHosts.start(); // the update file server
        WsSdk.initialize(app, null); // what LaunchActivity does first
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.act_main_pager)).setCurrentItem(3);
        idle(300);
        main.findViewById(R.id.check_update).performClick();
        assertTrue("no update prompt", waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Version1.1.0", ((TextView) prompt.findViewById(R.id.ver_info)).getText().toString());
        assertEquals("Local test build", ((TextView) prompt.findViewById(R.id.update_summary)).getText().toString().trim());
    }
}
