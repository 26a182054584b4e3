/*
 * Holds app-wide constants: handler message codes, build identity values, and API and XMPP hosts
 * passed through Hosts when the class initializes. It also holds a block of private request
 * indexes, two command strings, alert and call codes, and a cache folder path built from
 * Commonutils.
 */
package ixmebex.cn.dsns_znjj.constants;

import ixmebex.cn.dsns_znjj.utils.Commonutils;

/**
 * 作用：常量
 */

public class Constant {

    /**
     * The three handler codes are 0, 1 and 3, and 2 is not among them.
     */
    public static final int HANDLER_WAHT_ONDISCONNECT = 1;
    public static final int HANDLER_WAHT_MSGRESP = 0;
    public static final int HANDLER_WAHT_QRCODE = 3;

    public static final String IS_OPEN_CATPUSH = "IS_OPEN_CATPUSH";
    public static final String APPLICATION_ID = "ixmebex.cn.dsns_znjj";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "";


    public static final int VERSION_CODE = 8;
    public static final String VERSION_NAME = "3.1.2";


    /**
     * Boolean.parseBoolean returns true only for "true", ignoring case, so DEBUG is always true
     * here.
     */
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    /**
     * Hosts.url and Hosts.host run once each, when Constant is first initialized, and their
     * results are fixed for the life of the process.
     */
    public static final String API_HOST = Hosts.url("https://api.vendor.example");  //正式 域名
    public static final String API_DEBUG_HOST = Hosts.url("https://debugapi.vendor.example");  //测试域名
    public static final String XMPP_HOST = Hosts.host("xmpp.vendor.example");  //正式 域名
    public static final String XMPP_DEBUG_HOST = Hosts.host("debugxmpp.vendor.example");
    public static final String XMPP_SEIVICE_NAME = "xmppservice.example";

    /**
     * INDEX_BASE and INDEX_LOGIN share the value 0. The remaining indexes run consecutively up to
     * 26. All are private, so only code inside this class can read them.
     */
    private static final int INDEX_BASE = 0;
    private static final int INDEX_LOGIN = 0;
    private static final int INDEX_ADD_DEV = 1;
    private static final int INDEX_CONFIRM_ADD = 2;
    private static final int INDEX_GET_DEV_LIST = 3;
    private static final int INDEX_GET_DEVINFO = 4;
    private static final int INDEX_MODIFY_DEV_NICK = 5;
    private static final int INDEX_CALL_VIDEO = 6;
    private static final int INDEX_CALL_VOICE = 7;
    private static final int INDEX_ENABLE_PIR = 8;
    private static final int INDEX_ENABLE_DOOR_LIGHT = 9;
    private static final int INDEX_SET_DOOR_RING = 10;
    private static final int INDEX_GET_PIR_INFO = 11;
    private static final int INDEX_SET_PIR_INFO = 12;
    private static final int INDEX_GET_ALARM_LIST = 13;
    private static final int INDEX_GET_THUMB_URL = 14;
    private static final int INDEX_GET_ALARM_URL = 15;
    private static final int INDEX_DEL_ALARM = 16;
    private static final int INDEX_GET_DOOR_PIC_URL = 17;
    private static final int INDEX_GET_DOORBELL_LIST = 18;
    private static final int INDEX_DEL_DOORBELL_LIST = 19;
    private static final int INDEX_UPLOAD_DEV_LOG = 20;
    private static final int INDEX_UPGRADE_DEVICE = 21;
    private static final int INDEX_RESTART_DEV = 22;
    private static final int INDEX_DEL_DEV = 23;
    private static final int INDEX_CHECK_USER_ONLINE = 24;
    private static final int INDEX_LOGOUT = 25;
    private static final int INDEX_GET_CURRENT_VERSIONNAME = 26;

    public static final String IND_ASSISTANT = "assistantBindCmd";
    public static final String UNBIND_ASSISTANT = "assistantUnbindCmd";

    public static final int ALERT_MSG = 1;
    public static final int CALL_MSG = 2;

    /**
     * This is built by plain concatenation when the class loads, so the folder name is appended to
     * whatever getRootFilePath returns, with no separator added here.
     */
    public static final String HOME_PICS_CATCH_FILES = Commonutils.getRootFilePath() + "homepicscatch";
}
