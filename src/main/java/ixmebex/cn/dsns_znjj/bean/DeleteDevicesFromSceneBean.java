/*
 * Holds the same scene-removal fields as DeleteDeviceFromSceneBean: a nested IRCOMMANDBean plus
 * PID, OPERATION, scene name, MAC, IRID and scene id, with an extra int COMMAND. Unlike that
 * class, its full constructor also takes OPERATION, so every field can be set in one call.
 */
package ixmebex.cn.dsns_znjj.bean;

//从场景中删除红外设备
public class DeleteDevicesFromSceneBean {

    /**
     * IRCOMMAND : {"IRCID":"1","IRBID":"1","IRID":"1","COMMAND":" "}
     * PID : 001122334456
     * OPERATION : 1
     * SCENENAME : 空调转开
     * MAC : 1
     * IRID : 1
     * SCENEID : 1
     */
    private int COMMAND;
    /**
     * COMMAND is a plain int beside IRCOMMAND, which is a separate nested object; setting one does
     * not change the other.
     */
    private IRCOMMANDBean IRCOMMAND;
    private int PID;
    private String OPERATION;
    private String SCENENAME;
    private int MAC;
    private int IRID;
    private int SCENEID;

    public DeleteDevicesFromSceneBean() {
    }

    public int getCOMMAND() {
        return COMMAND;
    }

    public void setCOMMAND(int COMMAND) {
        this.COMMAND = COMMAND;
    }

    /**
     * COMMAND is declared first among the fields but is the last parameter. MAC, IRID, SCENEID and
     * COMMAND are four adjacent ints, so a swap among them compiles silently.
     */
    public DeleteDevicesFromSceneBean(IRCOMMANDBean IRCOMMAND, int PID, String OPERATION, String SCENENAME, int MAC, int IRID, int SCENEID,int COMMAND) {
        this.IRCOMMAND = IRCOMMAND;
        this.PID = PID;
        this.OPERATION = OPERATION;
        this.SCENENAME = SCENENAME;
        this.MAC = MAC;
        this.IRID = IRID;
        this.SCENEID = SCENEID;
        this.COMMAND=COMMAND;
    }

    public IRCOMMANDBean getIRCOMMAND() {
        return IRCOMMAND;
    }

    public void setIRCOMMAND(IRCOMMANDBean IRCOMMAND) {
        this.IRCOMMAND = IRCOMMAND;
    }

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

    public String getSCENENAME() {
        return SCENENAME;
    }

    public void setSCENENAME(String SCENENAME) {
        this.SCENENAME = SCENENAME;
    }

    public int getMAC() {
        return MAC;
    }

    public void setMAC(int MAC) {
        this.MAC = MAC;
    }

    public int getIRID() {
        return IRID;
    }

    public void setIRID(int IRID) {
        this.IRID = IRID;
    }

    public int getSCENEID() {
        return SCENEID;
    }

    public void setSCENEID(int SCENEID) {
        this.SCENEID = SCENEID;
    }
}
