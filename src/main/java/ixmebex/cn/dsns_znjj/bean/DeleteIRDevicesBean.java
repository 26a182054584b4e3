/*
 * Mutable holder for seven int values (PID, IRID, COMMAND, ROOMID, TYPE, MAC, IRCID), built
 * through the seven-argument constructor or created empty and filled by setters.
 */
package ixmebex.cn.dsns_znjj.bean;

public class DeleteIRDevicesBean {
    private int PID;
    private int IRID;
    private int COMMAND;
    private int ROOMID;
    private int TYPE ;
    private int MAC ;
    /**
     * IRCID takes the place that IRRCCOMMAND and ZIP hold in ControlIRDevices; the first six
     * fields match that class in name, type and order.
     */
    private int IRCID ;

    /**
     * All seven parameters are int, so a swapped pair compiles silently; pass them in declaration
     * order.
     */
    public DeleteIRDevicesBean(int PID, int IRID, int COMMAND, int ROOMID, int TYPE, int MAC, int IRCID) {
        this.PID = PID;
        this.IRID = IRID;
        this.COMMAND = COMMAND;
        this.ROOMID = ROOMID;
        this.TYPE = TYPE;
        this.MAC = MAC;
        this.IRCID = IRCID;
    }

    /**
     * Every field stays 0 until its setter runs.
     */
    public DeleteIRDevicesBean() {
    }

    public int getPID() {
        return PID;
    }

    public void setPID(int PID) {
        this.PID = PID;
    }

    public int getIRID() {
        return IRID;
    }

    public void setIRID(int IRID) {
        this.IRID = IRID;
    }

    public int getCOMMAND() {
        return COMMAND;
    }

    public void setCOMMAND(int COMMAND) {
        this.COMMAND = COMMAND;
    }

    public int getROOMID() {
        return ROOMID;
    }

    public void setROOMID(int ROOMID) {
        this.ROOMID = ROOMID;
    }

    public int getTYPE() {
        return TYPE;
    }

    public void setTYPE(int TYPE) {
        this.TYPE = TYPE;
    }

    public int getMAC() {
        return MAC;
    }

    public void setMAC(int MAC) {
        this.MAC = MAC;
    }

    public int getIRCID() {
        return IRCID;
    }

    public void setIRCID(int IRCID) {
        this.IRCID = IRCID;
    }

    /**
     * Lists the fields in declaration order without quoting, since all of them are ints.
     */
    @Override
    public String toString() {
        return "DeleteIRDevicesBean{" +
                "PID=" + PID +
                ", IRID=" + IRID +
                ", COMMAND=" + COMMAND +
                ", ROOMID=" + ROOMID +
                ", TYPE=" + TYPE +
                ", MAC=" + MAC +
                ", IRCID=" + IRCID +
                '}';
    }
}
