/*
 * Mutable holder for five scene values: PID, OPERATION, MAC, SCENENAME and SCENEID. It is filled
 * either through the five-argument constructor or through the no-argument constructor followed by
 * setters, and read back through getters.
 */
package ixmebex.cn.dsns_znjj.bean;

public class AddOrDeleteScene {
    private int PID;
    private String OPERATION;
    private int MAC;
    private String SCENENAME;
    private int SCENEID;

    /**
     * Leaves every int at 0 and both strings null until the setters run.
     */
    public AddOrDeleteScene() {
        super();
    }

    public AddOrDeleteScene(int PID, String OPERATION, int MAC, String SCENENAME, int SCENEID) {
        this.PID = PID;
        this.OPERATION = OPERATION;
        this.MAC = MAC;
        this.SCENENAME = SCENENAME;
        this.SCENEID = SCENEID;
    }

    public String getOPERATION() {
        return OPERATION;
    }

    public void setOPERATION(String OPERATION) {
        this.OPERATION = OPERATION;
    }

    public int getMAC() {
        return MAC;
    }

    public void setMAC(int MAC) {
        this.MAC = MAC;
    }

    public String getSCENENAME() {
        return SCENENAME;
    }

    public void setSCENENAME(String SCENENAME) {
        this.SCENENAME = SCENENAME;
    }

    public int getSCENEID() {
        return SCENEID;
    }

    public void setSCENEID(int SCENEID) {
        this.SCENEID = SCENEID;
    }

    public int getPID() {
        return PID;
    }

    public void setPID(int PID) {
        this.PID = PID;
    }

    /**
     * Prints the fields in a different order from the constructor: PID, SCENEID, SCENENAME, MAC,
     * OPERATION. String values are wrapped in single quotes, so a null name shows as 'null'.
     */
    @Override
    public String toString() {
        return "AddOrDeleteScene{" +
                "PID=" + PID +
                ", SCENEID=" + SCENEID +
                ", SCENENAME='" + SCENENAME + '\'' +
                ", MAC=" + MAC +
                ", OPERATION='" + OPERATION + '\'' +
                '}';
    }
}
