/*
 * Method name strings such as "lockopen" and "locksetmode", plus the two status strings FAIL and
 * SUCCESS. Interface constants are implicitly public static final, so any class can read them
 * directly or implement the interface to use them unqualified.
 */
package ixmebex.cn.dsns_znjj.bean.doorlock;

public interface MethodConstants {
    /**
     * 通用的状态
     */
    String FAIL = "fail";
    /**
     * The value is "succeed", so comparisons must use this constant and not the literal "success".
     */
    String SUCCESS = "succeed";

    /**
     * 开门
     */
    String LOCK_OPEN = "lockopen";
    /**
     * 查询门锁信息
     */
    String LOCK_STATUS = "lockgetstatus";
    /**
     * 查询门锁密码信息
     */
    String LOCK_PWDMESSAGE = "lockpwdmessage";
    /**
     * 门锁记录
     */
    String LOCK_RECORD = "lockrecord";
    /**
     * 设置门锁的时间
     */
    String LOCK_SETTIME = "locksettime";
    /**
     * 添加门锁的密码
     */
    String LOCK_ADDPWD = "lockaddpwd";
    /**
     * 设置门锁的模式
     */
    String LOCK_SETMODE = "locksetmode";
    /**
     * 修改门锁的密码
     */
    String LOCK_MODIFYPWD = "lockmodifypwd";

    /**
     * 门锁的状态推送
     */
    String LOCK_STATUS_MESSAGE = "lockdevicestatus";

    /**
     *  门锁的警报信息
     */
    String LOCK_ALARM_MESSAGE = "lockalarmmessage";
}
