/*
 * Holds lock-related string constants: key names and lowercase method names, implicitly public
 * static final as interface fields.
 */
package ixmebex.cn.dsns_znjj.constants;

public interface LockMethed {
    //lockType
    String LOCKTYPE = "LOCKTYPE";
    String LOCKOPENSTATUS = "LOCKOPENSTATUS";
    //LOCK
    String METHED = "METHOD";
    String LOCK_OPEN_MEHTED = "lockopen";
    String LOCK_ADDPWD_MEHTED = "lockaddpwd";
    String LOCK_STATUS_MEHTED = "lockgetstatus";
    String LOCK_RECORD_MEHTED = "lockrecord";
    String LOCK_STATUS_MESSAGE_MEHTED = "lockdevicestatus";
    String LOCK_PWDMESSAGE_MEHTED = "lockpwdmessage";
    String LOCK_ALARM_MESSAGE_MEHTED = "lockalarmmessage";
    String LOCKMODIFYPWD_MEHTED = "lockmodifypwd";
    String LOCKSETMODE_MEHTED = "locksetmode";
    String LOCKSETTIME_MEHTED ="locksettime";
    //LOCK--END

    //操作
    String OPERATION="OPERATION";

}
