/*
 * Drives whole account and policy-server flows through the real screens under Robolectric. Each
 * test logs in or registers on the login screen, clicks through to the screen under test, then
 * polls with until for the toast, stored row or banner change that a server answer causes. Host
 * setup runs once for the class and a fresh bus is made before each test, so tests share the hosts
 * but not the bus. A screen opened by a click is built from its started intent, because
 * Robolectric only records the start. Every test closes the shared ConnectionManager connection at
 * its end.
 */
package ixmebex.cn.dsns_znjj.account;

import static ixmebex.cn.dsns_znjj.account.Account.started;
import static ixmebex.cn.dsns_znjj.account.Account.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.TestTools;
import ixmebex.cn.dsns_znjj.activity.LoginActivity;
import ixmebex.cn.dsns_znjj.activity.MainActivity;
import ixmebex.cn.dsns_znjj.activity.ModifyPasswordActivity;
import ixmebex.cn.dsns_znjj.activity.RegisterActivity;
import ixmebex.cn.dsns_znjj.activity.SettingActivity;
import ixmebex.cn.dsns_znjj.activity.SplashActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.constants.Constant;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.fragment.HomeFragment;
import ixmebex.cn.dsns_znjj.utils.Commonutils;

import java.io.File;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.http.HttpHosts;

/** Jobs on the account and policy servers: the number's region, the update download, banners per area,
 *  forgot password from the login screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ServerJobsTest {

    @BeforeClass
    public static void hosts() throws Exception {
        Account.hosts();
    }

    @Before
    public void bus() throws Exception {
        Account.freshBus();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Logs in on the login screen; the main screen that it opens. */
    private static MainActivity login(String phone, String password) throws Exception {
        // Fills both fields and clicks login. The click only records a start, so the main screen
        // is built here from the intent that Account.started returns for MainActivity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_username, phone);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.login).performClick();
        return Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup().get();
    }

    /**
     * Searches depth-first from v for the first TextView whose text equals text, and clicks it;
     * buttons are TextViews, so this finds dialog buttons by their label. contentEquals compares
     * against the CharSequence itself, so styled text still matches. The result is performClick's,
     * which is false when the view has no click listener; the parent's loop then goes on to later
     * siblings.
     */
    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v.performClick();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void userNameTapShowsTheNumbersRegion() throws Exception {
        String phone = Account.create("secret8", false); // 139: China Mobile
        MainActivity main = login(phone, "secret8");
        main.findViewById(R.id.main_tab_setting).performClick();
        // Runs the tab switch's posted work before the username view is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView user = main.findViewById(R.id.tv_username);
        assertEquals(phone, user.getText().toString());
        user.performClick();
        // The toast must be one non-space token, a space, then the expected region text.
        // String.valueOf turns a missing toast into "null", which fails the match and keeps the
        // wait going.
        until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches("\\S+ 中国移动"), 10000);
        ConnectionManager.getInstance().closeConnection();
    }

    @Test
    public void updateOfferedAtStartDownloadsFromTheSystemSettings() throws Exception {
        String phone = Account.create("secret9", false);
        Robolectric.buildActivity(SplashActivity.class).setup(); // asks the policy server for an update
        // The policy answer must end up as exactly one stored row; in SettingsJobsTest a stored
        // policy is what makes the update tap offer a download.
        until(() -> Smart360Application.appUpdatePolicyBeanDao.count() == 1, 10000);
        MainActivity main = login(phone, "secret9");
        main.findViewById(R.id.main_tab_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_system_seting_icon).performClick();
        // Built from the intent the settings tile started, because the click only records it.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started(SettingActivity.class)).setup().get();
        settings.findViewById(R.id.config_equipment).performClick();
        // The label is looked up in the whole dialog window, and assertTrue catches a dialog that
        // lacks the button or where the click does nothing.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开启新生活"));
        until(() -> "亲,下载成功了".equals(ShadowToast.getTextOfLatestToast()), 15000);
        // The finished download starts an install screen for result; its data path must name the
        // downloaded file and the file must be non-empty, which proves the bytes were written.
        Intent install = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertTrue(install.getData().getPath().endsWith("dsnsupdate/app.apk"));
        assertTrue(new java.io.File(install.getData().getPath()).length() > 0);
        ConnectionManager.getInstance().closeConnection();
    }

    /** The banner's pages: picture addresses (a cached one is a file path). */
    @SuppressWarnings("unchecked")
    private static List<String> pages(View banner) {
        try {
            // The ArrayList copy keeps a snapshot fixed even if the banner later refills the same
            // list. Any reflection failure is rethrown unchecked, so callers inside until lambdas
            // need no throws clause.
            return new ArrayList<>((List<String>) TestTools.field(banner, "data"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The banner shows the server's three pictures. */
    private static boolean online(View banner) {
        List<String> pages = pages(banner);
        return pages.size() == 3 && pages.stream().allMatch(p -> p.startsWith("http://"));
    }

    @Test
    public void twoAreasGetTheirOwnBanners() throws Exception {
        // the banner pictures that an earlier run cached (unmounted storage: the host's data folder)
        for (File cached : Commonutils.getFiles(Constant.HOME_PICS_CATCH_FILES)) cached.delete();
        String phone = Account.create("secret10", false);
        MainActivity main = login(phone, "secret10");
        View banner = main.findViewById(R.id.home_vp);
        // no location fix here: the home page asks for the banners of its fallback area
        until(() -> banner.getVisibility() == View.VISIBLE && online(banner), 15000);
        // Snapshot of the fallback area's pages; the later checks compare against it.
        List<String> fallback = pages(banner);

        // a fix in another city, as the location client reports one
        AMapLocation fix = new AMapLocation("lbs");
        fix.setErrorCode(0);
        fix.setCity("杭州市");
        HomeFragment home = (HomeFragment) main.getFragmentManager().findFragmentById(R.id.main_content);
        // Calls the fragment's listener directly, in place of the location client.
        home.mLocationListener.onLocationChanged(fix);
        // Waiting for online alone would pass at once on the fallback pages, so the list must also
        // differ from the snapshot.
        until(() -> online(banner) && !pages(banner).equals(fallback), 10000);
        // No page of the new area may appear among the fallback pages; the failing page is given
        // as the message.
        for (String page : pages(banner)) assertTrue(page, !fallback.contains(page));
        ConnectionManager.getInstance().closeConnection();
    }

    @Test
    public void forgotPasswordFromTheLoginScreenChangesIt() throws Exception {
        // Builds an 11-digit number from 137 and the last eight digits of nanoTime, zero-padded.
        // For example, a nanoTime of 12345678901234 gives 78901234 and the number 13778901234, so
        // repeated runs rarely register the same number twice.
        String phone = "137" + String.format("%08d", System.nanoTime() % 100_000_000);
        ConnectionManager.getInstance().closeConnection();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register).performClick();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
        type(reg, R.id.et_username, phone);
        type(reg, R.id.et_password, "oldpw77");
        type(reg, R.id.et_sure_password, "oldpw77");
        reg.findViewById(R.id.get_yzm).performClick();
        until(() -> "短信验证码获取成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Reads the code from the stub host's record of the SMS codes it sent, keyed by phone
        // number.
        type(reg, R.id.et_yzm, HttpHosts.smsCodes.get(phone)); // the SMS the server sent
        reg.findViewById(R.id.register).performClick();
        // The register screen finishing is the sign that registration succeeded.
        until(reg::isFinishing, 15000);

        login.findViewById(R.id.xiugai).performClick();
        ModifyPasswordActivity forgot = Robolectric.buildActivity(ModifyPasswordActivity.class,
                shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
        type(forgot, R.id.user_name, phone);
        int toasts = ShadowToast.shownToastCount(); // the register's own "短信验证码获取成功" may still be the latest
        forgot.findViewById(R.id.get_yzm).performClick();
        // Passes only on a new toast with the success text, not on the one the register step left
        // behind.
        until(() -> ShadowToast.shownToastCount() > toasts && "短信验证码获取成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        type(forgot, R.id.in_put_yzm, HttpHosts.smsCodes.get(phone));
        type(forgot, R.id.new_password, "newpw88");
        forgot.findViewById(R.id.commit).performClick();
        // The commit starts the login screen again; its intent is taken here and used to build the
        // screen below.
        Intent back = started(LoginActivity.class);
        // Runs the posted work so the toast is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("修改成功,请重新登录", ShadowToast.getTextOfLatestToast());

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
        // The rebuilt login screen comes back with the number and the new password already filled
        // in.
        assertEquals(phone, ((EditText) again.findViewById(R.id.et_username)).getText().toString());
        assertEquals("newpw88", ((EditText) again.findViewById(R.id.et_password)).getText().toString());
        again.findViewById(R.id.login).performClick();
        started(MainActivity.class); // the new password logs in
        ConnectionManager.getInstance().closeConnection();
    }
}
