/*
 * Mutable holder for eight values: six ints (PID, COMMAND, ROOMID, TYPE, MAC, ZIP) and two strings
 * (IRRCCOMMAND, IRSRC). It is built whole by the eight-argument constructor, or created empty and
 * filled by setters.
 */
package ixmebex.cn.dsns_znjj.bean;

public class GetYunDuanIRBean {

    /**
     * Unlike ControlIRDevices, this class has no IRID field.
     */
    private int PID ;
    private int COMMAND ;
    private int ROOMID ;
    private int TYPE ;
    private int MAC ;
    /**
     * IRRCCOMMAND is a String here but an int in ControlIRDevices, so moving a value between the
     * two classes needs an explicit conversion.
     */
    private String IRRCCOMMAND ;
    private int ZIP ;
    private String IRSRC ;

    /**
     * The ints start at 0 and both strings at null.
     */
    public GetYunDuanIRBean() {
    }

    /**
     * The two String parameters sit at positions six and eight among ints. Swapping them with each
     * other compiles without error, but swapping either one with an int does not compile.
     */
    public GetYunDuanIRBean(int PID, int COMMAND, int ROOMID, int TYPE, int MAC, String IRRCCOMMAND, int ZIP, String IRSRC) {
        this.PID = PID;
        this.COMMAND = COMMAND;
        this.ROOMID = ROOMID;
        this.TYPE = TYPE;
        this.MAC = MAC;
        this.IRRCCOMMAND = IRRCCOMMAND;
        this.ZIP = ZIP;
        this.IRSRC = IRSRC;
    }

    public int getPID() {
        return PID;
    }

    public void setPID(int PID) {
        this.PID = PID;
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

    public String getIRRCCOMMAND() {
        return IRRCCOMMAND;
    }

    public void setIRRCCOMMAND(String IRRCCOMMAND) {
        this.IRRCCOMMAND = IRRCCOMMAND;
    }

    public int getZIP() {
        return ZIP;
    }

    public void setZIP(int ZIP) {
        this.ZIP = ZIP;
    }

    public String getIRSRC() {
        return IRSRC;
    }

    public void setIRSRC(String IRSRC) {
        this.IRSRC = IRSRC;
    }

    @Override
    public String toString() {
        return "GetYunDuanIRBean{" +
                "PID=" + PID +
                ", COMMAND=" + COMMAND +
                ", ROOMID=" + ROOMID +
                ", TYPE=" + TYPE +
                ", MAC=" + MAC +
                ", IRRCCOMMAND='" + IRRCCOMMAND + '\'' +
                ", ZIP=" + ZIP +
                ", IRSRC='" + IRSRC + '\'' +
                '}';
    }
}
