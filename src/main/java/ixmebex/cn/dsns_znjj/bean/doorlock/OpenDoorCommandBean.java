/*
 * Carries an open-door command: PID, METHOD, LOCKOPENBITTYPE, a password, MAC and TYPE, set
 * through the six-argument constructor or the setters.
 */
package ixmebex.cn.dsns_znjj.bean.doorlock;

public class OpenDoorCommandBean {

    Integer PID;
    String METHOD;

    /**
     * Leaves all six fields null.
     */
    public OpenDoorCommandBean() {
    }

    /**
     * Assigns fields that are declared below it; the declaration order has no effect because none
     * of them has an initializer.
     */
    public OpenDoorCommandBean(Integer PID, String METHOD, Integer LOCKOPENBITTYPE, String LOCKPWD, Integer MAC, Integer TYPE) {
        this.PID = PID;
        this.METHOD = METHOD;
        this.LOCKOPENBITTYPE = LOCKOPENBITTYPE;
        this.LOCKPWD = LOCKPWD;
        this.MAC = MAC;
        this.TYPE = TYPE;
    }

    /**
     * Package-private Integer fields like PID and METHOD above, so an unset one is null and
     * same-package code can reach them directly.
     */
    Integer LOCKOPENBITTYPE;
    String LOCKPWD;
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

    public Integer getLOCKOPENBITTYPE() {
        return LOCKOPENBITTYPE;
    }

    public void setLOCKOPENBITTYPE(Integer LOCKOPENBITTYPE) {
        this.LOCKOPENBITTYPE = LOCKOPENBITTYPE;
    }

    public String getLOCKPWD() {
        return LOCKPWD;
    }

    public void setLOCKPWD(String LOCKPWD) {
        this.LOCKPWD = LOCKPWD;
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
     * Prints LOCKPWD as given, inside quotes; a null password appears as 'null'.
     */
    @Override
    public String toString() {
        return "OpenDoorCommandBean{" +
                "PID=" + PID +
                ", METHOD='" + METHOD + '\'' +
                ", LOCKOPENBITTYPE=" + LOCKOPENBITTYPE +
                ", LOCKPWD='" + LOCKPWD + '\'' +
                ", MAC=" + MAC +
                ", TYPE=" + TYPE +
                '}';
    }
}
