package ixmebex.cn.dsns_znjj.lighting;

import static ixmebex.cn.dsns_znjj.TestTools.idle;
import static ixmebex.cn.dsns_znjj.TestTools.next;
import static ixmebex.cn.dsns_znjj.TestTools.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ws.up.R;
import com.ws.up.ui.activity.LaunchActivity;
import com.ws.up.ui.activity.MainActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.http.HttpHosts;

/** The lighting app's update check from its settings page, against the version file on the HTTP stand-in;
 *  the prompt's Update opens the update package's address. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LightingUpdateJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void updateCheckShowsTheOfferedVersionAndUpdateOpensItsPackage() throws Exception {
        HttpHosts.start(); // the update file server
        // The launcher intent makes LaunchActivity start MainActivity, which the imported next
        // then returns.
        Robolectric.buildActivity(LaunchActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, LaunchActivity.class)).setup();
        MainActivity main = next(MainActivity.class);
        View settings = ((ViewGroup) main.findViewById(R.id.llBottomTabs)).getChildAt(3);
        // Confirms that tab index 3 is the one labelled 设置 before clicking it.
        assertEquals("设置", ((TextView) settings.findViewById(R.id.tab_text)).getText().toString());
        settings.performClick();
        idle(300);
        main.findViewById(R.id.check_update).performClick();
        // Polls for up to 15 s, because the prompt only appears once the version file has been
        // fetched, and it must be both created and showing.
        assertTrue("no update prompt", waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 15000));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The version and summary are the text the server's version file supplies.
        assertEquals("Version1.1.0", ((TextView) prompt.findViewById(R.id.ver_info)).getText().toString());
        assertEquals("Local test build", ((TextView) prompt.findViewById(R.id.update_summary)).getText().toString().trim());

        // Update: the system's view of the package's address, which the stand-in serves
        Button update = prompt.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Update", update.getText().toString());
        // Update hands the package's address to the system instead of downloading it in the app,
        // so the next started activity is a VIEW intent.
        update.performClick();
        idle(200);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertNotNull("Update started nothing", view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The address is built from the server's port and the /files/app.apk path.
        assertEquals("http://127.0.0.1:" + HttpHosts.PORT + "/files/app.apk", view.getDataString());
        // Opens a real connection to that address, which shows the server actually serves the
        // package named in the intent.
        HttpURLConnection get = (HttpURLConnection) new URL(view.getDataString()).openConnection();
        assertEquals(200, get.getResponseCode());
        assertTrue(get.getInputStream().readAllBytes().length > 0);
    }
}
