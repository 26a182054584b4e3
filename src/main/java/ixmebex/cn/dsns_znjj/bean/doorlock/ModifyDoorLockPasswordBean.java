/*
 * Carries the fields of a lock password-change command: PID, METHOD, LOCKADMIN, LOCKID, a user
 * name, the current and new password, MAC and TYPE. It can be filled all at once through the
 * nine-argument constructor or field by field through the setters, and toString prints every
 * field, both passwords included.
 */
package ixmebex.cn.dsns_znjj.bean.doorlock;

public class ModifyDoorLockPasswordBean {

    /**
     * Fields are boxed Integer and package-private, so an unset field is null rather than 0, and
     * classes in this package can read or write them without going through the setters.
     */
    Integer PID;
    String METHOD;
    Integer LOCKADMIN;
    Integer LOCKID;
    String LOCKUSERNAME;
    String LOCKPWD;
    String LOCKNEWPWD;
    Integer MAC;
    Integer TYPE;

    /**
     * Leaves every field null.
     */
    public ModifyDoorLockPasswordBean() {
    }

    /**
     * Arguments are positional and several share a type (LOCKADMIN and LOCKID are both Integer;
     * LOCKUSERNAME, LOCKPWD and LOCKNEWPWD are all String), so swapping two of them still compiles
     * and silently stores the wrong values.
     */
    public ModifyDoorLockPasswordBean(Integer PID, String METHOD, Integer LOCKADMIN, Integer LOCKID, String LOCKUSERNAME, String LOCKPWD, String LOCKNEWPWD, Integer MAC, Integer TYPE) {
        this.PID = PID;
        this.METHOD = METHOD;
        this.LOCKADMIN = LOCKADMIN;
        this.LOCKID = LOCKID;
        this.LOCKUSERNAME = LOCKUSERNAME;
        this.LOCKPWD = LOCKPWD;
        this.LOCKNEWPWD = LOCKNEWPWD;
        this.MAC = MAC;
        this.TYPE = TYPE;
    }

    @Override
    public String toString() {
        return "ModifyDoorLockPasswordBean{" +
                "PID=" + PID +
                ", METHOD='" + METHOD + '\'' +
                ", LOCKADMIN=" + LOCKADMIN +
                ", LOCKID=" + LOCKID +
                ", LOCKUSERNAME='" + LOCKUSERNAME + '\'' +
                ", LOCKPWD='" + LOCKPWD + '\'' +
                ", LOCKNEWPWD='" + LOCKNEWPWD + '\'' +
                ", MAC=" + MAC +
                ", TYPE=" + TYPE +
                '}';
    }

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

    /**
     * Any Integer getter here may return null, and unboxing that null into an int throws
     * NullPointerException.
     */
    public Integer getLOCKADMIN() {
        return LOCKADMIN;
    }

    public void setLOCKADMIN(Integer LOCKADMIN) {
        this.LOCKADMIN = LOCKADMIN;
    }

    public Integer getLOCKID() {
        return LOCKID;
    }

    public void setLOCKID(Integer LOCKID) {
        this.LOCKID = LOCKID;
    }

    public String getLOCKUSERNAME() {
        return LOCKUSERNAME;
    }

    public void setLOCKUSERNAME(String LOCKUSERNAME) {
        this.LOCKUSERNAME = LOCKUSERNAME;
    }

    public String getLOCKPWD() {
        return LOCKPWD;
    }

    public void setLOCKPWD(String LOCKPWD) {
        this.LOCKPWD = LOCKPWD;
    }

    public String getLOCKNEWPWD() {
        return LOCKNEWPWD;
    }

    public void setLOCKNEWPWD(String LOCKNEWPWD) {
        this.LOCKNEWPWD = LOCKNEWPWD;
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
}
