/*
 * Holds an ALARM_MESSAGE string together with PID, MAC, TYPE, METHOD and room, equipment and
 * command details. It has the same field set and accessor pattern as the operation holder in this
 * package, with ALARM_MESSAGE in place of OPERATION. Unlike that holder, it offers only an empty
 * constructor and an all-fields constructor.
 */
package ixmebex.cn.dsns_znjj.bean.doorlock;

public class GetDoorLockAlarmMessageBean {
    Integer PID;
    String METHOD;
    /**
     * The text is stored unparsed, and this class places no limit on its content or length.
     */
    String ALARM_MESSAGE;
    Integer MAC;
    Integer TYPE;
    String ROOMNAME;
    Integer ROOMID;
    String EQUIPMENTNAME;
    Integer COMMAND;

    public GetDoorLockAlarmMessageBean() {
    }

    /**
     * ALARM_MESSAGE is the third argument, after PID and METHOD, while the operation holder takes
     * OPERATION first, so argument lists cannot be carried over between the two classes.
     */
    public GetDoorLockAlarmMessageBean(Integer PID, String METHOD, String ALARM_MESSAGE, Integer MAC, Integer TYPE, String ROOMNAME, Integer ROOMID, String EQUIPMENTNAME, Integer COMMAND) {
        this.PID = PID;
        this.METHOD = METHOD;
        this.ALARM_MESSAGE = ALARM_MESSAGE;
        this.MAC = MAC;
        this.TYPE = TYPE;
        this.ROOMNAME = ROOMNAME;
        this.ROOMID = ROOMID;
        this.EQUIPMENTNAME = EQUIPMENTNAME;
        this.COMMAND = COMMAND;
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

    public String getALARM_MESSAGE() {
        return ALARM_MESSAGE;
    }

    public void setALARM_MESSAGE(String ALARM_MESSAGE) {
        this.ALARM_MESSAGE = ALARM_MESSAGE;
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

    public String getROOMNAME() {
        return ROOMNAME;
    }

    public void setROOMNAME(String ROOMNAME) {
        this.ROOMNAME = ROOMNAME;
    }

    public Integer getROOMID() {
        return ROOMID;
    }

    public void setROOMID(Integer ROOMID) {
        this.ROOMID = ROOMID;
    }

    public String getEQUIPMENTNAME() {
        return EQUIPMENTNAME;
    }

    public void setEQUIPMENTNAME(String EQUIPMENTNAME) {
        this.EQUIPMENTNAME = EQUIPMENTNAME;
    }

    public Integer getCOMMAND() {
        return COMMAND;
    }

    public void setCOMMAND(Integer COMMAND) {
        this.COMMAND = COMMAND;
    }

    /**
     * Nulls print as null and String fields appear inside quotes, so an empty object renders every
     * value as null or 'null'.
     */
    @Override
    public String toString() {
        return "GetDoorLockAlarmMessageBean{" +
                "PID=" + PID +
                ", METHOD='" + METHOD + '\'' +
                ", ALARM_MESSAGE='" + ALARM_MESSAGE + '\'' +
                ", MAC=" + MAC +
                ", TYPE=" + TYPE +
                ", ROOMNAME='" + ROOMNAME + '\'' +
                ", ROOMID=" + ROOMID +
                ", EQUIPMENTNAME='" + EQUIPMENTNAME + '\'' +
                ", COMMAND=" + COMMAND +
                '}';
    }
}
