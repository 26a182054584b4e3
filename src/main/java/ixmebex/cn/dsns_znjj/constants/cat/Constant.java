/*
 * Groups integer constants: public handler message codes and private command indices built as
 * offsets from one base.
 */
package ixmebex.cn.dsns_znjj.constants.cat;

/**
 * 常量
 */

public class Constant {

    /**
     * The three handler codes are 0, 1 and 3; 2 is not assigned among them, so a new code using 2
     * would not clash with these.
     */
    public static final int HANDLER_WAHT_MSGRESP = 0;
    public static final int HANDLER_WAHT_ONDISCONNECT = 1;
    public static final int HANDLER_WAHT_QRCODE = 3;

    /*指令集*/
    private static final int INDEX_BASE = 0;
    /**
     * Each index is INDEX_BASE plus a fixed offset, giving the contiguous range 0 to 26; changing
     * the base shifts all of them together, e.g. a base of 100 makes INDEX_LOGOUT 125. Being
     * private, they can be read only inside this class.
     */
    private static final int INDEX_LOGIN = INDEX_BASE + 0;
    private static final int INDEX_ADD_DEV = INDEX_BASE + 1;
    private static final int INDEX_CONFIRM_ADD = INDEX_BASE + 2;
    private static final int INDEX_GET_DEV_LIST = INDEX_BASE + 3;
    private static final int INDEX_GET_DEVINFO = INDEX_BASE + 4;
    private static final int INDEX_MODIFY_DEV_NICK = INDEX_BASE + 5;
    private static final int INDEX_CALL_VIDEO = INDEX_BASE + 6;
    private static final int INDEX_CALL_VOICE = INDEX_BASE + 7;
    private static final int INDEX_ENABLE_PIR = INDEX_BASE + 8;
    private static final int INDEX_ENABLE_DOOR_LIGHT = INDEX_BASE + 9;
    private static final int INDEX_SET_DOOR_RING = INDEX_BASE + 10;
    private static final int INDEX_GET_PIR_INFO = INDEX_BASE + 11;
    private static final int INDEX_SET_PIR_INFO = INDEX_BASE + 12;
    private static final int INDEX_GET_ALARM_LIST = INDEX_BASE + 13;
    private static final int INDEX_GET_THUMB_URL = INDEX_BASE + 14;
    private static final int INDEX_GET_ALARM_URL = INDEX_BASE + 15;
    private static final int INDEX_DEL_ALARM = INDEX_BASE + 16;
    private static final int INDEX_GET_DOOR_PIC_URL = INDEX_BASE + 17;
    private static final int INDEX_GET_DOORBELL_LIST = INDEX_BASE + 18;
    private static final int INDEX_DEL_DOORBELL_LIST = INDEX_BASE + 19;
    private static final int INDEX_UPLOAD_DEV_LOG = INDEX_BASE + 20;
    private static final int INDEX_UPGRADE_DEVICE = INDEX_BASE + 21;
    private static final int INDEX_RESTART_DEV = INDEX_BASE + 22;
    private static final int INDEX_DEL_DEV = INDEX_BASE + 23;
    private static final int INDEX_CHECK_USER_ONLINE = INDEX_BASE + 24;
    private static final int INDEX_LOGOUT = INDEX_BASE + 25;
    /**
     * Highest offset, 26, so the set counts 27 indices; a new command appended after it would take
     * offset 27.
     */
    private static final int INDEX_GET_CURRENT_VERSIONNAME = INDEX_BASE + 26;
}
