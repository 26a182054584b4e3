/*
 * Holds status values: PID, METHOD, MAC and TYPE plus string flags for open status, password add
 * and delete, init, open, door and magnetometer, two pairs of open type and id, a time string and
 * a LOCKBAT value. Several accessor names differ from the fields they touch, so the names used by
 * getters, setters, constructor parameters and toString are not the field names. Values come
 * either from the seventeen-argument constructor or from setters after the empty constructor, and
 * nothing is validated.
 */
package ixmebex.cn.dsns_znjj.bean.doorlock;

public class GetDoorLockMessageNotifycationBean {
    Integer PID;
    String METHOD;
    /**
     * Read and written only through getDOORLOCKSTATUS and setDOORLOCKSTATUS, and labelled
     * DOORLOCKSTATUS in toString. No accessor uses the LOCKOPENSTATUS name.
     */
    String LOCKOPENSTATUS;
    String LOCKADDPWD;
    String LOCKDELPWD;
    String LOCKINIT;
    String LOCKOPEN;
    String LOCKDOOR;
    String MAGNETOMETER;
    /**
     * LOCKTYPEONE and LOCKTYPETWO are reached through the LOCKOPENTYPEONE and LOCKOPENTYPETWO
     * accessors and constructor parameters, so renaming a field alone leaves those outward names
     * unchanged.
     */
    String LOCKTYPEONE;
    Integer LOCKIDONE;
    String LOCKTYPETWO;
    Integer LOCKIDTWO;
    String LOCKTIME;
    /**
     * LOCKBAT is the only Integer among the status values and may be null, so callers that unbox
     * it must handle that.
     */
    Integer LOCKBAT;
    Integer MAC;
    Integer TYPE;

    public GetDoorLockMessageNotifycationBean() {
    }

    /**
     * Parameters LOCKOPENTYPEONE and LOCKOPENTYPETWO go into the fields LOCKTYPEONE and
     * LOCKTYPETWO. The seventeen arguments mix String and Integer in a fixed order, so adjacent
     * String flags such as LOCKOPEN and LOCKDOOR can be swapped without a compile error.
     */
    public GetDoorLockMessageNotifycationBean(Integer PID, String METHOD, String LOCKOPENSTATUS, String LOCKADDPWD, String LOCKDELPWD, String LOCKINIT, String LOCKOPEN, String LOCKDOOR, String MAGNETOMETER, String LOCKOPENTYPEONE, Integer LOCKIDONE, String LOCKOPENTYPETWO, Integer LOCKIDTWO, String LOCKTIME, Integer LOCKBAT, Integer MAC, Integer TYPE) {
        this.PID = PID;
        this.METHOD = METHOD;
        this.LOCKOPENSTATUS = LOCKOPENSTATUS;
        this.LOCKADDPWD = LOCKADDPWD;
        this.LOCKDELPWD = LOCKDELPWD;
        this.LOCKINIT = LOCKINIT;
        this.LOCKOPEN = LOCKOPEN;
        this.LOCKDOOR = LOCKDOOR;
        this.MAGNETOMETER = MAGNETOMETER;
        this.LOCKTYPEONE = LOCKOPENTYPEONE;
        this.LOCKIDONE = LOCKIDONE;
        this.LOCKTYPETWO = LOCKOPENTYPETWO;
        this.LOCKIDTWO = LOCKIDTWO;
        this.LOCKTIME = LOCKTIME;
        this.LOCKBAT = LOCKBAT;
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

    public String getDOORLOCKSTATUS() {
        return LOCKOPENSTATUS;
    }

    public void setDOORLOCKSTATUS(String DOORLOCKSTATUS) {
        this.LOCKOPENSTATUS = DOORLOCKSTATUS;
    }

    public String getLOCKADDPWD() {
        return LOCKADDPWD;
    }

    public void setLOCKADDPWD(String LOCKADDPWD) {
        this.LOCKADDPWD = LOCKADDPWD;
    }

    public String getLOCKDELPWD() {
        return LOCKDELPWD;
    }

    public void setLOCKDELPWD(String LOCKDELPWD) {
        this.LOCKDELPWD = LOCKDELPWD;
    }

    public String getLOCKINIT() {
        return LOCKINIT;
    }

    public void setLOCKINIT(String LOCKINIT) {
        this.LOCKINIT = LOCKINIT;
    }

    public String getLOCKOPEN() {
        return LOCKOPEN;
    }

    public void setLOCKOPEN(String LOCKOPEN) {
        this.LOCKOPEN = LOCKOPEN;
    }

    public String getLOCKDOOR() {
        return LOCKDOOR;
    }

    public void setLOCKDOOR(String LOCKDOOR) {
        this.LOCKDOOR = LOCKDOOR;
    }

    public String getMAGNETOMETER() {
        return MAGNETOMETER;
    }

    public void setMAGNETOMETER(String MAGNETOMETER) {
        this.MAGNETOMETER = MAGNETOMETER;
    }

    public String getLOCKOPENTYPEONE() {
        return LOCKTYPEONE;
    }

    public void setLOCKOPENTYPEONE(String LOCKOPENTYPEONE) {
        this.LOCKTYPEONE = LOCKOPENTYPEONE;
    }

    public Integer getLOCKIDONE() {
        return LOCKIDONE;
    }

    public void setLOCKIDONE(Integer LOCKIDONE) {
        this.LOCKIDONE = LOCKIDONE;
    }

    public String getLOCKOPENTYPETWO() {
        return LOCKTYPETWO;
    }

    public void setLOCKOPENTYPETWO(String LOCKOPENTYPETWO) {
        this.LOCKTYPETWO = LOCKOPENTYPETWO;
    }

    public Integer getLOCKIDTWO() {
        return LOCKIDTWO;
    }

    public void setLOCKIDTWO(Integer LOCKIDTWO) {
        this.LOCKIDTWO = LOCKIDTWO;
    }

    public String getLOCKTIME() {
        return LOCKTIME;
    }

    public void setLOCKTIME(String LOCKTIME) {
        this.LOCKTIME = LOCKTIME;
    }

    public Integer getLOCKBAT() {
        return LOCKBAT;
    }

    public void setLOCKBAT(Integer LOCKBAT) {
        this.LOCKBAT = LOCKBAT;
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
     * Labels follow the accessor names rather than the fields. LOCKBAT is printed between quotes
     * even though it is an Integer, so a value of 80 appears as LOCKBAT='80'.
     */
    @Override
    public String toString() {
        return "GetDoorLockMessageNotifycationBean{" +
                "PID=" + PID +
                ", METHOD='" + METHOD + '\'' +
                ", DOORLOCKSTATUS='" + LOCKOPENSTATUS + '\'' +
                ", LOCKADDPWD='" + LOCKADDPWD + '\'' +
                ", LOCKDELPWD='" + LOCKDELPWD + '\'' +
                ", LOCKINIT='" + LOCKINIT + '\'' +
                ", LOCKOPEN='" + LOCKOPEN + '\'' +
                ", LOCKDOOR='" + LOCKDOOR + '\'' +
                ", MAGNETOMETER='" + MAGNETOMETER + '\'' +
                ", LOCKOPENTYPEONE='" + LOCKTYPEONE + '\'' +
                ", LOCKIDONE=" + LOCKIDONE +
                ", LOCKOPENTYPETWO='" + LOCKTYPETWO + '\'' +
                ", LOCKIDTWO=" + LOCKIDTWO +
                ", LOCKTIME='" + LOCKTIME + '\'' +
                ", LOCKBAT='" + LOCKBAT + '\'' +
                ", MAC=" + MAC +
                ", TYPE=" + TYPE +
                '}';
    }
}
