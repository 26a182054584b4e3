/*
 * Holds PID, METHOD, MAC and TYPE plus a LOCKTIME string, with plain accessors and a toString that
 * prints all five in declaration order.
 */
package ixmebex.cn.dsns_znjj.bean.doorlock;

public class DoorLockTimeCorrectionBean {
    Integer PID;
    String METHOD;
    /**
     * Kept as free text. Nothing here parses or checks its format, so any string, including an
     * empty one or null, is stored as given.
     */
    String LOCKTIME;
    Integer MAC;
    Integer TYPE;

    public DoorLockTimeCorrectionBean() {
    }

    /**
     * Parameter order matches field order, and no argument is checked, so null values pass
     * straight into the fields.
     */
    public DoorLockTimeCorrectionBean(Integer PID, String METHOD, String LOCKTIME, Integer MAC, Integer TYPE) {
        this.PID = PID;
        this.METHOD = METHOD;
        this.LOCKTIME = LOCKTIME;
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

    public String getLOCKTIME() {
        return LOCKTIME;
    }

    public void setLOCKTIME(String LOCKTIME) {
        this.LOCKTIME = LOCKTIME;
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

    @Override
    public String toString() {
        return "DoorLockTimeCorrectionBean{" +
                "PID=" + PID +
                ", METHOD='" + METHOD + '\'' +
                ", LOCKTIME='" + LOCKTIME + '\'' +
                ", MAC=" + MAC +
                ", TYPE=" + TYPE +
                '}';
    }
}
