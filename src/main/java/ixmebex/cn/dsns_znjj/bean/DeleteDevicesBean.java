/*
 * Groups the values for deleting a device: room name and id, PID, OPERATION, equipment name, MAC,
 * type and a COMMAND number. It has only the implicit no-argument constructor, so each value is
 * set through its setter and read back through its getter.
 */
package ixmebex.cn.dsns_znjj.bean;

/**
 * 用于数据json生成的数据bean  （删除设备）接口
 *
 *
 *
 */

public class DeleteDevicesBean {
    public String getROOMNAME() {
        return ROOMNAME;
    }

    public void setROOMNAME(String ROOMNAME) {
        this.ROOMNAME = ROOMNAME;
    }
    public int getROOMID() {
        return ROOMID;
    }

    public void setROOMID(int ROOMID) {
        this.ROOMID = ROOMID;
    }

    /**
     * Fields are declared between the accessors. All are private, so the getters and setters are
     * the only access from other classes.
     */
    private String ROOMNAME;
    private int ROOMID;
    private int PID;

    public int getPID() {
        return PID;
    }

    public void setPID(int PID) {
        this.PID = PID;
    }

    public String getOPERATION() {
        return OPERATION;
    }

    public void setOPERATION(String OPERATION) {
        this.OPERATION = OPERATION;
    }

    private String OPERATION;
    private String EQUIPMENTNAME;
    private int MAC;
    private int TYPE;

    public int getCOMMAND() {
        return COMMAND;
    }

    public void setCOMMAND(int COMMAND) {
        this.COMMAND = COMMAND;
    }

    private int COMMAND;

    public String getEQUIPMENTNAME() {
        return EQUIPMENTNAME;
    }

    public void setEQUIPMENTNAME(String EQUIPMENTNAME) {
        this.EQUIPMENTNAME = EQUIPMENTNAME;
    }

    public int getMAC() {
        return MAC;
    }

    public void setMAC(int MAC) {
        this.MAC = MAC;
    }

    public int getTYPE() {
        return TYPE;
    }

    public void setTYPE(int TYPE) {
        this.TYPE = TYPE;
    }
}
