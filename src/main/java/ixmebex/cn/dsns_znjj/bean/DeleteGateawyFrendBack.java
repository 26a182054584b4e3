/*
 * Holds a PID and an OPERATION string, supplied together by the only constructor and changeable
 * later through setters.
 */
package ixmebex.cn.dsns_znjj.bean;

public class DeleteGateawyFrendBack {

    /**
     * There is no no-argument constructor, so any creator must pass both values; the fields are
     * package-private.
     */
    int PID ;
    String OPERATION ;

    public DeleteGateawyFrendBack(int PID, String OPERATION) {
        this.PID = PID;
        this.OPERATION = OPERATION;
    }

    @Override
    public String toString() {
        return "DeleteGateawyFrendBack{" +
                "PID=" + PID +
                ", OPERATION='" + OPERATION + '\'' +
                '}';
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
}
