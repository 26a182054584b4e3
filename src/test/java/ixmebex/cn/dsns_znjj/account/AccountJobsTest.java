/*
 * Drives the account screens under Robolectric against the hosts that Account.hosts starts once
 * for the class: auto-login from the splash screen, login with a wrong and then a right password,
 * registration by SMS code, and a password change. Account.freshBus runs before every test. Each
 * test builds activities, types into their fields and clicks, then waits with until for the
 * toasts, finished screens or DAO contents that each step should produce. Steps share state
 * through SPUtils preferences, the EquipmentDao and ConnectionManager singletons, and the
 * HttpHosts maps of SMS codes and passwords.
 */
package ixmebex.cn.dsns_znjj.account;

import static ixmebex.cn.dsns_znjj.account.Account.started;
import static ixmebex.cn.dsns_znjj.account.Account.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.LoginActivity;
import ixmebex.cn.dsns_znjj.activity.MainActivity;
import ixmebex.cn.dsns_znjj.activity.ModifyPasswordActivity;
import ixmebex.cn.dsns_znjj.activity.RegisterActivity;
import ixmebex.cn.dsns_znjj.activity.SplashActivity;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.SqliteDao;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.fragment.HomeFragment;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.http.HttpHosts;

/** Account jobs: auto-login, login, register, forgot/change password. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Runs once before any test, so every login, registration and SMS request made by the screens
     * below has hosts to answer it.
     */
    @BeforeClass
    public static void hosts() throws Exception {
        Account.hosts();
    }

    /**
     * Runs before every test, so each test starts on a fresh bus rather than the one the previous
     * test used.
     */
    @Before
    public void bus() throws Exception {
        Account.freshBus();
    }

    /**
     * The current test's Robolectric application; every preference read or written here goes
     * through it.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void autoLoginSelectsTheGatewaySyncsAndFallsBackWithoutPassword() throws Exception {
        // Makes an account with password secret1 and returns its phone number, which is then saved
        // as the stored login.
        String phone = Account.create("secret1", true);
        SqliteDao.clearAllData(false); // the DAOs outlive each test's application
        // These three preferences describe a returning user with auto-login on and saved
        // credentials, the state the splash screen is set up against.
        SPUtils.put(app(), "is_frist_inst", true);
        SPUtils.put(app(), "AutoLogin", true);
        Commonutils.saveUserInfo(app(), phone, "secret1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Account.started returns the intent the app used to start MainActivity, and the main
        // screen is built from that intent so it sees the same extras.
        Robolectric.buildActivity(MainActivity.class, Account.started(MainActivity.class)).setup();
        // one second later the first roster gateway is selected and asked for its data (0x2B)
        until(() -> EquipmentDao.getInstance().queryAll().size() == 9, 15000);
        // The selected-gateway preference must equal the JID that ConnectionManager derives for
        // Account.GW, which shows the stub gateway was the one chosen.
        assertEquals(ConnectionManager.getInstance().getUserJid(Account.GW), SPUtils.getString(app(), "gateawy_sel_jid"));

        // Same user, empty saved password: the splash screen must now lead to LoginActivity and
        // turn auto-login off.
        Commonutils.saveUserInfo(app(), phone, "");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Account.started(LoginActivity.class);
        assertFalse(SPUtils.getBoolean(app(), "AutoLogin"));
    }

    /**
     * Builds a fresh login screen, fills both fields and clicks login, returning the screen so the
     * caller can wait for it to finish or not.
     */
    private static LoginActivity typeLogin(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void loginRefusesAWrongPasswordThenClearsTheOldUsersDataAndOpensFourTabs() throws Exception {
        String phone = Account.create("secret2", false);
        LoginActivity wrong = typeLogin(phone, "wrong99");
        // Waits for the wrong-credentials toast; the screen must then still be open, because a
        // refused login must not finish it.
        until(() -> "用户名或密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()), 15000);
        assertFalse(wrong.isFinishing());

        // Plants a different stored username and an equipment record at MAC 0x7777, so logging in
        // as another user can be seen to clear the old user's data.
        SPUtils.put(app(), "username", "13900000000");
        EquipmentBean old = new EquipmentBean();
        old.setEQUIPMENT_SHORT_MAC(0x7777);
        EquipmentDao.getInstance().insert(old);
        LoginActivity login = typeLogin(phone, "secret2");
        until(login::isFinishing, 15000);
        // Once login finishes, the next started activity must be MainActivity, the planted record
        // must be gone and the stored username must now be this account's.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(null, EquipmentDao.getInstance().query(0x7777));
        assertEquals(phone, SPUtils.getString(app(), "username"));

        // Builds the main screen from the very intent login started; it must show four tab buttons
        // and hold HomeFragment in its content area.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(4, ((RadioGroup) main.findViewById(R.id.main_tabs)).getChildCount());
        assertTrue(main.getFragmentManager().findFragmentById(R.id.main_content) instanceof HomeFragment);
    }

    @Test
    public void registerCreatesTheAccountAndRefusesAMismatchedPassword() throws Exception {
        // A fresh number per run: 138 and the last eight digits of nanoTime, zero-padded; nanoTime
        // 1234567890123 gives 13867890123.
        String phone = "138" + String.format("%08d", System.nanoTime() % 100_000_000);
        ConnectionManager.getInstance().closeConnection(); // registering happens logged out
        ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity reg = c.get();
        ((EditText) reg.findViewById(R.id.et_username)).setText(phone);
        ((EditText) reg.findViewById(R.id.et_password)).setText("secret3");
        ((EditText) reg.findViewById(R.id.et_sure_password)).setText("secret4");
        // The passwords differ, so the code request is refused at once and the mismatch toast is
        // read without waiting.
        reg.findViewById(R.id.get_yzm).performClick();
        assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());

        ((EditText) reg.findViewById(R.id.et_sure_password)).setText("secret3");
        reg.findViewById(R.id.get_yzm).performClick();
        // With matching passwords the request goes out; the stub keeps the code in
        // HttpHosts.smsCodes under the phone, and the test types it back.
        until(() -> HttpHosts.smsCodes.containsKey(phone), 10000);
        until(() -> "短信验证码获取成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        ((EditText) reg.findViewById(R.id.et_yzm)).setText(HttpHosts.smsCodes.get(phone));
        reg.findViewById(R.id.register).performClick();
        until(reg::isFinishing, 15000);
        // The finished register screen hands the number back in the forgetnumber extra.
        assertEquals(phone, shadowOf(reg).getResultIntent().getStringExtra("forgetnumber"));
        // A direct login with the new password shows the account exists on the chat host; closing
        // before and after leaves no open connection.
        ConnectionManager cm = ConnectionManager.getInstance();
        cm.closeConnection();
        assertTrue(cm.login(phone, "secret3"));
        cm.closeConnection();
    }

    @Test
    public void aNumberTheRegisterScreenTakesLogsInWithTheDetailsItHandsBack() throws Exception {
        // Prefix 199 keeps these numbers apart from the 138 ones made by the registration test.
        String phone = "199" + String.format("%08d", System.nanoTime() % 100_000_000);
        ConnectionManager.getInstance().closeConnection(); // registering happens logged out
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register).performClick();
        // The register screen is started for a result, and that same intent builds it so the
        // result can be routed back to this login screen.
        Intent register = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, register).setup().get();
        ((EditText) reg.findViewById(R.id.et_username)).setText(phone);
        ((EditText) reg.findViewById(R.id.et_password)).setText("secret8");
        ((EditText) reg.findViewById(R.id.et_sure_password)).setText("secret8");
        reg.findViewById(R.id.get_yzm).performClick();
        until(() -> "短信验证码获取成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        ((EditText) reg.findViewById(R.id.et_yzm)).setText(HttpHosts.smsCodes.get(phone));
        reg.findViewById(R.id.register).performClick();
        until(reg::isFinishing, 15000);
        // Delivers the register screen's result code and intent to the login screen as the system
        // would.
        shadowOf(login).receiveResult(register, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        login.findViewById(R.id.login).performClick(); // the number and password the register screen filled in
        until(login::isFinishing, 15000);
        // Login must have started MainActivity and saved this number as the username.
        started(MainActivity.class);
        assertEquals(phone, SPUtils.getString(app(), "username"));
    }

    @Test
    public void forgotOrChangedPasswordGoesToServerAndXmppThenAsksForLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.xiugai).performClick();
        // The xiugai button starts ModifyPasswordActivity for a result; its intent is kept to
        // build that screen below.
        Intent forgot = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(ModifyPasswordActivity.class.getName(), forgot.getComponent().getClassName());

        String phone = Account.create("secret5", false);
        ConnectionManager.getInstance().login(phone, "secret5"); // changed from the settings, logged in
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class, forgot).setup().get();
        ((EditText) modify.findViewById(R.id.user_name)).setText(phone);
        modify.findViewById(R.id.get_yzm).performClick();
        until(() -> "短信验证码获取成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        ((EditText) modify.findViewById(R.id.in_put_yzm)).setText(HttpHosts.smsCodes.get(phone));
        ((EditText) modify.findViewById(R.id.new_password)).setText("secret6");
        modify.findViewById(R.id.commit).performClick();
        // After commit the app starts the login screen again. Idling the main looper lets the
        // success toast post before it is read. The new password must then be on the HTTP stub and
        // in the forgetpassword extra.
        Intent relogin = Account.started(LoginActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("修改成功,请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("secret6", HttpHosts.accounts.get(phone));
        assertEquals("secret6", relogin.getStringExtra("forgetpassword"));
        // Logging in again with secret6 shows the change also reached the chat host.
        ConnectionManager cm = ConnectionManager.getInstance();
        cm.closeConnection();
        assertTrue(cm.login(phone, "secret6"));
        cm.closeConnection();
    }
}
