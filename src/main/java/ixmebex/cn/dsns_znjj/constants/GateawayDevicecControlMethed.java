/*
 * Gathers string constants for device control messages. They cover result words, socket-plug
 * method names, lowercase lock method names and uppercase field keys.
 */
package ixmebex.cn.dsns_znjj.constants;

/**
 * ------------Description-------------
 * 对设备控制指令
 * ----------------------------------
 */
public interface GateawayDevicecControlMethed {

    /**
     * Interface fields are implicitly public static final, so the written modifiers add nothing,
     * and any class implementing this interface can use these names unqualified.
     */
    public static final String SUCCEED = "succeed";
    public static final String FAIL = "fail";

    public static final String GETPOWERPLUGUNMSG = "message";
    public static final String POWERPLUGBINDIR = "binding";
    public static final String POWERPLUGUNBINDIR = "unbinding";
    public static final String PowerPlugMETHED = "SOCKETMESSAGE";


    /**
     * These lowercase lock method values and the uppercase keys from METHED onward differ only by
     * case in some words. Java string equality is case-sensitive, so the two groups are not
     * interchangeable.
     */
    public static final String LOCK_OPEN_MEHTED = "lockopen";
    public static final String LOCK_ADDPWD_MEHTED = "lockaddpwd";
    public static final String LOCKMODIFYPWD_MEHTED = "lockmodifypwd";
    public static final String LOCK_PWDMESSAGE_MEHTED = "lockpwdmessage";
    public static final String LOCK_ALARM_MESSAGE_MEHTED = "lockalarmmessage";
    public static final String LOCK_RECORD_MEHTED = "lockrecord";
    public static final String LOCKSETTIME_MEHTED = "locksettime";
    public static final String LOCKSETMODE_MEHTED = "locksetmode";
    public static final String LOCK_STATUS_MESSAGE_MEHTED = "lockdevicestatus";
    public static final String LOCK_STATUS_MEHTED = "lockgetstatus";

    public static final String METHED = "METHOD";
    public static final String OPERATION = "OPERATION";
    public static final String LOCKOPENSTATUS = "LOCKOPENSTATUS";
    public static final String LOCKINIT = "LOCKINIT";
    public static final String LOCKADDPWD = "LOCKADDPWD";
    public static final String LOCKDELPWD = "LOCKDELPWD";
    public static final String LOCKTYPE = "LOCKTYPE";

}
