/*
 * Holds a gateway's reply to a friend removal as a PID and an OPERATION string. The single
 * constructor needs both values, the setters can replace either later, and toString prints them
 * for logging.
 */
package ixmebex.cn.dsns_znjj.bean;

/**
 * 删除朋友返回来的数据
 *
 *
 *
 */

public class DeleteGatewayFriendBack {
    int PID;
    String OPERATION;

    @Override
    public String toString() {
        return "DeleteGatewayFriendBack{" +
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

    public DeleteGatewayFriendBack(int PID, String OPERATION) {
        this.PID = PID;
        this.OPERATION = OPERATION;
    }
}
