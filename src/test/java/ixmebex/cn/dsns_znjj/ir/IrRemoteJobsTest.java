/*
 * Exercises the IR remote features from end to end: adding a remote by type, brand and scheme
 * match, searching remotes by model, the control screens for air conditioners, TVs, boxes and a
 * projector, saved channels, and deleting a remote. setUp connects the app through HomeLink to a
 * Gateway with its own serial, puts an IR device 0x3001 in room 1, and opens
 * InfraredTypeChoiceActivity so the IR SDK and the type database are ready. The tests then open
 * screens with Robolectric and insert remotes straight into IRDevicesDao through remote(). They
 * check either the JSON bodies the app sends, found by PID through HomeLink.sends, or the
 * Gateway's home state.
 */
package ixmebex.cn.dsns_znjj.ir;

import static ixmebex.cn.dsns_znjj.ir.HomeLink.await;
import static ixmebex.cn.dsns_znjj.ir.HomeLink.sends;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvirio.sdk.ir.model.MatchRemoteControl;
import com.google.gson.JsonObject;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.AirConditionControlActivity;
import ixmebex.cn.dsns_znjj.activity.AirConditionV3Activity;
import ixmebex.cn.dsns_znjj.activity.AndroidInternetSetTopBoxActivity;
import ixmebex.cn.dsns_znjj.activity.AndroidProjectorActivity;
import ixmebex.cn.dsns_znjj.activity.AndroidSetTopBoxActivity;
import ixmebex.cn.dsns_znjj.activity.BrandChoiceActivity;
import ixmebex.cn.dsns_znjj.activity.CommonChannelActivity;
import ixmebex.cn.dsns_znjj.activity.InfraredMatchingActivity;
import ixmebex.cn.dsns_znjj.activity.InfraredRemoteControlRetrievalActivity;
import ixmebex.cn.dsns_znjj.activity.InfraredTypeChoiceActivity;
import ixmebex.cn.dsns_znjj.activity.SmartTvControlActivity;
import ixmebex.cn.dsns_znjj.activity.TvNumberControlActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.bean.brandchoicetypebean.DeviceType;
import ixmebex.cn.dsns_znjj.bean.mybrandbeandb.MyBrands;
import ixmebex.cn.dsns_znjj.bean.mybrandbeandb.MyBrandsDao;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.IRDevicesDao;
import ixmebex.cn.dsns_znjj.dao.irdevicesbeandao.IRDevicesBean;
import ixmebex.cn.dsns_znjj.receiver.AddIrDevicesReceiver;
import ixmebex.cn.dsns_znjj.utils.JsonUtils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.gateway.Gateway;
import stubs.ircloud.IrCloud;

/** The IR remote jobs, against prosody, the gateway stand-in and the IR-code cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IrRemoteJobsTest {
    private Application app;
    private Gateway gw;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowChoreographer.setPaused(true); // frames only when the clock moves: the matching screen's keys blink forever
        IrCloud.start();
        gw = HomeLink.connect("PDIR");
        // Every test starts with IRROOMID 1, the room of the IR device added on the next line. The
        // type test changes it to 2.
        SPUtils.put(app, "IRROOMID", 1);
        HomeLink.device(gw, 0x3001, 16, "红外转发器", 1);
        // The activity is kept in the types field, which the type test uses as the screen that
        // starts the brand list.
        types = Robolectric.buildActivity(InfraredTypeChoiceActivity.class).setup().get(); // initialises the IR SDK
        await(() -> Smart360Application.deviceTypeDao.count() == 5, "types in brandtype.db"); // DVD, fan, bulb hidden
    }

    /**
     * Declared after setUp but assigned there before each test; only the type test reads it.
     */
    private InfraredTypeChoiceActivity types;

    /** the TV brands' list with 长虹 (bid 97) tapped: its matching screen is the next to start. */
    static BrandChoiceActivity tapChanghong(Application app) throws InterruptedException {
        // The brand list is loaded for DeviceType 2, 电视机, and four TV brands are expected.
        Intent intent = new Intent(app, BrandChoiceActivity.class).putExtra("deviceType", new DeviceType(2, "电视机"));
        BrandChoiceActivity brands = Robolectric.buildActivity(BrandChoiceActivity.class, intent).setup().get();
        ListView list = brands.findViewById(R.id.brand_choice_lv);
        await(() -> list.getAdapter().getCount() == 4, "TV brands");
        int changhong = 0;
        while (((MyBrands) list.getAdapter().getItem(changhong)).getBid() != 97) changhong++;
        // The click starts both the matching screen and the cloud match request. The brand
        // activity is returned so callers can read the started intent from it.
        list.getAdapter().getView(changhong, null, list).findViewById(R.id.lv_brand_rl).performClick();
        return brands;
    }

    /**
     * Clicks a cell of the type grid. The grid is not laid out, so a view holder is created and
     * bound at the given position, and the click goes to its icon view.
     */
    private static void tap(RecyclerView grid, int position) {
        RecyclerView.ViewHolder h = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(h, position);
        h.itemView.findViewById(R.id.iv_infrared_type_icon).performClick();
    }

    /**
     * Asserts the class of the intent that from started, then builds and sets up that activity,
     * since Robolectric does not start it.
     */
    private <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Puts the remote in room 1, the room of the IR device from setUp.
     */
    private IRDevicesBean remote(int irid, int type, int ver, int common, int study) {
        return remote(irid, type, ver, common, study, 1);
    }

    /**
     * Builds an IRDevicesBean and inserts it only into the app's database, so the Gateway does not
     * know of it. The name is 遥控 followed by irid, the first argument is irid followed by _r, and
     * common is passed in both the second and the last constructor slots.
     */
    private IRDevicesBean remote(int irid, int type, int ver, int common, int study, int room) {
        IRDevicesBean b = new IRDevicesBean(irid + "_r", common, room, study, 1, "遥控" + irid, type, irid, ver, common);
        IRDevicesDao.getInstance().insert(b);
        return b;
    }

    @Test
    public void typeIsCachedAndASecondOfTheSameTypeIsRefusedThenBrandsAreCached() throws Exception {
        // Room 2 is used so that the duplicate check runs against the TV inserted below in that
        // room.
        SPUtils.put(app, "IRROOMID", 2);
        RecyclerView grid = types.findViewById(R.id.rl_infrared_type);
        assertEquals(5, grid.getAdapter().getItemCount());
        // Type 2 matches the 电视机 cell at position 1, so tapping it must be refused with the toast.
        remote(90, 2, 1, 97, 0, 2); // a TV is already in room 2
        tap(grid, 1); // 电视机
        assertEquals("该房间已添加该类型设备,请勿重复添加", ShadowToast.getTextOfLatestToast());
        // There is no air-conditioner remote in room 2, so tapping position 3 starts the brand
        // screen instead of showing a toast.
        tap(grid, 3); // 空调
        BrandChoiceActivity brands = next(types, BrandChoiceActivity.class);
        ListView list = brands.findViewById(R.id.brand_choice_lv);
        await(() -> list.getAdapter().getCount() == 3, "air-conditioner brands");
        // The three brands of type 7 are stored in myBrandDao as well as listed on screen.
        assertEquals(3, Smart360Application.myBrandDao.queryBuilder().where(MyBrandsDao.Properties.Type.eq(7)).count());
        // unique() returns the single cached brand with bid 1101.
        MyBrands midea = Smart360Application.myBrandDao.queryBuilder().where(MyBrandsDao.Properties.Bid.eq(1101)).unique();
        assertEquals("*美的", midea.getName()); // a common brand, listed under 热门
    }

    @Test
    public void matchingTriesKeysThenAddsTheRemote() throws Exception {
        SPUtils.put(app, "rooms", "1,2");
        Intent[] reply = {null};
        // Registered before the match so that the addirdevices broadcast, sent when the gateway
        // answers the 0x43 add, is captured in reply.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reply[0] = intent;
            }
        }, new IntentFilter("addirdevices"));
        BrandChoiceActivity brands = tapChanghong(app);
        InfraredMatchingActivity match = next(brands, InfraredMatchingActivity.class); // opens while the match request runs
        TextView schemes = match.findViewById(R.id.tv_infrared_match_scheme_index);
        // Only the prefix is awaited, because any scheme count shows that the result reached the
        // screen. The exact counts are checked after each yes.
        await(() -> schemes.getText().toString().startsWith("剩余匹配方案"), "match result (sticky event)");
        assertEquals("power", sends(0x45, () -> match.findViewById(R.id.air_close_open).performClick()).get("IRRCCOMMAND").getAsString()); // power flashes first
        match.findViewById(R.id.tv_infrared_match_yes).performClick(); // 3 schemes -> 2 share that power code
        assertEquals("剩余匹配方案 :  2", schemes.getText().toString());
        assertEquals("vol+", sends(0x45, () -> match.findViewById(R.id.plus_volume).performClick()).get("IRRCCOMMAND").getAsString());
        // After vol+ and a second yes only one scheme is left, so this press of yes sends the 0x43
        // add instead of narrowing the list further.
        JsonObject add = sends(0x43, () -> match.findViewById(R.id.tv_infrared_match_yes).performClick()); // one left: added
        assertEquals("97_2_0", add.get("IRCID").getAsString());
        await(() -> reply[0] != null, "the gateway's 0x43 reply (addirdevices)");
        // The receiver is built and called by hand with the captured intent, because only the room
        // list registers it. It gets an empty RecyclerView.
        new AddIrDevicesReceiver(app, new RecyclerView(app)).onReceive(app, reply[0]); // as the room list registers it
        IRDevicesBean[] stored = {null};
        // The assignment inside the lambda keeps the match for use after the await. The loop polls
        // until the 97_2_0 remote shows up among queryIr(1)'s results.
        await(() -> (stored[0] = IRDevicesDao.getInstance().queryIr(1).stream().filter(d -> "97_2_0".equals(d.getIRCID())).findFirst().orElse(null)) != null,
                "IR device stored from the gateway's reply");
        IRDevicesBean tv = stored[0];
        // COMMON holds brand 97, and the name joins the brand and the type: 长虹 followed by 电视机.
        assertEquals(Integer.valueOf(97), tv.getCOMMON());
        assertEquals("长虹电视机", tv.getIRNAME());
        // The IRID stored in the app is also a key in the Gateway's own home, so the app and the
        // gateway agree on the remote.
        assertTrue(gw.home.irDevices.containsKey(tv.getIRID()));
    }

    @Test
    public void searchByModelPicksTheRemotesOfThatModel() throws Exception {
        // The brand is built in memory and passed in the intent, so no brand list is loaded first.
        MyBrands gree = new MyBrands(1102, "格力", 1, 7);
        InfraredRemoteControlRetrievalActivity search = Robolectric.buildActivity(InfraredRemoteControlRetrievalActivity.class,
                new Intent(app, InfraredRemoteControlRetrievalActivity.class).putExtra("brand", gree)).setup().get();
        ListView list = search.findViewById(R.id.infrared_code_value);
        await(() -> list.getAdapter().getCount() == 3, "remotes of the brand");
        ((EditText) search.findViewById(R.id.find)).setText("b1");
        assertEquals(1, list.getAdapter().getCount());
        // Picked receives the list the search screen posts. It is registered only around the pick
        // so that it sees that post alone.
        Picked picked = new Picked();
        EventBus.getDefault().register(picked);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The subscriber stays registered until the screen has finished.
        await(search::isFinishing, "remote chosen");
        EventBus.getDefault().unregister(picked);
        assertEquals(1, picked.remotes.size());
        assertEquals("RM-B103", ((MatchRemoteControl) picked.remotes.get(0)).getRmodel());
    }

    /**
     * EventBus subscriber for an ArrayList posted on the default bus; a later post replaces the
     * list held by an earlier one. The class and method are public so EventBus can call on().
     */
    public static class Picked {
        java.util.List<?> remotes;

        @org.greenrobot.eventbus.Subscribe
        public void on(java.util.ArrayList<?> remotes) {
            this.remotes = remotes;
        }
    }

    @Test
    public void airConditionerModeTemperatureSentAs0x40() throws Exception {
        // A version 3 remote of brand 1101 opens AirConditionV3Activity, whose IRRCCOMMAND holds
        // the whole state. After hot it reads h_s0_26___p0, and one add_tem changes only the 26 to
        // 27.
        IRDevicesBean midea = remote(91, 7, 3, 1101, 0);
        AirConditionV3Activity v3 = Robolectric.buildActivity(AirConditionV3Activity.class,
                new Intent(app, AirConditionV3Activity.class).putExtra("IRDevicesBean", midea)).setup().get();
        assertEquals("h_s0_26___p0", sends(0x40, () -> v3.findViewById(R.id.hot).performClick()).get("IRRCCOMMAND").getAsString());
        assertEquals("h_s0_27___p0", sends(0x40, () -> v3.findViewById(R.id.add_tem).performClick()).get("IRRCCOMMAND").getAsString());
        // A version 1 remote opens AirConditionControlActivity instead. Only its IRID 92 and IRVER
        // 1 are checked there.
        IRDevicesBean v1 = remote(92, 7, 1, 1102, 0);
        AirConditionControlActivity ac = Robolectric.buildActivity(AirConditionControlActivity.class,
                new Intent(app, AirConditionControlActivity.class).putExtra("IRDevicesBean", v1)).setup().get();
        JsonObject sent = sends(0x40, () -> ac.findViewById(R.id.hot).performClick());
        assertEquals(92, sent.get("IRID").getAsInt());
        assertEquals(1, sent.get("IRVER").getAsInt());
    }

    @Test
    public void airConditionerSwitchedOffAndOnAgainResumesItsModeAndTemperature() throws Exception {
        IRDevicesBean midea = remote(93, 7, 3, 1101, 0);
        AirConditionV3Activity v3 = Robolectric.buildActivity(AirConditionV3Activity.class,
                new Intent(app, AirConditionV3Activity.class).putExtra("IRDevicesBean", midea)).setup().get();
        View power = v3.findViewById(R.id.air_close_open);
        sends(0x40, power::performClick); // on; each press's send is awaited, so the next one reads its own
        sends(0x40, () -> v3.findViewById(R.id.hot).performClick());
        // After power on and hot, one add_tem gives 27, the same as in the previous test.
        assertEquals("h_s0_27___p0", sends(0x40, () -> v3.findViewById(R.id.add_tem).performClick()).get("IRRCCOMMAND").getAsString());
        // Switching off sends off. Switching on again resends h_s0_27___p0 and the display shows
        // 27, so the mode and the temperature were kept across the off state.
        assertEquals("off", sends(0x40, power::performClick).get("IRRCCOMMAND").getAsString());
        assertEquals("h_s0_27___p0", sends(0x40, power::performClick).get("IRRCCOMMAND").getAsString());
        assertEquals("27", ((TextView) v3.findViewById(R.id.int_tem)).getText().toString());
    }

    @Test
    public void tvBoxesAndProjectorSendKeysAndLearnOnLongPress() throws Exception {
        // screens and types are parallel arrays. Each screen gets a remote of the type at the same
        // index, with IRID 100 + i.
        Class<?>[] screens = {SmartTvControlActivity.class, AndroidSetTopBoxActivity.class, AndroidInternetSetTopBoxActivity.class, AndroidProjectorActivity.class};
        int[] types = {2, 1, 10, 5};
        for (int i = 0; i < screens.length; i++) {
            IRDevicesBean b = remote(100 + i, types[i], 1, 0, 0);
            Activity a = Robolectric.buildActivity(screens[i].asSubclass(Activity.class),
                    new Intent(app, screens[i]).putExtra("IRDevicesBean", b)).setup().get();
            // Each of these screens has an ok key that sends PID 0x40 with IRRCCOMMAND ok for its
            // own remote.
            JsonObject key = sends(0x40, () -> a.findViewById(R.id.ok).performClick());
            assertEquals(100 + i, key.get("IRID").getAsInt());
            assertEquals("ok", key.get("IRRCCOMMAND").getAsString());
        }
        IRDevicesBean learned = remote(110, 2, 1, 0, 1); // a learned (DIY) remote
        SmartTvControlActivity tv = Robolectric.buildActivity(SmartTvControlActivity.class,
                new Intent(app, SmartTvControlActivity.class).putExtra("IRDevicesBean", learned)).setup().get();
        // On a learned remote a long press sends 0x44 with IRID 110 and the key's slot in COMMAND.
        JsonObject learn = sends(0x44, () -> tv.findViewById(R.id.ok).performLongClick());
        assertEquals(110, learn.get("IRID").getAsInt());
        assertEquals(learn.get("COMMAND"), sends(0x40, () -> tv.findViewById(R.id.ok).performClick()).get("COMMAND")); // a press sends what the key learned
        java.util.Set<Integer> slots = new java.util.HashSet<>();
        for (int key : new int[] {R.id.ok, R.id.back, R.id.add_volume, R.id.ann_volume}) // OK, back and the channel keys each learn into a slot of their own
            assertTrue(slots.add(sends(0x44, () -> tv.findViewById(key).performLongClick()).get("COMMAND").getAsInt()));
    }

    @Test
    public void numberPadAndSavedChannels() throws Exception {
        IRDevicesBean tv = remote(120, 2, 1, 0, 0);
        // The IR device added in setUp is read back from EquipmentDao and passed as irposition.
        Intent intent = new Intent(app, TvNumberControlActivity.class).putExtra("IRDevicesBean", tv)
                .putExtra("irposition", EquipmentDao.getInstance().query(0x3001));
        TvNumberControlActivity pad = Robolectric.buildActivity(TvNumberControlActivity.class, intent).setup().get();
        assertEquals("ch+", sends(0x40, () -> pad.findViewById(R.id.plus_channel).performClick()).get("IRRCCOMMAND").getAsString());
        // The same intent, with all its extras, is reused for the channel screen by changing only
        // its class.
        intent.setClass(app, CommonChannelActivity.class);
        CommonChannelActivity channels = Robolectric.buildActivity(CommonChannelActivity.class, intent).setup().get();
        GridLayout grid = channels.findViewById(R.id.number_control);
        // The first cell gets a click listener only after the channel list has loaded, so the
        // listener is what is awaited.
        await(() -> grid.getChildAt(0).hasOnClickListeners(), "channel list loaded (PID 41)");
        grid.getChildAt(0).performClick(); // the free cell: add a channel
        android.app.Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.channel)).setText("5");
        ((EditText) edit.findViewById(R.id.name)).setText("新闻");
        // Saving must store 新闻 on the Gateway under remote 120 and channel 5, which the next await
        // checks.
        edit.findViewById(R.id.sure).performClick();
        await(() -> "新闻".equals(gw.home.channels.get(120).get(5)), "channel saved on the gateway");
        // A new CommonChannelActivity loads the list again. Its first cell shows the channel and
        // the name joined by a dot: 5.新闻.
        CommonChannelActivity again = Robolectric.buildActivity(CommonChannelActivity.class, intent).setup().get();
        GridLayout grid2 = again.findViewById(R.id.number_control);
        await(() -> "5.新闻".equals(((TextView) grid2.getChildAt(0).findViewById(R.id.name)).getText().toString()), "channel loaded");
    }

    @Test
    public void deletingTheOpenRemoteOffersToCloseItsScreen() throws Exception {
        // The remote is added through the app's own JSON sender, so the Gateway assigns its IRID
        // and the test does not choose it.
        JsonUtils.getInstance().addIrDevices(0, "0", "98_2_1", 98, "海信电视机", 2, 1, 1, 1, 98);
        JsonObject[] added = {null};
        await(() -> {
            synchronized (gw.home) { // the gateway's thread changes the home under the same lock
                return (added[0] = gw.home.irDevices.values().stream().filter(d -> "98_2_1".equals(d.get("IRCID").getAsString())).findFirst().orElse(null)) != null;
            }
        }, "added on the gateway");
        // The gateway's IRID is used for the local bean, the saved IRDevicesBean key and the open
        // screen, so the deletion below targets the remote on screen.
        int irid = added[0].get("IRID").getAsInt();
        IRDevicesBean b = remote(irid, 2, 1, 98, 0);
        SPUtils.put(app, "IRDevicesBean", irid);
        SmartTvControlActivity tv = Robolectric.buildActivity(SmartTvControlActivity.class,
                new Intent(app, SmartTvControlActivity.class).putExtra("IRDevicesBean", b)).setup().get();
        // Deletes the remote by that IRID through the app. The local row must then go away and the
        // open screen must show its question.
        JsonUtils.getInstance().deleteIrDevices(irid, 0, 1, 2, 0x3001, "98_2_1");
        await(() -> IRDevicesDao.getInstance().query(irid) == null, "IR device removed");
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), "close-screen question");
        // The Gateway no longer holds the remote; this is read after both awaits.
        assertTrue(!gw.home.irDevices.containsKey(irid));
        assertTrue(tv != null);
    }
}
