/*
 * Mutable holder for eight int values (PID, IRID, COMMAND, ROOMID, TYPE, MAC, IRRCCOMMAND, ZIP).
 * It is built whole through the eight-argument constructor, or created empty and filled by
 * setters, and toString prints the values in constructor order.
 */
package ixmebex.cn.dsns_znjj.bean;

public class ControlIRDevices {
    private  int PID  ;
    private  int IRID  ;
    private  int COMMAND  ;
    private  int ROOMID  ;
    private  int TYPE  ;
    private  int MAC  ;
    /**
     * IRRCCOMMAND is an int here, but GetYunDuanIRBean holds a field of the same name as a String,
     * so a value cannot be copied between the two without conversion.
     */
    private  int IRRCCOMMAND  ;
    private  int ZIP  ;

    /**
     * All arguments are positional ints, so the compiler cannot catch two swapped values; keep
     * call sites in exactly this order.
     */
    public ControlIRDevices(int PID, int IRID, int COMMAND, int ROOMID, int TYPE, int MAC, int IRRCCOMMAND, int ZIP) {
        this.PID = PID;
        this.IRID = IRID;
        this.COMMAND = COMMAND;
        this.ROOMID = ROOMID;
        this.TYPE = TYPE;
        this.MAC = MAC;
        this.IRRCCOMMAND = IRRCCOMMAND;
        this.ZIP = ZIP;
    }

    /**
     * All eight fields start at 0, and the getters return 0 until a setter runs.
     */
    public ControlIRDevices() {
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

    public int getIRRCCOMMAND() {
        return IRRCCOMMAND;
    }

    public void setIRRCCOMMAND(int IRRCCOMMAND) {
        this.IRRCCOMMAND = IRRCCOMMAND;
    }

    public int getZIP() {
        return ZIP;
    }

    public void setZIP(int ZIP) {
        this.ZIP = ZIP;
    }


    @Override
    public String toString() {
        return "ControlIRDevices{" +
                "PID=" + PID +
                ", IRID=" + IRID +
                ", COMMAND=" + COMMAND +
                ", ROOMID=" + ROOMID +
                ", TYPE=" + TYPE +
                ", MAC=" + MAC +
                ", IRRCCOMMAND=" + IRRCCOMMAND +
                ", ZIP=" + ZIP +
                '}';
    }
}
