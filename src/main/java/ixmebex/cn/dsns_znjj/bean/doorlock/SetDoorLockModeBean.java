/*
 * Carries a lock mode-setting command: PID, METHOD, a safe mode, a language mode, a voices mode,
 * MAC and TYPE, filled by the seven-argument constructor or the setters.
 */
package ixmebex.cn.dsns_znjj.bean.doorlock;

public class SetDoorLockModeBean {

    Integer PID;

    /**
     * Leaves all seven fields null.
     */
    public SetDoorLockModeBean() {
    }

    /**
     * The three mode arguments are consecutive Integers, so passing them in the wrong order
     * compiles and stores each value under the wrong mode.
     */
    public SetDoorLockModeBean(Integer PID, String METHOD, Integer LOCKSAFEMODE, Integer LOCKLANGUAGEMODE, Integer LOCKVOICESMODE, Integer MAC, Integer TYPE) {
        this.PID = PID;
        this.METHOD = METHOD;
        this.LOCKSAFEMODE = LOCKSAFEMODE;
        this.LOCKLANGUAGEMODE = LOCKLANGUAGEMODE;
        this.LOCKVOICESMODE = LOCKVOICESMODE;
        this.MAC = MAC;
        this.TYPE = TYPE;
    }

    String METHOD;
    /**
     * Boxed Integer: an int code such as LockSafeModeConstants.SAFE or
     * LockVoicesModeConstants.NOTMODIFY autoboxes into these fields, and null stays distinct from
     * every code.
     */
    Integer LOCKSAFEMODE;
    Integer LOCKLANGUAGEMODE;
    Integer LOCKVOICESMODE;
    Integer MAC;
    Integer TYPE;

    public Integer getPID() {
        return PID;
    }

    public void setPID(Integer PID) {
        this.PID = PID;
    }

    public String getMETHOD() {
        return METHOD;
    }

    public void setMETHOD(String METHOD) {
        this.METHOD = METHOD;
    }

    public Integer getLOCKSAFEMODE() {
        return LOCKSAFEMODE;
    }

    public void setLOCKSAFEMODE(Integer LOCKSAFEMODE) {
        this.LOCKSAFEMODE = LOCKSAFEMODE;
    }

    public Integer getLOCKLANGUAGEMODE() {
        return LOCKLANGUAGEMODE;
    }

    public void setLOCKLANGUAGEMODE(Integer LOCKLANGUAGEMODE) {
        this.LOCKLANGUAGEMODE = LOCKLANGUAGEMODE;
    }

    public Integer getLOCKVOICESMODE() {
        return LOCKVOICESMODE;
    }

    public void setLOCKVOICESMODE(Integer LOCKVOICESMODE) {
        this.LOCKVOICESMODE = LOCKVOICESMODE;
    }

    public Integer getMAC() {
        return MAC;
    }

    public void setMAC(Integer MAC) {
        this.MAC = MAC;
    }

    public Integer getTYPE() {
        return TYPE;
    }

    public void setTYPE(Integer TYPE) {
        this.TYPE = TYPE;
    }

    /**
     * Prints fields in constructor-argument order: PID, METHOD, the three modes, MAC, TYPE.
     */
    @Override
    public String toString() {
        return "SetDoorLockModeBean{" +
                "PID=" + PID +
                ", METHOD='" + METHOD + '\'' +
                ", LOCKSAFEMODE=" + LOCKSAFEMODE +
                ", LOCKLANGUAGEMODE=" + LOCKLANGUAGEMODE +
                ", LOCKVOICESMODE=" + LOCKVOICESMODE +
                ", MAC=" + MAC +
                ", TYPE=" + TYPE +
                '}';
    }
}
