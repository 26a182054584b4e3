/*
 * Mutable holder of seven values, five Integers and two Strings. It is filled by the
 * seven-argument constructor or by setters after the no-argument one. Because no field is a
 * primitive, an absent value stays null instead of becoming 0.
 */
package ixmebex.cn.dsns_znjj.bean;

/**
 * 修改设备名称返回的信息
 */

public class ModifyEquipmentNameSuccess {
    private Integer ROOMID;
    private Integer PID;
    private String OPERATION;
    private String EQUIPMENTNAME;
    private Integer MAC;
    private Integer TYPE;
    private Integer COMMAND;

    @Override
    public String toString() {
        // Prints fields in declaration order, from ROOMID to COMMAND; an unset Integer prints as
        // null.
        return "ModifyEquipmentNameSuccess{" +
                "ROOMID=" + ROOMID +
                ", PID=" + PID +
                ", OPERATION='" + OPERATION + '\'' +
                ", EQUIPMENTNAME='" + EQUIPMENTNAME + '\'' +
                ", MAC=" + MAC +
                ", TYPE=" + TYPE +
                ", COMMAND=" + COMMAND +
                '}';
    }

    /**
     * Parameter order differs from field order: ROOMID, COMMAND, TYPE, MAC, EQUIPMENTNAME,
     * OPERATION, PID. Positional calls must follow this list, and since five of the parameters are
     * Integer, swapping two of them still compiles.
     */
    public ModifyEquipmentNameSuccess(Integer ROOMID, Integer COMMAND, Integer TYPE, Integer MAC, String EQUIPMENTNAME, String OPERATION, Integer PID) {
        this.ROOMID = ROOMID;
        this.COMMAND = COMMAND;
        this.TYPE = TYPE;
        this.MAC = MAC;
        this.EQUIPMENTNAME = EQUIPMENTNAME;
        this.OPERATION = OPERATION;
        this.PID = PID;
    }

    /**
     * All seven fields start null.
     */
    public ModifyEquipmentNameSuccess() {
        super();
    }

    public Integer getROOMID() {
        return ROOMID;
    }

    public void setROOMID(Integer ROOMID) {
        this.ROOMID = ROOMID;
    }

    public Integer getPID() {
        return PID;
    }

    public void setPID(Integer PID) {
        this.PID = PID;
    }

    public String getOPERATION() {
        return OPERATION;
    }

    public void setOPERATION(String OPERATION) {
        this.OPERATION = OPERATION;
    }

    public String getEQUIPMENTNAME() {
        return EQUIPMENTNAME;
    }

    public void setEQUIPMENTNAME(String EQUIPMENTNAME) {
        this.EQUIPMENTNAME = EQUIPMENTNAME;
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

    public Integer getCOMMAND() {
        return COMMAND;
    }

    public void setCOMMAND(Integer COMMAND) {
        this.COMMAND = COMMAND;
    }

}
