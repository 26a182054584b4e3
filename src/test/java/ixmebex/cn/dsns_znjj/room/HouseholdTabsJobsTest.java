/*
 * Drives the household screen (EquipmentActivity) against a gateway that the shared helpers of
 * RoomDeviceJobsTest start and sync, then checks the room tab strip. The first test waits for two
 * tabs and reads their labels. For each room it then opens the ScreeninghouseholdActivity chooser
 * for a result and feeds the chooser's result back into the screen by hand. The picked tab must
 * turn highlight blue, and the room list must show that room at the same position. The second test
 * renames room 2 through ModifyRoomActivity's long-press dialog while the household screen stays
 * built, and waits first for the gateway and then for the tab to carry the new name.
 */
package ixmebex.cn.dsns_znjj.room;

import static ixmebex.cn.dsns_znjj.room.RoomDeviceJobsTest.button;
import static ixmebex.cn.dsns_znjj.room.RoomDeviceJobsTest.first;
import static ixmebex.cn.dsns_znjj.room.RoomDeviceJobsTest.home;
import static ixmebex.cn.dsns_znjj.room.RoomDeviceJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.EquipmentActivity;
import ixmebex.cn.dsns_znjj.activity.ModifyRoomActivity;
import ixmebex.cn.dsns_znjj.activity.ScreeninghouseholdActivity;
import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.gateway.Gateway;

/**
 * The household's room tabs when the unconfigured room (id 0, the first row of the gateway's room list)
 * holds no device, so that a real room comes first: each tab shows its room's name and each room can be picked
 * in the room filter.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HouseholdTabsJobsTest {

    /**
     * Reads the label of the tab at an adapter position. findViewHolderForAdapterPosition returns
     * null for a position that is not laid out, so callers wait for the tabs to be drawn first.
     */
    private static TextView tab(RecyclerView tabs, int position) {
        return tabs.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_recyclerview_tab_item);
    }

    /**
     * Picks 卧室 before 客厅, so the second pick runs on a screen that has already handled one chooser
     * result.
     */
    @Test
    public void everyTabShowsItsRoomAndEachRoomIsFiltered() throws Exception {
        // The prefix "PT" plus a time-based suffix becomes the gateway's serial number. home also
        // registers and logs in a new user, and waits until the first sync has filled the rooms
        // and devices tables.
        Gateway gateway = home("PT");
        EquipmentActivity screen = Robolectric.buildActivity(EquipmentActivity.class).setup().get();
        RecyclerView rooms = screen.findViewById(R.id.lv_equipment);
        RecyclerView tabs = screen.findViewById(R.id.id_recyclerview_tab);
        // Waiting on both the room rows and exactly two tabs keeps the label reads below from
        // running before the adapters have bound their rows.
        until(10000, () -> rooms.getChildCount() > 0 && tabs.getChildCount() == 2);
        assertEquals("客厅", tab(tabs, 0).getText().toString());
        assertEquals("卧室", tab(tabs, 1).getText().toString());

        // names and rows are parallel arrays: rows[i] is the adapter position expected for
        // names[i] in both the tab strip and the room list, so 卧室 goes to 1 and 客厅 to 0, matching
        // the labels read just above.
        String[] names = {"卧室", "客厅"};
        int[] rows = {1, 0};
        for (int i = 0; i < names.length; i++) {
            // The search button starts the chooser for a result. Robolectric records that start
            // instead of launching it, so the intent is taken from the shadow and the chooser is
            // built from it.
            screen.findViewById(R.id.mSearchButton).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
            ScreeninghouseholdActivity chooser = Robolectric.buildActivity(ScreeninghouseholdActivity.class, pick.intent).setup().get();
            // Taps the chooser button whose text is the room name. button returns null when
            // nothing matches, so a missing room fails here with a NullPointerException.
            button(chooser.getWindow().getDecorView(), names[i]).performClick();
            // Hands the chooser's result code and intent to the screen as though the chooser had
            // finished, which runs the screen's onActivityResult.
            shadowOf(screen).receiveResult(pick.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
            // Runs the main-looper tasks that handling the result posted, so the tab highlight and
            // list position are settled before they are read.
            shadowOf(Looper.getMainLooper()).idle();
            TextView picked = tab(tabs, rows[i]);
            assertEquals(names[i], picked.getText().toString());
            // The room name is the assertion message, so a failure shows which pick went wrong.
            assertEquals(names[i], screen.getResources().getColor(R.color.title_blue_light), picked.getCurrentTextColor());
            // The room list row at the same position must show the same room, so the tab strip and
            // the list share one ordering.
            assertEquals(names[i], ((TextView) rooms.findViewHolderForAdapterPosition(rows[i]).itemView.findViewById(R.id.room_name)).getText().toString());
        }
        gateway.stop();
    }

    /** A room renamed (0x2E) while the household screen is open: its tab shows the new name. */
    @Test
    public void renamedRoomShowsItsNewNameOnItsTab() throws Exception {
        // Each test starts its own gateway. The serial number differs between runs through the
        // time suffix that home appends.
        Gateway gateway = home("PR");
        EquipmentActivity screen = Robolectric.buildActivity(EquipmentActivity.class).setup().get();
        RecyclerView rooms = screen.findViewById(R.id.lv_equipment);
        RecyclerView tabs = screen.findViewById(R.id.id_recyclerview_tab);
        until(10000, () -> rooms.getChildCount() > 0 && tabs.getChildCount() == 2);
        assertEquals("卧室", tab(tabs, 1).getText().toString());

        // ModifyRoomActivity is built on its own while the household screen stays alive, so the
        // new name has to reach the screen that is already open.
        ListView list = Robolectric.buildActivity(ModifyRoomActivity.class).setup().get().findViewById(R.id.room_name);
        // Scans the adapter rows until it finds room id 2. If room 2 is absent, getItem runs past
        // the end and the test fails there.
        int pos = 0;
        while (((RoomBean) list.getAdapter().getItem(pos)).getROOM_ID() != 2) pos++;
        // Calls the long-press listener directly with a null view; the position is also passed as
        // the row id.
        list.getOnItemLongClickListener().onItemLongClick(list, null, pos, pos);
        View edit = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        first(edit).setText("主卧");
        button(edit, "确定").performClick();
        // Waits first for the gateway to hold the new name for room 2, so the next wait measures
        // only the screen's redraw.
        until(10000, () -> "主卧".equals(gateway.home.rooms.get(2)));
        // The null check covers the time while the tab is being rebound after the rename and has
        // no view holder laid out.
        until(10000, () -> tabs.findViewHolderForAdapterPosition(1) != null && "主卧".equals(tab(tabs, 1).getText().toString()));
        gateway.stop();
    }
}
