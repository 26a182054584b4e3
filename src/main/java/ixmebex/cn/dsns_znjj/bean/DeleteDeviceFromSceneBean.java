/*
 * Carries the fields for removing an infrared device from a scene: a nested IRCOMMANDBean plus
 * PID, OPERATION, scene name, MAC, IRID and scene id. Callers build it with the six-argument
 * constructor or with the setters, and read it back through the getters.
 */
package ixmebex.cn.dsns_znjj.bean;

//从场景中删除红外设备
public class DeleteDeviceFromSceneBean {
    /**
     * {
     * 	"IRCOMMAND": {
     * 		"IRCID": "1",
     * 		"IRBID": "1",
     * 		"IRID": "1",
     * 		"COMMAND": ""
     *        },
     * 	 "PID": "",
     * 	 "OPERATION": "",
     * 	 "SCENENAME": "空调转开",
     * 	 "MAC": 1,
     * 	 "IRID": 1,
     * 	 "SCENEID": 1
     * }
     */
    private IRCOMMANDBean IRCOMMAND;
    private int PID;
    private String OPERATION;
    private String SCENENAME;
    private int MAC;
    /**
     * IRID appears both here and inside IRCOMMAND; these are separate fields and nothing keeps
     * them equal.
     */
    private int IRID;
    private int SCENEID;

    /**
     * OPERATION is not a constructor argument, so it stays null until setOPERATION is called.
     */
    public DeleteDeviceFromSceneBean(IRCOMMANDBean IRCOMMAND, int PID, String SCENENAME, int MAC, int IRID, int SCENEID) {
        this.IRCOMMAND = IRCOMMAND;
        this.PID = PID;
        this.SCENENAME = SCENENAME;
        this.MAC = MAC;
        this.IRID = IRID;
        this.SCENEID = SCENEID;
    }

    /**
     * Leaves IRCOMMAND, OPERATION and SCENENAME null and the ints at 0.
     */
    public DeleteDeviceFromSceneBean() {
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
