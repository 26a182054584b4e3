/*
 * Groups nine values (PID, METHOD, LOCKOPENTYPE, LOCKPASSWDCONTROL, LOCKUSERNAME, LOCKPWD, LOCKID,
 * MAC, TYPE) in a mutable holder with no logic beyond get, set and toString. Either the empty
 * constructor is used and fields are filled through setters, or the full constructor sets all nine
 * at once in its parameter order.
 */
package ixmebex.cn.dsns_znjj.bean.doorlock;

public class AddOrDeleteSecretKeyBean {
    /**
     * Fields have package access, so other classes in this package can read or write them without
     * the setters. All Integer fields start as null, and unboxing a null one to int throws
     * NullPointerException.
     */
    Integer PID;
    String METHOD;
    String LOCKOPENTYPE;
    Integer LOCKPASSWDCONTROL;
    String LOCKUSERNAME;
    String LOCKPWD;
    Integer LOCKID;
    Integer MAC;
    Integer TYPE;

    public AddOrDeleteSecretKeyBean() {
    }

    /**
     * Arguments are assigned by position, so swapping two neighbouring Integer arguments such as
     * LOCKID and MAC still compiles but stores each value in the wrong field.
     */
    public AddOrDeleteSecretKeyBean(Integer PID, String METHOD, String LOCKOPENTYPE, Integer LOCKPASSWDCONTROL, String LOCKUSERNAME, String LOCKPWD, Integer LOCKID, Integer MAC, Integer TYPE) {
        this.PID = PID;
        this.METHOD = METHOD;
        this.LOCKOPENTYPE = LOCKOPENTYPE;
        this.LOCKPASSWDCONTROL = LOCKPASSWDCONTROL;
        this.LOCKUSERNAME = LOCKUSERNAME;
        this.LOCKPWD = LOCKPWD;
        this.LOCKID = LOCKID;
        this.MAC = MAC;
        this.TYPE = TYPE;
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

    public String getLOCKOPENTYPE() {
        return LOCKOPENTYPE;
    }

    public void setLOCKOPENTYPE(String LOCKOPENTYPE) {
        this.LOCKOPENTYPE = LOCKOPENTYPE;
    }

    public Integer getLOCKPASSWDCONTROL() {
        return LOCKPASSWDCONTROL;
    }

    public void setLOCKPASSWDCONTROL(Integer LOCKPASSWDCONTROL) {
        this.LOCKPASSWDCONTROL = LOCKPASSWDCONTROL;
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

    public Integer getLOCKID() {
        return LOCKID;
    }

    public void setLOCKID(Integer LOCKID) {
        this.LOCKID = LOCKID;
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
     * Lists all nine fields in declaration order and quotes the String ones, so PID 3 with a null
     * METHOD gives AddOrDeleteSecretKeyBean{PID=3, METHOD='null', ...}.
     */
    @Override
    public String toString() {
        return "AddOrDeleteSecretKeyBean{" +
                "PID=" + PID +
                ", METHOD='" + METHOD + '\'' +
                ", LOCKOPENTYPE='" + LOCKOPENTYPE + '\'' +
                ", LOCKPASSWDCONTROL=" + LOCKPASSWDCONTROL +
                ", LOCKUSERNAME='" + LOCKUSERNAME + '\'' +
                ", LOCKPWD='" + LOCKPWD + '\'' +
                ", LOCKID=" + LOCKID +
                ", MAC=" + MAC +
                ", TYPE=" + TYPE +
                '}';
    }
}
