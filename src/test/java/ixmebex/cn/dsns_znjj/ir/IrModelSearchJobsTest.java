/*
 * Checks that choosing a remote by model on the search screen narrows the matching screen to that
 * one remote, and that the key test and the add request then both use it. The test reaches the 长虹
 * matching screen through IrRemoteJobsTest.tapChanghong, opens the model search from the title
 * bar, filters by C199 and confirms the dialog. After the search screen finishes, the matching
 * activity, which is still open, shows 1 scheme instead of 3. The 0x45 and 0x43 bodies sent after
 * that are checked for that remote's code and id.
 */
package ixmebex.cn.dsns_znjj.ir;

import static ixmebex.cn.dsns_znjj.ir.HomeLink.await;
import static ixmebex.cn.dsns_znjj.ir.HomeLink.sends;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.BrandChoiceActivity;
import ixmebex.cn.dsns_znjj.activity.InfraredMatchingActivity;
import ixmebex.cn.dsns_znjj.activity.InfraredRemoteControlRetrievalActivity;
import ixmebex.cn.dsns_znjj.activity.InfraredTypeChoiceActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import stubs.gateway.Gateway;
import stubs.ircloud.IrCloud;

/** On the matching screen, a remote picked by its model is the one whose keys are tested and that is added. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IrModelSearchJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void remotePickedByModelIsTestedAndAdded() throws Exception {
        ShadowChoreographer.setPaused(true); // frames only when the clock moves: the matching screen's keys blink forever
        IrCloud.start();
        Gateway gw = HomeLink.connect("PDMS");
        // IRROOMID 1 matches the room of the IR device put on the gateway on the next line.
        SPUtils.put(app, "IRROOMID", 1);
        HomeLink.device(gw, 0x3001, 16, "红外转发器", 1);
        // The activity is built only for its side effects; the returned controller is not kept.
        Robolectric.buildActivity(InfraredTypeChoiceActivity.class).setup(); // initialises the IR SDK
        await(() -> Smart360Application.deviceTypeDao.count() == 5, "types in brandtype.db");

        // the TV brands, then 长虹: its matching screen with three schemes
        BrandChoiceActivity brands = IrRemoteJobsTest.tapChanghong(app);
        // tapChanghong only clicks the brand, so the matching screen is built here from the intent
        // the brand screen started.
        Intent toMatch = shadowOf(brands).getNextStartedActivity();
        InfraredMatchingActivity match = Robolectric.buildActivity(InfraredMatchingActivity.class, toMatch).setup().get();
        TextView schemes = match.findViewById(R.id.tv_infrared_match_scheme_index);
        await(() -> "剩余匹配方案 :  3".equals(schemes.getText().toString()), "match result");

        // search by model: RM-C199 (the third scheme)
        match.findViewById(R.id.base_title_right_iv).performClick();
        Intent toSearch = shadowOf(match).getNextStartedActivity();
        InfraredRemoteControlRetrievalActivity search = Robolectric.buildActivity(InfraredRemoteControlRetrievalActivity.class, toSearch).setup().get();
        ListView models = search.findViewById(R.id.infrared_code_value);
        // Three models of the brand must be loaded before the filter is typed, otherwise the count
        // after filtering would mean nothing.
        await(() -> models.getAdapter().getCount() == 3, "remotes of the brand");
        ((EditText) search.findViewById(R.id.find)).setText("C199");
        // The count is checked at once with no await, so typing into the find field filters the
        // adapter straight away.
        assertEquals(1, models.getAdapter().getCount());
        // performItemClick needs a view. The list is not laid out, so a view built by the adapter
        // for position 0 is used.
        models.performItemClick(models.getAdapter().getView(0, null, models), 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the dialog finishes the search screen. The scheme counter is read only after
        // that.
        await(search::isFinishing, "remote chosen");
        assertEquals("剩余匹配方案 :  1", schemes.getText().toString());

        // its power key is tested with its own code, and "yes" adds it
        JsonObject test = sends(0x45, () -> match.findViewById(R.id.air_close_open).performClick());
        assertEquals("power", test.get("IRRCCOMMAND").getAsString());
        // The IRSRC itself is the assertion message. The expected prefix formats 97 and 2 * 16 + 2
        // = 34 as four hex digits each, so IRSRC must start with ffff, 0061, 0022, i.e.
        // ffff00610022.
        assertTrue(test.get("IRSRC").getAsString(), test.get("IRSRC").getAsString().startsWith(String.format("ffff%04x%04x", 97, 2 * 16 + 2)));
        JsonObject add = sends(0x43, () -> match.findViewById(R.id.tv_infrared_match_yes).performClick());
        // The add carries IRCID 97_2_2, not the 97_2_0 that the full three-scheme match in
        // IrRemoteJobsTest adds, which shows the picked model is the one added.
        assertEquals("97_2_2", add.get("IRCID").getAsString());
        // The test's Gateway is stopped only after both bodies have been checked.
        gw.stop();
    }
}
