/*
 * Builds door-lock command beans, turns them into JSON with Gson and sends the text through the
 * shared ConnectionManager; no reply is handled here. Password commands first pass the typed text
 * through getStringArray and then getPasswordString, which produce a fixed 24-character field. The
 * other commands pass their arguments on as given. The two date helpers check a yyyy-MM-dd
 * HH:mm:ss string with a regex before parsing it.
 */
package ixmebex.cn.dsns_znjj.utils;

import android.annotation.SuppressLint;
import android.util.SparseArray;

import com.google.gson.Gson;

import ixmebex.cn.dsns_znjj.bean.doorlock.AddOrDeleteSecretKeyBean;
import ixmebex.cn.dsns_znjj.bean.doorlock.DoorLockTimeCorrectionBean;
import ixmebex.cn.dsns_znjj.bean.doorlock.GetDoorLockMessageBean;
import ixmebex.cn.dsns_znjj.bean.doorlock.GetDoorLockSecretKeyBean;
import ixmebex.cn.dsns_znjj.bean.doorlock.GetUnlockCountBean;
import ixmebex.cn.dsns_znjj.bean.doorlock.ModifyDoorLockPasswordBean;
import ixmebex.cn.dsns_znjj.bean.doorlock.OpenDoorCommandBean;
import ixmebex.cn.dsns_znjj.bean.doorlock.SetDoorLockModeBean;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.exception.IllegalParamException;
import ixmebex.cn.dsns_znjj.exception.NullParameterException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DoorLockUtils {
    private static String TAG = DoorLockUtils.class.getSimpleName();
    private static Gson gson = new Gson();
    /**
     * Fetched once when the class loads, so every command goes through the same connection
     * instance.
     */
    private static ConnectionManager connectionManager = ConnectionManager.getInstance();

    /*
    * 返回解锁密码
    */
    private static String getPasswordString(String[] passwordArray, int locktype) throws NullParameterException, IllegalParamException {
        if (passwordArray == null)
            throw new NullParameterException("parameter must not be null");
        if (passwordArray.length < 6 || passwordArray.length > 12)
            throw new IllegalParamException("length must be more than five and less than thirteen");
        int i;
        String[] pwd_str = new String[passwordArray.length];
        for (i = 0; i < passwordArray.length; i++) {
            if (passwordArray[i].equals("0")) {
                if (locktype == 65)
                    pwd_str[i] = "A";
                else
                    pwd_str[i] = passwordArray[i];
            } else {
                pwd_str[i] = passwordArray[i];
            }
        }
        // The first loop fills keys 0 to 11 in order, so key and index match and setValueAt(i)
        // overwrites slot i. Characters are not checked to be digits, so # becomes 0#.
        SparseArray<String> sparseArray = new SparseArray<>();
        for (i = 0; i < 12; i++) {
            sparseArray.put(sparseArray.size(), "FF");
        }
        int length = pwd_str.length;
        for (i = 0; i < length; i++) {
            sparseArray.setValueAt(i, "0" + pwd_str[i]);
        }
        String passsword = "";
        for (i = 0; i < 12; i++) {
            passsword = passsword + sparseArray.get(i);

        }
        return passsword;
    }

    /**
     * Splits the text into one string per char. The 6 to 12 length check runs here first, so a bad
     * password throws before any bean is built.
     */
    private static String[] getStringArray(String passwordText) throws NullParameterException, IllegalParamException {
        if (passwordText == null)
            throw new NullParameterException("parameter must not be null");
        if (passwordText.length() < 6 || passwordText.length() > 12)
            throw new IllegalParamException("length must be more than five and less than thirteen");
        int i;
        int length = passwordText.length();
        String[] text = new String[length];
        for (i = 0; i < length; i++) {
            text[i] = String.valueOf(passwordText.charAt(i));
        }
        return text;
    }

    @SuppressLint("SimpleDateFormat")
    public static byte[] getBytes(String timeText) throws ParseException, IllegalParamException {
        // 检验时间格式是否正确
        if (!timeText
                .matches("^\\d{4}-(0\\d|1[0-2])-([0-2]\\d|3[01])( ([01]\\d|2[0-3])\\:[0-5]\\d\\:[0-5]\\d)$"))
            throw new IllegalParamException("parameter time format is wrong");

        // The regex allows month 00 and day 31 in any month. SimpleDateFormat is lenient by
        // default and rolls such values into a nearby month, so the bytes can differ from the
        // input text. Both parsing and formatting use the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = sdf.parse(timeText);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
        String format = sdf1.format(date).substring(2, 14);
        byte[] bytes = new byte[format.length() / 2];
        // 字符串转换成byte数组
        for (int i = 0, length = bytes.length; i < length; i++) {
            bytes[i] = Byte
                    .valueOf(format.substring(i * 2, (i + 1) * 2));
        }
        return bytes;
    }

    @SuppressLint("SimpleDateFormat")
    public static long getTime(String timeText) throws ParseException, IllegalParamException {
        // 检验时间格式是否正确
        if (!timeText
                .matches("^\\d{4}-(0\\d|1[0-2])-([0-2]\\d|3[01])( ([01]\\d|2[0-3])\\:[0-5]\\d\\:[0-5]\\d)$"))
            throw new IllegalParamException("parameter time format is wrong");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = sdf.parse(timeText);
        return date.getTime();
    }

    /**
     * @param LOCKPWD  开门密码
     * @param MAC      设备号
     * @param lock_type 设备类型
     * @throws NullParameterException  为空异常
     * @throws IllegalParamException 密码格式异常
     */
    public static void openCommand(String LOCKPWD, Integer MAC, int lock_type) throws NullParameterException, IllegalParamException {
        // The password is encoded before the bean is built, so a null or wrongly sized password
        // throws and no command is sent.
        String password = getPasswordString(getStringArray(LOCKPWD),lock_type);
        OpenDoorCommandBean openDoorCommandBean = new OpenDoorCommandBean(
                0,
                "lockopen",
                8,
                password,
                MAC,
                lock_type);
        String toJson = gson.toJson(openDoorCommandBean);
        send(toJson);
    }

    /**
     * 增加删除密钥
     *
     * @param LOCKOPENTYPE      添加密码类型
     * @param LOCKPASSWDCONTROL 密码权限
     * @param LOCKUSERNAME      密码用户名
     * @param LOCKPWD           密码
     * @param LOCKID            开锁id号
     * @param MAC               设备号
     */
    public static void addOrDeleteSecrectKey(String LOCKOPENTYPE, Integer LOCKPASSWDCONTROL, String LOCKUSERNAME, String LOCKPWD, Integer LOCKID, Integer MAC, int lock_type) throws NullParameterException, IllegalParamException {
        // Uses the same password encoding and exceptions as openCommand; the other arguments go
        // into the bean unchanged.
        String password = getPasswordString(getStringArray(LOCKPWD), lock_type);
        AddOrDeleteSecretKeyBean addOrDeleteSecretKeyBean = new AddOrDeleteSecretKeyBean(0,
                "lockaddpwd",
                LOCKOPENTYPE,
                LOCKPASSWDCONTROL,
                LOCKUSERNAME,
                password,
                LOCKID,
                MAC,
                lock_type);
        String toJson = gson.toJson(addOrDeleteSecretKeyBean);
        send(toJson);

    }

    /**
     * 修改开锁密码
     *
     * @param keytypeadmin 当前密码类型
     * @param lockid       开锁id号
     * @param LOCKUSERNAME 密码用户名
     * @param LOCKPWD      旧密码
     * @param LOCKNEWPWD   新密码
     * @param MAC          设备号
     */
    public static void lockModifyPassword(int keytypeadmin, int lockid, String LOCKUSERNAME, String LOCKPWD,
                                          String LOCKNEWPWD, Integer MAC, int lock_type) throws NullParameterException, IllegalParamException {
        // Both passwords are encoded before anything is sent, so a bad new password stops the
        // command even when the old one is valid.
        String lockpwd = getPasswordString(getStringArray(LOCKPWD), lock_type);
        String locknewpwd = getPasswordString(getStringArray(LOCKNEWPWD), lock_type);
        ModifyDoorLockPasswordBean modifyDoorLockPasswordBean = new ModifyDoorLockPasswordBean(
                0,
                "lockmodifypwd",
                keytypeadmin,
                lockid,
                LOCKUSERNAME,
                lockpwd,
                locknewpwd,
                MAC,
                lock_type);
        String toJson = gson.toJson(modifyDoorLockPasswordBean);
        send(toJson);
    }

    /*
     * 查询开锁密钥
     * @param LOCKOPENTYPE
     * @param MAC
     */
    public static void lockPwdMessage(String LOCKOPENTYPE, Integer MAC, int lock_type) {
        // Unlike the password commands, this method and lockSetMode do no checks and cannot throw
        // the checked exceptions.
        GetDoorLockSecretKeyBean getDoorLockSecretKeyBean = new GetDoorLockSecretKeyBean(
                0,
                "lockpwdmessage",
                LOCKOPENTYPE,
                MAC,
                lock_type);
        String toJson = gson.toJson(getDoorLockSecretKeyBean);
        send(toJson);
    }

    /**
     * 设置静音模式和安全模式和语音模式
     *
     * @param LOCKSAFEMODE     安全模式
     * @param LOCKLANGUAGEMODE 语音播报
     * @param LOCKVOICESMODE   背景音乐
     * @param MAC              设备号
     */
    public static void lockSetMode(Integer LOCKSAFEMODE, Integer LOCKLANGUAGEMODE, Integer LOCKVOICESMODE, Integer MAC, int lock_type) {
        SetDoorLockModeBean setDoorLockModeBean = new SetDoorLockModeBean(
                0,
                "locksetmode",
                LOCKSAFEMODE,
                LOCKLANGUAGEMODE,
                LOCKVOICESMODE,
                MAC,
                lock_type);
        String toJson = gson.toJson(setDoorLockModeBean);
        send(toJson);
    }

    /**
     * 发送命令行
     *
     * @param toJson json格式的bean
     */
    private static void send(String toJson) {
        // Any exception from ConnectionManager.send is printed and not rethrown, so callers cannot
        // tell whether the command went out.
        try {
            connectionManager.send(toJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 校准时间
     *
     * @param MAC 设备号
     */
    @SuppressLint("SimpleDateFormat")
    public static void lockSetTime(Integer MAC, int lock_type) {
        // The lock time is the phone's current time, formatted in the default time zone in the
        // same layout that getBytes accepts.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String LOCKTIME = sDateFormat.format(new Date());
        DoorLockTimeCorrectionBean doorLockTimeCorrectionBean = new DoorLockTimeCorrectionBean(0,
                "locksettime",
                LOCKTIME,
                MAC,
                lock_type);
        String toJson = gson.toJson(doorLockTimeCorrectionBean);
        send(toJson);

    }

    /**
     * @param LOCKUSERNAME 用户名
     * @param LOCKID       密锁id
     * @param LOCKTIMEFROM 开始时间
     * @param LOCKGETNUM   查询密钥数
     * @param MAC          设备号
     * @param LOCKOPENTYPE 开锁方式
     * @param LOCKQUERYWAY 查询方式
     */
    @SuppressLint("SimpleDateFormat")
    public static void getLockRecord(String LOCKUSERNAME, Integer LOCKID, String LOCKTIMEFROM, Integer LOCKGETNUM, Integer MAC, String LOCKOPENTYPE, Integer LOCKQUERYWAY, int lock_type) {
        // The query range ends at the current time. LOCKTIMEFROM is passed on without the format
        // check the date helpers apply.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String LOCKTIMETO = sDateFormat.format(new Date());
        GetUnlockCountBean getUnlockCountBean = new GetUnlockCountBean(0,
                "lockrecord",
                LOCKUSERNAME,
                LOCKID,
                LOCKTIMEFROM,
                LOCKTIMETO,
                MAC,
                lock_type,
                LOCKGETNUM,
                LOCKOPENTYPE,
                LOCKQUERYWAY);
        String toJson = gson.toJson(getUnlockCountBean);
        send(toJson);
    }

    public static void getLockStatus(Integer MAC, int lock_type) {
        // The argument order differs from the other beans: lock type and MAC come before the
        // command name.
        GetDoorLockMessageBean getDoorLockMessageBean = new GetDoorLockMessageBean(0, lock_type, MAC, "lockgetstatus");
        String toJson = gson.toJson(getDoorLockMessageBean);
        send(toJson);
    }
}
