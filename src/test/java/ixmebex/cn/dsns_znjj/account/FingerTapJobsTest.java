package ixmebex.cn.dsns_znjj.account;

import static ixmebex.cn.dsns_znjj.account.Account.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import ixmebex.cn.dsns_znjj.Phone;
import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.BrandChoiceActivity;
import ixmebex.cn.dsns_znjj.activity.DetailEquipmentAddActivity;
import ixmebex.cn.dsns_znjj.activity.EquipmentActivity;
import ixmebex.cn.dsns_znjj.activity.GatewayInfosActivity;
import ixmebex.cn.dsns_znjj.activity.GuideActivity;
import ixmebex.cn.dsns_znjj.activity.InfraredMatchingActivity;
import ixmebex.cn.dsns_znjj.activity.InfraredTypeChoiceActivity;
import ixmebex.cn.dsns_znjj.activity.LoginActivity;
import ixmebex.cn.dsns_znjj.activity.MainActivity;
import ixmebex.cn.dsns_znjj.activity.SplashActivity;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.StandIns;
import stubs.gateway.Gateway;
import stubs.ircloud.IrCloud;

/**
 * The screens as a person uses them: from the launcher and the log-in, taps only on views that show a word or an
 * image at a finger's size, to the rooms' edit button, the gateway list's add control and an IR brand row.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FingerTapJobsTest {
    /**
     * A gateway name that differs per run: PS and six zero-padded digits, so nextInt 4217 gives
     * PS004217.
     */
    private static final String GW = "PS" + String.format("%06d", new java.util.Random().nextInt(1000000));
    /**
     * Static, so the first home() call creates the account and later tests in the class log the
     * same phone in again.
     */
    private static String phone;

    @BeforeClass
    public static void hosts() throws Exception {
        StandIns.start(GW);
        IrCloud.start();
        JsonObject ir = new JsonObject(); // the home's IR hub, in room 1
        ir.addProperty("EQUIPMENT_TYPE", 16);
        ir.addProperty("EQUIPMENT_NAME", "红外转发器");
        ir.addProperty("EQUIPMENT_ONOFF", 0);
        ir.addProperty("EQUIPMENT_ONLINEOFFLINE", 1);
        ir.addProperty("ROOM_ID", 1);
        ir.addProperty("EQUIPMENT_SHORT_MAC", 0x3001);
        // The device goes straight into the running gateway's device map before any login, so the
        // gateway's data sync carries it to the app.
        Gateway.running().get(GW).home.devices.put(0x3001, ir);
    }

    /**
     * Runs before every test, so each one starts on a fresh bus.
     */
    @Before
    public void bus() throws Exception {
        Account.freshBus();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Taps v as a finger would: it must be shown, at least 40dp each way, and show a word or an image. */
    private static void tap(View v) {
        assertTrue(v + " shown", v.isShown());
        // 40dp in pixels; at xhdpi the density is 2, so the bound is 80 px each way.
        int finger = (int) (40 * v.getResources().getDisplayMetrics().density);
        assertTrue(v + " is " + v.getWidth() + "x" + v.getHeight(), v.getWidth() >= finger && v.getHeight() >= finger);
        assertTrue(v + " shows a word or an image", showsSomething(v));
        v.performClick();
        // Idling the main looper runs what the click posted before the caller looks for the next
        // screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Recursive: a shown TextView with text, a shown ImageView with a drawable, or a group with
     * any such descendant counts; an empty EditText counts as nothing.
     */
    private static boolean showsSomething(View v) {
        if (!v.isShown()) return false;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) return true;
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (showsSomething(((ViewGroup) v).getChildAt(i))) return true;
        }
        return false;
    }

    /** The shown views under root that read text. */
    private static List<View> withText(View root, String text) {
        List<View> out = new ArrayList<>();
        // The text must match exactly, and a hidden view or one under a hidden parent never counts
        // because isShown checks the parents too.
        if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString())) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(withText(((ViewGroup) root).getChildAt(i), text));
        }
        return out;
    }

    /** The next screen of class cls that the app started, set up as the system would. */
    private static <T extends Activity> T opened(Class<T> cls) throws Exception {
        // Account.started supplies the intent the app used, so the screen sees the same extras it
        // would on a device.
        return Robolectric.buildActivity(cls, Account.started(cls)).setup().get();
    }

    /** From the launcher: the guide, the log-in, then the home screen once the gateway's data has arrived. */
    private static MainActivity home() throws Exception {
        if (phone == null) phone = Account.create("screen1", GW);
        // Starts from the splash screen and works with whatever activity launch returns, which the
        // loop below handles when it is the guide.
        Activity login = new Phone(null).launch(SplashActivity.class, new ArrayDeque<>(), 1000);
        while (login instanceof GuideActivity) { // the first launch's guide, page by page
            tap(login.findViewById(R.id.guide_next));
            // A tap either turns a guide page or starts the login screen; only a started intent
            // ends the loop, by building LoginActivity from it.
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null) login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        }
        ((EditText) login.findViewById(R.id.et_username)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText("screen1");
        tap(login.findViewById(R.id.login));
        MainActivity main = opened(MainActivity.class);
        // Waits for the IR device added in the class setup to reach EquipmentDao, the sign that
        // the gateway's data has synced.
        until(() -> EquipmentDao.getInstance().query(0x3001) != null, 15000);
        return main;
    }

    /** From the home screen's household tile to the rooms, once their add tiles show. */
    private static EquipmentActivity rooms() throws Exception {
        tap(home().findViewById(R.id.smart_home_household));
        EquipmentActivity rooms = opened(EquipmentActivity.class);
        // The add-appliance label shows in the room list once rooms are drawn, so its presence is
        // the ready signal.
        until(() -> !withText(rooms.findViewById(R.id.lv_equipment), "添加家电").isEmpty(), 15000);
        return rooms;
    }

    @Test
    public void roomsEditButtonSwitchesEditModeOnAndOff() throws Exception {
        EquipmentActivity rooms = rooms();
        View list = rooms.findViewById(R.id.lv_equipment);
        TextView edit = rooms.findViewById(R.id.base_title_right_tv);
        // The title's right text toggles between cancel-edit and edit, and the add-appliance
        // labels disappear while editing and come back after.
        tap(edit);
        assertEquals("取消编辑", edit.getText().toString());
        until(() -> withText(list, "添加家电").isEmpty(), 15000);
        tap(edit);
        assertEquals("编辑", edit.getText().toString());
        until(() -> !withText(list, "添加家电").isEmpty(), 15000);
    }

    @Test
    public void gatewayListShowsItsAddControl() throws Exception {
        MainActivity main = home();
        tap(main.findViewById(R.id.main_tab_setting));
        tap(main.findViewById(R.id.rl_smartzhi_icon));
        GatewayInfosActivity gateways = opened(GatewayInfosActivity.class);
        assertEquals("我的网关", ((TextView) gateways.findViewById(R.id.base_title)).getText().toString());
        tap(gateways.findViewById(R.id.iv_frist_into_guide)); // the first visit's guide, gone once tapped
        tap(gateways.findViewById(R.id.iv_add_geteway));
        View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
        // The popup's content has no size until it is laid out, so the test waits for a non-zero
        // height before tap checks its size.
        until(() -> popup.getHeight() > 0, 15000);
        tap(popup.findViewById(R.id.assi_box_add_btn));
        assertNotNull(opened(DetailEquipmentAddActivity.class));
    }

    @Test
    public void irBrandRowIsPickedByAFinger() throws Exception {
        View list = rooms().findViewById(R.id.lv_equipment);
        // The first add-appliance label's parent holds the tap target as its first child.
        View add = ((ViewGroup) withText(list, "添加家电").get(0).getParent()).getChildAt(0); // the room's add tile
        tap(add);
        InfraredTypeChoiceActivity types = opened(InfraredTypeChoiceActivity.class);
        ViewGroup grid = types.findViewById(R.id.rl_infrared_type);
        // The type grid fills after setup, so the first type's icon is tapped only once a child
        // exists.
        until(() -> grid.getChildCount() > 0, 15000);
        tap(grid.getChildAt(0).findViewById(R.id.iv_infrared_type_icon));
        BrandChoiceActivity brands = opened(BrandChoiceActivity.class);
        ListView rows = brands.findViewById(R.id.brand_choice_lv);
        // The brand rows arrive after setup; the first row's layout is tapped once any row exists.
        until(() -> rows.getChildCount() > 0, 15000);
        tap(rows.getChildAt(0).findViewById(R.id.lv_brand_rl));
        Intent match = shadowOf(brands).getNextStartedActivity(); // the matching screen (its keys blink for ever)
        assertEquals(InfraredMatchingActivity.class.getName(), match.getComponent().getClassName());
    }
}
