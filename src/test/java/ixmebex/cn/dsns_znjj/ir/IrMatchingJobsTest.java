/*
 * Walks the real screens from remote type to brand to matching, and checks that the IR cloud's
 * match result is shown even when it arrives before InfraredMatchingActivity is built. The click
 * on 长虹 starts the cloud request. The test waits until EventBus holds a sticky
 * MatchRemoteControlResult, and only then builds the matching activity from the started intent.
 * The scheme counter and a 0x45 send of the power key show that the screen used that early result.
 */
package ixmebex.cn.dsns_znjj.ir;

import static ixmebex.cn.dsns_znjj.ir.HomeLink.await;
import static ixmebex.cn.dsns_znjj.ir.HomeLink.sends;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvirio.sdk.ir.model.MatchRemoteControlResult;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.BrandChoiceActivity;
import ixmebex.cn.dsns_znjj.activity.InfraredMatchingActivity;
import ixmebex.cn.dsns_znjj.activity.InfraredTypeChoiceActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.bean.mybrandbeandb.MyBrands;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import stubs.ircloud.IrCloud;

/** IR matching: the brand's schemes reach the matching screen even when the IR cloud answers before it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IrMatchingJobsTest {

    /**
     * Takes the intent the previous activity started, asserts that it targets cls, then builds and
     * sets up that activity. Robolectric does not launch started activities by itself, so each
     * screen change goes through here.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void schemesThatArriveFirstAreShownAndTheFirstKeyIsTried() throws Exception {
        ShadowChoreographer.setPaused(true); // frames only when the clock moves: the matching screen's keys blink forever
        IrCloud.start();
        HomeLink.connect("PDIM");
        InfraredTypeChoiceActivity types = Robolectric.buildActivity(InfraredTypeChoiceActivity.class).setup().get();
        await(() -> Smart360Application.deviceTypeDao.count() == 5, "remote types");
        RecyclerView grid = types.findViewById(R.id.rl_infrared_type);
        // The grid is not laid out in the test, so a view holder of view type 0 is created and
        // bound by hand at position 1.
        RecyclerView.ViewHolder tv = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(tv, 1); // 电视机
        tv.itemView.findViewById(R.id.iv_infrared_type_icon).performClick();
        BrandChoiceActivity brands = next(types, BrandChoiceActivity.class);
        ListView list = brands.findViewById(R.id.brand_choice_lv);
        await(() -> list.getAdapter().getCount() == 4, "TV brands");
        int changhong = 0;
        while (((MyBrands) list.getAdapter().getItem(changhong)).getBid() != 97) changhong++;
        list.getAdapter().getView(changhong, null, list).findViewById(R.id.lv_brand_rl).performClick();
        // Waiting here, before next() builds the screen, makes the result arrive first. The
        // activity can then get it only as the sticky event, not as a live post.
        await(() -> EventBus.getDefault().getStickyEvent(MatchRemoteControlResult.class) != null, "the cloud's schemes, before the screen opens");

        InfraredMatchingActivity match = next(brands, InfraredMatchingActivity.class);
        TextView schemes = match.findViewById(R.id.tv_infrared_match_scheme_index);
        // The expected text has two spaces after the colon.
        await(() -> "剩余匹配方案 :  3".equals(schemes.getText().toString()), "three schemes shown");
        // Power is the first key tried on the matching screen; it is sent as PID 0x45 with
        // IRRCCOMMAND power.
        assertEquals("power", sends(0x45, () -> match.findViewById(R.id.air_close_open).performClick()).get("IRRCCOMMAND").getAsString());
    }
}
