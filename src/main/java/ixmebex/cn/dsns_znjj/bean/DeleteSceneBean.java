/*
 * Carries OPERATION, PID and scene id for a scene-deletion request. With only the implicit
 * no-argument constructor, OPERATION starts null and both ints start at 0 until the setters run.
 */
package ixmebex.cn.dsns_znjj.bean;

//删除场景
public class DeleteSceneBean {

    /**
     * OPERATION : 103
     * PID : 123456789456
     * SCENEID : 1
     */

    private String OPERATION;
    private int PID;
    private int SCENEID;

    public String getOPERATION() {
        return OPERATION;
    }

    public void setOPERATION(String OPERATION) {
        this.OPERATION = OPERATION;
    }

    public int getPID() {
        return PID;
    }

    public void setPID(int PID) {
        this.PID = PID;
    }

    public int getSCENEID() {
        return SCENEID;
    }

    public void setSCENEID(int SCENEID) {
        this.SCENEID = SCENEID;
    }
}
